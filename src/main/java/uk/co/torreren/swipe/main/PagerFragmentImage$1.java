/*
 * Click listener for a fragment's article. It records the article as read in history, starts
 * WebViewActivity with the article's URL and title as extras, and tracks a detail view.
 */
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
	final PagerFragmentImage fragment;

	PagerFragmentImage$1(PagerFragmentImage fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		Log.w("WebView", "url to open is " + fragment.article.getUrl());
		fragment.global.saveArticleToHistory(fragment.article, true,
				false);
		Intent i = new Intent(fragment.context, WebViewActivity.class);
		i.putExtra(fragment.getString(R.string.url),
				fragment.article.getUrl());
		i.putExtra(fragment.getString(R.string.title),
				fragment.article.getTitle());
		// offset is zero-based, so the tracked position is one-based.
		fragment.global.getTrackerService().trackDetailView(
				fragment.offset + 1);
		fragment.global.saveArticleToHistory(fragment.article,
				true, false);
		fragment.startActivity(i);
	}

}
