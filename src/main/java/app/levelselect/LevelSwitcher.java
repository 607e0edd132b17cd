/*
 * Lets the player step the saved current level back or forward, with on-screen buttons or the A
 * and D keys. Every input ends in reloadLevel, which clamps the level to at least 1, shows a label
 * and restarts play through RoundController.
 */
package app.levelselect;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import extend.save.user.UserData;

import app.gameplay.round.RoundController;
import app.ui.ActorBuilder;
import app.ui.ScalingGroup;
import game.util.LabelUtils;

public class LevelSwitcher extends ScalingGroup {

	private void prevLevel() {
		decreaseLevel();
	}

	private void nextLevel() {
		increaseLevel();
	}

	public LevelSwitcher() {

		ActorBuilder.ofLabeledButton("button_green", "PREV (A)", "font_obelix").setScale(0.7F).addTo(this)
				.setPosition(30.0F, -630.0F).onClick(() -> prevLevel());

		ActorBuilder.ofLabeledButton("button_green", "NEXT (D)", "font_obelix").setScale(0.7F).addTo(this)
				.setPosition(250.0F, -630.0F).onClick(() -> nextLevel());

		addAction(new Action() {
			@Override
			public boolean act(float delta) {
				// Polled each frame: A goes back a level, D goes forward.
				if (Gdx.input.isKeyJustPressed(Input.Keys.A)) {
					decreaseLevel();
				} else if (Gdx.input.isKeyJustPressed(Input.Keys.D)) {
					increaseLevel();
				}
				// Returning false keeps the action attached, so the keys are polled every frame.
				return false;
			}
		});

	}

	public void increaseLevel() {
		UserData.get().curLevel++;
		reloadLevel();
	}

	public void decreaseLevel() {
		UserData.get().curLevel--;
		reloadLevel();
	}

	/**
	 * The clamp runs after the change, so decreasing from level 1 gives 0, which is reset to 1 and
	 * the same level restarts.
	 */
	public void reloadLevel() {
		// Max with 1
		UserData.get().curLevel = Math.max(UserData.get().curLevel, 1);

		LabelUtils.addLabel("LEVEL " + UserData.get().curLevel);

		RoundController.getInstance().startCurrentLevel();
	}

}
