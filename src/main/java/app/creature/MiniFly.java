/*
 * Gives a ball a mini fly skeleton, using the ball's dto skin when one is set, that queues Cry or
 * Try at random intervals. On any state change it plays the rescue effect with its Fly animation,
 * and it removes its grid cell when the effect ends. isActive is inherited and returns true.
 */
package app.creature;

import com.badlogic.gdx.math.MathUtils;

import com.badlogic.gdx.scenes.scene2d.Action;

import game.shared.SkeletonActors;
import app.hex.grid.HexGrid;
import app.ball.effects.BallEffects;
import game.util.CollectionUtils;

public class MiniFly extends BaseSkill{
    public static String[] cryAnimations = new String[]{"Cry","Try"};

    public SkeletonActors spine;

    @Override
    public void onStateChange(boolean onBoard) {
        BallEffects.rescueBallWithAnimation(spine, "Fly");
    }

    @Override
    public void setupTextures() {
        owner.clearEffects();
        spine = new SkeletonActors("Minifly.skel")
                .addTo(owner)
                .setScale(.4f)
                .setAnimation(0, "Idle", true)
                .applyTo(bone -> bone.moveBy(0,-35));

        var skin = owner.dto.skin;
        // With a null skin, the skeleton keeps its default skin.
        if(skin != null){
            spine.setSkin(skin);
        }
        owner.actorsByName.put("spine",spine.getActor());
        spine.getActor().addAction(new Action() {
            public float nextTime = 0f;
            public float elapsed = 0f;
            @Override
            public boolean act(float delta) {
                elapsed += delta;
                if(elapsed > nextTime){
                    // Each pick is independent, so the same animation can come up twice in a row.
                    spine.queueAnimation(0,CollectionUtils.randomElement(cryAnimations));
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
}
