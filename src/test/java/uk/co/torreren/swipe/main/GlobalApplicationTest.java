/*
 * Checks the application object's shared state through its public methods: preferences, history,
 * the session check that reopens the splash screen, connectivity, the colour cycle, the ten-more
 * flag and a full reset. Each test starts from the fresh app that AppTest sets up, and the helpers
 * either seed the article list or ask validSession whether it started SplashActivity. Inside a
 * test the order of calls matters, since each step changes the stored last-active time or list
 * that the next check reads.
 */
package uk.co.torreren.swipe.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import uk.co.torreren.swipe.AppTest;
import uk.co.torreren.swipe.dao.ImageDao;
import uk.co.torreren.swipe.dao.SharedPreferencesDao;
import uk.co.torreren.swipe.domain.Article;
import uk.co.torreren.swipe.service.Connectivity.ConnectivityType;
import uk.co.torreren.swipe.service.HistoryService;
import uk.co.torreren.swipe.service.ImageService;
import uk.co.torreren.swipe.service.SharedPreferencesService;

public class GlobalApplicationTest extends AppTest {
	/**
	 * Preference key holding the time of last activity; tests write it directly to fake how long
	 * the user was idle.
	 */
	private static final String LAST_ACTIVE = "LAST_ACTIVE_MILLIS";

	/**
	 * Runs the session check and reports whether the next started activity is SplashActivity; no
	 * started activity gives false, and each call takes that intent off the shadow's list, so an
	 * earlier start can't satisfy a later check.
	 */
	private boolean opensSplash() {
		app.validSession();
		android.content.Intent next = shadowOf(app).getNextStartedActivity();
		return next != null && next.getComponent().getClassName().equals(SplashActivity.class.getName());
	}

	/**
	 * Articles get ids and dates 0 to n-1 in category news, unread, and the app receives this very
	 * list, so tests can inspect the objects the app changes.
	 */
	private List<Article> articles(int n) {
		List<Article> list = new ArrayList<Article>();
		for (int i = 0; i < n; i++) {
			list.add(article(i, "news", false, i));
		}
		app.setArticles(list);
		return list;
	}

	@Test
	public void startsWithPrefsHistoryFirstRunAndTenColours() {
		// The fresh app has an empty history and a first-run flag that setFirstRun writes under
		// the FirstRun preference.
		assertTrue(app.getHistoryService().isEmpty());
		assertNotNull(app.getScoutBold());
		assertTrue(app.isFirstRun());
		app.setFirstRun(false);
		assertFalse(app.getPrefs().getBoolean("FirstRun", true));
		// Indexes 0 to 9 give ten distinct colours and index 10 repeats index 0, so colours wrap
		// every ten.
		Set<Integer> colours = new HashSet<Integer>();
		for (int i = 0; i < 10; i++) {
			colours.add(app.getColour(i));
		}
		assertEquals(10, colours.size());
		assertEquals(app.getColour(0), app.getColour(10));
	}

	@Test
	public void prefsSurviveANewServiceAndClearAllEmptiesThem() {
		SharedPreferencesService prefs = app.getPrefs();
		prefs.setInt("int", 7);
		prefs.setLong("long", 8L);
		prefs.setBoolean("bool", true);
		prefs.setString("string", "s");
		// A second dao on the same context reads the values written through the app's service, so
		// both use one settings file, and clearAll on either empties it for both.
		SharedPreferencesDao dao = new SharedPreferencesDao();
		dao.setContext(app);
		dao.loadSettings();
		SharedPreferencesService again = new SharedPreferencesService();
		again.setDao(dao);
		assertEquals(7, again.getInt("int", 0));
		assertEquals(8L, again.getLong("long", 0));
		assertTrue(again.getBoolean("bool", false));
		assertEquals("s", again.getString("string", ""));
		again.clearAll();
		assertEquals(0, prefs.getInt("int", 0));
		assertEquals("none", prefs.getString("string", "none"));
	}

	@Test
	public void sessionIsNewWhenBrandNewIdleThirtyMinutesExpiredOrEmpty() {
		articles(1);
		app.getArticleService().setIncreaseAPIPage();
		assertTrue(opensSplash());
		assertEquals(1, app.getArticleService().getCurrentAPIPage());
		app.setLastActiveValue();
		assertFalse(opensSplash());
		long now = System.currentTimeMillis();
		app.getPrefs().setLong(LAST_ACTIVE, now - 29 * 60000L);
		assertFalse(opensSplash());
		app.getPrefs().setLong(LAST_ACTIVE, now - 31 * 60000L);
		assertTrue(opensSplash());
		app.getPrefs().setLong(LAST_ACTIVE, now - 1000);
		app.setSessionExpired();
		assertTrue(opensSplash());
		app.setLastActiveValue();
		app.setArticles(null);
		assertTrue(opensSplash());
	}

