/*
 * Egg that breaks when it collides or is hit. The ball takes a random colour id from the round and
 * returns to normal, then a break animation and a bubble sound play.
 */
package app.creature;

import app.ball.Ball;
import app.ball.effects.BallEffects;
import app.gameplay.round.RoundController;
import app.sound.SoundManager;
import app.ui.ActorBuilder;

public class RandomEgg extends BaseSkill{

    @Override
    public void onCollide(Ball other) {
        breakEgg();
    }

    @Override
    public void onHit(Ball other) {
        breakEgg();
    }

    @Override
    public void setupTextures() {
        owner.actorsByName.put("texture2",ActorBuilder.ofImagePath("egg_random")
                .setScale(.75f).addTo(owner).getActor());
    }

    public void breakEgg(){
        owner.setColorId(RoundController.getInstance().randomBallId());
        owner.resetToNormal();
        // Twelve frames at 0.05 seconds each, with looping off, play once over 0.6 seconds at
        // scale 0.75.
        ActorBuilder.of(BallEffects.playFbfAnimation("RandomEgg-broke",12,0.05f,false,owner))
                .setScale(.75f);

        SoundManager.getInstance().randomBubbleSound.play();
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
