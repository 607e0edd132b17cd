/*
 * Grass tile that turns any ball hitting it into grass too and plays the grass attack animation on
 * that ball.
 */
package app.creature;

import game.shared.anim.FrameAnimActor;
import app.ball.Ball;
import extend.gameplay.model.BallUtil;
import app.ui.ActorBuilder;
import com.badlogic.gdx.utils.Align;

public class GrassTile extends BaseSkill{

    @Override
    public void onHit(Ball other) {
        applyGrass(other);
    }

    @Override
    public void setupTextures() {
        owner.actorsByName.put("fbf",
                ActorBuilder.of(BallUtil.getFbfActor("Grass-idle", 29, 0.05f))
                .addTo(owner)
                .setOrigin(Align.center)
                .setScale(.75f)
                .setPositionAligned(0,0, Align.center)
                .getActor());
    }

    public void applyGrass(Ball other){
        var state = other.stateMachine;
        // A ball that already holds grass is left alone, so repeated hits do not restart its
        // animation.
        if(state.second instanceof GrassTile) {
            return;
        }
        state.second = new GrassTile();
        other.refresh();
        var fbf = (FrameAnimActor) other.actorsByName.get("fbf");
        // Fourteen frames at 0.05 seconds each, with looping off, play once over 0.7 seconds.
        fbf.frameAction.setAnimation(BallUtil.getAnimRegions("Grass-attack",14), 0.05f, false);
    }
}
