/*
 * Drives the app from the splash screen to the pager to an article under Robolectric, printing
 * each step rather than asserting. The splash activity starts its feed load, and settle() runs the
 * paused background tasks and the main looper until both are idle. The next started intent then
 * shows whether the splash handed over to the pager. If it did, the pager is built from that
 * intent, each page is swiped to and its bitmap size printed beside the article at the same
 * offset, and tapping the first page yields the web view's intent.
 */
package uk.co.torreren.swipe;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import uk.co.torreren.swipe.domain.Article;
import uk.co.torreren.swipe.main.PagerActivity;
import uk.co.torreren.swipe.main.SplashActivity;
import uk.co.torreren.swipe.main.WebViewActivity;

/**
 * The host's part of the README's start command: launches the splash screen against the feed
 * stand-in, lets the background work finish and prints what the screens show.
 */
public class StartSwipe extends AppTest {

	@Test
	public void start() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		settle();
		System.out.println("Splash: " + text(splash, R.id.textview_splash));
		Intent next = shadowOf(app).getNextStartedActivity();
		// A null intent means the splash never reached the pager: a failed or timed-out feed shows
		// the reload link, and an empty feed leaves its empty message.
		if (next == null) {
			System.out.println("Splash stays: " + text(splash, R.id.textview_splashmessage) + " "
					+ text(splash, R.id.textview_reload));
			return;
		}
		PagerActivity pagerActivity = Robolectric.buildActivity(PagerActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) pagerActivity.findViewById(R.id.viewpager_pager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// page() swipes and settles first, so the fragment's view exists before its background
			// is read.
			Bitmap image = ((BitmapDrawable) page(pager, i).getBackground()).getBitmap();
			Article article = app.getArticleFromOffset(i);
			System.out.println("Page " + (i + 1) + ": " + article.getId() + " '" + article.getTitle() + "' ("
					+ article.getCategory() + "), image " + image.getWidth() + "x" + image.getHeight());
		}
		// The tap starts an activity rather than showing it, so the next started intent is turned
		// into a real WebViewActivity to read its loaded URL.
		page(pager, 0).performClick();
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		System.out.println("Tapped page 1: web view at "
				+ shadowOf((WebView) web.findViewById(R.id.webview_main)).getLastLoadedUrl()
				+ ", title '" + web.getTitle() + "'");
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
