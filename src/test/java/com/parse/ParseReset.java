package com.parse;

/** Clears Parse's static state, so the next test's Application can initialize it again. */
public final class ParseReset {
	public static void reset() {
		Parse.eventuallyQueue = null;
		ParseCorePlugins.getInstance().reset();
		ParsePlugins.reset();
	}
}
