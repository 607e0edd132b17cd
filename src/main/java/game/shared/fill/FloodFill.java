/*
 * Grows connected regions over the hex grid. floodFill walks breadth-first from a start cell and
 * lets a FillFilter decide which neighbors join, and floodFillFrom runs it with the default
 * filter. countUnreached walks from every anchor tile whatever the cells hold and subtracts the
 * visit count from the board size. Both use the visited set chosen by setUseHashSet, which must be
 * called first, because visited is null until then. The grid-backed set also needs prepare to size
 * it.
 */
package game.shared.fill;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Queue;

import app.ball.Ball;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;

public class FloodFill {

    public VisitedSet gridVisited = new GridVisitedSet();
    public VisitedSet setVisited = new SetVisitedSet();

    public VisitedSet visited;

    /**
     * Default filter: a neighbor joins only if it holds a tile, both tiles are active and their
     * typeIds match. Every cell is allowed to expand.
     */
    public FillFilter fillFilter = new FillFilter() {
        @Override
        public boolean isFillable(HexCell hexCell) {
            return hexCell.getTile() != null;
        }

        @Override
        public boolean canSpread(HexCell source, HexCell neighbor) {
            return source.getTile().stateMachine.isActive() && neighbor.getTile().stateMachine.isActive()
                    && source.getTile().typeId == neighbor.getTile().typeId;
        }

        @Override
        public boolean canExpand(HexCell hexCell) {
            return true;
        }
    };

    public void prepare() {
        visited.ensureSize();
    }

    public Array<HexCell> floodFill(HexCell start, FillFilter filter) {

        Array<HexCell> results = new Array<>();

        visited.clear();
        Queue<HexCell> queue = new Queue<>();
        queue.addFirst(start);
        visited.mark(start);

        Array<HexCell> tmpNeighbors = new Array<>();
        while (queue.size > 0) {
            // Adding at the front and taking from the back makes this a FIFO queue, so cells come
            // out in breadth-first order.
            HexCell current = queue.removeLast();

            results.add(current);

            if (filter.canExpand(current)) {
                tmpNeighbors = HexGrid.collectNeighbors(current, false, tmpNeighbors);
                for (HexCell neighbor : tmpNeighbors) {

                    if (!visited.contains(neighbor)) {
                        // Neighbors are marked on first sight even when they fail the filter, so
                        // each one is tested only against the first cell that reaches it.
                        visited.mark(neighbor);
                        if (filter.isFillable(neighbor) && filter.canSpread(current, neighbor)) {
                            queue.addFirst(neighbor);
                        }
                    }
                }
            }
        }

        return results;
    }

    // Counts the cells that cannot be reached from any tile.
    public int countUnreached() {
        int filledCount = 0;
        int boardCount = HexGrid.countCells();
        visited.clear();
        Queue<HexCell> stack = new Queue<>();
        for (Ball ball : HexGrid.anchorTiles()) {
            stack.addFirst(ball.cell);
            visited.mark(ball.cell);
        }

        Array<HexCell> tmpNeighbor = new Array<>();
        while (stack.size > 0) {
            // Adding and removing at the front makes this a stack, so this walk goes depth-first.
            HexCell current = stack.removeFirst();

            if (current == null) {
                continue;
            }

            tmpNeighbor = HexGrid.collectNeighbors(current, false, tmpNeighbor);
            for (HexCell neighbor : tmpNeighbor) {
                if (!visited.contains(neighbor)) {
                    stack.addFirst(neighbor);
                }
                visited.mark(neighbor);
            }
            // Only non-null cells are counted. For example, a 40-cell board with 34 cells visited
            // gives 6 unreached.
            filledCount++;
        }

        return boardCount - filledCount;
    }

    public Array<HexCell> floodFillFrom(Ball curTile) {
        return floodFill(curTile.cell,   fillFilter);
    }

    public void setUseHashSet(boolean value) {
        if(value) {
            visited = setVisited;
        }else {
            visited = gridVisited;
        }
    }

    /**
     * canExpand decides whether a cell's neighbors are explored. isFillable and canSpread decide
     * whether a neighbor joins the fill.
     */
    public interface FillFilter {
        boolean isFillable(HexCell hexCell);
        boolean canSpread(HexCell source, HexCell neighbor);
        boolean canExpand(HexCell hexCell);
    }
}
