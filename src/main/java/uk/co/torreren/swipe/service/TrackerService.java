/*
 * Sends app screen views, events, timings and exception reports to Google Analytics, and echoes
 * most of them to the Android log. The constructor picks the production or development account
 * from Environment, then initAccount creates the tracker that every send goes through, so it must
 * run before any track call. The public track methods only assemble fixed category, action and
 * label strings and pass them to trackView, trackEvent or trackTiming.
 */
package uk.co.torreren.swipe.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.List;

import uk.co.torreren.swipe.util.Environment;

public class TrackerService {
    private static final String LOG_CAT = "Tracking";
    /**
     * Property ids for release and debuggable builds; the constructor chooses between them.
     */
    public static final String ACCOUNT_DEV = "UA-00000000-2";
    public static final String ACCOUNT_PROD = "UA-00000000-1";
    /**
     * How often, in seconds, queued hits are dispatched; initAccount applies it to the shared
     * service manager.
     */
    private static final int DISPATCH_PERIOD_SECS = 60;

    private static final String CATEGORY_NOTIFICATION = "notification";
    private static final String CATEGORY_CONTENT = "content";
    private static final String CATEGORY_ACTION = "action";
    private static final String CATEGORY_ENVIRONMENT = "environment";
    private static final String CATEGORY_DATA = "data";
    /**
     * Static, so it is shared by every instance and holds the key from the latest initAccount
     * call; it is only used to prefix view log lines.
     */
    private static String accountKey = null;
    private Context ctx = null;

    private Tracker tracker = null;

    public TrackerService(Context ctx) {
        this.ctx = ctx;
        // Environment reports prod unless the debuggable flag is found, so a failed package lookup
        // also selects the production account.
        initAccount(Environment.getInstance(ctx).isProd() ? ACCOUNT_PROD : ACCOUNT_DEV);
    }

    /**
     * Can be called again to switch accounts: it replaces the tracker and the static key and sets
     * the dispatch period again each time.
     */
    public void initAccount(String key) {
        Log.i(LOG_CAT, "Google Analytics key: " + key);
        accountKey = key;
        GoogleAnalytics ga = GoogleAnalytics.getInstance(ctx);
        GAServiceManager.getInstance().setLocalDispatchPeriod(DISPATCH_PERIOD_SECS);
        tracker = ga.getTracker(accountKey);
    }

    public Tracker getTracker() {
        return tracker;
    }

    /**
     * The page number is folded into the screen name, e.g. page 3 becomes summary:3.
     */
    public void trackSummaryView(int pageNum) {
        trackView("summary:" + pageNum);
    }

    public void trackDetailView(int pageNum) {
        trackView("detail:" + pageNum);
    }

    /**
     * The screen name is set on this hit only; clearing &cd on the tracker afterwards drops any
     * screen name stored on the tracker itself so later hits do not carry one.
     */
    public void trackView(String pageView) {
        getTracker().send(MapBuilder.createAppView().set("&cd", pageView).build());
        getTracker().set("&cd",null);
        Log.i(LOG_CAT, accountKey + ":" + pageView);
    }

    public void trackNotificationClicked() {
        trackEvent(CATEGORY_NOTIFICATION, "notification:tap", null, null);
        Log.i(LOG_CAT, "notification:clicked");
    }

    public void trackNotificationEvent(String action) {
        trackEvent(CATEGORY_NOTIFICATION, "notification:" + action, null, null);
        Log.i(LOG_CAT, "notification:" + action);
    }

    /**
     * Joins with commas and no spaces, e.g. [sport, tech] gives sport,tech, and an empty list
     * gives an empty label; the String overload expects that joined form already.
     */
    public void trackBoosts(List<String> boosted) {
        String joined = TextUtils.join(",", boosted);
        trackEvent(CATEGORY_CONTENT, "boost-categories", joined, null);
        Log.i(LOG_CAT, "boost-categories:" + joined);
    }

    public void trackBoosts(String csvCats) {
        trackEvent(CATEGORY_CONTENT, "boost-categories", csvCats, null);
        Log.i(LOG_CAT, "boost-categories:" + csvCats);
    }

