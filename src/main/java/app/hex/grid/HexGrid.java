/*
 * Gives static access to one shared HexStore for the hex board. It converts between axial cell
 * coordinates and pixels, finds neighbours and cells within a range, and adds or removes cells. A
 * dirty flag, set on changes, makes listCells rebuild its cached list. While a cell is selected,
 * pixel conversions rotate positions by rotation degrees around that cell, and slot bounds checks
 * are bypassed. Cells are spaced with a size of 38 pixels, and larger r maps to smaller y.
 */
package app.hex.grid;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import app.ball.Ball;
import app.game.BoardLayout;
import app.gameplay.round.RoundController;
import app.pool.ActorPool;

import java.util.Iterator;

/*
The hex board. HexCells are the slots where balls go.
 */
public class HexGrid {
    public static HexStore store;
    public static final float SQRT3 = (float) Math.sqrt(3.0);

    public static final float SQRT3_THIRD = SQRT3 / 3.0f;

    public static final float SQRT3_HALF = SQRT3 / 2.0f;

    public static Vector2 tmpA;

    public static Vector2 tmpB;
    public static HexCell selected;

    public static CubeCoord tmpCube;

    /**
     * cellToPixel returns this shared vector, so callers must copy it before the next conversion
     * call.
     */
    public static Vector2 tmpC;

    /**
     * These are the six axial (dq, dr) steps to adjacent cells, and collectNeighbors walks them in
     * this order.
     */
    public static int[][] NEIGHBOR_OFFSETS;

    /**
     * addCell, removeCellInternal, compact, setSelected and clearGrid set this flag; assignTile
     * does not.
     */
    public static boolean dirty;

    public static Array<HexCell> cellCache;
    /**
     * This is the board's turn in degrees around the selected cell, and setSelected resets it to
     * 0.
     */
    public static float rotation;

    static {
        store = new HashHexStore();
        tmpA = new Vector2();
        tmpB = new Vector2();
        tmpCube = new CubeCoord();
        tmpC = new Vector2();
        NEIGHBOR_OFFSETS = new int[][]{new int[]{1, 0}, new int[]{1, -1}, new int[]{0, -1}, new int[]{-1, 0}, new int[]{-1, 1}, new int[]{0, 1}};
        dirty = true;
        cellCache = new Array();
    }

    /**
     * Takes a point relative to the ceiling point and fills the given cell with the rounded
     * coordinates; the store is not consulted. With a selection, the point is first rotated back
     * around the selected cell and written into point, so the caller's vector changes.
     */
    public static HexCell pixelToCell(Vector2 point, HexCell hexCell) {
        if (hasSelection()) {
            Vector2 center = HexGrid.cellToPixel(HexGrid.selected);
            Vector2 offset = tmpB.set(point.x - center.x, point.y - center.y);
            offset.rotateDeg(-HexGrid.rotation);
            center.add(offset);
            point.set(center);
        }
        // Inverts cellToPixel. The pixel of cell (0, 1), about (32.91, -57), gives q = (19 - 19) /
        // 38 = 0 and r = 38 / 38 = 1.
        float q = ((SQRT3_THIRD * point.x) + (point.y * 0.33333334f)) / 38.0f;
        float r = (-(point.y * 0.6666667f)) / 38.0f;
        CubeCoord cubeCoord = cubeRound(tmpCube.set(q, r, (-q) - r));
        hexCell.setCoords((int) cubeCoord.q, (int) cubeCoord.r);
        return hexCell;
    }

    public static HexCell screenToCell(Vector2 point, HexCell hexCell) {
        // The work is done on tmpA so that the caller's point keeps its screen value.
        tmpA.set(point);
        tmpA.sub(BoardLayout.ceilingPoint);
        return HexGrid.pixelToCell(tmpA, hexCell);
    }

    public static void removeCell(HexCell hexCell) {
        HexGrid.removeCell(hexCell, true, false);
    }

    public static void removeCell(HexCell hexCell, boolean destroy) {
        HexGrid.removeCell(hexCell, destroy, false);
    }

    public static void removeCell(HexCell hexCell, boolean destroy, boolean keepTile) {
        HexGrid.removeCellInternal(hexCell, destroy, keepTile, true);
    }

    /**
     * Returns early when no cell is stored at the slot, or when the cell is selected and
     * protectSelected is true; the removeCell overloads all pass true. Otherwise the cell leaves
     * the store, the ball's state machine is told, neighbours react, one hit is counted for the
     * round, and only with destroy is the ball broken and removed.
     */
    public static void removeCellInternal(HexCell hexCell, boolean destroy, boolean keepTile, boolean protectSelected) {
        if (!HexGrid.hasTile(hexCell)) {
            return;
        }
        if (protectSelected && HexGrid.isSelectedCell(hexCell)) {
            return;
        }
        Ball tile = HexGrid.tileOf(hexCell);
        store.remove(hexCell);
        tile.stateMachine.onStateChange(keepTile);
        // Neighbours are found around the ball's own cell, and each neighbouring stored cell must
        // hold a tile here.
        Iterator<HexCell> it = HexGrid.neighborsOf(tile.cell).iterator();
        while (it.hasNext()) {
            it.next().getTile().stateMachine.onCollide(tile);
        }
        RoundController.getInstance().countMultiBallHit();
        if (destroy) {
            tile.stateMachine.onBreak();
            tile.remove();
        }
        HexGrid.dirty = true;
    }

