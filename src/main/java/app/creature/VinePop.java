/*
 * Vine tile with a looping vine animation. When its effect starts, it resets the ball to normal
 * but keeps the vine actor to play a pop and a grass break sound. isValid returns false.
 */
package app.creature;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import game.shared.anim.FrameAnimActor;
import app.sound.SoundManager;
import extend.gameplay.model.BallUtil;
import app.ui.ActorBuilder;

public class VinePop extends BaseSkill{
    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void onStart() {
        // The vine actor is read before resetToNormal, then added back to owner and re-registered
        // under fbf below.
        var fbf = (FrameAnimActor) owner.actorsByName.get("fbf");
        owner.resetToNormal();
        fbf.frameAction.setAnimation(BallUtil.getAnimRegions("vine-pop",14), 0.02f, false);

        // Fourteen frames at 0.02 seconds take 0.28 seconds, so the one-second delay removes the
        // actor after the pop has finished.
        fbf.addAction(Actions.delay(1f, Actions.removeActor()));

        owner.actorsByName.put("fbf", ActorBuilder.of(fbf)
                .addTo(owner)
                .setPosition(0,0)
                .getActor());

        SoundManager.getInstance().grassBreakSound.play();
    }

    @Override
    public void setupTextures() {
        owner.actorsByName.put("fbf",
                ActorBuilder.of(BallUtil.getFbfActor("vine-idle", 19, 0.1f))
                        .addTo(owner)
                        .setOrigin(Align.center)
                        .setScale(.75f)
                        .setPositionAligned(0,0, Align.center)
                        .getActor());
    }
}
