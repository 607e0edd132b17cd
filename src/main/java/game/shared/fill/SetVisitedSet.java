/*
 * Keeps visited cells in an ObjectSet, so it needs no sizing and ensureSize does nothing. clear
 * empties the set for the next fill.
 */
package game.shared.fill;

import com.badlogic.gdx.utils.ObjectSet;

import app.hex.grid.HexCell;

public class SetVisitedSet implements VisitedSet {

    public ObjectSet<HexCell> visitedSet = new ObjectSet<>();


    @Override
    public boolean contains(HexCell hexCell) {
        return visitedSet.contains(hexCell);
    }

    @Override
    public void mark(HexCell hexCell) {
        visitedSet.add(hexCell);
    }

    @Override
    public void ensureSize() {

    }

    @Override
    public void clear() {
        visitedSet.clear();
    }
}
