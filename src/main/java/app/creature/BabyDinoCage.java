/*
 * Gives a ball a caged baby dino skeleton that queues Help at random intervals. Whenever the state
 * changes, it plays the rescue effect with its happy animation, and it removes its grid cell when
 * the effect ends.
 */
package app.creature;

import com.badlogic.gdx.math.MathUtils;

import com.badlogic.gdx.scenes.scene2d.Action;

import game.shared.SkeletonActors;
import app.hex.grid.HexGrid;
import app.ball.effects.BallEffects;
import game.util.CollectionUtils;

public class BabyDinoCage extends BaseSkill{

    public static String[] helpAnimations = new String[]{"Help"};

    public SkeletonActors spine;

    @Override
    public void onStateChange(boolean onBoard) {
        BallEffects.rescueBallWithAnimation(spine,"happy");
    }

    @Override
    public void setupTextures() {
        owner.clearEffects();
        spine = new SkeletonActors("Babydino_cage.skel")
                .addTo(owner)
                .setScale(.35f)
                .setAnimation(0, "Idle", true)
                .applyTo(bone -> bone.moveBy(0,-25));

        owner.actorsByName.put("spine",spine.getActor());
        spine.getActor().addAction(new Action() {
            public float nextTime = 0f;
            public float elapsed = 0f;
            @Override
            public boolean act(float delta) {
                elapsed += delta;
                if(elapsed > nextTime){
                    spine.queueAnimation(0,CollectionUtils.randomElement(helpAnimations));
                    elapsed = 0;
                    // MathUtils.random with two ints returns a whole number from 3 to 6 inclusive,
                    // so the next Help comes after 3, 4, 5 or 6 seconds. Resetting elapsed
                    // measures that wait from this queue.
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
