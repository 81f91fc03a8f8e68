/*
 * Callbacks that report parsed articles with their source JSON or a caught error, feed and image
 * timeouts, and finished image downloads.
 */
package uk.co.torreren.swipe.interfaces;

import java.util.List;

import org.json.JSONObject;

import uk.co.torreren.swipe.domain.Article;

public interface ArticleInteractions {
	public void onArticlesParsed(List<Article> articles, JSONObject data, Throwable caught);
	public void onImageTimeout();
	public void onFeedTimeout();
	public void onImageDownloaded();
}
