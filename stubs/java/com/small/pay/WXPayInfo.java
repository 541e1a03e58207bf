// 替身：代替 com.small.pay 的 WXPayInfo（微信支付），自写：一笔微信支付的参数。
package com.small.pay;

public class WXPayInfo {
    public static String APP_ID;
    public static String PARTNER_ID;
    public String prepayId;
    public String nonceStr;
    public String sign;
    public String timeStamp;
}
