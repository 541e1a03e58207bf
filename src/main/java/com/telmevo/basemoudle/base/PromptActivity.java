/*
 * Shows a pushed custom message with an OK button that closes the screen. processCustomMessage
 * copies the whole push Bundle into the launch intent, and initView reads the text stored under
 * PROMPMSG.
 */
package com.telmevo.basemoudle.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telmevo.basemoudle.R;

/**
 * 显示极光推送的自定义消息
 */
public class PromptActivity extends BaseActivity {
    /**
     * Senders must store the message text under PROMPMSG for it to appear.
     */
    public static final String PROMPTTYPE = "prompt_type";
    public static final String PROMPMSG = "prompt_msg";

    public static void processCustomMessage(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PromptActivity.class);
        intent.putExtras(bundle);
        // NEW_TASK lets this start from a context that is not an Activity, such as a broadcast
        // receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_prompt;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView tvMsg = f(R.id.prompt_msg);
        tvMsg.setText(getIntent().getStringExtra(PROMPMSG));
        f(R.id.prompt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