    public static void removeCellKeepTile(HexCell hexCell, boolean destroy) {
        HexGrid.removeCell(hexCell, destroy, true);
    }

    public static void compact() {
        store.pruneEmptyRows();
        HexGrid.dirty = true;
    }

    public static void assignTile(HexCell hexCell, Ball ball) {
        // Only the tile reference is set; the store and dirty are left as they are.
        hexCell.setTile(ball);
    }

    public static void setSelected(HexCell hexCell) {
        HexGrid.selected = hexCell;
        HexGrid.rotation = 0.0f;
        HexGrid.dirty = true;
    }

    public static int cellCount() {
        return store.size();
    }

    public static Array<HexCell> listCells() {
        // While the cache is clean, the cached array itself is returned and shared by callers; a
        // rebuild replaces it with a new listAll result.
        if (!HexGrid.dirty) {
            return HexGrid.cellCache;
        }
        HexGrid.cellCache = store.listAll();
        HexGrid.dirty = false;
        return HexGrid.cellCache;
    }

    public static void addCell(HexCell hexCell) {
        store.insert(hexCell);
        HexGrid.dirty = true;
    }

    public static HexCell neighborAt(HexCell hexCell, int q, int r) {
        // Here q and r are offsets added to the cell's coordinates.
        return HexGrid.cellAt(hexCell.getQ() + q, hexCell.getR() + r);
    }

    public static int columnShift(int q, int r) {
        // Integer division truncates toward zero, so r = 3 gives q - 1 and r = -3 gives q + 1; for
        // the same r this undoes offsetColumn.
        return q - r / 2;
    }

    public static Array<Ball> anchorTiles() {
        if (HexGrid.hasSelection()) {
            return Array.with(selected.getTile());
        }
        return store.topRowTiles();
    }

    public static HexCell primaryCell() {
        if (HexGrid.hasSelection()) {
            return HexGrid.selected;
        }
        // The fallback is the cell of the first tile in row 0, or null when that row is missing or
        // empty.
        if (store.topRowTiles().size > 0) {
            return store.topRowTiles().first().cell;
        }
        return null;
    }

    public static Vector2 cellToPixel(HexCell hexCell) {
        // Computes x = 38 * (sqrt3 * q + sqrt3/2 * r) and y = -57 * r, so cell (1, 2) maps to
        // about (131.64, -114).
        Vector2 pixel = ActorPool.obtain(Vector2.class).set((SQRT3 * hexCell.getQ() + hexCell.getR() * SQRT3_HALF) * 38.0f, hexCell.getR() * 1.5f * -38.0f);
        // Every cell except the selected one is rotated by rotation degrees around the selected
        // cell's position; the recursive call for the selected cell skips this branch.
        if (!(selected == null || selected == hexCell)) {
            Vector2 center = cellToPixel(HexGrid.selected);
            Vector2 offset = ActorPool.obtain(Vector2.class).set(pixel.x - center.x, pixel.y - center.y);
            offset.rotateDeg(HexGrid.rotation);
            center.add(offset);
            pixel.set(center);
        }
        // The pooled vector goes back to ActorPool, and the shared tmpC carries the result out.
        tmpC.set(pixel);
        ActorPool.free(pixel);
        return tmpC;
    }

    public static Vector2 cellToScreen(HexCell hexCell) {
        // The ceiling point is added into the shared tmpC, which is then returned.
        return HexGrid.cellToPixel(hexCell).add(BoardLayout.ceilingPoint);
    }

    public static boolean isSelectedCell(HexCell hexCell) {
        return HexGrid.hasSelection() && hexCell == HexGrid.selected;
    }

    public static boolean hasSelection() {
        return selected != null;
    }

    public static int offsetColumn(int q, int r) {
        // Division truncates, so q = 3, r = 5 gives 3 + 2 = 5, and r = -1 adds nothing.
        return q + (r / 2);
    }

    public static Array<HexCell> neighborsOf(HexCell hexCell) {
        return HexGrid.neighborsOf(hexCell, false);
    }

    public static Array<HexCell> neighborsOf(HexCell hexCell, boolean includeSelf) {
        return HexGrid.collectNeighbors(hexCell, includeSelf, new Array());
    }

