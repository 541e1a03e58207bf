// 替身：代替 SmartRefreshLayout 的 RefreshLayout 接口，自写。
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
