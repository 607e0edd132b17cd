/*
 * Reusable popup that introduces a ball type. It holds one Ball actor and a title label, and
 * showStep fills both from a TutorialDTO before showing the dialog. There is no ready flag, so the
 * buttons close it at once.
 */
package app.tutorial;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.ads.ActionFactory;
import app.ball.Ball;
import app.locale.LocaleManager;
import app.ui.ActorBuilder;
import app.ui.PopupDialog;

import game.shared.ActionPresets;

import extend.logic.dto.TutorialDTO;

public class NewBallTutorialStage extends PopupDialog {
    public Ball ball;
    public Label title;
    public NewBallTutorialStage() {
        ActorBuilder.ofImagePath("board_setting")
                .addTo(this);

        ActorBuilder.ofImage("button_next")
                .addTo(this)
                .onClick(this::onNext)
                .setPosition(0, -370);

        ActorBuilder.ofImage("button_exit")
                .addTo(this)
                .setPosition(250, 220)
                .onClick(this::onExit);

        ActorBuilder.ofLabel("NEW BALL")
                .addTo(this)
                .bindLocaleKey("NEW BALL")
                .setPosition(0, 200);

        title = ActorBuilder.ofDefaultLabel("")
                .setFontScale(1.3f)
                .addTo(this)
                .setSizeKeepCenter(400,400)
                .setWrap(true)
                .setPositionAligned(0, -50, Align.center)
                .setScale(0.7f).getActor();


        // Colour id 1 is only the initial look; showStep replaces it.
        Ball ball = Ball.create();
        ball.setColorId(1);
        this.ball = ball;

        ActorBuilder.of(ball)
                .addTo(this)
                .setPosition(0, 100);

        ActionPresets.bindDefaultVisibility(this);
    }

    private void onNext() {
        hideDialog();
    }

    private void onExit() {
        hideDialog();
    }

    @Override
    public Action getHideAction() {
        return ActionPresets.slideOut();
    }

    @Override
    public Action getShowAction() {
        return ActionPresets.slideIn();
    }
    
    /**
     * Clears the title and types the translated description into it, so no text from an earlier
     * step remains. The ball is reset before the DTO ids are applied, so a sub type set by an
     * earlier step does not carry over. A subId of -1 means no sub type. Returns this so calls can
     * be chained.
     */
    public NewBallTutorialStage showStep(TutorialDTO dto){
        ActorBuilder.of(title)
                .setText("")
                .addAction(Actions.sequence(
                        ActionFactory.typeText(LocaleManager.getInstance().translate(dto.desc),0.01f),
                        Actions.delay(0.1f)
                ));
        this.ball.resetToNormal();
        this.ball.setColorId(dto.mainId);
        if(dto.subId != -1){
            this.ball.setSubType(dto.subId);
        }
        this.ball.refresh();
        showDialog();
        return this;
    }
}
