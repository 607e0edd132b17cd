package game.util;

import d.c.a.Application;
import d.c.a.Gdx;

public class Platform {
	static public boolean useFallbackFont = needsFallbackFont();

	public static boolean isDesktop() {
		return Gdx.app.getType() == Application.ApplicationType.Desktop;
	}
	/**
	 * True only on desktop when the internal "font" directory has entries.
	 */
	public static boolean needsFallbackFont() {
		return isDesktop() && !isFontMissing();
	}

	public static boolean isFontMissing() {
		return Gdx.files.a("font").h().length == 0;
	}
}
