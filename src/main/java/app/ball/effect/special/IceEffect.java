/*
 * Frees a ball from ice when another ball collides with it: the ball takes a new colour, returns
 * to a normal ball, and plays an ice break animation and sound.
 */
package app.ball.effect.special;

import app.ball.Ball;
import app.ball.effects.BallEffects;
import app.gameplay.round.RoundController;
import app.sound.SoundManager;
import app.ui.ActorBuilder;
import extend.gameplay.model.BallUtil;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class IceEffect extends BaseBallEffect {

    @Override
    public void onCollide(Ball collider) {
        //Expected the ball to change color when hit.
        ball.clearEffects();

        // The collider's colour is kept when it is a normal colour; otherwise the round picks a
        // random one through randomBallId.
        int newColorId = collider.colorId;
        if (!BallUtil.isNormalBall(newColorId)) {
            newColorId = RoundController.getInstance().randomBallId();
        }
        ball.setColorId(newColorId);
        // reset types
        ball.resetToNormal();
        ActorBuilder.of(BallEffects.playFbfAnimation("ice", 12, 0.05F, false, ball)).setScale(0.7f);
        SoundManager.getInstance().iceBreakSound.play();
    }

    @Override
    public void setupTextures() {
        Actor actor = ActorBuilder.ofImagePath("item_ice").setScale(0.75f).addTo(ball).getActor();
        ball.actorsByName.put("texture", actor);
    }
}
