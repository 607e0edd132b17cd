/*
 * Default booster for a plain ball: it targets the flood-fill group of its cell unless a neighbour
 * carries a thorn effect. It breaks the group only when the group holds three or more cells, and
 * it needs no aim.
 */
package booster;

import com.badlogic.gdx.utils.Array;

import app.ball.Ball;
import app.ball.effect.special.ThornEffect;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import app.gameplay.round.RoundController;
import app.ball.effects.BallEffects;

public class MatchBooster extends BaseBooster {


    @Override
    public Array<HexCell> getTargets(HexCell cell) {

        affected.clear();
        if (hasThornNeighbor(cell)) return affected;

        // Replaces the shared list with the flood-fill result instead of filling it in place.
        affected = RoundController.getInstance().boardFill.floodFillFrom(cell.getTile());
        return affected;

    }

    @Override
    public void activate(Ball item) {
        Array<HexCell> targets = getTargets(item.cell);
        // Groups of one or two cells, and the empty list returned when a thorn neighbour is
        // present, break nothing.
        if(targets.size >= 3){
            BallEffects.breakCells(targets, item.cell);

            for(HexCell c : targets) {
                // Only balls whose state machine is valid are removed from the grid, but every
                // ball in the group still gets onStart.
                if(c.getTile().stateMachine.isValid()) HexGrid.removeCell(c, false);
                c.getTile().stateMachine.onStart();
            }


        }

    }

    public boolean hasThornNeighbor(HexCell cell) {
        Array<HexCell> neighbors = HexGrid.neighborsOf(cell);
        for(HexCell n : neighbors){
            // Checks only the first effect in each neighbour's state machine.
            if(n.getTile().stateMachine.first instanceof ThornEffect) return true;

        }
         return false;
    }

    @Override
    public boolean needsTarget() {
        return false;
    }
}
