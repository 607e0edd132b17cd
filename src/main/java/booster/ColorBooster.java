/*
 * Color booster: it shows a color icon on its ball. Its targets are the union of the flood-fill
 * groups started from each neighbouring ball in its default state. Activation removes those cells
 * and the ball's own cell, runs the break effect on all of them, and plays the color animation.
 */
package booster;

import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.ball.Ball;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import app.gameplay.round.RoundController;
import app.ball.effects.BallEffects;
import app.ui.ActorBuilder;

import java.util.HashSet;

public class ColorBooster extends BaseBooster {



    @Override
    public void initItem(Ball item) {
        Actor actor = ActorBuilder.ofImagePath("color_booster").addTo(item).setScale(0.7f).getActor();
        item.actorsByName.put("item", actor);
    }

    @Override
    public Array<HexCell> getTargets(HexCell cell) {
        affected.clear();
        Array<HexCell> nbrs = new Array<>();
        HexGrid.collectNeighbors(cell, false, nbrs);
        // A set merges the groups, so a cell reached from two neighbours of the same group is
        // added once.
        HashSet<HexCell> cells = new HashSet<>();
        Array<HexCell> matches;
        for(HexCell n : nbrs){
            // Empty neighbours and balls not in their default state start no group.
            if (n.getTile() == null || !n.getTile().isDefaultState()) continue;
            matches = RoundController.getInstance().boardFill.floodFillFrom(n.getTile());
            for(HexCell c : matches)
            cells.add(c);
        }


        // HashSet iteration order is unspecified, so the affected list comes out in no particular
        // order.
        for(HexCell m : cells){
            affected.add(m);
        }

        return affected;
    }

    @Override
    public void activate(Ball item) {
        Array<HexCell> targets = getTargets(item.cell);
        // Appends the booster's own cell to the shared list, so it is removed and broken along
        // with its targets.
        targets.add(item.cell);
        for (HexCell c : targets) {
            // Only cells still holding a tile are removed, while the break effect below still
            // receives the full list.
            if(HexGrid.tileOf(c) != null) HexGrid.removeCell(c, false);

        }
        BallEffects.breakCells(targets, item.cell);

        ActorBuilder.of(BallEffects.playFbfAnimation("color", 22,0.05f, false, item)).setScale(1.5f);

    }


}
