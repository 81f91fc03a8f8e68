/*
 * Stand-in for Google Analytics v3's crash reporter: it sends a fatal exception hit to the
 * tracker, which only logs it, then hands the throwable on to the handler it wraps.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
	private final Tracker tracker;
	private final Thread.UncaughtExceptionHandler original;

	public ExceptionReporter(Tracker tracker, GAServiceManager serviceManager,
			Thread.UncaughtExceptionHandler originalHandler, Context context) {
		this.tracker = tracker;
		this.original = originalHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		tracker.send(MapBuilder.createException(
				thread.getName() + ": " + throwable, true).build());
		if (original != null) {
			original.uncaughtException(thread, throwable);
		}
	}
}
