/*
 * Bomb booster: it attaches an idling dynamite skeleton to its ball. On activation it plays an
 * explosion animation, removes every occupied cell within two steps of the ball's cell, and plays
 * the explosion sound.
 */
package booster;

import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.ball.Ball;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import app.sound.SoundManager;
import app.ball.effects.BallEffects;
import game.shared.SkeletonActors;
import app.ui.ActorBuilder;

public class BombBooster extends BaseBooster{

    @Override
    public void initItem(Ball item) {
        Actor actor = ActorBuilder.of(new SkeletonActors("Dynamite.skel").addTo(item).setScale(0.35f).setAnimation(0, "idle", true).getActor())
        .translateY(-38).getActor();
        item.actorsByName.put("item", actor);
    }

    @Override
    public Array<HexCell> getTargets(HexCell cell) {
        affected.clear();
        // Fills the shared list with the cells within range 2 of the given cell, and the base
        // getTargets returns that same list.
        HexGrid.cellsInRange(cell,2, affected);
        return super.getTargets(cell);
    }

    @Override
    public void activate(Ball item) {
        explode(item);
        for (HexCell c : getTargets(item.cell)) {
            // Cells in range may be empty, so only those holding a tile are removed.
            if(HexGrid.tileOf(c) != null){
                HexGrid.removeCell(c, true);
            }
        }
        SoundManager.getInstance().explosionSound.play();
    }

    public void explode(Ball item) {
        ActorBuilder.of(BallEffects.playFbfAnimation("explode", 14,0.05f, false, item)).setScale(1.7f);

    }


}
