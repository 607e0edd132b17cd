/*
 * Fires two rockets sideways that clear the whole row holding this ball, triggered by a hit or by
 * an unchained state change. Row cells leave the grid at once, while each ball's break and removal
 * is delayed by its distance. The two rocket sprites are moved to the effects stage and flown off
 * in opposite directions.
 */
package app.ball.effect.special;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.ball.Ball;
import app.ball.effects.BallEffects;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import game.shared.anim.FrameAnimActor;
import app.sound.SoundManager;
import app.ui.ActorBuilder;
import game.util.ActorUtils;
import extend.gameplay.model.BallUtil;

public class RocketEffect extends BaseBallEffect {

    /**
     * Index 0 is the left rocket and index 1 the right; filled by setupTextures, which must run
     * before launchRockets.
     */
    public FrameAnimActor[] rockets;

    @Override
    public void onStateChange(boolean isChained) {
        if (!isChained) {
            launchRockets();
        }
    }

    @Override
    public void onHit(Ball staticBall) {
        launchRockets();
    }

    @Override
    public void setupTextures() {
        Group rocketGroup = ActorBuilder.newScalingGroup().addTo(ball).getActor();
        ball.actorsByName.put("groupRocket", rocketGroup);

        rockets = new FrameAnimActor[2];
        for (int i = 0; i < 2; i++) {
            boolean isLeft = i == 0;
            // The right rocket is mirrored by a negative x scale and offset by (-73, -15), against
            // (0, 15) for the left one.
            rockets[i] = ActorBuilder
                    .of(BallUtil.getFbfActor("rocket-idle",  19,0.1f))
                    .addTo(rocketGroup).setOrigin(Align.center)
                    .setScale((isLeft ? 1 : -1) * 0.25f, 0.25f).setPositionAligned(-225,0,Align.left)
                    .translate(isLeft?0:-73, (isLeft?1:-1) *15)
                    .getActor();
        }
    }

    public void launchRockets() {
        // The row comes from the r coordinate of this ball's cell; null entries in the array are
        // skipped, and this ball's own cell is included at distance 0.
        HexCell[] row = HexGrid.store.cellsInRow(ball.cell.getR());
        for (int i = 0; i < row.length; i++) {
            HexCell cell = row[i];
            if (cell != null) {
            	Ball target = cell.getTile();
                HexGrid.removeCell(cell, false);

                int dist = HexGrid.hexDistance(cell, ball.cell);
                // The delay is 0.08 seconds per step of distance, so a ball 5 cells away breaks
                // after 0.4 seconds; target was read before removal, so the delayed action still
                // reaches it.
                BallEffects.stage.addAction(Actions.sequence(
                        Actions.delay(Math.abs(dist) * 0.08f),
                        Actions.run(() -> {
                            target.stateMachine.onBreak();
                            target.remove();
                        })
                ));
            }
        }

        for (int i = 0; i < rockets.length; i++) {
            FrameAnimActor rocket = rockets[i];
            // Moves the rocket onto the effects stage, keeping its centre, so it flies apart from
            // the ball's group.
            ActorUtils.reparentKeepCenter(rocket, BallEffects.stage);
            // Swaps to the looping fly animation, 9 frames at 0.1 seconds.
            rocket.frameAction.setAnimation(BallUtil.getAnimRegions("rocket-fly", 9), 0.1f, true);

            rocket.setRotation(HexGrid.rotation);

            // Calculate end location
            boolean isLeft = i == 0;
            // The move is 800 units left or right of the ball, turned by the grid rotation so the
            // rockets follow a turned board.
            Vector2 movePos = new Vector2((isLeft ? -1 : 1) * 800, 0).rotateDeg(HexGrid.rotation);

            // Flies for 1 second and then takes itself off the stage; with a rotation of 90 the
            // left rocket's move is (0, -800).
            rocket.addAction(
                    Actions.sequence(
                            Actions.moveBy(movePos.x, movePos.y, 1),
                            Actions.removeActor()
                    ));
        }

        SoundManager.getInstance().flashRocketSound.play();
    }

}
