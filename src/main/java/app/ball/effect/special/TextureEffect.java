/*
 * Draws the texture named in the ball's data, if there is one, and plays a break animation named
 * from that data.
 */
package app.ball.effect.special;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.ui.ActorBuilder;
import app.ball.effects.BallEffects;

public class TextureEffect extends BaseBallEffect {
    @Override
    public void setupTextures() {
        String skin = ball.dto.texture;
        // A ball with no texture in its data gets no image and no texture entry.
        if (skin != null) {
            Actor actor = ActorBuilder.ofImagePath(skin).setScale(0.75f).setPosition(0, 0).addTo(ball).getActor();
            ball.actorsByName.put("texture", actor);
        }
    }

    @Override
    public void onBreak() {
        // The animation name is animExplose followed by -broke; it runs 20 frames at 0.023
        // seconds, shifted 40 units down.
        String animName = ball.dto.animExplose + "-broke";
        ActorBuilder.of(BallEffects.playFbfAnimation(animName, 20, 0.023f, false, ball)).setScale(0.75f).translate(0f, -40f);
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
