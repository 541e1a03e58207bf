// 替身：代替极光分享 JShare 的 SinaWeibo 平台，自写：只有平台名。
package cn.jiguang.share.weibo;

public class SinaWeibo {
    public static final String Name = "SinaWeibo";
}
