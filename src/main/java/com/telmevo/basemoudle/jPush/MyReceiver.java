/*
 * Receives JPush broadcasts and hands every intent to JpushUtil before branching on the action
 * string. Only custom messages lead to further work: their JSON body is parsed into a
 * ReciveMessage, and its code and msg are passed to PromptActivity. Registration, notification,
 * rich-push and connection events are only logged. Any exception in these steps is caught and
 * logged, so none escapes onReceive.
 */
package com.telmevo.basemoudle.jPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telmevo.basemoudle.base.PromptActivity;
import com.telmevo.basemoudle.utils.GsonUtil;
import com.telmevo.basemoudle.utils.JpushUtil;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "BroadcastReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // JpushUtil sees each intent first, whatever its action, including actions that reach
            // the final else branch.
            JpushUtil.getInstance().onReciveAction(intent);
            // Comparing from the constant side means a null action matches no branch and is logged
            // as unhandled rather than throwing.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] A接收到推送下来的自定义消息: extra_message " + bundle.getString("cn.jpush.android.MESSAGE"));
                Log.d(TAG, "[MyReceiver] B接收到推送下来的自定义消息: extra_extra" + bundle.getString("cn.jpush.android.EXTRA"));
                Log.i("LHT", "222222222");
                processCustomMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Falls back to false when the intent carries no connection flag.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Log.e(TAG, "[MyReceiver] 处理推送失败", e);
        }

    }


    /**
     * 激光推送状态改变，界面显示
     *
     * @param context
     * @param bundle
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        // The message text must be JSON for ReciveMessage; its code becomes the prompt type and
        // its msg the prompt text.
        ReciveMessage reciveMessage = GsonUtil.jsonToBean(message, ReciveMessage.class);
        Bundle message_bundle = new Bundle();
        message_bundle.putString(PromptActivity.PROMPTTYPE, reciveMessage.code);
        message_bundle.putString(PromptActivity.PROMPMSG, reciveMessage.msg);
        // The broadcast's context is passed on along with the new bundle.
        PromptActivity.processCustomMessage(context, message_bundle);
    }
}
