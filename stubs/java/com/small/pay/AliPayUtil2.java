// 替身：代替 com.small.pay 的 AliPayUtil2（支付宝支付），自写，自己从不付钱：
// 在主线程回答 onError（没有付）。
package com.small.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AliPayUtil2 {
    /** 为 true 时回答 onSussess。只有测试自己的调用会把它置为 true。 */
    public static boolean answerPaid = false;
    private AliPayInfauce listener;

    public AliPayUtil2(Activity activity) {
    }

    public void setListener(AliPayInfauce listener) {
        this.listener = listener;
    }

    public void pay(String orderInfo) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answerPaid) {
                    listener.onSussess();
                } else {
                    listener.onError();
                }
            }
        });
    }

    public interface AliPayInfauce {
        void onSussess();

        void onError();
    }
}
