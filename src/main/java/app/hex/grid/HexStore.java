package app.hex.grid;

import com.badlogic.gdx.utils.Array;

import app.ball.Ball;

/**
 * Storage for cells, addressed by axial q and row r.
 */
public interface HexStore {
    boolean containsSlot(int q, int r);

    Array<HexCell> listAll();

    HexCell getAt(int q, int r);

    void clear();

    HexCell[] cellsInColumn(int r);

    void insert(HexCell cell);

    boolean isInBounds(int q, int r);

    Array<HexCell> listSorted();

    void remove2(HexCell cell);

    void pruneEmptyColumns();

    Array<Ball> tilesAll();

    int size();
}
