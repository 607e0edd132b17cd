/*
 * Boomerang booster: it computes a zig-zag path of up to five cells leading from the ball toward
 * row 0. On activation it takes the ball off the grid and builds one action sequence that turns
 * and flies the ball's actor over each path cell. Any ball found on the path breaks when the
 * flight reaches it, and the boomerang removes itself after the last leg.
 */
package booster;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import app.ball.Ball;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import app.pool.ActorPool;
import app.ui.ActorBuilder;

public class BoomerangBooster extends BaseBooster{

    @Override
    public void initItem(Ball item) {
        Actor actor = ActorBuilder.ofImagePath("boomerang_item 1").addTo(item).setScale(0.5f).getActor();
        item.actorsByName.put("item", actor);
    }

    @Override
    public Array<HexCell> getTargets(HexCell cell) {
        affected.clear();
        // The path starts at a copy of the ball's cell, and every step builds a new coordinate, so
        // the given cell itself is not changed.
        HexCell current = cell.clone();
        // zig-zag path upwards, alternating between the two offsets
        int[][] offsets = {{1,-1}, {0,-1}};
        int currentIndex = 0;
        int steps = 0;

        // The row check runs before each step, so the step that leaves row 0 is still added. For
        // example, from (3,4) the path is (4,3), (4,2), (5,1), (5,0), (6,-1).
        while(current.getR() >= 0){
            current = new HexCell(current.getQ()+offsets[currentIndex][0], current.getR() + offsets[currentIndex][1]);
            affected.add(current);
            currentIndex++;
            if(currentIndex == 2){
                currentIndex = 0;
            }
            steps++;
            // Caps the path at five cells even when row 0 is farther away.
            if(steps == 5) break;
        }

        return affected;
    }

    @Override
    public void activate(Ball item) {
        // Detaches the boomerang's own cell from the grid before the flight is built.
        HexGrid.removeCell(item.cell, false);
        SequenceAction flyActions = new SequenceAction();
        item.addAction(flyActions);
        Array<HexCell> targets = getTargets(item.cell);
        Vector2 lastPosition = ActorPool.obtain(Vector2.class).set(0,0);
        // The first leg starts from the ball's current x,y, and each later leg starts at the
        // previous target's screen position.
        lastPosition.set(ActorPool.obtain(Vector2.class).set(item.getX(), item.getY()));
        for (HexCell c : targets) {
            Ball removedBall = null;
            // Path cells are plain coordinates, so the real grid cell is looked up here; the
            // lookup is null when no cell sits at that coordinate.
            HexCell cell = HexGrid.cellAt(c.getQ(), c.getR());
            if(cell != null) {
                removedBall = cell.getTile();
                HexGrid.removeCell(cell, false);
            }
            // The screen position is computed even for empty coordinates, so the boomerang still
            // flies through gaps.
            Vector2 tilePosition = HexGrid.cellToScreen(c);
            Vector2 direction = ActorPool.obtain(Vector2.class).set(tilePosition.x - lastPosition.x, tilePosition.y - lastPosition.y);

            // The angle is measured from the Y axis; a value such as 270 becomes -90 on the next
            // line before it is used in rotateTo.
            float angleDeg = direction.angleDeg(Vector2.Y);
            // map the angle into the -180..180 range
            if(angleDeg > 180) angleDeg = -(360-angleDeg) ;
            // Each leg takes 0.1 s: 0.05 s to turn toward the cell, then 0.05 s to move its centre
            // there.
            flyActions.addAction(Actions.rotateTo(angleDeg, 0.05f));
            flyActions.addAction(Actions.moveToAligned(tilePosition.x, tilePosition.y, Align.center, 0.05f));

            if(removedBall != null) {
                // The ball is copied into an effectively final local for the lambda, so it breaks
                // only when the flight reaches its cell and not when the path is built.
                Ball hitBall = removedBall;
                flyActions.addAction(Actions.run(() -> {
                    hitBall.stateMachine.onBreak();
                    hitBall.remove();
                }));
            }
            lastPosition = tilePosition;
        }
        flyActions.addAction(Actions.run(item::remove));
    }

}
