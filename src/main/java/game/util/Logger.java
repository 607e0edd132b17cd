package game.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class Logger {
	static {
		// Disable logging when not running on desktop
		if (!Platform.isDesktop()) {
			// LOG_NONE turns off all output from Gdx.app.log.
			Gdx.app.setLogLevel(Application.LOG_NONE);
		}
	}
	public static void log(Object o) {
		logTagged("log", o);
	}

	public static void logTagged(String tag, Object o) {
		String message;
		// Null is logged as "null" and does not throw.
		if (o == null) {
			message = "null";
		}
		else {
			message = o.toString();
		}
		Gdx.app.log(tag, message);
	}
}
