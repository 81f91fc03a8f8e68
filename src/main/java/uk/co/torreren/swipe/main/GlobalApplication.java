/*
 * Holds app-wide state shared by activities: the loaded article list and current index, the
 * services, preferences, typeface and colour palette. Android calls onCreate before anything else,
 * and it wires Parse, the tracker, preferences and history. The article service is built lazily
 * from the stored article count, and the image service must be injected through its setter.
 * Sessions rest on a last-active timestamp in preferences: validSession sends the user back to the
 * splash screen when that timestamp is over thirty minutes old or no articles are loaded. resetApp
 * wipes preferences, history and the API page before doing the same.
 */
package uk.co.torreren.swipe.main;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;

import com.parse.Parse;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

import uk.co.torreren.swipe.R;
import uk.co.torreren.swipe.dao.SharedPreferencesDao;
import uk.co.torreren.swipe.domain.Article;
import uk.co.torreren.swipe.service.ArticleService;
import uk.co.torreren.swipe.service.Connectivity;
import uk.co.torreren.swipe.service.HistoryService;
import uk.co.torreren.swipe.service.ImageService;
import uk.co.torreren.swipe.service.InvalidArticleException;
import uk.co.torreren.swipe.service.PushNotificationService;
import uk.co.torreren.swipe.service.SharedPreferencesService;
import uk.co.torreren.swipe.service.TrackerService;

public class GlobalApplication extends Application {
	public static final String LOG_CAT = "Main";
	public static final String LOG_TAG_DATAFLOW = "DATAFLOW";
	public static final String LOG_CAT_SESSION = "Session";
	public static final int MAX_NUM_ARTICLES = 10;
	public static final int MAX_NUM_CATS = 2;

	/**
	 * Thirty minutes, that is 1,800,000 ms.
	 */
	public static final int SESSION_DURATION_MS = 1000 * 60 * 30;

	public static final int NUM_READ_THRESHOLD = 3;

	public static final String ACTIVE = "active";

	private static final String FIRST_RUN = "FirstRun";

	public static final DateFormat LOG_DATE_FORMAT = DateFormat.getTimeInstance(
			DateFormat.MEDIUM, Locale.UK);

	private ArticleService articleService;
	private ImageService imageService;
	private TrackerService trackerService;
	private Typeface scoutBold;
	private boolean hideTenMore;
	private boolean firstRun;
	private int currentArticleIndex;
	private boolean imagesDownloaded;
	private List<Article> articles;
	private List<String> colours;
	private int actionBarHeight;
	private HistoryService history;

	private SharedPreferencesService prefs;

	public static final int SWIPE_MIN_DISTANCE = 120;

	public static final int SWIPE_THRESHOLD_VELOCITY = 200;

	private Connectivity.ConnectivityType currentConnectivityType;

	public int getActionBarHeight() {
		return actionBarHeight;
	}

	/**
	 * Returns null rather than throwing when the list is missing or offset is at or past its end.
	 * offset must not be negative.
	 */
	public Article getArticleFromOffset(int offset) {
		Article a = null;
		if (articles != null && articles.size()>0 && articles.size() > offset) {
			a = articles.get(offset);
		}
		return a;
	}

	public List<Article> getArticles() {
		return this.articles;
	}

	/**
	 * Built on first call with the article-count preference, defaulting to 10. prefs is only set
	 * in onCreate. A service passed to setArticleService takes its place.
	 */
	public ArticleService getArticleService() {
		if (articleService == null) {
			articleService = new ArticleService(prefs.getInt(
					getString(R.string.articles_number), MAX_NUM_ARTICLES));
		}
		return articleService;
	}

	public int getArticlesSize() {
		return articles == null ? 0 : articles.size();
	}
	
	/**
	 * Any offset past the ten palette entries falls back to the first colour. A negative offset
	 * throws.
	 */
	public int getColour(int offset) {
		if(offset < colours.size()) {
			return Color.parseColor(colours.get(offset));
		}
		else {
			return Color.parseColor(colours.get(0));
		}
	}

	public Connectivity.ConnectivityType getConnectivityType() {
		setConnectivityType();
		return currentConnectivityType;
	}

	public int getCurrentArticleIndex() {
		return currentArticleIndex;
	}

	/**
	 * DAY_OF_WEEK runs from 1 (Sunday) to 7. Sums above 10 are reduced by 10 until they reach 10
	 * or less, so Friday (6) plus offset 7 gives 13, then 3. A sum of exactly 10 is kept, and
	 * getColour maps it to the first colour.
	 */
	public int getDayColour(int offset) {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		int newDay = day + offset;
		
		if(newDay > 10) {
			newDay = newDay - 10;
			while(newDay > 10) {
				newDay = newDay - 10;
			}
		}
		else {
			newDay = offset + day;
		}
		return getColour(newDay);
	}

