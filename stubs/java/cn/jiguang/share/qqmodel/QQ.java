// 替身：代替极光分享 JShare 的 QQ 平台，自写：只有平台名。
package cn.jiguang.share.qqmodel;

public class QQ {
    public static final String Name = "QQ";
}
