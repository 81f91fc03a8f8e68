/*
 * Gates info and debug logging behind one static switch shared by every instance, so disabling it
 * anywhere silences all of them.
 */
package uk.co.torreren.swipe.util;

import android.util.Log;

public class LogWrapper {
	private static boolean enabled = true;
	
	public static void disable() {
		enable(false);
	}
	
	public static void enable(boolean enable) {
		enabled = enable;
	}
	
	public void i(String cat, String msg) {
		if (enabled)
			Log.i(cat, msg);
	}
	
	public void d(String cat, String msg) {
		if (enabled)
			Log.d(cat, msg);
	}
}
