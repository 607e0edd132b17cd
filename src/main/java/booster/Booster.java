/*
 * Contract each booster implements: cells to target from a cell, the visuals for its ball, whether
 * aiming is needed, and its activation.
 */
package booster;

import com.badlogic.gdx.utils.Array;

import app.ball.Ball;
import app.hex.grid.HexCell;

public interface Booster {

    Array<HexCell> getTargets(HexCell cell);

    void initItem(Ball item);

    boolean needsTarget();

    void activate(Ball item);


}
