package uk.co.torreren.swipe.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import uk.co.torreren.swipe.dao.ArticleDAO;
import uk.co.torreren.swipe.domain.Article;
import uk.co.torreren.swipe.main.GlobalApplication;
import uk.co.torreren.swipe.util.LogWrapper;

/**
 * Handles paging through the articles
 *
 */
public class ArticleService {
	
	private static final String PAGE = "page=";
	/**
	 * Separate from GlobalApplication.MAX_NUM_ARTICLES, which is 10.
	 */
	public static final int MAX_NUM_ARTICLES = 50;
	public static final int DEFAULT_ARTICLES_DOWNLOAD = 5;
	private static final String DEFAULT_FEED_URL = "http://api.newsfeed.example/news-feed/";
	public static final int DEFAULT_NUM_ARTICLES = 10;
	
	private HistoryService historyService = null;

	private final LogWrapper log = new LogWrapper();
	private int currentAPIPage = 1;
	private ArticleDAO articleDao = null;
	private int numberArticles;
	private String feedUrl;
	
	
	public ArticleService(int numberArticles) {
		this.numberArticles = numberArticles;
		// Built here once. For example, 10 articles on page 1 gives "?number=10&page=1" after the
		// base URL.
		feedUrl = getAPIPagedUrl();
	}
	
	/**
	 * Only stored here; feedUrl picks up the new count on the next page change or reset.
	 */
	public void setNumberArticles(int numberArticles) {
		this.numberArticles = numberArticles;
	}
	
	public void setIncreaseAPIPage() {
		currentAPIPage++;
		feedUrl = getAPIPagedUrl();
	}

	public void setDecreaseAPIPage() {
		// The page never drops below 1.
		if (currentAPIPage > 1) {
			currentAPIPage--;
		}
		feedUrl = getAPIPagedUrl();
	}

	public void setDefaultAPIPage() {
		currentAPIPage = 1;
		feedUrl = getAPIPagedUrl();
	}

	public int getCurrentAPIPage() {
		return currentAPIPage;
	}

	public String getAPIDefaultUrl() {
		return DEFAULT_FEED_URL + "?number=" + numberArticles + "&" + PAGE + "1";
	}

	/**
	 * Always contains '?', so appended query strings are joined with '&'.
	 */
	public String getAPIPagedUrl() {
		return DEFAULT_FEED_URL + "?number=" + numberArticles + "&" + PAGE
				+ currentAPIPage;
	}

	public boolean getHasPaged() {
		return (currentAPIPage != 1); 
	}

	public void setFeedUrl(String feedUrl) {
		this.feedUrl = feedUrl;
	}
	
	/**
	 * Generates a comma-delimited string from the passed in list of strings,
	 * e.g. "1,2,3,4" =  {"1","2","3,4"};
	 *
	 * @param l
	 * @return delimited string
	 */
	public static String appendCommas(List<String> l) {
		// An empty list yields an empty string.
		StringBuilder b = new StringBuilder();
		for (String s : l) {
			b.append(s).append(",");
		}
		// kill the last comma
		if (b.length() > 0) {
			// The trailing comma is always the last character, so lastIndexOf finds it even when
			// elements contain commas.
			int lastCommaIdx = b.lastIndexOf(",");
			b.deleteCharAt(lastCommaIdx);
		}
		return b.toString();
	}
	
	/**
	 * Adds query string to URL and sets the first query string key-value pair
	 * with ? and subsequent ones with & as per URL specification, e.g.:
	 * 
	 * http://API?k1=v1&k2=v2&k3=v3
	 * @param url
	 * @param queryString
	 * @return
	 */
	public static String appendQueryStringToUrl(String url, String queryString) {
		if (queryString.length() > 0) {
			// set separator between successive query strings
			char selectedSeparator = url.contains("?") ? '&' : '?';
			url += selectedSeparator + queryString;
		}
		return url;
	}

	/**
	 * Appends categories for the news-feed to boost articles by category,
	 * e.g. ?boost-categories=celebrity,sponsored
	 *
	 * @param feedUrlPaged
	 * @param categories
	 * @return
	 */
	public static String appendBoostFromCategories(String feedUrlPaged, List<String> categories) {
		String boost;
		String newFeedUrl = feedUrlPaged;
		// Null or empty categories return the URL unchanged.
		if (categories == null || categories.isEmpty()) {
			boost = "";
		} else {
			boost = "boost-categories=" + appendCommas(categories);
			newFeedUrl = appendQueryStringToUrl(feedUrlPaged, boost);
		}
		return newFeedUrl;
	}

	
	
