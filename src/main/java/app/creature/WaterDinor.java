package app.creature;

import d.c.a.a0.a.e_2;
import d.c.a.x.s.b_2;

import app.game.actor.ActorMetrics;
import game.shared.SkeletonActors;
import app.hex.grid.HexGrid;
import app.ball.effects.BallEffects;
import app.ui.ActorBuilder;
import app.ui.ScalingGroup;

/**
 * Rescuable dino drawn inside a group that shifts itself while drawing.
 */
public class WaterDinor extends BaseSkill{
    public SkeletonActors spine;

    @Override
    public void onStateChange(boolean onBoard) {
        BallEffects.rescueBallWithMessage(spine, "Happy");
    }

    @Override
    public void setupTextures() {
        owner.clearActions();

        e_2 anchor = (e_2) ActorBuilder.of(new ScalingGroup(){
            @Override
            public void c0(b_2 batch, float parentAlpha) {
                var prev = n0();
                Z0(-ActorMetrics.sumWidth(this));
                super.c0(batch, parentAlpha);
                Z0(prev);
            }
        })
                .addTo(owner)
                .getActor();

        // The skeleton goes into the anchor, not into owner, so that the draw shift applies to it.
        spine = new SkeletonActors("Waterdinor.skel")
                .addTo(anchor)
                .setScale(.3f)
                .setAnimation(0, "Idle", true)
                .applyTo(bone -> bone.H0(0,-50));
        owner.actionsByName.put("spine",spine.getActor());
    }

    @Override
    public void onEnd() {
        HexGrid.removeCell(owner.board, true);
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
