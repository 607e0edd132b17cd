package app.levelselect;

import d.c.a.a0.a.a;
import d.c.a.i_2;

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
				.setPosition(30.0F, -630.0F).onClick(() -> prevLevel()).actor();

		ActorBuilder.ofSkeletonFiles("button_green", "NEXT (D)", "font_obelix").setHeight(0.7F).addTo(this)
				.setPosition(250.0F, -630.0F).onClick(() -> nextLevel()).actor();

		U(new a() {
			@Override
			public boolean a(float delta) {
				// Polled each frame: key code 29 goes back a level, 32 goes forward.
				if (i_2.d.j(29)) {
					decreaseLevel();
				} else if (i_2.d.j(32)) {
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
