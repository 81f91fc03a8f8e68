/*
 * Reports whether the installed app is a release build by reading the debuggable flag from its own
 * package info.
 */
package uk.co.torreren.swipe.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public final class Environment {
	private boolean debuggable = false;

	/**
	 * Builds a new instance, and so reads package info again, on every call; nothing is cached.
	 */
	public static Environment getInstance(Context ctx) {
        return new Environment(ctx);
	}

    private Environment(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        try {
        PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
        int appFlags = packageInfo.applicationInfo.flags;
        // If the package lookup throws, the flag stays false and isProd then returns true.
        if ((appFlags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            debuggable = true;
        } catch (android.content.pm.PackageManager.NameNotFoundException nnfe) {
            Log.i(Environment.class.getName(), nnfe.getMessage());
        }
    }

    public boolean isProd() {
        return !debuggable;
	}
}
