/*
 * Runs an egg-gift popup: tapping the egg plays a rewarded ad, and the reward callback opens the
 * egg and grants a random reward. onInit lays out the board, the exit and confirm buttons, the
 * level label, the egg skeleton, the ad icon and an invisible tap area, then subscribes to
 * ON_BOOSTER events. ON_BOOSTER messages reach onEvent, which shows the rewarded item's icon
 * rising out of the egg. The confirm button writes the stored level into user data and restarts
 * play.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.event.EventBus;
import app.event.EventListener;
import app.event.GameEvent;
import app.event.Message;
import app.game.reward.Reward;
import app.game.reward.RewardPool;
import app.session.GameController;
import app.sound.SoundManager;
import app.stage.Triggerable;
import app.ui.ActorBuilder;
import app.ui.PopupDialog;
import extend.save.user.UserData;
import game.shared.ActionPresets;
import game.shared.SkeletonActors;
import game.ui.DialogFactory;
import app.ads.AdUtil;
import com.badlogic.gdx.math.Interpolation;

public class EggGiftPopup extends PopupDialog implements EventListener, Triggerable {
    public Group eggRoot;
    public Label levelLabel;
    /**
     * Icon made by the latest showBooster call; onShown removes it, so a reopened popup starts
     * without the previous reward icon.
     */
    public Actor boosterIcon;
    /**
     * Level number that saveAndExit writes into user data; it is set through setLevel and defaults
     * to 0 until then.
     */
    public int level;
    public Actor adIcon;
    public Actor exitButton;
    public SkeletonActors eggSkeleton;
    /**
     * Set by openEgg and cleared by shakeEgg; while it is true, egg taps return early, so no
     * second rewarded ad is requested.
     */
    public boolean busy = false;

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
        ActorBuilder.ofImagePath("board_pause").addTo(this);
        // Kept in a field because trigger places the ad banner relative to this button.
        exitButton = ActorBuilder.ofImage("button_exit").addTo(this)
          .setPosition(250, 220)
          .onClick(this::hideDialog)
          .getActor()
        ;

        levelLabel = ActorBuilder.ofLabel("LEVEL 1").addTo(this)
          .setPosition(0, 240)
          .getActor();


        ActorBuilder.of(DialogFactory.createIconButton("button_green", "icon_ok"))
          .addTo(this)
          .setPosition(0, -370)
          .onClick(() -> {
              saveAndExit();
          })
        ;

        eggRoot = ActorBuilder.newScalingGroup().addTo(this).setPosition(0, -40).getActor();

        // The skeleton is scaled to 0.6 and moved 130 down inside eggRoot, which itself sits at y
        // -40.
        eggSkeleton = new SkeletonActors("egg gift.skel").addTo(eggRoot)
          .setScale(0.6f).applyTo(actor -> actor.moveBy(0, -130));

        adIcon = ActorBuilder.ofImagePath("icon_ad_level").addTo(this)
          .setPosition(130, -130).getActor();

        // invisible tap area over the egg
        ActorBuilder.of(new Actor())
          .addPressFeedback()
          .setSizeKeepCenter(200, 200)
          .addTo(this).setPosition(0, -30)
          .onClick(this::onEggTapped);
        // Shifts all of the popup content up by 100 after the layout above is built.
        root.moveBy(0, 100);
        // Without this subscription, onEvent never receives ON_BOOSTER, and no reward icon
        // appears.
        EventBus.subscribe(this, GameEvent.ON_BOOSTER);
        ActionPresets.bindDefaultVisibility(this);

    }

    @Override
    public void onShown() {
        super.onShown();
        // boosterIcon is null until showBooster first runs, so the first show skips the removal.
        if (boosterIcon != null) {
            boosterIcon.remove();
        }
    }

    private void onAdRewarded() {
        openEgg();
    }

    private void onEggTapped() {
        if (busy) {
            return;
        }
        // The first callback does nothing; only the second one, onAdRewarded, opens the egg.
        AdUtil.showRewardedAd(
          () -> {
          },
          this::onAdRewarded
        );
    }

    public void showBooster(Reward reward) {
        SoundManager.getInstance().mapBoosterSound.play();
        // The icon starts at (0, -70) at scale 0.3. Over one second it rises 100 to y 30 and grows
        // to 1.5, with swingOut easing on both.
        boosterIcon = ActorBuilder.ofImagePath(reward.getIcon())
          .addTo(this)
          .setPosition(0, -70)
          .setScale(0.3f)
          .addAction(Actions.parallel(
            Actions.moveBy(0, 100, 1, Interpolation.swingOut),
            Actions.scaleTo(1.5f, 1.5f, 1, Interpolation.swingOut)))
          .getActor();
    }

    /**
     * Returns the egg to its waiting state: taps are accepted again, the ad icon shows, and the
     * shake animation loops.
     */
    public EggGiftPopup shakeEgg() {
        busy = false;
        adIcon.setVisible(true);
        eggSkeleton.setAnimation(0, "shake", true);
        return this;
    }

    public EggGiftPopup openEgg() {
        busy = true;
        adIcon.setVisible(false);
        eggSkeleton.setAnimation(0, "open", false);

        // The half-second delay lets the non-looping open animation start before the reward is
        // granted.
        addAction(Actions.delay(0.5f,
          Actions.run(() -> {
              RewardPool.getInstance().grantRandom();
          })
        ));
        return this;
    }

    public EggGiftPopup setLevel(int level) {
        this.level = level;
        levelLabel.setText(("LEVEL " + level));
        return this;
    }

    private void writeLevel(UserData data){
        data.curLevel = level;
    }
    private void saveAndExit(){
        // The save receives writeLevel as a callback that copies level into curLevel; restartLevel
        // runs after the save call returns.
        UserData.get().save(this::writeLevel);
        GameController.getInstance().restartLevel();

    }

    @Override
    public void onEvent(Message msg) {
        switch (msg.type) {
            case ON_BOOSTER:
                showBooster((Reward) msg.data);
                break;
            default:
                break;
        }
    }

    @Override
    public void trigger() {
        // Centres the banner horizontally on the exit button, 150 units above the button's bottom
        // edge.
        AdUtil.setBannerAt(true, exitButton.getX(Align.center),exitButton.getY(Align.bottom) + 150);
    }
}
