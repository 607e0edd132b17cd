/*
 * Gameplay HUD across the top of the screen: score, a progress bar with three star markers, the
 * current objective's icon with its turn counter, and a pause button. It reacts to three events.
 * LEVEL_START swaps in the objective icon and resets the bar and stars, END_TURN rewrites the
 * progress/total counter, and SCORE_UPDATED copies ScoreManager's score into the label.
 * updateProgressAndStars animates the fill from the last target to the new one and plays a fly
 * effect for each star that turns on.
 */
package app.screen;

import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.graphics.Color;

import app.ads.ActionFactory;
import app.ads.AdUtil;
import app.ball.effects.BallEffects;
import app.event.EventBus;
import app.event.EventListener;
import app.event.GameEvent;
import app.event.Message;
import app.game.GameStage;
import objective.Objective;
import app.gameplay.round.RoundController;
import app.gameplay.round.ScoreManager;
import app.session.GameController;
import app.stage.Triggerable;
import app.ui.ActorBuilder;
import app.ui.PopupDialog;

import game.util.ActorUtils;

public class TopBarScreen extends PopupDialog implements EventListener, Triggerable {

    public    Label           scoreLabel;
    public    Actor           progressBar;
    public    Image           progressFill;
    public    Image[]         starIcons;
    public    Actor           eggIcon;
    public    Label           turnLabel;
    /**
     * The last progress value passed to updateProgressAndStars, used as the start of the next
     * tween. It is the target, not the width currently on screen.
     */
    public    float           displayedProgress = 0;

    /**
     * Tween callback: resizes the fill to the given fraction of the bar's full width.
     */
    private void updateProgress(Float progress) {
        ActorUtils.scaleWidth(progressFill, progress, progressBar.getWidth());
    }

    @Override
    public void trigger() {
        // Hides the banner while the HUD is active.
        AdUtil.setBannerVisible(false);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Detaches the inherited content group; every HUD element is added directly to this
        // dialog.
        content.remove();

        ActorBuilder.ofImagePath("topbar_blur").addTo(this)
                    .fillStageWidth()
                    .setPositionOnStage(Align.top, Align.top)
                    .translateY(70);

        ActorBuilder.ofImage("button_pause").addTo(this)
                    .setPositionOnStage(Align.topRight, Align.topRight)
                    .translate(-20, -20)
                    .onClick(() -> {
                        // Shows an interstitial, opens the pause dialog and freezes the game
                        // stage. PauseScreen.hideDialog clears that pause.
                        AdUtil.showInterstitial();
                        GameController.getInstance().pauseState.showDialog();
                        GameStage.getInstance().setPaused(true);
                    });

        Actor topBarItem = ActorBuilder.ofImagePath("Topbar_1").addTo(this)
                                       .setEnabled(false)
                                       .setPositionOnStage(Align.top, Align.top)
                                       .translate(50, -10).getActor();
        Actor scoreAnchor = ActorBuilder.ofImagePath("Topbar_score").setEnabled(false).addTo(this)
                                        .setPositionFrom(topBarItem, Align.left, Align.left)
                                        .translate(10, 5).getActor();
        progressBar = ActorBuilder.ofImagePath("Topbar_star4").addTo(this)
                                 .setEnabled(false)
                                 .setPositionFrom(topBarItem, Align.center, Align.left)
                                 .translateX(-40)
                                 .getActor();
        progressFill = ActorBuilder.ofImagePath("Topbar_star5").addTo(this)
                                        .setEnabled(false)
                                        .setPositionFrom(progressBar).getActor();
        // Three markers are placed along the bar at (i + 1) * 60 from its reference point. Each is
        // built as a base, an inner piece 8 lower, and the star icon on top. Only the top icon is
        // kept, and its visibility shows whether that star is earned.
        starIcons = new Image[3];
        for (int i = 0; i < 3; i++) {
            Actor star = ActorBuilder.ofImagePath("Topbar_star3").addTo(this)
                                     .setEnabled(false)
                                     .setPositionFrom(progressBar, Align.left, Align.center)
                                     .translateX((i + 1) * 60)
                                     .getActor();
            Actor stInner = ActorBuilder.ofImagePath("Topbar_star2").addTo(this)
                                        .setEnabled(false)
                                        .setPositionFrom(star, Align.top, Align.bottom)
                                        .translateY(-8)
                                        .getActor();
            starIcons[i] = ActorBuilder.ofImagePath("Topbar_star1").addTo(this)
                                               .setEnabled(false)
                                               .setPositionFrom(stInner).getActor();
        }

        Actor circle = ActorBuilder.ofImagePath("Topbar_circle").addTo(this)
                                   .setEnabled(false)
                                   .setPositionOnStage(Align.topLeft, Align.topLeft)
                                   .translate(20, -15)
                                   .getActor();
        eggIcon = ActorBuilder.ofImagePath("egg_orange").addTo(this)
                              .setEnabled(false)
                              .setPositionFrom(circle)
                              .setScale(0.6f)
                              .translateX(-3)
                              .translateY(5)
                              .getActor();

        ActorBuilder.ofImagePath("Topbar_dino").addTo(this)
                    .setEnabled(false)
                    .setPositionFrom(circle, Align.center, Align.left)
                    .consume(dino -> dino.setZIndex(2))
                    .translate(-40, 0);

        ActorBuilder.ofLabel("SCORE").addTo(this).setEnabled(false)
                    .setPositionFrom(scoreAnchor, Align.top, Align.top)
                    .translate(0, 15)
                    .setFontScale(0.5f);
        // Placeholder text until the first SCORE_UPDATED.
        scoreLabel = ActorBuilder.ofLabel("9999").addTo(this).setEnabled(false)
                                         .setPositionFrom(scoreAnchor, Align.bottom, Align.bottom)
                                         .translate(0, -15)
                                         .setFontScale(0.5f)
                                         .setColor(Color.YELLOW)
                                         .getActor();
        turnLabel = ActorBuilder.ofLabel("").addTo(this).setEnabled(false)
                                        .setPositionFrom(circle)
                                        .setFontScale(0.6f)
                                        .setAlignment(Align.left)
                                        .translate(50, 5)
                                        .getActor();

        EventBus.subscribe(this, GameEvent.LEVEL_START, GameEvent.END_TURN, GameEvent.SCORE_UPDATED);
    }

