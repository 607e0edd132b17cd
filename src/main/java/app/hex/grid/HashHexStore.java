/*
 * Stores board cells in a two-level IntMap, keyed by row r and then by column q, and serves
 * lookups, row listings and bounds checks. insert creates a row map the first time its r appears.
 * remove leaves empty row maps behind for pruneEmptyRows to drop. containsSlot, listSorted and
 * pruneEmptyRows all read rows.size as the row count.
 */
package app.hex.grid;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import app.ball.Ball;

import java.util.Iterator;

/**
 * Two-level map: outer key is row r, inner key is q. Rows are expected to run contiguously from 0,
 * because several methods treat rows.size as the row count.
 */
public class HashHexStore implements HexStore {
    public HexCell origin;
    public IntMap<IntMap<HexCell>> rows;

    public HashHexStore() {
        this.origin = new HexCell(0, 0);
        this.rows = new IntMap();
    }

    @Override
    public boolean containsSlot(int q, int r) {
        // Only r is compared and q is ignored: with rows 0 to 4 stored, size is 5, so r = 4 passes
        // and r = 5 fails.
        return r < this.rows.size;
    }

    @Override
    public Array<HexCell> listAll() {
        // Cells come out in IntMap iteration order, not in row or column order.
        Array<HexCell> array = new Array();
        Iterator<IntMap<HexCell>> it = this.rows.values().iterator();
        while (it.hasNext()) {
            Iterator<HexCell> it2 = it.next().values().iterator();
            while (it2.hasNext()) {
                array.add(it2.next());
            }
        }
        return array;
    }

    @Override
    public HexCell getAt(int q, int r) {
        // For a missing row, rows.get returns null and the resulting exception is caught, so a
        // missing row and a missing column both give null.
        try {
            return this.rows.get(r).get(q);
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public void clear() {
        this.rows.clear();
    }

    @Override
    public HexCell[] cellsInRow(int index) {
        Array array = new Array();
        IntMap row = this.rows.get(index);
        // A missing or empty row gives a zero-length array, never null.
        if (row != null && row.size > 0) {
            Iterator it = row.values().iterator();
            while (it.hasNext()) {
                array.add((HexCell) it.next());
            }
        }
        HexCell[] hexCellArr = new HexCell[array.size];
        int i = 0;
        Iterator<HexCell> it2 = array.iterator();
        while (it2.hasNext()) {
            hexCellArr[i] = it2.next();
            i++;
        }
        return hexCellArr;
    }

    @Override
    public void insert(HexCell hexCell) {
        if (!this.rows.containsKey(hexCell.getR())) {
            this.rows.put(hexCell.getR(), new IntMap());
        }
        // A cell already stored at this q in the row is replaced.
        this.rows.get(hexCell.getR()).put(hexCell.getQ(), hexCell);
    }

    @Override
    public boolean isInBounds(int q, int r) {
        if (r < 0) {
            return false;
        }
        // Example: r = 0 allows q from 0 to 10, r = 1 allows 0 to 9, and r = 2 allows -1 to 9.
        int columnStart = HexGrid.columnStart(r);
        int columnEnd = HexGrid.columnEnd(r);
        if (q < columnStart) {
            return false;
        }
        return q < columnEnd;
    }

    @Override
    public Array<HexCell> listSorted() {
        Array<HexCell> array = new Array<>();
        // Rows are walked from the highest index down, so the early return below skips every row
        // with a smaller index.
        for (int i = size() - 1; i >= 0; i--) {
            for (HexCell hexCell : cellsInRow(i)) {
                if (hexCell != null) {
                    // stop once a ball lies beyond 640
                    if (hexCell.getTile().getPosition().y > 640.0f) {
                        return array;
                    }
                    array.add(hexCell);
                }
            }
        }
        return array;
    }

    @Override
    public void remove(HexCell hexCell) {
        try {
            // A row map emptied here stays in place and still counts in rows.size until
            // pruneEmptyRows removes it.
            this.rows.get(hexCell.getR()).remove(hexCell.getQ());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void pruneEmptyRows() {
        // Only trailing empty rows are removed. With rows 0, 1 and 2 where 1 and 2 are empty, both
        // go and size becomes 1, but an empty row below a filled one stays.
        for (int i = this.rows.size - 1; i >= 0 && isRowEmpty(this.rows.get(i)); i--) {
            this.rows.remove(i);
        }
    }

    @Override
    public Array<Ball> topRowTiles() {
        Array<Ball> array = new Array<>();
        // Only row 0 is read, and a cell without a tile adds null.
        for (HexCell cell : cellsInRow(0)) {
            array.add(cell.getTile());
        }
        return array;
    }

    public boolean isRowEmpty(IntMap<HexCell> row) {
        if (row == null) {
            return true;
        }
        return row.size == 0;
    }

    @Override
    public int size() {
        return this.rows.size;
    }
}
