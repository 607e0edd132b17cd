/*
 * First screen. The constructor builds the stage, wipes saved data when SkinState is in editing
 * mode, and routes input to the stage. show starts asset loading, and the callback handed to
 * LoadingTask prepares the assets and creates the game systems. Each frame clears the buffers,
 * updates the stage with a clamped delta and then drains the RunnableQueue.
 */
package app.screen2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;

import game.shared.RunnableQueue;

import game.util.LabelUtils;
import game.util.SaveData;
import app.asset.SpineAssets;
import app.game.GameStage;
import app.sound.SoundManager;
import app.session.GameController;
import app.gameplay.round.RoundController;

import app.loading.task.LoadingTask;

import settings.SkinState;

public class GameScreen extends ScreenAdapter {

	public AppContext appContext;
	public RunnableQueue runnableQueue;

	public GameScreen() {
		if (SkinState.getInstance().editing) {
			SaveData.clearAll();
		}
		appContext = AppContext.getInstance();
		appContext.initStage();
		runnableQueue = RunnableQueue.createInstance();
		InputMultiplexer input = new InputMultiplexer();
		input.addProcessor(appContext.stage);
		Gdx.input.setInputProcessor(input);
		// catch the back key
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
	}

	private void onLoaded() {
		SpineAssets.getInstance().prepare();
		initGame();
	}

	@Override
	public void render(float delta) {
		// clear color and depth buffers
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		delta = LabelUtils.getClampedDelta();
		appContext.updateStage(delta);
		// Queued runnables run after the stage has acted and drawn for this frame.
		runnableQueue.runAll();
	}

	@Override
	public void resize(int width, int height) {
		appContext.resizeViewport(width, height);
	}

	public void loadAssets() {
		// Must come before LoadingTask: it creates the AssetManager and the empty index that
		// loading fills.
		SpineAssets.getInstance().init();
		new LoadingTask(SpineAssets.getInstance(), () -> {
			onLoaded();
		});
	}

	/**
	 * GameController.initStates runs before GameStage is built, and onSettingsChanged runs after
	 * it.
	 */
	public void initGame() {
		SoundManager.initialize();
		// Created now, so that a reward granted on the map already reaches the round.
		RoundController.getInstance();
		GameController.getInstance().initStates();
		new GameStage();
		GameController.getInstance().onSettingsChanged();
	}

	@Override
	public void show() {
		loadAssets();
	}
}
