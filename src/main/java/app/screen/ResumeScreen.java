/*
 * A slide-in popup that lets the player resume by watching a rewarded ad, or give up. The green
 * button calls watchAdToResume, which passes AdUtil.showRewardedAd an empty first callback and
 * resumeGame as the second. resumeGame hides the dialog and sends GAME_RESUME. The exit button
 * hides this dialog, shows GameController's loseState and logs a failed level. trigger reads
 * exitButton, so it must run after onInit.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.stage.Triggerable;
import app.session.Analytics;
import app.session.GameController;
import app.event.GameEvent;
import app.event.EventBus;
import app.sound.SoundManager;
import game.shared.ActionPresets;

import app.ui.PopupDialog;
import app.ui.ActorBuilder;
import app.ads.AdUtil;

public class ResumeScreen extends PopupDialog implements Triggerable {

    public Actor exitButton;

    @Override
    public void trigger() {
        // The banner sits at the exit button's horizontal centre, 150 above its top edge; with the
        // button's top at 200, the banner y is 350.
        AdUtil.setBannerAt(true,exitButton.getX(Align.center),exitButton.getY(Align.top)+150);
    }

    @Override
    public Action getHideAction() {
        return ActionPresets.slideOut();
    }

    @Override
    public Action getShowAction() {

        return ActionPresets.slideIn();
    }


    @Override
    public void onInit() {
        super.onInit();

        ActorBuilder.ofImagePath("board_ad2")
                .addTo(this)
                .setScale(0.5f);

        ActorBuilder.ofImagePath("board_ad1")
                .addTo(this)
                .setPosition(0,50);

        ActorBuilder.ofImage("button_green")
                .addTo(this)
                .setPosition(0,-120)
                .onClick(this::onResumeWithAd);

        ActorBuilder.ofImagePath("icon_ad")
                .addTo(this)
                .setPosition(-30,-110)
                .setEnabled(false);

        ActorBuilder.ofImagePath("icon_+10step")
                .addTo(this)
                .setPosition(40,-115)
                .setEnabled(false);

        exitButton = ActorBuilder.ofImage("button_exit")
                .addTo(this)
                .setPosition(250,160)
                .onClick(this::exitToLoseDialog)
                .getActor();

        ActorBuilder.ofLabel("WATCH AD TO RESUME")
                .addTo(this)
                .setFontScale(0.5f)
                .setWrap(true)
                .setSizeKeepCenter(280,200)
                .setPosition(0,50);

        // Unlike LevelScreen and SettingBoard, this binds visibility with SoundManager's stinger
        // and popup-close sounds rather than the default.
        ActionPresets.bindVisibility(this,SoundManager.getInstance().stingerSound,SoundManager.getInstance().popupCloseSound);

    }

    private void onResumeWithAd(){
        watchAdToResume();
    }

    /**
     * The failure is logged only on this exit path; resuming through the ad logs nothing here.
     */
    private void exitToLoseDialog(){
        hideDialog();
        GameController.getInstance().loseState.showDialog();
        Analytics.logLevelFailed();
    }

    public final void watchAdToResume() {
        // The first callback is empty, so only the second path, resumeGame, changes any game
        // state.
        AdUtil.showRewardedAd(()->{},this::resumeGame);
    }

    private void resumeGame() {

        hideDialog();
        EventBus.send(GameEvent.GAME_RESUME);
    }
}
