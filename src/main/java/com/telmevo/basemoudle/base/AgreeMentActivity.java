/*
 * Shows a web page under a title: start() puts both in the "title" and "url" extras, and
 * initView() reads them back once BaseActivity has set the layout.
 */
package com.telmevo.basemoudle.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telmevo.basemoudle.R;

/**
 * 协议、广告等网页
 */
public class AgreeMentActivity extends BaseActivity {

    /**
     * The extra keys used here must match the ones initView reads.
     */
    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, AgreeMentActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("url", url);
        context.startActivity(starter);
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView tvTitle = f(R.id.agreement_title);
        WebView webView = f(R.id.agreement_webview);
        tvTitle.setText(getIntent().getStringExtra("title"));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
