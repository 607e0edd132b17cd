package app.services;

import java.util.Locale;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

/**
 * The desktop platform: no remote config server, so every value is the caller's default; the
 * outside services are the PhoneServices stand-in.
 */
public class DesktopConfig extends PhoneServices implements ConfigProvider {
	@Override
	public void init() {
	}

	@Override
	public double getNumber(String key, double defaultValue) {
		return defaultValue;
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return defaultValue;
	}

	@Override
	public void log(String message) {
		System.out.println(message);
	}

	@Override
	public String getLanguage() {
		// The language of the JVM's default locale, in lowercase.
		return Locale.getDefault().getLanguage();
	}

	@Override
	public Pixmap decodePixmap(byte[] bytes, FileHandle file) {
		// Decodes the whole byte array; the file handle is not used.
		return new Pixmap(bytes, 0, bytes.length);
	}
}