    public void trackFilters(String csvCats) {
        trackEvent(CATEGORY_CONTENT, "filter-categories", csvCats, null);
        Log.i(LOG_CAT, "filter-categories:" + csvCats);
    }

    public void trackAbout(String label) {
        trackEvent(CATEGORY_ACTION, "about", "about-" + label, null);
        Log.i(LOG_CAT, "about:" + label);
    }

    public void trackSuccessView() {
        trackView("success");
        Log.i(LOG_CAT, "success");
    }

    public void trackConnection(String type) {
        trackEvent(CATEGORY_ENVIRONMENT, "connection", type, null);
        Log.i(LOG_CAT, "start-again");
    }

    public void trackSuccessStartAgain() {
        trackEvent(CATEGORY_ACTION, "success", "start-again", null);
        Log.i(LOG_CAT, "start-again");
    }

    /**
     * The story count becomes the event value, widened from int to Long.
     */
    public void trackTenMore(int numStories) {
        trackEvent(CATEGORY_ACTION, "success", "ten-more", Long.valueOf(numStories));
        Log.i(LOG_CAT, "ten-more");
    }

    public void trackMenuClear() {
        trackEvent(CATEGORY_ACTION, "menu", "menu-clear", null);
        Log.i(LOG_CAT, "menu-clear");
    }

    public void trackShare() {
        trackView("share");
        Log.i(LOG_CAT, "share");
    }

    public void trackSettingsView() {
        trackView("settings");
        Log.i(LOG_CAT, "settings");
    }

    public void trackAboutView() {
        trackView("about");
        Log.i(LOG_CAT, "about");
    }

    public void trackSplashView() {
        trackView("splash");
        Log.i(LOG_CAT, "settings");
    }

    public void trackStartAgain() {
        trackEvent(CATEGORY_ACTION, "success", "start-again", null);
        Log.i(LOG_CAT, "settings-save");
    }

    public void trackSettingsSave() {
        trackEvent(CATEGORY_ACTION, "settings", "settings-saved", null);
        Log.i(LOG_CAT, "settings-save");
    }

    /**
     * The count goes into the label rather than the event value, e.g. 20 gives
     * 20-articles-requested.
     */
    public void trackArticleNumber(int maxArticles) {
        trackEvent(CATEGORY_ACTION, "settings", maxArticles + "-articles-requested", null);
        Log.i(LOG_CAT, "settings-save");
    }

    public void trackSettingsClear() {
        trackEvent(CATEGORY_ACTION, "settings", "settings-cleared", null);
        Log.i(LOG_CAT, "settings-clear");
    }

    /**
     * startTime must be a System.currentTimeMillis reading; a start taken 1500 ms ago gives an
     * interval of 1500, sent as a data timing with no label.
     */
    public void trackDownloadTiming(long startTime) {
        long interval = System.currentTimeMillis() - startTime;
        Log.i(LOG_CAT, "download:duration:" + interval);
        trackTiming(CATEGORY_DATA, interval, "download:duration", null);
    }


    /**
     * Wraps whatever default handler is current, so an uncaught exception is reported and then
     * passed on to it. Uses the tracker, so initAccount must have run, and each further call adds
     * another wrapping layer.
     */
    public void initHandlerForUncaughtExceptions() {
        Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(
                getTracker(),
                GAServiceManager.getInstance(),
                Thread.getDefaultUncaughtExceptionHandler(),
                ctx);

        // Make myHandler the new default uncaught exception handler.
        Thread.setDefaultUncaughtExceptionHandler(myHandler);
    }

    public void trackException(String exceptionMsg, Boolean fatal) {
        getTracker().send(MapBuilder.createException(exceptionMsg, fatal).build());
    }

    private void trackEvent(String category, String action, String label, Long value) {
        getTracker().send(MapBuilder.createEvent(category, action, label, value).build());
    }

    private void trackTiming(String category, long interval, String name, String label) {
        getTracker().send(MapBuilder.createTiming(category, interval, name, label).build());
    }
}
