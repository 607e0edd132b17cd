/*
 * Draws a ruby image on the ball at three-quarter scale and otherwise behaves as the base effect.
 */
package app.ball.effect.special;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.ui.ActorBuilder;

public class RubyEffect extends BaseBallEffect {

    @Override
    public void setupTextures() {
        Actor actor = ActorBuilder.ofImagePath("ruby_red").setScale(0.75f).addTo(ball).getActor();
        ball.actorsByName.put("ruby_red", actor);
    }
}