    /**
     * Clears and refills the given array. Only the six adjacent cells that exist are added, and
     * the centre cell is added first when includeSelf is true.
     */
    public static Array<HexCell> collectNeighbors(HexCell hexCell, boolean includeSelf, Array<HexCell> array) {
        array.clear();
        if (includeSelf) {
            array.add(hexCell);
        }
        int[][] offsets = HexGrid.NEIGHBOR_OFFSETS;
        int length = offsets.length;
        int i = 0;
        while (i < length) {
            HexCell neighbor = HexGrid.cellAt(hexCell.getQ() + offsets[i][0], hexCell.getR() + offsets[i][1]);
            if (neighbor != null) {
                array.add(neighbor);
            }
            i++;
        }
        return array;
    }

    public static Array<HexCell> cellsInRange(HexCell hexCell, int radius, Array<HexCell> array) {
        // The loop visits every offset within hex distance radius, centre included: dr is clamped
        // so that |dq + dr| also stays within radius. Radius 1 visits 7 offsets and radius 2
        // visits 19, and only stored cells are added.
        array.clear();
        int lowest = -radius;
        int dq = lowest;
        while (dq <= radius) {
            int negDq = -dq;
            int dr = Math.max(lowest, negDq - radius);
            int drEnd = Math.min(radius, negDq + radius);
            while (dr <= drEnd) {
                HexCell cell = HexGrid.neighborAt(hexCell, dq, dr);
                if (cell != null) {
                    array.add(cell);
                }
                dr++;
            }
            dq++;
        }
        return array;
    }

    public static boolean isInRange(int q, int r) {
        if (hasSelection()) {
            return true;
        }
        // Only the row index is checked here, against the store's row count.
        return store.containsSlot(q, r);
    }

    public static boolean isValidSlot(int q, int r) {
        if (hasSelection()) {
            return true;
        }
        return store.isInBounds(q, r);
    }

    public static int columnStart(int r) {
        // Division truncates: r = 1 gives 0, and r = 2 and r = 3 both give -1.
        return (-r) / 2;
    }

    public static int columnEnd(int r) {
        // The end is exclusive, and odd rows hold one slot fewer, so r = 0 ends at 11 and r = 1
        // ends at 10.
        int end = HexGrid.columnStart(r) + 11;
        return r % 2 == 1 ? end - 1 : end;
    }

    public static void clearGrid() {
        store.clear();
        // Through setSelected, this also drops the selection and resets rotation.
        HexGrid.setSelected(null);
        HexGrid.dirty = true;
    }

    public static HexCell cellAt(int q, int r) {
        // While a cell is selected both checks pass for any slot, so only the store lookup can
        // return null.
        if (!HexGrid.isValidSlot(q, r)) {
            return null;
        }
        if (!HexGrid.isInRange(q, r)) {
            return null;
        }
        return store.getAt(q, r);
    }

    public static boolean hasTile(HexCell hexCell) {
        // The result is true whenever any cell is stored at the argument's slot; that stored
        // cell's tile is not checked.
        return HexGrid.cellAt(hexCell.getQ(), hexCell.getR()) != null;
    }

    public static CubeCoord cubeRound(CubeCoord cubeCoord) {
        // Each component is rounded, and the one with the largest rounding error is rebuilt from
        // the other two so that q + r + s stays 0. For example, (0.4, 0.4, -0.8) rounds to (0, 0,
        // -1) with errors 0.4, 0.4 and 0.2; dr > ds, so r becomes 1, giving (0, 1, -1). The
        // argument is overwritten and returned.
        int rq = Math.round(cubeCoord.q);
        int rr = Math.round(cubeCoord.r);
        int rs = Math.round(cubeCoord.s);
        float dq = Math.abs(rq - cubeCoord.q);
        float dr = Math.abs(rr - cubeCoord.r);
        float ds = Math.abs(rs - cubeCoord.s);
        if (dq > dr && dq > ds) {
            rq = (-rr) - rs;
        } else if (dr > ds) {
            rr = (-rq) - rs;
        } else {
            rs = (-rq) - rr;
        }
        return cubeCoord.set(rq, rr, rs);
    }

    public static Ball tileOf(HexCell hexCell) {
        return hexCell.getTile();
    }

    public static int countCells() {
        // This counts stored cells, whereas cellCount returns the store's row count.
        return HexGrid.listCells().size;
    }

    public static int hexDistance(HexCell a, HexCell b) {
        // Cube distance with s = -q - r. From (0, 0) to (2, -1) the sum is 2 + 1 + 1 = 4, so the
        // distance is 2.
        return (Math.abs(a.getQ() - b.getQ()) + Math.abs(((a.getQ() + a.getR()) - b.getQ()) - b.getR()) + Math.abs(a.getR() - b.getR())) / 2;
    }

    public static Array<HexCell> visibleCells() {
        return store.listSorted();
    }

    /**
     * A fractional cube coordinate that pixelToCell fills in place through tmpCube before
     * cubeRound snaps it.
     */
    public static class CubeCoord {
        public float q;

        public float r;

        public float s;

        public CubeCoord() {
        }

        public CubeCoord set(float q, float r, float s) {
            this.q = q;
            this.r = r;
            this.s = s;
            return this;
        }
    }
}