	public HistoryService getHistoryService() {
		return history;
	}

	public boolean getImagesDownloaded() {
		return imagesDownloaded;
	}

	public ImageService getImageService() {
		return imageService;
	}

	public SharedPreferencesService getPrefs() {
		return prefs;
	}

	public Typeface getScoutBold() {
		return this.scoutBold;
	}

	public TrackerService getTrackerService() {
		return trackerService;
	}

	public boolean hasConnectivity() {
		setConnectivityType();
		return currentConnectivityType != Connectivity.ConnectivityType.NoConnection;
	}

	/**
	 * A stored 0 means no timestamp has ever been written. Otherwise the session is expired once
	 * now passes last-active plus thirty minutes: last active at 10:00 is expired at 10:31.
	 */
	private boolean hasSessionExpired() {
		final long BRAND_NEW = 0L;
		long lastActive = prefs.getLong("LAST_ACTIVE_MILLIS", BRAND_NEW);
		boolean isNew;
		// first run
		if (lastActive == BRAND_NEW) {
			Log.d(LOG_CAT_SESSION, "brand new");
			isNew = true;
		} else {
			long now = System.currentTimeMillis();
			isNew = now > (lastActive + SESSION_DURATION_MS);
			Log.d(LOG_CAT_SESSION, "isNew=" + isNew);
		}
		return isNew;
	}

	/**
	 * Hidden when the loaded count differs from the preferred count, for example 7 loaded against
	 * a preference of 10, or once setHideTenMore has been called.
	 */
	public boolean hideTenMore() {
		final int numArticles = (articles == null ? 0 : articles.size());
		return numArticles != prefs.getInt(getString(R.string.articles_number),
				MAX_NUM_ARTICLES) || hideTenMore;
	}

	public boolean isFirstRun() {
		return firstRun;
	}

