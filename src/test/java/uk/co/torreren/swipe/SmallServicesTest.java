/*
 * Checks several small helpers against the running app set up by AppTest: category colours and
 * names, pie chart pixels, greetings by time of day, the about-page menu action, and Article
 * equality and ordering.
 */
package uk.co.torreren.swipe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

import uk.co.torreren.swipe.domain.Article;
import uk.co.torreren.swipe.service.CategoryService;
import uk.co.torreren.swipe.service.GraphService;
import uk.co.torreren.swipe.service.HelloService;
import uk.co.torreren.swipe.util.MenuUtil;

public class SmallServicesTest extends AppTest {

	@Test
	public void channelsHaveAColourAndNameUnknownOnesDarkGreyAndNull() {
		CategoryService channels = new CategoryService(app);
		assertEquals(app.getResources().getColor(R.color.metro_sport), channels.getChannelColour("sport"));
		assertEquals("Guilty Pleasures", channels.getChannelName("guilty-pleasures"));
		// An unknown category falls back to dark grey and has no name.
		assertEquals(Color.DKGRAY, channels.getChannelColour("weather"));
		assertNull(channels.getChannelName("weather"));
	}

	@Test
	public void pieChartDrawsSlicesInTheirColoursAroundAHole() {
		GraphService graph = new GraphService(2, 100, Color.WHITE);
		graph.addSlice(3, Color.RED);
		graph.addSlice(1, Color.BLUE);
		graph.addSlice(5, Color.GREEN);
		System.gc();
		Bitmap pie = graph.drawPieChart();
		// the first slice runs clockwise from 12 o'clock for three quarters, the second after it
		assertEquals(Color.RED, pie.getPixel(80, 30));
		assertEquals(Color.RED, pie.getPixel(50, 90));
		assertEquals(Color.BLUE, pie.getPixel(20, 30));
		// The centre is the white hole, and a corner outside the circle stays transparent.
		assertEquals(Color.WHITE, pie.getPixel(50, 50));
		assertEquals(Color.TRANSPARENT, pie.getPixel(1, 1));
	}

	@Test
	public void greetingFitsThePeriodTheDayAndTheHour() {
		Calendar friday = Calendar.getInstance();
		friday.set(2026, Calendar.DECEMBER, 18, 6, 30);
		// HelloService reads the calendar it was given, so changing the hour below changes
		// getPeriodOfDay without a new service.
		HelloService hello = new HelloService(friday);
		assertEquals("Morning", hello.getPeriodOfDay());
		Set<String> phrases = new HashSet<String>();
		// Repeated draws collect the phrases a greeting can end with; the split keeps the part
		// after the first comma and space.
		for (int i = 0; i < 300; i++) {
			phrases.add(hello.getGreeting().split(", ", 2)[1]);
		}
		assertTrue(phrases.containsAll(Arrays.asList("TGIF.", "the early bird catches the worm.")));
		// Phrases meant for other days or times must not appear on this Friday morning.
		assertFalse(phrases.contains("happy hump day.") || phrases.contains("is it morning yet?"));
		friday.set(Calendar.HOUR_OF_DAY, 15);
		assertEquals("Good afternoon", hello.getPeriodOfDay());
		friday.set(Calendar.HOUR_OF_DAY, 20);
		assertEquals("Evening", hello.getPeriodOfDay());
	}

	@Test
	public void aboutOpensTheDashedVersionInABrowserOrOnlyLogs() {
		Activity menu = Robolectric.buildActivity(Activity.class).create().get();
		MenuUtil.showAboutInBrowser(menu);
		// With no activity resolving the view intent, nothing is started.
		assertNull(shadowOf(app).getNextStartedActivity());
		Intent browse = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://static.newsapp.example/apps/app10/about.html?v=1-0"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Registering a resolver for exactly this intent makes the second call start the browser
		// with the same URI.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(browse, browser);
		MenuUtil.showAboutInBrowser(menu);
		assertEquals(browse.getData(), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void articlesAreEqualByIdAndOrderedByDate() {
		Article older = article(1, "news", false, 1000);
		Article newer = article(2, "news", false, 2000);
		// Equality uses only the ID: a different title, empty URLs and a null date still equal
		// article 1, and hashCode likewise ignores category, read flag and date.
		assertEquals(older, new Article.Builder("other", "", "", "", 1, null).build());
		assertEquals(older.hashCode(), article(1, "sport", true, 5).hashCode());
		assertNotEquals(older, newer);
		List<Article> list = new ArrayList<Article>(Arrays.asList(newer, older));
		// Sorting puts the earlier date first, so the list becomes older, newer.
		Collections.sort(list);
		assertEquals(Arrays.asList(older, newer), list);
		// compareTo gives 0 against an article with a null date, even though its ID differs.
		assertEquals(0, older.compareTo(new Article.Builder("", "", "", "", 3, null).build()));
	}
}
