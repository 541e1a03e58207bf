// 替身：代替极光分享 JShare 的 WechatMoments 平台，自写：只有平台名。
package cn.jiguang.share.wechat;

public class WechatMoments {
    public static final String Name = "WechatMoments";
}
