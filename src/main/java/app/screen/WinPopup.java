/*
 * Shows the result of a won round: the level, the score, full progress, the rule's icon and up to
 * three stars. onInit builds a rotating glow, a happy skeleton, the labels and a placeholder egg
 * image. It also builds three star slots, each a border image with a fill image on top; only the
 * fills go into stars. showDialog hides the fills and refreshes the texts. showStars then pops the
 * first starCount fills in one second apart and switches the skeleton to dancing after the last
 * one.
 */
package app.screen;

import com.badlogic.gdx.math.Interpolation;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.ads.AdUtil;
import app.gameplay.round.RoundController;
import app.gameplay.round.ScoreManager;
import app.session.GameController;
import app.sound.SoundManager;
import app.stage.Triggerable;
import app.ui.ActorBuilder;
import app.ui.PopupDialog;
import game.shared.ActionPresets;
import game.shared.SkeletonActors;
import game.ui.DialogFactory;

public class WinPopup extends PopupDialog implements Triggerable {

    /**
     * Holds the fill images only, left to right at indices 0 to 2; the border images are not kept.
     */
    public Actor[] stars;
    public SkeletonActors happyAnim;
    public Label scoreLabel;
    public Label progressLabel;
    public Actor eggImage;
    public Label levelLabel;
    /**
     * Resting scale of each star; showStars grows each fill from 0 back to this value.
     */
    public float[] starScales;
    public Actor playButton;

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
        ActorBuilder.ofImagePath("glowingwin")
          .addTo(this)
          .setPosition(0, 200)
          .addAction(Actions.forever(Actions.rotateBy(-1)));

        happyAnim = new SkeletonActors("main_popup.skel").addTo(this).setAnimation(0, "popup_happy", true)
          .setScale(0.5f).applyTo(actor -> actor.moveBy(0, -10));

        Actor levelBox = ActorBuilder.ofImagePath("popuplevel").addTo(this).setPosition(0,60).getActor();
        levelLabel = ActorBuilder.ofLabel("LEVEL").addTo(this)
          .setFontScale(0.7f).setPositionFrom(levelBox).translateY(5).getActor();

        scoreLabel = ActorBuilder.ofLabel("SCORE: 999").addTo(this)
          .setPosition(0, -50).setFontScale(0.8f).getActor();

        progressLabel = ActorBuilder.ofLabel("2/2").addTo(this)
          .setPosition(0, -170).setFontScale(0.8f).getActor();

        eggImage = ActorBuilder.ofImagePath("egg_orange").addTo(this).setPosition(-10, -110).setScale(0.7f).getActor();
        ActorBuilder.ofImagePath("board_buttonlink2").addTo(this)
          .setPosition(0, -270).consume(actor -> actor.toBack());
        ActorBuilder.ofImagePath("icon_v").addTo(this)
          .setPosition(20, -130);

        // The side stars sit 110 left and right, 40 lower, tilted 30 degrees and at scale 0.8; the
        // middle star is upright at scale 1.
        float[] xs = {-110, 0, 110};
        float[] ys = {-40, 0, -40};
        float[] rots = {30, 0, -30};
        starScales = new float[]{0.8f, 1, 0.8f};

        stars = new Actor[3];

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 2; j++) {

                String path = (j == 0) ? "popup_goldstarwin border" : "popup_goldstarwin";

                // Each star image is raised 420 and then offset by its slot; for example, the left
                // star ends up at (-110, 380) from where it was placed.
                Image star =
                  ActorBuilder.ofImagePath(path).addTo(this)
                    .translateY(420)
                    .translate(xs[i], ys[i])
                    .setRotation(rots[i])
                    .setScale(starScales[i])
                    .getActor();

                // The border is added first (j = 0), so the fill added after it is drawn on top.
                if (j == 1) {
                    stars[i] = star;
                }
            }
        }

        //button
        playButton = ActorBuilder.of(DialogFactory.createIconButton("button_green", "icon_play"))
          .addTo(this)
          .setPosition(0, -320)
          .onClick(() -> {
              AdUtil.showInterstitial();
              GameController.getInstance().openCurrentLevel();
          })
          .getActor();

    }


    @Override
    public void showDialog() {
        super.showDialog();
        for (int i = 0; i < stars.length; i++) {
            // Scale 0 hides the fills until showStars grows them.
            ActorBuilder.of(stars[i]).setScale(0);
        }
        levelLabel.setText(("LEVEL " + RoundController.getInstance().level.levelId));
        var rule = RoundController.getInstance().rule;
        scoreLabel.setText(("SCORE: " + ScoreManager.instance.score));
        // Both numbers come from getTotal, so a total of 2 reads "2/2".
        progressLabel.setText((rule.getTotal() + "/" + rule.getTotal()));
        var icon = rule.getIcon();
        if (eggImage != null) {
            ActorBuilder.of(icon).addTo(this).setPositionFrom(eggImage);
            eggImage.remove();
            eggImage = icon;
        }
    }

    public void showStars(int starCount) {
        happyAnim.setAnimation(0, "popup_happy_star", true);
        for (int i = 0; i < stars.length; i++) {
            Actor star = stars[i];
            ActorBuilder.of(star).setScale(0);

            // count is the 1-based star number; a star animates only when count is at most
            // starCount, so starCount 2 animates stars 0 and 1.
            int count = i + 1;
            // The lambdas capture finalI because the loop variable i changes on each pass.
            int finalI = i;
            if (count <= starCount) {
                ActorBuilder.of(star).clearActions().addAction(Actions
                  .sequence(
                    Actions.delay(i * 1),
                    Actions.run(() -> SoundManager.getInstance().starCollectSounds[finalI].play()),
                    Actions.scaleTo(starScales[i], starScales[i], 0.5f, Interpolation.circleOut),
                    Actions.run(() -> onStarsDone(count, starCount))
                  )
                );
            }

        }


    }

    /**
     * Only the star whose number equals starCount starts the dance. With starCount 0, no star
     * animates and the dance never starts; a starCount above 3 never matches any star either.
     */
    private void onStarsDone(int showedStars, int totalStars) {
        if (showedStars == totalStars) {
            happyAnim.setAnimation(0, "popup_happy_dancing", true);

        }
    }

    @Override
    public void trigger() {
        // The banner is centred on the play button, 150 units below its bottom edge.
        AdUtil.setBannerAt(true, playButton.getX(Align.center), playButton.getY(Align.bottom) - 150);
    }
}
