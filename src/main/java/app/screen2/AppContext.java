/*
 * Lazily created singleton that owns the scene2d Stage and four layer groups, drawn bottom to top
 * as HUD, screen stack, dialog and overlay, in the order initStage adds them. initStage must run
 * before anything else, since the stage and every layer are null until then. Each frame,
 * updateStage acts and draws the stage, then calls onDismissed on the top PopupDialog if there is
 * one.
 */
package app.screen2;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import app.stage.ActionQueueRunner;
import app.ui.ActorBuilder;
import app.ui.PopupDialog;

public class AppContext {

	public static AppContext instance;

	public static AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	public Stage stage;
	public Group screenStack;
	public Group hudLayer;
	public Group dialogLayer;
	public Group overlayLayer;
	public float screenWidth, screenHeight;
	public float halfWidth, halfHeight;
	public Batch batch;

	public final void resumeTop() {
		PopupDialog top = getTopScreen();
		if (top != null)
			top.onDismissed();
	}

	/**
	 * Walks from top to bottom; only the topmost child, and only if it is a PopupDialog, is hidden
	 * as a dialog, and the others take remove.
	 */
	public void clearScreens() {
		Array<Actor> actors = screenStack.getChildren();
		// Going downward keeps lower indices valid while remove shrinks the live children array.
		// The size in the test is re-read on each pass.
		for (int i = actors.size - 1; i >= 0; i--) {
			Actor actor = actors.get(i);
			if (actor instanceof PopupDialog && i == screenStack.getChildren().size - 1)
				((PopupDialog) actor).hideDialog();
			else
				actor.remove();
		}
	}

	/**
	 * The action lives on dialogLayer, so the delay counts stage time passed to act; for example,
	 * runAfter(0.5f, r) runs r on the first act after 0.5 seconds of summed delta.
	 */
	public void runAfter(float duration, Runnable runnable) {
		dialogLayer.addAction(Actions.delay(duration, Actions.run(runnable)));
	}

	public Group getDialogLayer() {
		return dialogLayer;
	}

	public Group getHudLayer() {
		return hudLayer;
	}

	/**
	 * The exact class test returns null when a PopupDialog subclass is on top, unlike the
	 * instanceof test in clearScreens. The cast expects every screenStack child to be a Group.
	 */
	public PopupDialog getTopScreen() {
		PopupDialog value = null;
		if (screenStack.getChildren().size > 0) {
			Group top = (Group) screenStack.getChildren().peek();
			if (top.getClass() == PopupDialog.class) {
				value = (PopupDialog) top;
			}
		}
		return value;
	}

	public Group getOverlayLayer() {
		return overlayLayer;
	}

	public Stage getStage() {
		return stage;
	}

	public Group getScreenStack() {
		return screenStack;
	}

	public void initStage() {
		// setup
		batch = new PolygonSpriteBatch();
		// The Stage constructor already sizes the viewport to the window, so screenWidth and
		// screenHeight hold that extended world size, at least 720 by 1280. resizeViewport does
		// not refresh them. With the camera at the origin, x runs from -halfWidth to halfWidth.
		stage = new Stage(new ExtendViewport(720, 1280), batch);
		stage.getCamera().position.set(0, 0, 0);
		screenWidth = stage.getWidth();
		screenHeight = stage.getHeight();
		halfWidth = screenWidth / 2;
		halfHeight = screenHeight / 2;
		stage.getRoot().setTransform(false);
		hudLayer = ActorBuilder.newScalingGroup().addTo(stage.getRoot()).getActor();
		screenStack = ActorBuilder.of(new ActionQueueRunner()).addTo(stage.getRoot()).getActor();
		dialogLayer = ActorBuilder.newScalingGroup().addTo(stage.getRoot()).getActor();
		overlayLayer = ActorBuilder.newScalingGroup().addTo(stage.getRoot()).getActor();
	}

	public void resizeViewport(int width, int height) {
		stage.getViewport().update(width, height);
	}

	/**
	 * onDismissed runs after drawing, on every frame.
	 */
	public void updateStage(float delta) {
		stage.act(delta);
		stage.draw();
		resumeTop();
	}
}