	/**
	 * Main entry point for the ArticleService, call after instantiating.
	 *
	 */	
	public void loadArticles() {
		if (articleDao != null) {
			log.d(GlobalApplication.LOG_TAG_DATAFLOW, "Downloading articles from URL: " + feedUrl);
			articleDao.loadArticles(feedUrl);
		} else {
			log.i(ArticleService.class.getName(), "Article DAO not set!");
		}
	}
	
	public void loadArticles(String extraField, String extraFieldValue) {
		String fullFeedUrl = feedUrl;
		// keep appending the optional query string to feedUrl
		fullFeedUrl = appendQueryStringToUrl(fullFeedUrl, extraField);
		// Field and value are appended as two separate pairs, and each is skipped when empty.
		fullFeedUrl = appendQueryStringToUrl(fullFeedUrl, extraFieldValue);
		if (articleDao != null) {
			log.d(GlobalApplication.LOG_TAG_DATAFLOW, "Downloading articles from URL: " + fullFeedUrl);
			articleDao.loadArticles(fullFeedUrl);
		} else {
			log.i(ArticleService.class.getName(), "Article DAO not set!");
		}
	}
	
	public void loadArticles(List<String> categories) {
		String fullFeedUrl = appendBoostFromCategories(feedUrl, categories);
		if (articleDao != null) {
			log.d(GlobalApplication.LOG_TAG_DATAFLOW, "Downloading articles from URL: " + fullFeedUrl);
			articleDao.loadArticles(fullFeedUrl);
		} else {
			log.i(ArticleService.class.getName(), "Article DAO not set!");
		}
	}
	
	public void loadArticles(JSONObject o) {
		if (articleDao != null) {
			log.d(GlobalApplication.LOG_TAG_DATAFLOW, "Loading articles from cached JSON.");
			articleDao.loadArticles(o);
		} else {
			log.i(ArticleService.class.getName(), "Article DAO not set!");
		}
	}
	
	public void setArticleDao(ArticleDAO dao) {
		this.articleDao = dao;
	}

	public void setHistoryService(HistoryService svc) {
		historyService = svc;
	}
	
	public Throwable getLastException() {
		// Requires setArticleDao first.
		return this.articleDao.getLastException();
	}
	
	/**
	 * Returns number of articles that user hasn't read yet.
	 * @param articles
	 * @return
	 */
	public int getNumUnread(List<Article> articles) {
		// Both history-based methods require setHistoryService first.
		if (historyService == null) {
			throw new IllegalStateException("historyService is null");
		}
		int numUnread = 0;
		// A null list counts as zero unread.
		if (articles != null) {
			List<Article> unread = new ArrayList<Article>();
			for (Article a : articles) {
				if (!historyService.contains(a)) {
					unread.add(a);
				}
			}
			numUnread = unread.size();
		}
		return numUnread;
	}
	
	
	public List<Article> filterByHistory(List<Article> articles, int maxNumArticles) {
		if (historyService == null) {
			throw new IllegalStateException("historyService is null");
		}
		List<Article> unread = new ArrayList<Article>();
		List<Article> read = new ArrayList<Article>();
		for (Article a : articles) {
			if (!historyService.contains(a)) {
				unread.add(a);
			} else {
				log.i(HistoryService.LOG_CATEGORY,
						"Article has already been read: " + a.getId());
				read.add(a);
			}
			// Scanning stops here, so read articles later in the feed are never collected for
			// padding.
			if (unread.size() >= maxNumArticles) {
				// we have got enough articles
				break;
			}
		}
		// pad with previously viewed articles if there weren't
		// enough new articles
		int needToFill = maxNumArticles - unread.size();
		// Padding takes read articles in feed order. For example, max 10 with 7 unread and 5 read
		// adds the first 3 read. With too few articles the result stays shorter than max.
		for (int i = 0; i < needToFill; i++) {
			if (read.size() >= i + 1) {
				unread.add(read.get(i));
			}
		}
		// The reverse natural order of Article applies only when padding was needed; otherwise
		// feed order is kept.
		if (needToFill > 0) {
			Comparator<Article> cmp = Collections.reverseOrder();
			Collections.sort(unread, cmp);
		}
		return unread;
	}
}
