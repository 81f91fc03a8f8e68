/*
 * Thin wrapper over the SharedPreferences held by a SharedPreferencesDao. Getters read with a
 * default given by the caller, and setters open a new editor, put one value and commit it. The DAO
 * must be set, with its context set and loadSettings called, before any call; otherwise
 * getSettings has no preferences to return.
 */
package uk.co.torreren.swipe.service;

import android.content.SharedPreferences;

import uk.co.torreren.swipe.dao.SharedPreferencesDao;

/**
 * Reads and writes the app's settings through a {@link SharedPreferencesDao}. Every write is
 * committed, so values survive a restart.
 */
public class SharedPreferencesService {
	private SharedPreferencesDao dao;

	public void setDao(SharedPreferencesDao dao) {
		this.dao = dao;
	}

	public int getInt(String key, int defaultValue) {
		return dao.getSettings().getInt(key, defaultValue);
	}

	public long getLong(String key, long defaultValue) {
		return dao.getSettings().getLong(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return dao.getSettings().getBoolean(key, defaultValue);
	}

	public String getString(String key, String defaultValue) {
		return dao.getSettings().getString(key, defaultValue);
	}

	public void setInt(String key, int value) {
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here.
		edit().putInt(key, value).commit();
	}

	public void setLong(String key, long value) {
		edit().putLong(key, value).commit();
	}

	public void setBoolean(String key, boolean value) {
		edit().putBoolean(key, value).commit();
	}

	public void setString(String key, String value) {
		edit().putString(key, value).commit();
	}

	public void clearAll() {
		edit().clear().commit();
	}

	private SharedPreferences.Editor edit() {
		return dao.getSettings().edit();
	}
}
