/*
 * Pairs a hex cell with a list of points, keeping both references as given, so later changes to
 * the array show through.
 */
package app.hex.link;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import app.hex.grid.HexCell;

public class PathRoute {

    public HexCell cell;

    public Array<Vector2> points;

    public PathRoute(HexCell hexCell, Array<Vector2> points) {
        this.cell = hexCell;
        this.points = points;
    }
}
