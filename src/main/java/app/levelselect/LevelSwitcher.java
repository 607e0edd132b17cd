package app.levelselect;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.Gdx;

import extend.save.user.UserData;

import app.gameplay.round.RoundController;
import app.ui.ActorBuilder;
import app.ui.ScalingGroup;
import game.util.LabelUtils;

public class LevelSwitcher extends ScalingGroup {

	/**
	 * Buttons and keys share the same clamped reload path.
	 */
	private void prevLevel() {
		decreaseLevel();
	}

	private void nextLevel() {
		increaseLevel();
	}

	public LevelSwitcher() {

		ActorBuilder.ofSkeletonFiles("button_green", "PREV (A)", "font_obelix").setHeight(0.7F).addTo(this)
				.setPosition(30.0F, -630.0F).onClick(() -> prevLevel()).getActor();

		ActorBuilder.ofSkeletonFiles("button_green", "NEXT (D)", "font_obelix").setHeight(0.7F).addTo(this)
				.setPosition(250.0F, -630.0F).onClick(() -> nextLevel()).getActor();

		addAction(new Action() {
			@Override
			public boolean act(float delta) {
				// Polled each frame: key code 29 goes back a level, 32 goes forward.
				if (Gdx.input.isKeyJustPressed(29)) {
					decreaseLevel();
				} else if (Gdx.input.isKeyJustPressed(32)) {
					increaseLevel();
				}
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

	public void reloadLevel() {
		// Max with 1
		UserData.get().curLevel = Math.max(UserData.get().curLevel, 1);

		LabelUtils.addLabel("LEVEL " + UserData.get().curLevel);

		RoundController.getInstance().startCurrentLevel();
	}

}
