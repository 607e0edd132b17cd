/*
 * Pairs a Ball with a HexCell; the constructor stores both references as given.
 */
package app.hex.link;

import app.ball.Ball;
import app.hex.grid.HexCell;

public class TileLink {

    public Ball ball;

    public HexCell cell;

    public TileLink(Ball ball, HexCell hexCell) {
        this.ball = ball;
        this.cell = hexCell;
    }
}
