/*
 * Shows a page whose title and address come from the title and url string extras. A visible back
 * icon closes it with the exit animation. JavaScript is turned on before the load.
 */
package com.gallalia.gotime.enterprise.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.utils.ActivityJump;

/**
 * 网页显示（服务条款、企业VIP说明）：extra title 为标题，url 为地址
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		ImageView ivLeft = (ImageView) findViewById(R.id.iv_left);
		ivLeft.setVisibility(View.VISIBLE);
		ivLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJump.exitActivityAnimation(WebViewActivity.this);
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面内打开
		webView.setWebViewClient(new WebViewClient());
		// Settings and the client are applied before loadUrl so that they also cover the first
		// page.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
