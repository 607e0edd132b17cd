/*
 * Gives a ball a rescuable baby dino skeleton that queues its Help animation at random intervals,
 * plays the rescue effect on any state change and then slows its animation, and removes its grid
 * cell when hit or when its effect ends. setupTextures has to run before onStateChange, because
 * both the rescue effect and slowDown use spine.
 */
package app.creature;

import com.badlogic.gdx.math.MathUtils;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import game.shared.SkeletonActors;
import app.ball.Ball;
import app.hex.grid.HexGrid;
import app.ball.effects.BallEffects;
import app.ui.ActorBuilder;
import game.util.CollectionUtils;

/**
 * Free creature whose animation slows down once rescued, and which clears its cell when hit.
 */
public class BabyDino extends BaseSkill{

    public static String[] helpAnimations = new String[]{"Help"};

    public SkeletonActors spine;

    /**
     * Track 0's own scale of 0.8 multiplies with the state's scale of 0.5, so that track plays at
     * 0.4 of normal speed.
     */
    private void slowDown(){
        spine.getActor().getAnimationState()
                .getCurrent(0).setTimeScale(0.8f);
        spine.getActor().getAnimationState().setTimeScale(0.5f);
    }

    @Override
    public void onStateChange(boolean onBoard) {
        // After the rescue, the animation is slowed down once, 1.2 seconds later.
        BallEffects.rescueBall(spine);
        ActorBuilder.of(spine.getActor())
                .addAction(Actions.delay( 1.2f, Actions.run(() -> slowDown())));
    }

    @Override
    public void onHit(Ball other) {
        HexGrid.removeCell(owner.cell, true);
    }

    @Override
    public void setupTextures() {
        owner.clearEffects();
        spine = new SkeletonActors("Babydino.skel")
                .addTo(owner)
                .setScale(.35f)
                .setAnimation(0, "Idle", true)
                .applyTo(bone -> bone.moveBy(0,-25));

        owner.actorsByName.put("spine",spine.getActor());
        // Because act returns false, this action never finishes and stays on the actor. nextTime
        // starts at 0, so the first frame with a positive delta queues Help straight away.
        spine.getActor().addAction(new Action() {
            public float nextTime = 0f;
            public float elapsed = 0f;
            @Override
            public boolean act(float delta) {
                elapsed += delta;
                if(elapsed > nextTime){
                    spine.queueAnimation(0,CollectionUtils.randomElement(helpAnimations));

                    elapsed = 0;
                    nextTime = MathUtils.random(3,6);
                }
                return false;
            }
        });
    }

    @Override
    public void onEnd() {
        HexGrid.removeCell(owner.cell, true);
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
