package core.hook;

/**
 * Named points where the game runs hooks; LoadingScreen runs DEFAULT when loading ends. This
 * program registers no hook, so running one does nothing.
 */
public class Hooks {
	public static final String DEFAULT = "default";

	/**
	 * Ignores the key, so any name is accepted and nothing runs.
	 */
	public static void run(String key) {
	}
}
