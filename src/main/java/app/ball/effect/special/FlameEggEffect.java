/*
 * When hit, clears every active ball on the board whose type matches the ball that struck it, with
 * a falling flame animation for each, then clears the striking ball and the flame egg itself.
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

public class FlameEggEffect extends BaseBallEffect {
    @Override
    public void onHit(Ball staticBall) {
        Array<HexCell> cells = HexGrid.listCells();

        // Matches are gathered in a full pass first, so no cell is removed while the board list is
        // still being read.
        Array<HexCell> similars = new Array<HexCell>();
        for (HexCell cell : cells) {
            Ball candidate = cell.getTile();
            if (candidate.stateMachine.isActive() && candidate.typeId == staticBall.typeId) {
                similars.add(cell);
            }
        }

        for (HexCell s : similars) {
            // The completion callback is empty, so removal does not wait for the animation.
            BallEffects.playFlameEggFall(s.getTile(), () -> {
            });
            HexGrid.removeCell(s, false);
        }

        // These two removals pass true, unlike the matched cells.
        HexGrid.removeCell(staticBall.cell, true);
        HexGrid.removeCell(ball.cell, true);
    }

    @Override
    public void setupTextures() {

        Actor actor = ActorBuilder
                .of(BallUtil.getFbfActor("flameegg-idle", 29, 0.1f))
                .addTo(ball)
                .setOrigin(Align.center)
                .setScale(0.7f)
                .setPositionAligned(40, 45, Align.center)
                .getActor();
        ball.actorsByName.put("fbf", actor);
    }
}
