/*
 * Maps the active network reported by ConnectivityManager to a ConnectivityType: no active
 * network, or one not connected, gives NoConnection, and Wi-Fi and mobile types map directly.
 */
package uk.co.torreren.swipe.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells which kind of network, if any, the device is connected through.
 */
public class Connectivity {

	public static enum ConnectivityType {NoConnection, Wifi, Mobile, Other}

	public static ConnectivityType getConnectivityType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return ConnectivityType.NoConnection;
		}
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return ConnectivityType.Wifi;
		case ConnectivityManager.TYPE_MOBILE:
			return ConnectivityType.Mobile;
		// Any other network type, such as Ethernet, reports Other.
		default:
			return ConnectivityType.Other;
		}
	}
}
