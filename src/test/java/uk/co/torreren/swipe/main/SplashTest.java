/*
 * Runs SplashActivity against a local TestServer feed, with a fresh article service pointed at its
 * first page. Tests check that history boosts the feed request, that images are cached and the
 * pager and notification service are started, and that a failed, sign-in, empty, offline or
 * timed-out load offers the reload button. launch and reload each settle so the feed and image
 * tasks finish before the asserts.
 */
package uk.co.torreren.swipe.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import uk.co.torreren.swipe.AppTest;
import uk.co.torreren.swipe.R;
import uk.co.torreren.swipe.TestServer;
import uk.co.torreren.swipe.service.ArticleService;
import uk.co.torreren.swipe.service.PushNotificationService;
import uk.co.torreren.swipe.util.DownloadTimeoutException;
import uk.co.torreren.swipe.util.MetroNetworkException;
import uk.co.torreren.swipe.util.NetworkSignOnException;

public class SplashTest extends AppTest {
	private TestServer server;
	private SplashActivity splash;

	@Before
	public void serveFeed() throws Exception {
		server = new TestServer();
		// The 10 passed here matches number=10 in the feed URL.
		ArticleService articleService = new ArticleService(10);
		articleService.setFeedUrl(server.url("/news-feed/?number=10&page=1"));
		app.setArticleService(articleService);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void launch() {
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		settle();
	}

	private void reload() {
		splash.findViewById(R.id.textview_reload).performClick();
		settle();
	}

	private boolean offersReload() {
		return splash.findViewById(R.id.textview_reload).getVisibility() == View.VISIBLE;
	}

	@Test
	public void loadsFeedBoostedByHistoryCachesImagesAndOpensPager() throws Exception {
		// Sport is read twice, news once, and lifestyle is unread, so the expected boost lists
		// sport then news and leaves lifestyle out.
		app.getHistoryService().add(article(1, "sport", true, 0));
		app.getHistoryService().add(article(2, "sport", true, 0));
		app.getHistoryService().add(article(3, "news", true, 0));
		app.getHistoryService().add(article(4, "lifestyle", false, 0));
		app.getHistoryService().persist();
		// Post 14's portrait path contains missing, so the server answers 404 for its image.
		server.feed = "{\"posts\":[" + server.post(11, "news", false) + "," + server.post(12, "sport", false)
				+ "," + server.post(13, "news", false) + "," + server.post(14, "news", true) + "]}";
		launch();

		// The boost rides on the first feed request.
		assertTrue(server.requests.get(0).endsWith("&page=1&boost-categories=sport,news"));
		assertTrue(((TextView) splash.findViewById(R.id.textview_splash)).getText().length() > 0);
		for (int id = 11; id <= 13; id++) {
			assertTrue(new File(app.getCacheDir(), id + ".bmp").exists());
		}
		// a failed image still counts as reported
		assertFalse(new File(app.getCacheDir(), "14.bmp").exists());
		// The article whose image failed is still kept, making four.
		assertEquals(4, app.getArticlesSize());
		assertTrue(app.getImagesDownloaded());
		// the session starts, so the pager won't send the user back here
		assertTrue(app.getPrefs().getLong("LAST_ACTIVE_MILLIS", 0) > 0);
		assertEquals(PagerActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Finishing the splash also starts the reminder service.
		assertEquals(PushNotificationService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void failedFeedOffersReloadUntilItLoads() throws Exception {
		// A 500 status fails as a network error that is not the sign-on kind.
		server.status = 500;
		launch();
		assertTrue(offersReload());
		Throwable caught = app.getArticleService().getLastException();
		assertTrue(caught instanceof MetroNetworkException && !(caught instanceof NetworkSignOnException));

		server.status = 200;
		// A 200 answer with an HTML page instead of JSON is taken as a Wi-Fi sign-in page.
		server.feed = "<html>Sign in to use this Wi-Fi</html>";
		reload();
		assertTrue(offersReload());
		assertTrue(app.getArticleService().getLastException() instanceof NetworkSignOnException);

		// An empty post list loads without error, so no reload is offered and the empty message
		// shows.
		server.feed = "{\"posts\":[]}";
		reload();
		assertFalse(offersReload());
		assertEquals(app.getString(R.string.empty),
				((TextView) splash.findViewById(R.id.textview_splashmessage)).getText().toString());

		// With no active network the reload fails before any request, so the server saw only
		// three: the launch and two reloads.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		reload();
		assertTrue(offersReload());
		assertEquals(3, server.requests.size());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void feedTimeoutOffersReload() {
		// A 16-second delay outlasts the feed download's timeout.
		server.delay = 16000;
		launch();
		assertTrue(offersReload());
		assertTrue(app.getArticleService().getLastException() instanceof DownloadTimeoutException);
	}
}
