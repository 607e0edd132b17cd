/*
 * Shared base for boosters: it keeps one reusable target list, adds no visual to the ball, and
 * reports that a target is required.
 */
package booster;

import com.badlogic.gdx.utils.Array;

import app.ball.Ball;
import app.hex.grid.HexCell;

public abstract class BaseBooster  implements Booster{

    /**
     * The list is reused across calls, so each getTargets call overwrites the result of the
     * previous call on the same booster.
     */
    public Array<HexCell> affected = new Array();
    @Override
    public Array<HexCell> getTargets(HexCell cell) {
        return affected;
    }

    @Override
    public void initItem(Ball item) {

    }

    @Override
    public boolean needsTarget() {
        return true;
    }

}
