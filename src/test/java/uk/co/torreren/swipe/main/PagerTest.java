/*
 * Drives PagerActivity over three seeded articles, with 30-pixel-wide images cached for the first
 * two, checking one page per article, the placeholder for the missing image, the tap that opens
 * WebViewActivity and marks the article read, history saved on pause, and the return to the splash
 * screen after thirty minutes away. setup runs the activity to resumed, and settle lets the image
 * tasks finish before each assertion.
 */
package uk.co.torreren.swipe.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import uk.co.torreren.swipe.AppTest;
import uk.co.torreren.swipe.R;
import uk.co.torreren.swipe.dao.ImageDao;
import uk.co.torreren.swipe.domain.Article;
import uk.co.torreren.swipe.service.ImageService;

public class PagerTest extends AppTest {
	private ActivityController<PagerActivity> controller;
	private ViewPager pager;

	/** Three articles as the splash leaves them, the third without a cached image. */
	@Before
	public void openPager() throws Exception {
		// Dates fall from 3000 to 1000, newest first.
		app.setArticles(new ArrayList<Article>(Arrays.asList(article(1, "news", false, 3000),
				article(2, "sport", false, 2000), article(3, "news", false, 1000))));
		// The image service and cached files must exist before setup so the first pages find their
		// images.
		app.setImageService(new ImageService(320, 480, app.getCacheDir()));
		for (int id = 1; id <= 2; id++) {
			new ImageDao(app.getCacheDir()).save(Bitmap.createBitmap(30, 40, Bitmap.Config.RGB_565), "" + id);
		}
		// Without a recent stamp the pager's session check would send the user to the splash
		// screen at once.
		app.setLastActiveValue();
		controller = Robolectric.buildActivity(PagerActivity.class).setup();
		pager = (ViewPager) controller.get().findViewById(R.id.viewpager_pager);
		settle();
	}

	/**
	 * Swipes to the page and returns the bitmap drawn as its background.
	 */
	private Bitmap image(int page) {
		return ((BitmapDrawable) page(pager, page).getBackground()).getBitmap();
	}

	@Test
	public void onePagePerArticleAndSwipeMovesIndex() {
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(30, image(1).getWidth());
		// Swiping updates the app's current index as well as the pager.
		assertEquals(1, app.getCurrentArticleIndex());
		// the third has no cached image: the placeholder shows
		assertEquals(64, image(2).getWidth());
		assertEquals(2, app.getCurrentArticleIndex());
	}

	@Test
	public void tapOpensArticleAndRecordsItRead() {
		// Page 1 shows article 2.
		page(pager, 1).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		// History matches by id, so a bare article with id 2 is found.
		assertTrue(app.getHistoryService().contains(article(2, "", false, 0)));
		assertTrue(app.getArticleFromOffset(1).isRead());

		// Building the web activity from the captured intent checks that its extras carry the URL
		// and title.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("http://news.example/2",
				shadowOf((WebView) web.findViewById(R.id.webview_main)).getLastLoadedUrl());
		assertEquals("Title 2", web.getTitle());

		// Pausing the pager writes the history as JSON under the history key.
		controller.pause();
		assertTrue(app.getPrefs().getString("history", "").contains("\"ID\":2"));
	}

	/** Moves the time of the last activity back, as if the user had been away. */
	private void away(int minutes) {
		// The stored time moves back while the activity is stopped, so resume sees the gap.
		controller.pause().stop();
		app.getPrefs().setLong("LAST_ACTIVE_MILLIS",
				app.getPrefs().getLong("LAST_ACTIVE_MILLIS", 0) - minutes * 60000L);
		controller.restart().resume();
	}

	@Test
	public void resumeAfterThirtyMinutesAwayReopensSplash() {
		// Twenty-nine minutes stays under the limit; thirty-one passes it.
		away(29);
		assertNull(shadowOf(app).getNextStartedActivity());
		away(31);
		assertEquals(SplashActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
