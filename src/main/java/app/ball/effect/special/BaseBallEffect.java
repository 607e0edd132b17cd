/*
 * Supplies a default effect that draws a red egg image, ignores every event and answers true to
 * both the activity and validity checks. Subclasses override only the hooks they need and reach
 * the owning ball through the shared public field.
 */
package app.ball.effect.special;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.ball.Ball;
import app.ball.effect.BallEffect;
import app.ui.ActorBuilder;

public class BaseBallEffect implements BallEffect {
    /**
     * Set by setBall and null until then, so setupTextures and any subclass hook that touches the
     * ball fail if they are called first.
     */
    public Ball ball;
    
    @Override
    public void setupTextures() {
        Actor actor = ActorBuilder.ofImagePath("egg_red").setScale(0.75f).addTo(ball).getActor();
        // Registered under the key texture in the ball's actor map, the same key that
        // TextureEffect and IceEffect use.
        ball.actorsByName.put("texture", actor);
    }
    
    @Override
    public void setBall(Ball b) {
        ball = b;
    }
    
    @Override
    public void onUpdate() {
    }

    @Override
    public void onCollide(Ball collider) {
        
    }

    @Override
    public void onStateChange(boolean isChained) {
        
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void onStart() {
        
    }

    @Override
    public void onHit(Ball staticBall) {
        
    }

    @Override
    public void onBreak() {
        
    }
    
    @Override
    public void onEnd() {
        
    }
    
    @Override
    public boolean isValid() {
        return true;
    }
}
