/*
 * Key-value storage over one libGDX Preferences named gameData; every write and clearAll schedules
 * a deferred flush, so writes made in the same frame reach storage together.
 */
package game.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class SaveData {
	static public String preferencesName = "gameData";
	/**
	 * Opened at class load, so Gdx.app must already exist.
	 */
	static public Preferences preferences = Gdx.app.getPreferences(preferencesName);

	static public void clearAll() {
		preferences.clear();
		DeferredSaver.getInstance().scheduleFlush();
	}

	static public void flush() {
		preferences.flush();
	}

	/**
	 * defaultValue is returned when the key has not been stored.
	 */
	static public int getInt(String key, int defaultValue) {
		return preferences.getInteger(key, defaultValue);
	}

	static public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	static public void putInt(String key, int value) {
		preferences.putInteger(key, value);
		DeferredSaver.getInstance().scheduleFlush();
	}

	static public void putString(String key, String value) {
		preferences.putString(key, value);
		DeferredSaver.getInstance().scheduleFlush();
	}
}
