/*
 * Water dino objective, kept as a singleton with a single goal tied to the spin ball found on the
 * grid. refresh stores that ball, so it must run before onStart and isComplete, which both read
 * it. onStart removes the spin ball's cell through the grid's internal removal, and the goal is
 * met once that cell has no neighbours.
 */
package objective;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.ball.Ball;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import app.ui.ActorBuilder;
import extend.gameplay.model.BallUtil;

public class WaterDinoObjective implements Objective {

    public static WaterDinoObjective instance = new WaterDinoObjective();

    /**
     * Set only by refresh and read by onStart and isComplete.
     */
    public Ball spinBall;

    public static WaterDinoObjective getInstance() {
        return instance;
    }

    @Override
    public Actor getIcon() {
        return ActorBuilder.ofImagePath("icon_water dino").getActor();
    }

    @Override
    public void refresh() {
        // Throws when the level has no spin ball, since findSpinBall then returns null.
        spinBall = findSpinBall();
        spinBall.noop();
    }

    @Override
    public int getTotal() {
        return 1;
    }

    @Override
    public void onStart() {
        HexGrid.removeCellInternal(spinBall.cell, true, false, false);
    }

    @Override
    public int getProgress() {
        // Progress is 0 or 1 against a total of 1, so the ratio is 0 or 1 and the stars are 0 or
        // 3.
        return  isComplete() ? 1 : 0;
    }

    @Override
    public float getRatio() {
        return (float)getProgress() / getTotal();
    }

    @Override
    public int getStars() {
        return MathUtils.round(MathUtils.lerp(0, 3, getRatio()));
    }

    // complete once the spin ball has no neighbours left
    @Override
    public boolean isComplete() {
        return HexGrid.neighborsOf(spinBall.cell).size == 0;
    }


    /**
     * Scans cells in list order and returns the first ball whose sub-ids mark it as a spin ball.
     */
    public Ball findSpinBall() {
        Array<HexCell> items = HexGrid.listCells();
        for(HexCell c : items){
            if(BallUtil.isSpinBall(c.getTile().subTypeIds)) return c.getTile();
        }

        return null;
    }

}
