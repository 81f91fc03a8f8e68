/*
 * Opens the about and feedback web pages in whichever app handles a view intent, putting the app's
 * version name into the about address.
 */
package uk.co.torreren.swipe.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

public class MenuUtil {
    public static final String LOG_MENU = "Menu";
    private static final String aboutUrl = "http://static.newsapp.example/apps/app10/about.html?v={versionName}";
    private static final String feedbackUrl = "http://static.newsapp.example/apps/app10/feedback.html";

    public static void showAboutInBrowser(Context ctx) {
        // A version name such as 1.2.3 becomes 1-2-3, so the address ends in ?v=1-2-3; if the
        // lookup fails it ends in ?v=unknown.
        final String urlForThisVersion = aboutUrl.replace("{versionName}", getVersionName(ctx));
        launchInBrowser(ctx, urlForThisVersion);
    }

    public static void showFeedbackInBrowser(Context ctx) {
        launchInBrowser(ctx, feedbackUrl);
    }

    private static void launchInBrowser(Context ctx, String url) {
        Uri page = Uri.parse(url);
        Intent pageIntent = new Intent(Intent.ACTION_VIEW, page);
        // Verify it resolves
        PackageManager packageManager = ctx.getPackageManager();
        // Starting an intent that no activity can handle would throw, so the page is launched only
        // when something resolves it and is otherwise just logged.
        if (pageIntent.resolveActivity(packageManager) != null) {
            Log.i(MenuUtil.LOG_MENU, "About to launch " + page);
            ctx.startActivity(pageIntent);
        } else {
            Log.e(LOG_MENU, "Can't resolve activity for intent " + pageIntent);
        }
    }

    private static String getVersionName(Context ctx) {
        String versionName = "unknown";
        try {
            PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionName = pinfo.versionName.replace('.', '-');
        } catch (PackageManager.NameNotFoundException nnfe) {
            // do nothing
        }
        return versionName;
    }
}
