/*
 * Declares the storage operations HexGrid uses for board cells: lookups by axial q and r,
 * insertion and removal, row listings, and row-count queries.
 */
package app.hex.grid;

import com.badlogic.gdx.utils.Array;

import app.ball.Ball;

public interface HexStore {
    boolean containsSlot(int q, int r);

    Array<HexCell> listAll();

    HexCell getAt(int q, int r);

    void clear();

    HexCell[] cellsInRow(int r);

    void insert(HexCell cell);

    boolean isInBounds(int q, int r);

    Array<HexCell> listSorted();

    void remove(HexCell cell);

    void pruneEmptyRows();

    Array<Ball> topRowTiles();

    int size();
}
