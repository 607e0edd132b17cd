/*
 * A single dispose call releases the services; DefaultAppServices has none to release.
 */
package app.services;

public interface AppServices {
	void dispose();
}
