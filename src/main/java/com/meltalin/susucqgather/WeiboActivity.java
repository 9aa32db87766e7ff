/*
 * Shows a full-screen WebView that loads the URL passed in the "contact" extra, which
 * GameProcessManager sets from RoundInfo.contact.
 */
package com.meltalin.susucqgather;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 显示妹子的微博页,地址在extra "contact"中
 */
public class WeiboActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("contact"));
	}
}
