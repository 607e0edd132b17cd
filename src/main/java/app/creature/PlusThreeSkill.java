/*
 * One-shot pickup shown as a +3 image. When its effect starts, it shows a ball-count change of +3
 * on the owner and then removes its own grid cell.
 */
package app.creature;

import app.hex.grid.HexGrid;
import app.ball.effects.BallEffects;
import app.ui.ActorBuilder;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class PlusThreeSkill extends BaseSkill{
    @Override
    public void onStart() {
        BallEffects.showBallCountChange(owner, 3, "+3");
        HexGrid.removeCell(owner.cell, true);
    }

    @Override
    public void setupTextures() {
        Actor actor = ActorBuilder.ofImagePath("+3").setScale(.75f)
                .addTo(owner).getActor();
        owner.actorsByName.put("texture",actor);
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