	@Test
	public void historyIsRestoredFromPrefsAndResetHistoryEmptiesIt() throws Exception {
		// The afternoon time checks that the publish date survives the JSON round trip to the
		// minute, not just the day.
		long afternoon = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-16 13:00").getTime();
		Article read = new Article.Builder(article(5, "sport", true, afternoon)).subcategory("tennis").read(true)
				.build();
		app.getHistoryService().add(read);
		app.getHistoryService().persist();
		HistoryService restored = new HistoryService();
		restored.setSharedPreferencesService(app.getPrefs());
		restored.restore();
		Article back = restored.get(0);
		assertEquals(read, back);
		assertEquals(read.toJson().toString(), back.toJson().toString());
		assertEquals(read.getPublishDate(), back.getPublishDate());

		// A new restore finding nothing shows resetHistory clears the stored copy as well as the
		// one in memory.
		app.resetHistory();
		assertTrue(app.getHistoryService().isEmpty());
		restored.restore();
		assertTrue(restored.isEmpty());
	}

	@Test
	public void connectivityFollowsTheActiveNetwork() {
		// Robolectric's default active network is mobile; a wifi network switches the type, and no
		// network gives NoConnection.
		assertEquals(ConnectivityType.Mobile, app.getConnectivityType());
		assertTrue(app.hasConnectivity());
		org.robolectric.shadows.ShadowConnectivityManager cm = shadowOf(
				(ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(ConnectivityType.Wifi, app.getConnectivityType());
		cm.setActiveNetworkInfo(null);
		assertFalse(app.hasConnectivity());
		assertEquals(ConnectivityType.NoConnection, app.getConnectivityType());
	}

	@Test
	public void savingToHistoryReplacesTheListEntryAndMarkAllReadsEvery() {
		// The saved article equals list entry 1 by id, so that entry itself is marked read and
		// discarded; id 9 is not in the list and leaves the history at one entry.
		List<Article> list = articles(3);
		app.saveArticleToHistory(article(1, "news", false, 1), true, true);
		assertTrue(list.get(1).isRead() && list.get(1).isDiscard());
		assertEquals(1, app.getHistoryService().size());
		app.saveArticleToHistory(article(9, "news", false, 1), true, false);
		assertEquals(1, app.getHistoryService().size());

		// All three list articles end up read and in history.
		app.markAllArticlesRead();
		assertEquals(3, app.getHistoryService().size());
		for (Article a : list) {
			assertTrue(a.isRead());
		}
	}

	@Test
	public void tenMoreHidesForAShortPageOrOnceSet() {
		// A full page of ten shows the button, nine hides it, and setHideTenMore hides it even for
		// ten.
		articles(10);
		assertFalse(app.hideTenMore());
		articles(9);
		assertTrue(app.hideTenMore());
		articles(10);
		app.setHideTenMore();
		assertTrue(app.hideTenMore());
	}

	@Test
	public void dayColourWrapsByTens() {
		// getDayColour(n) is getColour(day + n) wrapped by ten; on a Tuesday, day 3,
		// getDayColour(13 - 3) is getColour(13), which equals getColour(3).
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		assertEquals(app.getColour(day + 2), app.getDayColour(2));
		assertEquals(app.getColour(3), app.getDayColour(13 - day));
		assertEquals(app.getColour(3), app.getDayColour(23 - day));
		assertEquals(app.getColour(0), app.getDayColour(10 - day));
	}

	@Test
	public void resetAppClearsEverythingAndOpensSplash() throws Exception {
		articles(2);
		// An image service must be set so the reset has cached images to delete.
		app.setImageService(new ImageService(320, 480, app.getCacheDir()));
		new ImageDao(app.getCacheDir()).save(Bitmap.createBitmap(2, 2, Bitmap.Config.RGB_565), "1");
		app.getPrefs().setString("key", "value");
		app.getArticleService().setIncreaseAPIPage();
		app.saveArticleToHistory(app.getArticleFromOffset(0), true, false);

		// After the reset the stored last-active time is below zero and the splash screen is
		// started.
		app.resetApp();
		assertEquals(0, app.getArticlesSize());
		assertFalse(new File(app.getCacheDir(), "1.bmp").exists());
		assertEquals("", app.getPrefs().getString("key", ""));
		assertEquals(1, app.getArticleService().getCurrentAPIPage());
		assertTrue(app.getHistoryService().isEmpty());
		assertTrue(app.getPrefs().getLong(LAST_ACTIVE, 0) < 0);
		assertEquals(SplashActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
