/*
 * Wraps a ball in a bubble that bursts on contact with the shot ball or when the ball is broken.
 * An invisible helper actor polls for that contact every frame, and a burst plays an animation,
 * clears the ball's grid cell and plays a sound.
 */
package app.ball.effect.special;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.ball.Ball;
import app.ball.effects.BallEffects;
import app.gameplay.round.RoundController;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import app.sound.SoundManager;
import app.ui.ActorBuilder;
import extend.gameplay.model.BallUtil;

/** This effect will pop when the current ball touches it.
 *
 */
public class BubbleEffect extends BaseBallEffect {
    /**
     * Holds the invisible collision checker made in setupTextures, not the bubble image; removing
     * it on a state change stops the polling.
     */
    public Actor bubbleActor;

    @Override
    public void onStateChange(boolean isChained) {
        bubbleActor.remove();
    }

    @Override
    public void setupTextures() {
        Actor bubbleTexture = ActorBuilder.ofImagePath("item_bubble").setScale(0.75f).addTo(ball).getActor();
        ball.actorsByName.put("texture2", bubbleTexture);

        // The action returns false, so it never completes and keeps checking every frame until its
        // actor is removed.
        Actor collideChecker = ActorBuilder.of(new Actor()).addTo(ball).addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // No shot is in flight when currentBall is null, so nothing is checked.
                Ball currentBall = RoundController.getInstance().currentBall;
                if (currentBall != null) {
                    if (BallUtil.checkCollide(ball, currentBall)) {
                        popBubble();
                    }

                }
                return false;
            }
        }).getActor();
        bubbleActor = collideChecker;
        ball.actorsByName.put("checkCollide", collideChecker);
    }

    @Override
    public void onBreak() {
        popBubble();
    }

    public void popBubble() {
        BallEffects.playFbfAnimation("bubble", 7, 0.05F, false, ball);
        // The animation plays even when the ball has no cell; only grid removal and the sound are
        // skipped then.
        HexCell cell = ball.cell;
        if (cell == null) {
            return;
        }
        HexGrid.removeCell(cell, true);
        SoundManager.getInstance().airBreakSound.play();
    }
}