	/**
	 * articles must be non-null. set only replaces elements and never changes the size, so the
	 * for-each loop is not disturbed.
	 */
	public void markAllArticlesRead() {
		for (Article item : articles) {
			saveArticleToHistory(item, true, false);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// App id and client key come from string resources.
		Parse.initialize(this, getString(R.string.parse_app_id),
				getString(R.string.parse_client_key));

		scoutBold = Typeface.createFromAsset(getAssets(), "scout_bold.otf");

		trackerService = new TrackerService(this);
		// any untracked errors get tracked
		trackerService.initHandlerForUncaughtExceptions();

		// available throughout app's lifetime
		SharedPreferencesDao dao = new SharedPreferencesDao();
		// The DAO needs the context before loadSettings can read stored values.
		dao.setContext(this);
		dao.loadSettings();
		prefs = new SharedPreferencesService();
		prefs.setDao(dao);

		// History is persisted through prefs, so prefs has to exist first.
		history = new HistoryService();
		history.setSharedPreferencesService(prefs);

		// Defaults to true when the flag has never been stored.
		firstRun = prefs.getBoolean(FIRST_RUN, true);
		hideTenMore = false;
		
		// Ten palette entries, at indexes 0 to 9, read by getColour.
		colours = new ArrayList<String>();
		colours.add(getString(R.color.metro_colour1));
		colours.add(getString(R.color.metro_colour2));
		colours.add(getString(R.color.metro_colour3));
		colours.add(getString(R.color.metro_colour4));
		colours.add(getString(R.color.metro_colour5));
		colours.add(getString(R.color.metro_colour6));
		colours.add(getString(R.color.metro_colour7));
		colours.add(getString(R.color.metro_colour8));
		colours.add(getString(R.color.metro_colour9));
		colours.add(getString(R.color.metro_colour10));
		
	}

	/**
	 * NEW_TASK is needed to start an activity from the Application context. CLEAR_TOP removes
	 * activities that sit above an existing splash.
	 */
	public void openNewSplashActivity() {
		Intent i = new Intent(this, SplashActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	/**
	 * imageService must already be set through setImageService before this is called.
	 */
	public void resetApp() {
		articles = new ArrayList<Article>();
		// cleanup app state + force Splash Activity to rerun
		imageService.cleanupOldData();
		prefs.clearAll();
		// the service remembers what page it was up to
		// a fresh download requires resetting
		setResetAPIPage();

		resetHistory();

		// clearAll has just removed LAST_ACTIVE_MILLIS, so this stores 0 - 1,800,000. That value
		// is not the brand-new 0, and any later time exceeds it plus thirty minutes, so the
		// session reads as expired.
		setSessionExpired();
		hideTenMore = false;
		Intent i = new Intent(this, SplashActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	/**
	 * Does nothing when history is null. If persist fails, the error is only logged and the
	 * in-memory history stays cleared.
	 */
	public void resetHistory() {
		if (history != null) {
			history.clear();
			try {
				history.persist();
			} catch (JSONException e) {
				Log.e(HistoryService.class.getName(),
						"Failed to persist history!");
			}
		}
	}

	/**
	 * Stops any running instance before starting a new one.
	 */
	public void restartPushService() {
		Intent intent = new Intent(this, PushNotificationService.class);
		stopService(intent);
		intent = new Intent(this, PushNotificationService.class);
		startService(intent);
	}

	/**
	 * Articles are rebuilt through Article.Builder rather than modified, and the copy goes back
	 * into the same index. indexOf relies on Article.equals. An article that is not in the list is
	 * neither replaced nor added to history. An invalid article still replaces the list entry but
	 * is left out of history.
	 */
	public void saveArticleToHistory(Article current, boolean read,
			boolean discard) {
		// replace in the article list with updated object
		int pos = articles.indexOf(current);
		if (pos > -1) {
			Article a = new Article.Builder(current).read(read)
					.discard(discard).build();
			articles.set(pos, a);
			try {
				// add to history
				history.add(a);
				Log.d(LOG_TAG_DATAFLOW, "Article saved to history: "
						+ a.toString());
			} catch (InvalidArticleException e) {
				Log.e(PagerActivity.class.getName(), "Invalid article");
				Log.d(LOG_TAG_DATAFLOW, "Failed to save to history: Article "
						+ a.toString());
			}
		}
	}

	public void setActionBarHeight(int actionBarHeight) {
		this.actionBarHeight = actionBarHeight;
	}

	public void setArticles(List<Article> articles) {
		this.articles = articles;
	}

	public void setArticleService(ArticleService svc) {
		articleService = svc;
	}

	/**
	 * Asks Connectivity every time, so getConnectivityType and hasConnectivity always see the
	 * current network state.
	 */
	public void setConnectivityType() {
		currentConnectivityType = Connectivity
				.getConnectivityType(this);
	}

	public void setCurrentArticleIndex(int currentArticleIndex) {
		this.currentArticleIndex = currentArticleIndex;
	}

	/**
	 * Also stored in preferences so the flag survives a restart.
	 */
	public void setFirstRun(boolean firstRun) {
		this.firstRun = firstRun;
		prefs.setBoolean(FIRST_RUN, firstRun);
	}

	/**
	 * Stays true until validSession or resetApp clears it.
	 */
	public void setHideTenMore() {
		hideTenMore = true;
	}

	public void setImagesDownloaded(boolean imagesDownloaded) {
		this.imagesDownloaded = imagesDownloaded;
	}

	public void setImageService(ImageService imageService) {
		this.imageService = imageService;
	}

	/**
	 * validSession later measures the thirty-minute expiry from this value.
	 */
	public void setLastActiveValue() {
		long nowMillis = System.currentTimeMillis();
		prefs.setLong("LAST_ACTIVE_MILLIS", nowMillis);
		Log.i(LOG_CAT_SESSION, "lastActive="
				+ LOG_DATE_FORMAT.format(new Date(nowMillis)));
	}
	
	/**
	 * The push service is restarted after the new delay is stored.
	 */
	public void setPushNotificationsDelayTime(int delay) {
		prefs.setInt("DELAY_TIME", delay);
		restartPushService();
	}

	/**
	 * Does nothing if the article service has not been created yet. A new service starts at page 1
	 * anyway.
	 */
	public void setResetAPIPage() {
		if (articleService != null) {
			articleService.setDefaultAPIPage();
		}
	}

	/**
	 * Moves the stored time back thirty minutes, so last-active plus the session length equals the
	 * old time and any later check finds the session expired.
	 */
	public void setSessionExpired() {
		Log.i(LOG_CAT_SESSION, "Explicitly expiring...");
		long lastActive = prefs.getLong("LAST_ACTIVE_MILLIS", 0L)
				- SESSION_DURATION_MS;
		Log.i(LOG_CAT_SESSION,
				"lastActive now " + LOG_DATE_FORMAT.format(new Date(lastActive)));
		prefs.setLong("LAST_ACTIVE_MILLIS", lastActive);
	}

	/**
	 * The API page is reset to 1 so the reload starts from the first page.
	 */
	public void validSession() {
		if (hasSessionExpired() || getArticles() == null) {
			getArticleService().setDefaultAPIPage();
			hideTenMore = false;
			openNewSplashActivity();
		}
	}
}
