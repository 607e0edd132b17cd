/*
 * Shows the result of a lost round, with a home button and a replay button. onInit lays out a sad
 * skeleton, the buttons, the score and progress labels, and a placeholder egg image with a cross
 * icon. Each showDialog refreshes the score and the rule's progress. It also replaces the current
 * egg image with the rule's icon at the same position. Both buttons show an interstitial ad, and
 * trigger places the banner below the replay button.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.gameplay.round.RoundController;
import app.gameplay.round.ScoreManager;
import app.session.GameController;
import app.stage.Triggerable;
import app.ui.ActorBuilder;
import app.ui.PopupDialog;
import game.shared.ActionPresets;
import game.shared.SkeletonActors;
import app.ads.AdUtil;

public class LosePopup extends PopupDialog implements Triggerable {

    public Label scoreLabel;
    public Label progressLabel;
    public Actor eggImage;
    /**
     * Kept in a field so trigger can place the banner relative to it.
     */
    public Actor replayButton;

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
        new SkeletonActors("main_popup.skel").addTo(this)
          .setAnimation(0, "popup_sad", true)
          .setScale(0.5f).applyTo(actor -> actor.moveBy(0, -10));

        ActorBuilder.ofImage("button_home").addTo(this)
          .setPosition(-80, -320)
          .onClick(() -> {
              // Switches to the main menu first, then requests the interstitial ad.
              GameController.getInstance().showMainMenu();
              AdUtil.showInterstitial();
          })
          ;

        replayButton = ActorBuilder.ofImage("button_replay").addTo(this)
          .setPosition(80, -320)
          .onClick(() -> onReplay())
          .getActor();

        scoreLabel = ActorBuilder.ofLabel("SCORE 1000").addTo(this)
          .setPosition(0, -40).setFontScale(0.8f).getActor();
        progressLabel = ActorBuilder.ofLabel("1/2").addTo(this)
          .setPosition(0, -170).setFontScale(0.8f).getActor();


        eggImage = ActorBuilder.ofImagePath("egg_orange").addTo(this).setPosition(-30, -105).setScale(0.8f).getActor();
        ActorBuilder.ofImagePath("icon_x").addTo(this)
          .addTo(this)
          .setPosition(30, -115)
        ;
        ActionPresets.bindDefaultVisibility(this);
    }

    /**
     * Hides this popup, restarts the current level, then shows the interstitial ad.
     */
    private void onReplay() {
        hideDialog();
        RoundController.getInstance().startCurrentLevel();
        AdUtil.showInterstitial();
    }

    @Override
    public void showDialog() {
        super.showDialog();
        scoreLabel.setText(("SCORE: " + ScoreManager.instance.score));
        var rule = RoundController.getInstance().rule;
        // Shows how far the goal got against its total; for example, progress 1 of 2 reads "1/2".
        progressLabel.setText((rule.getProgress() + "/" + rule.getTotal()));
        var icon = rule.getIcon();
        // After the swap, eggImage points at the new icon, so the next show replaces that icon
        // instead of stacking another one.
        if (eggImage != null) {
            ActorBuilder.of(icon).addTo(this).setPositionFrom(eggImage);
            eggImage.remove();
            eggImage = icon;
        }
    }

    @Override
    public void trigger() {
        // The banner sits at x 0, 100 units below the replay button's bottom edge.
        AdUtil.setBannerAt(true,0, replayButton.getY(Align.bottom) - 100);
    }
}
