/*
 * Tracks which hex cells a fill has already reached.
 */
package game.shared.fill;

import app.hex.grid.HexCell;

public interface VisitedSet {

    boolean contains(HexCell hexCell);

    void mark(HexCell hexCell);

    void ensureSize();

    void clear();
}
