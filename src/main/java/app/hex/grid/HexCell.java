/*
 * Holds one board slot: its axial coordinates q and r, the Ball placed there, and a key computed
 * from the coordinates. setCoords recomputes key and clears dirty each time the coordinates
 * change. equals and hashCode use only q and r, so two cells at the same slot are equal whatever
 * tile they hold.
 */
package app.hex.grid;

import app.ball.Ball;
import app.pool.ActorPool;

public class HexCell {
    public Ball tile;
    public int q;
    public int r;
    public int key;
    public int dirty;

    public HexCell() {
        this.key = -1;
        this.dirty = 0;
    }

    public HexCell(int q, int r) {
        this.key = -1;
        this.dirty = 0;
        this.setCoords(q, r);
    }

    public int getQ() {
        return this.q;
    }

    public int getR() {
        return this.r;
    }

    public Ball getTile() {
        return this.tile;
    }

    public int getKey() {
        return this.key;
    }

    public HexCell setCoords(int q, int r) {
        this.q = q;
        this.r = r;
        this.refreshKey();
        return this;
    }

    public void refreshKey() {
        this.dirty = 0;
        this.key = HexGrid.offsetColumn(this.q, this.r);
    }

    public HexCell setTile(Ball tile) {
        this.tile = tile;
        return this;
    }

    @Override
    public HexCell clone() {
        // Only the coordinates are copied, into an instance taken from ActorPool; the tile is not
        // carried over.
        return ActorPool.obtain(HexCell.class).setCoords(this.q, this.r);
    }

    @Override
    public int hashCode() {
        return this.q * 31 + this.r;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof HexCell) {
            HexCell hexCell = (HexCell) obj;
            if (hexCell.q == this.q && hexCell.r == this.r) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return this.q + ", " + this.r;
    }
}
