/*
 * Makes a ball blow up when it is hit, or when its state changes outside a chain. The blast starts
 * from this ball, gathers the bombs linked to it through neighbouring bomb cells, and clears each
 * of those cells plus every cell within radius of any of them. Board cells are removed at once,
 * while the bombs' explosion animations are staggered by distance.
 */
package app.ball.effect.special;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.ball.Ball;
import app.game.GameStage;
import app.ball.effects.BallEffects;
import app.gameplay.round.RoundController;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import game.shared.SkeletonActors;
import game.shared.fill.FloodFill;
import app.sound.SoundManager;
import app.ui.ActorBuilder;

public class BombEffect extends BaseBallEffect {
    /**
     * Hex distance covered around each linked bomb; also used as the scale of the explosion
     * animation. DynamiteEffect raises it to 2.
     */
    public int radius = 1;

    @Override
    public void onStateChange(boolean isChained) {
        // A chained change skips the blast here; only an unchained change triggers it.
        if (!isChained) {
            explodeNeighbors();
        }
    }

    @Override
    public void onHit(Ball staticBall) {
        explodeNeighbors();
    }

    @Override
    public void setupTextures() {
        SkeletonActors spine = new SkeletonActors("bomb.skel").addTo(ball).setDefaultAnimation().setScale(0.35f);
        Actor actor = spine.getActor();
        actor.moveBy(0, -30);
        ball.actorsByName.put("spine", actor);
    }

    public final void explodeNeighbors() {

        // Find the connected cells that have a bomb ball in them
        Array<HexCell> cells = RoundController.getInstance().boardFill.floodFill(ball.cell, new FloodFill.FillFilter() {

            @Override
            public boolean canExpand(HexCell cell) {
                return cell.getTile().stateMachine.first instanceof BombEffect;
            }

            @Override
            public boolean isFillable(HexCell cell) {
                return cell.getTile() != null && cell.getTile().stateMachine.first instanceof BombEffect;
            }

            @Override
            public boolean canSpread(HexCell fromCell, HexCell nextCell) {
                return true;
            }
        });

        // A set, so a cell covered by two overlapping ranges is listed and removed only once; two
        // adjacent radius 1 bombs share several neighbours, yet each shared cell appears once.
        ObjectSet<HexCell> explodedCells = new ObjectSet<>();
        Array<HexCell> inRange = new Array<>();
        for (HexCell bombCell : cells) {
            explodedCells.add(bombCell);
            // inRange is passed in to be filled again on every pass; its earlier contents are not
            // read after the call.
            HexGrid.cellsInRange(bombCell, radius, inRange);
            for (HexCell n : inRange) explodedCells.add(n);
        }

        for (HexCell cell : explodedCells) {
            Ball target = cell.getTile();
            // Distance from the bomb that started the blast sets the delay: a bomb two steps away
            // explodes visually after 2 * 0.1 = 0.2 seconds.
            int dist = HexGrid.hexDistance(cell, ball.cell);
            if (target.stateMachine.first instanceof BombEffect) {
                GameStage.getInstance().ballBoard.refreshBall(target);
                GameStage.delayRun(dist * 0.1f, () -> {
                    playExplosion(target);
                });
            }
            // Every gathered cell is removed immediately; target was read beforehand, so the
            // delayed animation still has its ball.
            HexGrid.removeCell(cell);
        }

        // One sound plays per blast, however many bombs take part.
        SoundManager.getInstance().explosionSound.play();
    }

    /**
     * Frame animation of 14 frames at 0.05 seconds each, scaled by radius, so a radius 2 blast
     * draws twice as large.
     */
    public void playExplosion(Ball other) {
        ActorBuilder.of(BallEffects.playFbfAnimation("explode", 14, 0.05F, false, other)).setScale(radius);
    }
}
