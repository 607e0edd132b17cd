package app.creature;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.Batch;

import game.shared.ActionPresets;
import game.shared.SkeletonActors;
import app.hex.grid.HexGrid;
import app.ball.effects.BallEffects;
import app.ui.ActorBuilder;
import app.ui.ScalingGroup;

/**
 * Rescuable dino drawn inside a group that cancels its parents' rotation while drawing, so it stays
 * upright.
 */
public class WaterDinor extends BaseSkill{
    public SkeletonActors spine;

    @Override
    public void onStateChange(boolean onBoard) {
        BallEffects.rescueBallWithAnimation(spine, "Happy");
    }

    @Override
    public void setupTextures() {
        owner.clearEffects();

        Group anchor = ActorBuilder.of(new ScalingGroup(){
            @Override
            public void draw(Batch batch, float parentAlpha) {
                var prev = getRotation();
                setRotation(-ActionPresets.sumParentRotation(this));
                super.draw(batch, parentAlpha);
                setRotation(prev);
            }
        })
                .addTo(owner)
                .getActor();

        // The skeleton goes into the anchor, not into owner, so that it is drawn upright too.
        spine = new SkeletonActors("Waterdinor.skel")
                .addTo(anchor)
                .setScale(.3f)
                .setAnimation(0, "Idle", true)
                .applyTo(bone -> bone.moveBy(0,-50));
        owner.actorsByName.put("spine",spine.getActor());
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
