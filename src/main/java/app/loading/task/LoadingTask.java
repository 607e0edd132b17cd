package app.loading.task;

import com.badlogic.gdx.Gdx;

import app.asset.SpineAssets;

/**
 * Queues every asset, then updates the asset manager once a frame on the render thread until all
 * are loaded, and runs onLoaded once.
 */
public class LoadingTask implements Runnable {
	public SpineAssets provider;
	public Runnable onLoaded;

	public LoadingTask(SpineAssets provider, Runnable onLoaded) {
		this.provider = provider;
		this.onLoaded = onLoaded;
		// Queues the assets before the first update, so update has work from the first frame.
		provider.load();
		Gdx.app.postRunnable(this);
	}

	@Override
	public void run() {
		if (provider.assetManager.update()) {
			onLoaded.run();
		} else {
			// Re-posting keeps each frame to one update call, so the screen keeps drawing while
			// assets load.
			Gdx.app.postRunnable(this);
		}
	}
}
