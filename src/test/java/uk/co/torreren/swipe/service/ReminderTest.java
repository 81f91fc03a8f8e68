package uk.co.torreren.swipe.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import uk.co.torreren.swipe.AppTest;
import uk.co.torreren.swipe.R;
import uk.co.torreren.swipe.main.SplashActivity;

public class ReminderTest extends AppTest {

	/** Sets the delay as the app does, then runs the service it (re)started. */
	private ServiceController<PushNotificationService> restartWithDelay(int delay) {
		app.setPushNotificationsDelayTime(delay);
		assertEquals(PushNotificationService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		Intent started = shadowOf(app).getNextStartedService();
		return Robolectric.buildService(PushNotificationService.class, started).create().startCommand(0, 1);
	}

	private void wait(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private int posted() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().size();
	}

	@Test
	public void remindsAfterTheSavedDelayAndOpensSplash() {
		restartWithDelay(60000);
		wait(59);
		assertEquals(0, posted());
		wait(1);
		Notification notification = shadowOf((NotificationManager) app.getSystemService(
				Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.message_title), shadowOf(notification).getContentTitle());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());

		Robolectric.buildActivity(SplashActivity.class, opens).create();
		assertTrue(ShadowLog.getLogsForTag("GAStub").toString().contains("&ea=notification:tap"));
	}

	@Test
	public void restartWithNewDelayDropsPendingReminder() {
		restartWithDelay(60000).destroy();
		restartWithDelay(120000);
		wait(61);
		assertEquals(0, posted());
		wait(60);
		assertEquals(1, posted());
	}
}
