package uk.co.torreren.swipe.main;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import uk.co.torreren.swipe.R;

/**
 * Opens the article in a WebView when clicked.
 *
 */
class PagerFragmentImage$1 implements View.OnClickListener {
	final PagerFragmentImage fragment$0;

	PagerFragmentImage$1(PagerFragmentImage pagerfragmentimage) {
		fragment$0 = pagerfragmentimage;
	}

	/**
	 * Records the article as read, then opens WebViewActivity with its URL and title.
	 */
	public void onClick(View view) {
		Log.w("WebView", (new StringBuilder()).append("url to open is ").append(fragment$0.article.getUrl()).toString());
		fragment$0.global.saveArticleToHistory(fragment$0.article, true,
				false);
		Intent i = new Intent(fragment$0.context, WebViewActivity.class);
		i.putExtra(fragment$0.getString(R.string.url),
				fragment$0.article.getUrl());
		i.putExtra(fragment$0.getString(R.string.title),
				fragment$0.article.getTitle());
		// Passes the position counting from one, so offset 0 is reported as 1.
		fragment$0.global.getTrackerService().trackDetailView(
				fragment$0.offset + 1);
		fragment$0.global.saveArticleToHistory(fragment$0.article,
				true, false);
		fragment$0.startActivity(i);
	}

}
