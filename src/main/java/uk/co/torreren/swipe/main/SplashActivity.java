/*
 * Runs the startup sequence: tracking, the greeting, an ImageService sized to the screen, restored
 * history and a restarted reminder service, then a feed load. loadArticles wires a new ArticleDAO
 * with this activity as its callback and asks ArticleService for articles boosted by the top
 * history categories. onArticlesParsed filters and stores the articles, removes cached images no
 * longer listed and starts one image load per article. Each image callback decrements
 * imagesPending, and the last one opens PagerActivity and finishes the splash. A failure or no
 * connectivity shows the reload link, which repeats the load.
 */
package uk.co.torreren.swipe.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.torreren.swipe.R;
import uk.co.torreren.swipe.dao.ArticleDAO;
import uk.co.torreren.swipe.domain.Article;
import uk.co.torreren.swipe.interfaces.ArticleInteractions;
import uk.co.torreren.swipe.service.ArticleService;
import uk.co.torreren.swipe.service.HelloService;
import uk.co.torreren.swipe.service.HistoryService;
import uk.co.torreren.swipe.service.ImageService;
import uk.co.torreren.swipe.service.PushNotificationService;

/**
 * Greets the user, loads a page of articles, caches each article's image and then opens the
 * pager.
 */
public class SplashActivity extends Activity implements ArticleInteractions {
	private GlobalApplication global;
	private TextView message;
	private TextView reload;
	/**
	 * Counts the image loads still to report; it is set to the filtered list's size before any
	 * load starts, and reaching zero triggers the hand-over.
	 */
	private int imagesPending;
	/**
	 * Start time of the latest load in ms, used to time the feed and image download together.
	 */
	private long downloadStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		global = (GlobalApplication) getApplication();
		global.getTrackerService().trackSplashView();
		if (getIntent().getBooleanExtra(PushNotificationService.FROM_NOTIFICATION, false)) {
			global.getTrackerService().trackNotificationClicked();
		}

		TextView greeting = (TextView) findViewById(R.id.textview_splash);
		greeting.setTypeface(global.getScoutBold());
		greeting.setText(new HelloService().getGreeting());
		message = (TextView) findViewById(R.id.textview_splashmessage);
		reload = (TextView) findViewById(R.id.textview_reload);
		reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadArticles();
			}
		});

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Set before any article load, because onArticlesParsed and the pager pages both go
		// through this service.
		global.setImageService(new ImageService(metrics.widthPixels,
				metrics.heightPixels, getCacheDir()));
		try {
			// Restored before loadArticles, which reads the top categories from this history and
			// hands it to ArticleService.
			global.getHistoryService().restore();
		} catch (JSONException e) {
			Log.e(HistoryService.LOG_CATEGORY, "Failed to restore history!", e);
		}
		// the reminder to come back counts from this visit
		global.restartPushService();
		loadArticles();
	}

	private void loadArticles() {
		reload.setVisibility(View.GONE);
		if (!global.hasConnectivity()) {
			showReload();
			return;
		}
		global.getTrackerService().trackConnection(
				global.getConnectivityType().toString());
		message.setText(R.string.splash_welcome);
		ArticleService articleService = global.getArticleService();
		// A new DAO for each attempt, so a reload after a failure starts with lastException unset.
		articleService.setArticleDao(new ArticleDAO(this));
		articleService.setHistoryService(global.getHistoryService());
		List<String> boosts = global.getHistoryService().getTopCategories(
				GlobalApplication.MAX_NUM_CATS);
		global.getTrackerService().trackBoosts(boosts);
		downloadStart = System.currentTimeMillis();
		articleService.loadArticles(boosts);
	}

	private void showReload() {
		message.setText("");
		reload.setVisibility(View.VISIBLE);
	}

	@Override
	public void onArticlesParsed(List<Article> articles, JSONObject data, Throwable caught) {
		if (caught != null) {
			Log.e(GlobalApplication.LOG_CAT, "Failed to load articles", caught);
			showReload();
			return;
		}
		// An empty feed shows the empty message and leaves the reload link hidden, because
		// loadArticles hid it.
		if (articles.isEmpty()) {
			message.setText(R.string.empty);
			return;
		}
		int maxArticles = global.getPrefs().getInt(getString(R.string.articles_number),
				GlobalApplication.MAX_NUM_ARTICLES);
		List<Article> filtered = global.getArticleService().filterByHistory(articles, maxArticles);
		global.setArticles(filtered);
		global.setCurrentArticleIndex(0);
		ImageService.deleteAllOrphanImages(filtered, getCacheDir());
		// For example, three filtered articles set the count to 3, and the third image callback,
		// whether success or timeout, opens the pager.
		imagesPending = filtered.size();
		for (Article article : filtered) {
			global.getImageService().loadArticleImageInBackground(article, this);
		}
	}

	@Override
	public void onFeedTimeout() {
		showReload();
	}

	@Override
	public void onImageTimeout() {
		// A timed-out image counts as reported, so it does not hold up the countdown.
		onImageDownloaded();
	}

	/**
	 * Once every article's image has reported, the pager opens.
	 */
	@Override
	public void onImageDownloaded() {
		imagesPending--;
		if (imagesPending == 0) {
			global.setImagesDownloaded(true);
			global.getTrackerService().trackDownloadTiming(downloadStart);
			// the session starts here, so the pager doesn't count it as brand new
			global.setLastActiveValue();
			startActivity(new Intent(this, PagerActivity.class));
			// Finishing takes the splash off the back stack, so pressing back in the pager does
			// not return to it.
			finish();
		}
	}
}
