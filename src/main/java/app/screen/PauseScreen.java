/*
 * Pause dialog that slides in over gameplay, with replay, home, music and sound buttons plus the
 * board's own exit button. Closing it through hideDialog unpauses GameStage, so both replay and
 * exit resume the stage. Pausing is left to whoever opens it, such as the top bar's pause button.
 * The music and sound icons follow GameSetting through SETTING_CHANGED events.
 */
package app.screen;

import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.ads.AdUtil;
import app.event.EventBus;
import app.event.EventListener;
import app.event.GameEvent;
import app.event.Message;
import app.gameplay.round.RoundController;
import app.game.GameStage;
import app.session.GameController;
import app.stage.Triggerable;
import app.ui.ActorBuilder;
import app.ui.PopupDialog;

import game.shared.ActionPresets;
import game.ui.DialogFactory;
import game.ui.PauseBoard;

import extend.save.GameSetting;

public class PauseScreen extends PopupDialog implements EventListener, Triggerable {

    public Image soundButton;
    public Image musicButton;
    public Actor backButton;

    /**
     * hideDialog runs first and unpauses the stage before the current level restarts.
     */
    private void restartLevel() {
        hideDialog();
        RoundController.getInstance().startCurrentLevel();
    }

    @Override
    public void trigger() {
        // Centres the banner on the exit button, 150 units above its top edge.
        AdUtil.setBannerAt(true, backButton.getX(Align.center), backButton.getY(Align.top) + 150);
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
     * Any close routed through hideDialog resumes GameStage.
     */
    @Override
    public void hideDialog() {
        super.hideDialog();
        GameStage.getInstance().setPaused(false);
    }

    @Override
    public void onInit() {
        super.onInit();
        PauseBoard board = ActorBuilder.of(PauseBoard.create().addTitle("PAUSE")).addTo(this).getActor();
        ActorBuilder.of(DialogFactory.createIconButton("button_green", "icon_replay")).addTo(this)
                    .setPosition(0, 120)
                    .onClick(this::restartLevel);

        ActorBuilder.of(DialogFactory.createIconButton("button_cryan", "icon_home")).addTo(this)
                    .setPosition(0, 0)
                    .onClick(() -> GameController.getInstance().showLevelMap(false));

        // Music starts with its off drawable and sound with on, until the first SETTING_CHANGED
        // event sets both from GameSetting.
        musicButton = ActorBuilder.ofImage("button_music_off")
                                          .addTo(this)
                                          .setPosition(-80, -130)
                                          .onClick(() -> GameSetting.get().changeMusic()).getActor();
        soundButton = ActorBuilder.ofImage("button_sound_on")
                                          .addTo(this)
                                          .setPosition(80, -130)
                                          .onClick(() -> GameSetting.get().changeSound()).getActor();
        // Reuses the exit button PauseBoard already built instead of creating a new actor; trigger
        // places the banner from it.
        backButton = ActorBuilder.of(board.exitButton).onClick(this::hideDialog).getActor();
        EventBus.subscribe(this, GameEvent.SETTING_CHANGED);
    }

    @Override
    public void onEvent(Message msg) {
        switch (msg.type) {
            case SETTING_CHANGED:
                ActorBuilder.of(musicButton).setDrawableName(GameSetting.get().isMusic ? "button_music_on" :
                        "button_music_off");
                ActorBuilder.of(soundButton).setDrawableName(GameSetting.get().isSound ? "button_sound_on" :
                        "button_sound_off");
                break;
            default:
                break;
        }
    }
}
