/*
 * Stand-in for Google Analytics v3's service manager: there is no queue to dispatch, so it only
 * logs the dispatch period it is given.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class GAServiceManager {
	private static final GAServiceManager INSTANCE = new GAServiceManager();

	public static GAServiceManager getInstance() {
		return INSTANCE;
	}

	public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
		Log.i(Tracker.LOG_TAG, "dispatch period " + dispatchPeriodInSeconds + "s");
	}
}
