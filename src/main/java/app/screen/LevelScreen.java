/*
 * Shows the current round's objective as a short intro popup. On each LEVEL_START event it
 * schedules playLevelIntro through GameStage.delayRun with 1.5. That call fills the label and icon
 * from RoundController's rule, shows the dialog, and queues hideDialog one second later. onInit
 * must run first, since it creates the label and makes the subscription.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.event.GameEvent;
import app.event.EventListener;
import app.event.Message;
import app.event.EventBus;
import app.ball.Ball;
import app.game.GameStage;
import app.gameplay.round.RoundController;
import objective.Objective;
import game.shared.ActionPresets;

import app.ui.PopupDialog;
import app.ui.ActorBuilder;

public class LevelScreen extends PopupDialog implements EventListener {

	public Label levelLabel;

	public Actor levelIcon;

	@Override
	public Action getHideAction() {
		return ActionPresets.fadeOut();
	}

	@Override
	public Action getShowAction() {
		return ActionPresets.fadeIn();
	}

	@Override
	public void onInit() {
		super.onInit();

		ActorBuilder.ofImagePath("target_board")
				.addTo(this);
		
		levelLabel = ActorBuilder.ofLabel("1")
				.addTo(this)
				.setPosition(30, 0)
				.setAlignment(Align.left)
				.setFontScale(1f)
				.getActor();

		final Ball ball = Ball.create();
		ball.setColorId(1);
		ball.refresh();

		ActionPresets.bindDefaultVisibility(this);

		EventBus.subscribe(this,GameEvent.LEVEL_START);
	}

	public void updateLevelDisplay(Objective objective){
		// replace the label text
		levelLabel.setText("x"+objective.getTotal());

		// levelIcon is null on the first call; later calls remove the previous icon so only one is
		// shown.
		if(levelIcon!=null){
			levelIcon.remove();
		}

		final Group iconGroup = ActorBuilder.newScalingGroup()
				.addTo(this)
				.setTransform(true)
				.setScale(1.5f)
				.setPosition(-50,0)
				.getActor();

		this.levelIcon = ActorBuilder.of(objective.getIcon())
				.addTo(iconGroup)
				.getActor();

		showDialog();
	}

	@Override
	public void onEvent(Message message) {
		switch (message.type){
			// Only LEVEL_START is subscribed, so it is the only case handled.
			case LEVEL_START -> GameStage.delayRun(1.5f,this::playLevelIntro);
		}
	}

	private void playLevelIntro(){
		updateLevelDisplay(RoundController.getInstance().rule);

		// Actions.delay holds finishIntro for one second of this dialog's own act time, then the
		// dialog hides.
		addAction(Actions.delay(1f, Actions.run(this::finishIntro)));
	}

	private void finishIntro(){
		hideDialog();
	}
}
