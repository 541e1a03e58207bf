/*
 * Receives payment result intents, both at creation and when a running instance is handed a new
 * one, and hands the outcome back to the Activity that started it. When an error-code extra is
 * present, it returns a success or failure state and finishes; without that extra it stays open.
 */
package com.telmevo.lyq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.small.pay.WXPayUtil;
import com.telmevo.basemoudle.common.Constans;

/**
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onResp(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        onResp(intent);
    }

    private void onResp(Intent intent) {
        if (intent.hasExtra(WXPayUtil.EXTRA_ERR_CODE)) {
            // hasExtra already ensures the code is present, so -1 is only a fallback; zero means
            // success and any other value means failure.
            int errCode = intent.getIntExtra(WXPayUtil.EXTRA_ERR_CODE, -1);
            if (errCode != 0) {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            }
            Intent data = new Intent();
            data.putExtra(Constans.WXPAY_STATE, errCode == 0 ? Constans.SUCESS_WX_PAY : Constans.FAILE_WX_PAY);
            // RESULT_OK is returned for both outcomes, so the caller reads the state extra to tell
            // them apart.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
