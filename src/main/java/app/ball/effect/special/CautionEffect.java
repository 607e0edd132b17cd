/*
 * Turns a caution ball into a plain coloured ball carrying a MinusThreeSkill when another ball
 * collides with it, with a break animation and sound.
 */
package app.ball.effect.special;

import app.ball.Ball;
import app.creature.MinusThreeSkill;
import app.ball.effects.BallEffects;
import app.gameplay.round.RoundController;
import app.sound.SoundManager;
import app.ui.ActorBuilder;
import extend.gameplay.model.BallUtil;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class CautionEffect extends BaseBallEffect {

    @Override
    public void onCollide(Ball collider) {
        //Expected the ball to change color when hit.
        ball.clearEffects();

        // Takes the collider's colour when it is a normal colour, otherwise a random one from the
        // round, so a special shot leaves a random colour.
        int newColorId = collider.colorId;
        if (!BallUtil.isNormalBall(newColorId)) {
            newColorId = RoundController.getInstance().randomBallId();
        }
        ball.setColorId(newColorId);
        // Colour and the second state-machine slot are both in place before refresh is called.
        ball.stateMachine.second = new MinusThreeSkill();
        ball.refresh();
        ActorBuilder.of(BallEffects.playFbfAnimation("Caution-broke", 12, 0.05F, false, ball)).setScale(0.7f);
        SoundManager.getInstance().iceBuddySound.play();
    }

    @Override
    public void setupTextures() {
    	// Idle animation of 29 frames at 0.1 seconds, shifted by (-105, -170) and stored under
    	// fbf.
    	Actor cautionActor = ActorBuilder.of(BallUtil.getFbfActor("Caution-idle", 29, 0.1f,true)).
        		translate(-105,-170).setScale(0.7f).addTo(ball).getActor();    	
        ball.actorsByName.put("fbf", cautionActor);
    }
}