    public void updateProgressAndStars(float progress, int stars) {
        // clearActions cancels any tween still running, so a new call starts from
        // displayedProgress instead of two tweens writing the width at once. displayedProgress
        // jumps to the target right away.
        ActorBuilder.of(progressFill).clearActions().addAction(
                ActionFactory.floatTween(displayedProgress, progress, this::updateProgress));
        displayedProgress = progress;

        for (int i = 0; i < starIcons.length; i++) {
            Actor s = starIcons[i];
            boolean oldActive = starIcons[i].isVisible();
            // Star i is on when i + 1 <= stars. Only stars whose state changes are touched, and
            // only those turning on fly. Going from 1 to 2 stars shows and flies index 1 and
            // leaves index 0 alone; resetting to 0 hides all of them with no effect.
            boolean newActive = (i + 1) <= stars;

            if (oldActive != newActive) {
                s.setVisible(newActive);

                if (newActive) {
                    BallEffects.flyStars(s);
                }
            }
        }
    }

    public final void refreshEgg() {
        // Builds the new objective icon at the old icon's spot, then removes the old one and keeps
        // the new one for the next swap.
        Actor newEgg = ActorBuilder.of(RoundController.getInstance().rule.getIcon()).addTo(this).setEnabled(false)
                                   .setPositionFrom(eggIcon).getActor();
        if (eggIcon != null) {
            eggIcon.remove();
            eggIcon = newEgg;
        }
    }

    @Override
    public void onEvent(Message msg) {
        switch (msg.type) {
            // LEVEL_START has no break, so after its resets it runs the END_TURN branch too and
            // writes the turn counter.
            case LEVEL_START:
                refreshEgg();
                updateProgressAndStars(0, 0);
            case END_TURN:
                Objective obj = RoundController.getInstance().rule;
                // Shows the objective's progress over its total, e.g. a progress of 3 out of 20
                // reads 3/20.
                turnLabel.setText(obj.getProgress() + "/" + obj.getTotal());
                break;
            case SCORE_UPDATED:
                scoreLabel.setText(ScoreManager.instance.score);
                break;
            default:
                break;
        }
    }
}
