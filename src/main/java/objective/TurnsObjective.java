/*
 * Turns objective, kept as a singleton. Its total is the progress field and its own progress is
 * always 0, so for any positive total its ratio and stars stay at zero. Completion depends only on
 * the grid having no cells left.
 */
package objective;

import com.badlogic.gdx.math.MathUtils;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.ball.Ball;
import app.hex.grid.HexGrid;

public class TurnsObjective implements Objective {

    /**
     * Read by getTotal as the total, not as progress.
     */
    public int progress;
    public static TurnsObjective instance = new TurnsObjective();

    public static TurnsObjective getInstance() {
        return instance;
    }

    @Override
    public Actor getIcon() {
        return Ball.create().withColorId(1).applyChanges();
    }

    @Override
    public void refresh() {

    }

    @Override
    public int getTotal() {
        return progress;
    }

    @Override
    public void onStart() {

    }

    @Override
    public int getProgress() {
        // Fixed at zero, which pins getRatio and getStars at zero.
        return 0;
    }

    @Override
    public float getRatio() {
        return (float) getProgress() / getTotal();
    }

    @Override
    public int getStars() {
        return MathUtils.round(MathUtils.lerp(0, 3, getRatio()));
    }

    @Override
    public boolean isComplete() {
        // Complete when no ball is left: compact() has pruned every emptied row.
        return HexGrid.cellCount() == 0;
    }
}
