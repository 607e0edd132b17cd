package app.ball.effect.special;

import d.c.a.a0.a.b_2;

import app.ui.ActorBuilder;

/**
 * Only draws the ruby image; it has no gameplay behavior.
 */
public class RubyEffect extends BaseBallEffect {

    @Override
    public void setupTextures() {
        b_2 actor = ActorBuilder.ofImagePath("ruby_red").setHeight(0.75f).addTo(ball).getActor();
        ball.actionsByName.put("ruby_red", actor);
    }
}
