package uk.co.torreren.swipe.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import uk.co.torreren.swipe.R;
import uk.co.torreren.swipe.main.GlobalApplication;
import uk.co.torreren.swipe.main.SplashActivity;

/**
 * Reminds the user to come back: a notification that opens the splash screen, posted once the
 * delay saved under DELAY_TIME has passed since the service started.
 */
public class PushNotificationService extends Service {
	/**
	 * Extra set on the splash intent that the notification opens.
	 */
	public static final String FROM_NOTIFICATION = "fromNotification";
	private static final String DELAY_TIME = "DELAY_TIME";
	private static final int ONE_DAY_MS = 1000 * 60 * 60 * 24;
	private static final int NOTIFICATION_ID = 1;

	private final Handler handler = new Handler();
	private final Runnable reminder = new Runnable() {
		@Override
		public void run() {
			showReminder();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		GlobalApplication global = (GlobalApplication) getApplication();
		handler.removeCallbacks(reminder);
		handler.postDelayed(reminder, global.getPrefs().getInt(DELAY_TIME, ONE_DAY_MS));
		return START_STICKY;
	}

	/**
	 * A reminder still pending is dropped, so a restart with a new delay replaces it.
	 */
	@Override
	public void onDestroy() {
		handler.removeCallbacks(reminder);
		super.onDestroy();
	}

	private void showReminder() {
		Intent splash = new Intent(this, SplashActivity.class);
		splash.putExtra(FROM_NOTIFICATION, true);
		PendingIntent pending = PendingIntent.getActivity(this, 0, splash,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.icon_logo)
				.setContentTitle(getString(R.string.message_title))
				.setContentText(getString(R.string.message_content))
				.setContentIntent(pending)
				.setAutoCancel(true)
				.getNotification();
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, notification);
		((GlobalApplication) getApplication()).getTrackerService().trackNotificationEvent("sent");
	}
}
