/*
 * Detects whether the app runs on desktop and whether it runs as an editor build.
 */
package game.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class Platform {
	/**
	 * Computed once at class load, so Gdx.app and Gdx.files must already exist.
	 */
	static public boolean isEditor = detectEditor();

	public static boolean isDesktop() {
		return Gdx.app.getType() == Application.ApplicationType.Desktop;
	}
	public static boolean detectEditor() {
		// Editor mode means running on desktop with the internal font directory present and not
		// empty.
		return isDesktop() && !isFontMissing();
	}

	public static boolean isFontMissing() {
		return Gdx.files.internal("font").list().length == 0;
	}
}
