/*
 * Repaints the balls around a colour booster to the colour of the ball that hits it. A flood fill
 * starting at the booster's cell picks the balls, and each one is recoloured, reset to normal and
 * given a colour animation, with one sound at the end.
 */
package app.ball.effect.special;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import app.ball.Ball;
import app.ball.effects.BallEffects;
import app.gameplay.round.RoundController;
import app.hex.grid.HexCell;
import game.shared.fill.FloodFill;
import app.sound.SoundManager;
import app.ui.ActorBuilder;
import extend.gameplay.model.BallUtil;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ColorBoosterEffect extends BaseBallEffect  {

    @Override
    public void onHit(Ball staticBall) {
        // The filter lets the fill expand only from cells holding a ColorBoosterEffect, but
        // accepts any occupied cell whose ball is not caged, so linked boosters carry the repaint
        // further and caged balls keep their colour.
        Array<HexCell> cells = RoundController.getInstance().boardFill.floodFill(ball.cell, new FloodFill.FillFilter() {

            @Override
            public boolean canExpand(HexCell cell) {
                return cell.getTile().stateMachine.first instanceof ColorBoosterEffect;
            }

            @Override
            public boolean isFillable(HexCell cell) {
                return cell.getTile() != null
                        && !BallUtil.isCagedBall(cell.getTile().colorId, cell.getTile().subTypeIds);
            }

            @Override
            public boolean canSpread(HexCell fromCell, HexCell nextCell) {
                return true;
            }
        });
        for (HexCell c : cells) {
            Ball target = c.getTile();
            // Colour is set before resetToNormal, which runs on every filled ball, including
            // boosters that pass isFillable.
            target.setColorId(staticBall.colorId);
            target.resetToNormal();

            ActorBuilder.of(BallEffects.playFbfAnimation("color", 22, 0.05F, false, target)).setScale(0.5f);
        }
        SoundManager.getInstance().rainbowSound.play();
    }

    @Override
    public void setupTextures() {
        // Idle animation of 19 frames at 0.1 seconds, left-aligned at x -40 inside the ball.
        Actor actor = ActorBuilder
                .of(BallUtil.getFbfActor("ColorBooster-idle", 19, 0.1f))
                .addTo(ball)
                .setOrigin(Align.center)
                .setScale(0.75f)
                .setPositionAligned(-40, 00, Align.left)
                .getActor();
        ball.actorsByName.put("fbf", actor);
    }
}
