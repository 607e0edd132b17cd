/*
 * Acts as a bomb with a wider blast and its own looping idle skeleton animation, drawn 38 units
 * lower than the ball.
 */
package app.ball.effect.special;

import game.shared.SkeletonActors;
import app.ui.ActorBuilder;

public class DynamiteEffect extends BombEffect {
	{
		// Set in the instance initializer, so the larger radius is in place before any blast.
		this.radius = 2;
	}
	@Override
	public void setupTextures() {
		SkeletonActors spine = new SkeletonActors("Dynamite.skel").addTo(ball).setScale(0.35f).setAnimation(0, "idle", true);
		    ball.actorsByName.put("item", ActorBuilder.of(spine.getActor()).translateY(-38).getActor());
	}
}
