package app;

import com.badlogic.gdx.Graphics.DisplayMode;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import app.services.DesktopConfig;

/**
 * The desktop start. Run it with assets/ as the working directory.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		DisplayMode display = Lwjgl3ApplicationConfiguration.getDisplayMode();
		// Portrait 720x1280, scaled down to fit the screen.
		float scale = Math.min(1f, display.height / 1280f);
		// On a 1080-high display the scale is 0.84375 and the window 608x1080; displays 1280 or
		// taller keep the full 720x1280.
		config.setWindowedMode(Math.round(720 * scale), Math.round(1280 * scale));
		config.setTitle("Bubble Shooter");
		new Lwjgl3Application(new RemoteConfig().setConfig(new DesktopConfig()), config);
	}
}
