package app.services;

/**
 * Holds no service of its own, so there is nothing to release.
 */
public class DefaultAppServices implements AppServices {
	/**
	 * Does nothing, so it may be called any number of times.
	 */
	@Override
	public void dispose() {
	}
}
