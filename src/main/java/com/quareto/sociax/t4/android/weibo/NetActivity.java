/*
 * Loads the "url" extra in a WebView with JavaScript turned on and keeps link navigation inside
 * the view. Back steps through the page history before it closes the screen.
 */
package com.quareto.sociax.t4.android.weibo;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landevik.R;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;

/**
 * 网页：在 WebView 中打开 extra "url"，标题为 extra "title"
 */
public class NetActivity extends QuaretoAbscractActivity {
	private WebView wv_net;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wv_net = (WebView) findViewById(R.id.wv_net);
		wv_net.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes followed links load in this WebView rather than being handed
		// to another app.
		wv_net.setWebViewClient(new WebViewClient());
		wv_net.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		if (wv_net.canGoBack()) {
			wv_net.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public String getTitleCenter() {
		String title = getIntent().getStringExtra("title");
		// A missing title extra gives an empty title instead of null.
		return title == null ? "" : title;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_net;
	}
}
