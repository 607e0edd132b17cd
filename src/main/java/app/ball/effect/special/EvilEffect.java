/*
 * Counts down on each update, and at zero takes one ball from the player's remaining count while
 * playing an attack animation. The skeleton and counter label come from setupTextures, which must
 * run before any update.
 */
package app.ball.effect.special;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.ball.effects.BallEffects;
import app.gameplay.round.RoundController;
import game.shared.SkeletonActors;
import app.ui.ActorBuilder;

public class EvilEffect extends BaseBallEffect {

    public SkeletonActors spine;
    public Label label;

    /**
     * Updates left before an attack; this is the number shown on the label.
     */
    public int counter = 3;

    @Override
    public void onUpdate() {
        // Floored at 0. Starting from 3, the third update reaches 0 and attacks; attack resets the
        // count to 3 only when balls remain, otherwise it stays 0 and attack is tried again on
        // every later update.
        counter = Math.max(0, --counter);
        updateCounter();

        if(counter == 0) attack();
    }

    @Override
    public void setupTextures() {
        spine = new SkeletonActors("evil.skel").addTo(ball).setAnimation(0,"idle",true).setScale(0.35f);
        ball.actorsByName.put("spine", ActorBuilder.of(spine.getActor()).translate(0,-30).getActor());
        label = ActorBuilder.ofLabel("").addTo(ball).setFontScale(.5f).translateY(17).getActor();
        ball.actorsByName.put("lbl", label);
        updateCounter();
    }

    public final void attack() {
        if(RoundController.getInstance().ballsLeft > 0) {
            spine.setAnimation(0, "attack", true);
            // playIdle runs when the fly-in ends, restoring the idle loop and showing the reset
            // counter.
            BallEffects.flyInBall(ball,this::playIdle );
            RoundController.getInstance().addBallCount(-1);
            counter = 3;
        }
    }

    private void playIdle() {
        updateCounter();
        spine.setAnimation(0,"idle",true);
    }

    public void updateCounter() {
        label.setText(counter);
    }
}
