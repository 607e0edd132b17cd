/*
 * Main menu dialog made of a background, a particle layer, an animated logo and buttons for play,
 * rate, music, sound and shop. Play hides the menu and opens the level select dialog. The music
 * and sound buttons only toggle GameSetting; their icons change when the SETTING_CHANGED event
 * this dialog subscribes to arrives in onEvent. animateIn drops the logo in from above with a
 * sound and a greeting animation.
 */
package app.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.RemoteConfig;
import app.ads.AdUtil;
import app.event.EventBus;
import app.event.EventListener;
import app.event.GameEvent;
import app.event.Message;
import app.session.GameController;
import app.sound.SoundManager;
import app.stage.Triggerable;
import app.ui.ActorBuilder;
import app.ui.PopupDialog;

import game.shared.ActionPresets;
import game.shared.SkeletonActors;

import extend.save.GameSetting;

public class MainMenuScreen extends PopupDialog implements EventListener, Triggerable {

    public Actor playButton;
    public SkeletonActors logoAnim;
    public Image musicButton;
    public Image soundButton;

    private void playGreeting() {
        // Queues Hi on track 0, the same track that loops Idle from onInit.
        logoAnim.queueAnimation(0, "Hi");
    }

    private void startGame() {
        hideDialog();
        GameController.getInstance().levelSelectState.showDialog();
    }

    @Override
    public void trigger() {
        // Puts the banner 100 units right of the play button's right edge, level with its centre.
        AdUtil.setBannerAt(true, playButton.getX(Align.right) + 100, playButton.getY(Align.center));
    }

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
        ActorBuilder.ofImagePath("BG_main screen")
                    .addTo(this)
                    .fillStage()
                    .setPosition(0, 0);
        ActorBuilder.fromSprite("menuBackground.p")
                    .addTo(this);

        logoAnim = new SkeletonActors("main_logo.skel");
        logoAnim.addTo(this)
                .setAnimation(0, "Idle", true)
                .setPosition(0, 160)
                .setScale(0.5f);

        playButton = ActorBuilder.ofImage("button_play")
                                 .addTo(this)
                                 .setPosition(0, -100)
                                 .onClick(this::startGame).getActor();
        ActorBuilder.ofImage("button_rate")
                    .addTo(this)
                    .setPosition(-80, -300)
                    .onClick(() -> RemoteConfig.getInstance().getConfig().openRateLink());

        // Both toggles start with their on drawable and show the real settings only after the
        // first SETTING_CHANGED event.
        musicButton = ActorBuilder.ofImage("button_music_on")
                                          .addTo(this)
                                          .setPosition(-240, -300)
                                          .onClick(() -> GameSetting.get().changeMusic()).getActor();
        soundButton = ActorBuilder.ofImage("button_sound_on")
                                          .addTo(this)
                                          .setPosition(80, -300)
                                          .onClick(() -> GameSetting.get().changeSound()).getActor();
        ActorBuilder.ofImage("button_shop").addTo(this)
                    .setPosition(240, -300)
                    .onClick(() -> GameController.getInstance().shopScreen.showDialog());

        EventBus.subscribe(this, GameEvent.SETTING_CHANGED);
    }

    public void animateIn() {
        // The first moveBy has no duration, so the logo jumps up 1000 at once. After half a second
        // the drop sound and the Hi animation start, and the logo falls the same 1000 back over
        // 0.5 s with a swing-out ease, ending where onInit placed it.
        logoAnim.getActor().addAction(Actions.sequence(
                Actions.moveBy(0, 1000),
                Actions.delay(0.5f),
                Actions.run(() -> SoundManager.getInstance().logoDropSound.play()),
                Actions.run(() -> playGreeting()),
                Actions.moveBy(0, -1000, 0.5f, Interpolation.swingOut)
        ));
    }


    @Override
    public void onEvent(Message msg) {
        // Only SETTING_CHANGED is handled. Each icon is picked from the current flag, not toggled,
        // so a repeated event gives the same result.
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
