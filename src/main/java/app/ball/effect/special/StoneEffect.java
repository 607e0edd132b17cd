/*
 * Shows the texture named in the ball's data and, when the ball breaks, plays a rock break
 * animation of 12 frames at 0.05 seconds.
 */
package app.ball.effect.special;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.ball.effects.BallEffects;
import app.ui.ActorBuilder;

public class StoneEffect extends BaseBallEffect {
    @Override
    public void setupTextures() {
        Actor actor = ActorBuilder.ofImagePath(ball.dto.texture).setScale(0.75f).addTo(ball).getActor();
        ball.actorsByName.put("item_stone", actor);
    }

    @Override
    public void onBreak() {
        BallEffects.playFbfAnimation("Rock-broke", 12, 0.05F, false, ball);
    }
}
