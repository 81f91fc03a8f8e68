package uk.co.torreren.swipe.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import uk.co.torreren.swipe.AppTest;

public class TrackerServiceTest extends AppTest {

	private static String lastHit() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GAStub");
		return logs.get(logs.size() - 1).msg;
	}

	private static void assertHit(String... fields) {
		String hit = lastHit();
		for (String field : fields) {
			assertTrue(hit + " lacks " + field, hit.contains(field + ",") || hit.contains(field + "}"));
		}
	}

	@Test
	public void eachCallSendsItsKindOfHit() {
		TrackerService tracker = app.getTrackerService();
		tracker.getTracker().set("&cd", "stale");
		tracker.trackSummaryView(3);
		assertHit("&t=appview", "&cd=summary:3");
		tracker.trackTenMore(10);
		assertHit("&t=event", "&ec=action", "&ea=success", "&el=ten-more", "&ev=10");
		assertFalse(lastHit().contains("&cd="));
		tracker.trackDownloadTiming(System.currentTimeMillis() - 2500);
		assertHit("&t=timing", "&utc=data", "&utv=download:duration");
		long interval = Long.parseLong(lastHit().replaceAll(".*&utt=(\\d+).*", "$1"));
		assertTrue(interval >= 2500 && interval < 60000);
		tracker.trackException("boom", false);
		assertHit("&t=exception", "&exd=boom", "&exf=0");
	}

	@Test
	public void debuggableBuildsReportToTheDevAccount() {
		app.getTrackerService().trackSplashView();
		assertHit("&tid=" + TrackerService.ACCOUNT_PROD);
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		new TrackerService(app).trackSplashView();
		assertHit("&tid=" + TrackerService.ACCOUNT_DEV);
	}

	@Test
	public void uncaughtExceptionsAreReportedThenHandedOn() {
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				handedOn.add(throwable);
			}
		});
		try {
			app.getTrackerService().initHandlerForUncaughtExceptions();
			RuntimeException crash = new RuntimeException("crash");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertEquals(Arrays.asList(crash), handedOn);
			assertHit("&t=exception", "&exf=1");
			assertTrue(lastHit().contains("crash"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}
}
