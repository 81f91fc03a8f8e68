/*
 * Stand-in for Google Analytics v3's tracker: each hit is logged with its fields and the fields
 * set on the tracker, under the tag "GAStub", and sent nowhere.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
	public static final String LOG_TAG = "GAStub";
	private final Map<String, String> fields = new TreeMap<String, String>();

	Tracker(String trackingId) {
		fields.put("&tid", trackingId);
	}

	public synchronized void set(String key, String value) {
		if (value == null) {
			fields.remove(key);
		} else {
			fields.put(key, value);
		}
	}

	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new TreeMap<String, String>(fields);
		hit.putAll(params);
		Log.i(LOG_TAG, "hit " + hit);
	}
}
