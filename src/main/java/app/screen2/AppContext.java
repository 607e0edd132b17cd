package app.screen2;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import d.c.a.a0.a.e_2;
import d.c.a.a0.a.h_2;
import d.c.a.a0.a.j.a;
import d.c.a.x.s.l_2;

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

	public h_2 stage;
	public e_2 screenStack;
	public e_2 hudLayer;
	public e_2 dialogLayer;
	public e_2 overlayLayer;
	public float screenWidth, screenHeight;
	public float halfWidth, halfHeight;
	public d.c.a.x.s.b_2 camera;

	public final void resumeTop() {
		PopupDialog top = getTopScreen();
		if (top != null)
			top.onDismissed();
	}

	/**
	 * Walks from top to bottom; only the topmost child, and only if it is a PopupDialog, is hidden
	 * as a dialog, and the others take L0.
	 */
	public void pauseScreens() {
		Array<d.c.a.a0.a.b_2> actors = screenStack.A1();
		for (int i = actors.size - 1; i >= 0; i--) {
			d.c.a.a0.a.b_2 actor = actors.get(i);
			if (actor instanceof PopupDialog && i == screenStack.A1().size - 1)
				((PopupDialog) actor).hideDialog();
			else
				actor.L0();
		}
	}

	public void fadeOutThen(float duration, Runnable runnable) {
		dialogLayer.U(a.f(duration, a.y(runnable)));
	}

	public e_2 getDialogLayer() {
		return dialogLayer;
	}

	public e_2 getHudLayer() {
		return hudLayer;
	}

	/**
	 * Exact class match, so subclasses of PopupDialog are not returned; yields null when the stack
	 * is empty or the top is something else.
	 */
	public PopupDialog getTopScreen() {
		PopupDialog value = null;
		if (screenStack.A1().size > 0) {
			e_2 top = (e_2) screenStack.A1().peek();
			if (top.getClass() == PopupDialog.class) {
				value = (PopupDialog) top;
			}
		}
		return value;
	}

	public e_2 getOverlayLayer() {
		return overlayLayer;
	}

	public h_2 getStage() {
		return stage;
	}

	public e_2 getScreenStack() {
		return screenStack;
	}

	public void initStage() {
		// setup
		camera = new l_2();
		// Virtual size of 720x1280; ExtendViewport can extend one axis to match the window's
		// aspect ratio.
		stage = new h_2(new ExtendViewport(720, 1280), camera);
		stage.e0().a.set(0, 0, 0);
		screenWidth = stage.k0();
		screenHeight = stage.g0();
		halfWidth = screenWidth / 2;
		halfHeight = screenHeight / 2;
		// Children are added in draw order: hud, then screens, then dialogs, then overlay on top.
		stage.i0().I1(false);
		hudLayer = (e_2) ActorBuilder.newScalingGroup().addTo(stage.i0()).getActor();
		screenStack = (e_2) ActorBuilder.of(new ActionQueueRunner()).addTo(stage.i0()).getActor();
		dialogLayer = (e_2) ActorBuilder.newScalingGroup().addTo(stage.i0()).getActor();
		overlayLayer = (e_2) ActorBuilder.newScalingGroup().addTo(stage.i0()).getActor();
	}

	public void resizeViewport(int width, int height) {
		stage.j0().update(width, height);
	}

	public void updateStage(float delta) {
		stage.L(delta);
		stage.a0();
		// Runs every frame, so the top dialog's onDismissed is called each frame for as long as it
		// stays on top.
		resumeTop();
	}
}
