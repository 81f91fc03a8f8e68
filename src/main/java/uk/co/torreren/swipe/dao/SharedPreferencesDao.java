package uk.co.torreren.swipe.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Data access entity for the app's private settings file.
 *
 */
public class SharedPreferencesDao {
    private static final String SETTINGS_NAME = "uk.co.torreren.swipe_preferences";

    private Context context = null;
    private SharedPreferences settings = null;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The context must be set first.
     */
    public void loadSettings() {
        settings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSettings() {
        return settings;
    }
}
