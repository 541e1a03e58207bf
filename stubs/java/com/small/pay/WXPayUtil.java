// 替身：代替 com.small.pay 的 WXPayUtil（微信支付），自写，自己从不付钱：
// 像微信那样把结果交给应用的 wxapi.WXPayEntryActivity，错误码 -2（用户取消，没有付）。
package com.small.pay;

import android.content.Context;
import android.content.Intent;

public class WXPayUtil {
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    /** 为 true 时回答付款成功（错误码 0）。只有测试自己的调用会把它置为 true。 */
    public static boolean answerPaid = false;
    private final Context context;

    public WXPayUtil(Context context, String appId) {
        this.context = context;
    }

    public void pay(WXPayInfo info) {
        Intent intent = new Intent();
        intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ERR_CODE, answerPaid ? 0 : -2);
        context.startActivity(intent);
    }
}
