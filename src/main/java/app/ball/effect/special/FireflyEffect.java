/*
 * When hit, sends fireflies to up to three random other balls on the board, removes their cells,
 * and then removes the firefly's own cell.
 */
package app.ball.effect.special;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import app.ball.Ball;
import app.ball.effects.BallEffects;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import app.ui.ActorBuilder;
import extend.gameplay.model.BallUtil;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class FireflyEffect extends BaseBallEffect {
    @Override
    public void onHit(Ball staticBall) {
        ActorBuilder.of(BallEffects.playFbfAnimation("fireflies-broke", 21, 0.05F, false, ball)).setScale(0.7f);

        Array<HexCell> targets = HexGrid.listCells();
        // The firefly's own cell is no target; it is removed last.
        targets.removeValue(ball.cell, true);
        // With fewer than three other cells, all of them are hit; with two, targetSize is 2.
        int targetSize = Math.min(targets.size, 3);
        for (int i = 0; i < targetSize; i++) {
            HexCell picked = targets.random();
            // The picked cell leaves the list so that no cell is chosen twice.
            targets.removeValue(picked, true);

            // The effect starts before removeCell, while the cell still returns its ball.
            BallEffects.playFirefliesEffect(picked.getTile(), ball);
            HexGrid.removeCell(picked, false);
        }

        // Only this removal passes true; the target cells pass false.
        HexGrid.removeCell(ball.cell, true);
    }

    @Override
    public void setupTextures() {
        Actor actor = ActorBuilder
                .of(BallUtil.getFbfActor("fireflies-idle", 29, 0.1f))
                .addTo(ball)
                .setOrigin(Align.center)
                .setScale(0.75f)
                .setPositionAligned(00, 00, Align.center)
                .getActor();
        ball.actorsByName.put("fbf", actor);
    }
}
