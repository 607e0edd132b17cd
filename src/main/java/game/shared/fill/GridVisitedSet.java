/*
 * Marks visited cells in a 2D boolean array indexed by each cell's getR() and getKey(). The
 * initial array is a single empty row, so ensureSize must run before any lookup.
 */
package game.shared.fill;

import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;

public class GridVisitedSet implements VisitedSet {

    public boolean[][] visited = {new boolean[0]};

    @Override
    public boolean contains(HexCell hexCell) {
        return visited[hexCell.getR()][hexCell.getKey()];
    }

    @Override
    public void mark(HexCell hexCell) {
        visited[hexCell.getR()][hexCell.getKey()] = true;
    }

    @Override
    public void ensureSize() {
        int cellCount = HexGrid.cellCount();

        // For example, with 50 cells the one-row array becomes 100 rows of 22. A later count of 60
        // keeps that array, since 100 is not below 61.
        if (visited.length < cellCount + 1) {
            visited = new boolean[cellCount * 2][22];
        }
    }

    @Override
    public void clear() {
        for (boolean[] row : visited) {
            for (int j = 0; j < row.length; j++) {
                row[j] = false;
            }
        }
    }
}
