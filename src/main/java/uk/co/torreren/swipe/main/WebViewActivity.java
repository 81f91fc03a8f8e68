package uk.co.torreren.swipe.main;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import uk.co.torreren.swipe.R;

/**
 * Shows the article whose URL and title come as extras.
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		setTitle(getIntent().getStringExtra(getString(R.string.title)));
		WebView webView = (WebView) findViewById(R.id.webview_main);
		// a client of its own keeps the links followed inside this web view
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra(getString(R.string.url)));
	}
}
