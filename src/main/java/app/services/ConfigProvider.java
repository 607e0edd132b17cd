package app.services;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.JsonValue;

import game.service.AdService;

/**
 * The bridge to the platform the game runs on. The launcher implements it and hands it to
 * RemoteConfig.setConfig before the game is created.
 */
public interface ConfigProvider extends AdService {
	void init();

	/** A remote config value, or defaultValue when there is none. */
	double getNumber(String key, double defaultValue);

	/**
	 * GunLayer reads levelShowVideo through this, with 15 as the default.
	 */
	int getInt(String key, int defaultValue);

	void log(String message);

	/** The device language code, such as "en". */
	String getLanguage();

	Pixmap decodePixmap(byte[] bytes, FileHandle file);

	void logEvent(String name);

	/**
	 * The name is sent along with a JSON payload, such as a level_start event carrying its level.
	 */
	void logEventWithData(String name, JsonValue data);

	void rateApp();

	void openRateLink();
}
