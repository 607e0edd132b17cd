/*
 * Builds, stores and scrolls the ball grid of a level. Balls are filed into per-texture child
 * groups of an ActorCache, and the ball's first child decides which group. buildLevel turns level
 * ids into balls on hex cells. scrollBoard, updateScroll and dropBall move the scroll position
 * kept in BoardLayout.ceilingPoint and tween every ball down by the drop height. loadLevel turns
 * shooting off, and dropBall turns it back on when the drop ends.
 */
package app.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import app.asset.SpineAssets;
import app.ball.Ball;
import app.ball.effects.ActorCache;
import app.event.EventBus;
import app.event.GameEvent;
import app.gameplay.round.RoundController;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import app.ui.ActorBuilder;
import app.ui.ScalingGroup;
import extend.gameplay.model.BallUtil;
import extend.gameplay.model.Level;
import game.util.ActorUtils;
import settings.SkinState;

/**
 * Manages addition/removal of balls in the main game view.
 *
 */
public class BallBoard extends ScalingGroup {

    public DragAction moveAction = new DragAction();
    public ActorCache ballManager;
    public TextureRegion spine;

    public BallBoard() {
        ballManager = new ActorCache(this);
        spine = new TextureRegion(SpineAssets.getInstance().assetManager.get("spine/atlas/spine.png", Texture.class));
        ActorCache.setCullingArea(this);
    }

    public void addBall(Actor ball) {
        TextureRegion region = getBallSpine(ball);
        // Actors for which getBallSpine gives null, such as non-Ball actors or balls without
        // children, share the group for the blank region.
        Group ballContainer = region != null ? ballManager.getActorFor(region) : ballManager.getActorFor(ActorUtils.getBlankRegion());
        ballContainer.addActor(ball);
    }

    public void refreshBall(Actor ball) {
        if(ball.getParent() == null) {
            return;
        }
        // The rotation read from the old parent is captured before addBall moves the ball into a
        // different group.
        float parentRotation = ball.getParent().getRotation();
        Vector2 center = ActorUtils.getCenter(ball);
        // The ball is moved into another group, so the center read before the move is written back
        // as its position.
        addBall(ball);
        ball.setPosition(center.x, center.y);
        ball.setRotation(parentRotation);
    }

    /**
     * @return distance between the primary cell's grid position and its tile, or 0 when there is no primary cell
     */
    public float getDropHeight() {
        HexCell cell = HexGrid.primaryCell();
        if(cell == null) {
            return 0;
        }
        Actor ball = HexGrid.tileOf(cell);
        Vector2 position = HexGrid.cellToScreen(cell);
        float ballY = ball.getY(Align.center);
        return position.y - ballY;
    }

    /**
     * @return scroll position the board moves to after a shot
     */
    public float getTargetY() {
        if (HexGrid.hasSelection()) {
            return 500;
        } else {
            // With no selection the board scrolls to at least limitY; e.g. a top ball at y = -300
            // with limitY 490 gives 490, while a top ball at -800 gives 800.
            return Math.max(Math.abs(getTopBallY()), BoardLayout.limitY);
        }
    }

    public void clearAll() {
        clearActions();
        ballManager.reset();
    }

    public Array<Actor> getAllBalls() {
        Array<Actor> balls = new Array<>();
        // Each call builds a new array from the children of every texture group, so the result
        // does not follow later additions.
        for (Object group : ballManager.actors.values()) {
            balls.addAll(((Group) group).getChildren());
        }
        return balls;
    }

    public TextureRegion getBallSpine(Actor ball) {
        if (!(ball instanceof Ball)) {
            return null;
        }

        TextureRegion ballSpine = null;
        // Only the first child decides: an Image gives its drawable's region, any other actor
        // gives the shared spine texture, and the loop stops after one pass.
        for (Actor child : ((Ball) ball).getChildren()) {
            if (child instanceof Image) {
                ballSpine = ((TextureRegionDrawable) ((Image) child).getDrawable()).getRegion();
            } else {
                ballSpine = spine;
            }
            break;
        }
        return ballSpine;
    }

    /**
     * Y coordinate of the grid cell at column 0 in the last row
     */
    public float getTopBallY() {
        return HexGrid.cellToPixel(new HexCell(0, HexGrid.cellCount() - 1)).y;
    }

    /**
     * Current scroll position, kept in {@link BoardLayout#ceilingPoint}
     */
    public float getCameraY() {
        return BoardLayout.ceilingPoint.y;
    }

    public void loadLevel(Level level) {
        EventBus.dispatch(EventBus.obtainWithData(GameEvent.SET_SHOOTABLE, false));
        // The scroll position starts at -400, and shooting stays off until a later dropBall
        // dispatches SET_SHOOTABLE true.
        setCameraY(-400);
        buildLevel(level);
    }

    public void buildLevel(Level level) {
        // The outer index of ballIds becomes the cell's r and the shifted inner index its q, see
        // createBall.
        for (int leftCol = 0; leftCol < level.ballIds.length; leftCol++) {
            int hexRowEndColumn = HexGrid.columnEnd(leftCol);
            for (int row = 0; row < level.ballIds[leftCol].length; row++) {
                String[] parts = BallUtil.getPartsId(level.ballIds[leftCol][row]);
                int typeId = BallUtil.getBallId(parts);
                int[] subTypes = BallUtil.getSubIds(parts);
                if (typeId > 0) { // a typeId of 0 or less is an empty cell
                    int adjustedRow = HexGrid.columnShift(row, leftCol);
                    if (adjustedRow >= hexRowEndColumn) {
                        // the rest of this line lies outside the grid
                        break;
                    }
                    Ball ball = createBall(adjustedRow, leftCol, typeId);
                    if (subTypes.length > 0) {
                        ball.setSubTypes(subTypes);
                    }
                    ball.refresh();
                    // Only balls that pass checkIsNormalColor add their type id to the round's
                    // ballIds.
                    if (BallUtil.checkIsNormalColor(ball)) {
                        RoundController.getInstance().ballIds.add(typeId);
                    }
                    addBall(ball);
                }
            }
        }

        RoundController.getInstance().rule.refresh();
    }

    /**
     * Moves the scroll position past the top ball, shifts all balls by the drop height
     * and then scrolls to the target position.
     */
    public void scrollBoard() {
        float topRowDistance = Math.abs(getTopBallY());
        // The first jump goes past the top row plus a margin of 400 on large skins or 1500
        // otherwise; e.g. camera 1000 and top ball y -800 on a large skin give 2200.
        float targetY = getCameraY() + topRowDistance + (SkinState.getInstance().isLarge ? 400 : 1500);
        setCameraY(targetY);
        // Balls jump at once by the drop height measured after this first camera move.
        // updateScroll then sets the final target, and dropBall tweens by the drop height measured
        // again.
        moveBallsDown();
        updateScroll();
    }

    public Ball createBall(int q, int r, int colourId) {
        HexCell hexCell = new HexCell(q, r);
        Ball ball = ActorBuilder.of(Ball.create()).getActor();
        // The ball is linked to its cell and registered in the grid but not added to the board, so
        // callers still need addBall.
        ball.attachTo(hexCell).setColorId(colourId);
        HexGrid.addCell(hexCell);
        return ball;
    }

    public void setCameraY(float y) {
        BoardLayout.ceilingPoint.y = y;
    }

    /**
     * Tweens the board down by the drop height, then enables shooting again.
     */
    public void dropBall() {
        float dropDistance = getDropHeight();

        // A drop under one pixel counts as none, so shooting is re-enabled at once without a
        // tween.
        if (Math.abs(dropDistance) < 1) {
            EventBus.dispatch(EventBus.obtainWithData(GameEvent.SET_SHOOTABLE, true));
        } else {
            // toDelay moves 500 pixels per second, so a 250 pixel drop takes 0.5 seconds.
            float duration = toDelay(Math.abs(dropDistance));
            // clearActions drops any tween still running, and the single moveAction is reset and
            // restarted so it can serve every drop.
            clearActions();
            moveAction.reset();
            moveAction.setAmount(0, dropDistance);
            moveAction.setDuration(duration);
            moveAction.restart();
            addAction(Actions.sequence(moveAction, Actions.run(() -> {
                EventBus.dispatch(EventBus.obtainWithData(GameEvent.SET_SHOOTABLE, true));
            })));
        }

    }

    /**
     * Move all balls down
     */
    public void moveBallsDown() {
        float scrollAmount = getDropHeight();

        for (HexCell key : HexGrid.listCells()) {
            HexGrid.tileOf(key).moveBy(0, scrollAmount);
        }
    }


    /**
     * Update camera position and then drop the grid.
     */
    public void updateScroll() {
        float targetY = getTargetY();

        setCameraY(targetY);

        dropBall();
    }

    public float toDelay(float difference) {
        final float divisor = 500;
        return difference / divisor;
    }

    /**
     * This action moves all hex tiles down.
     */
    public class DragAction extends MoveByAction {

        @Override
        public void updateRelative(float percent) {
            // The board group itself stays put and every ball in every texture group is moved
            // instead. percent is the fraction since the last frame, so the steps add up to the
            // full amount.
            for (Actor group : ballManager.rootActor.getChildren()) {
                for (Actor ball : ((Group) group).getChildren()) {
                    ball.moveBy(getAmountX() * percent, getAmountY() * percent);
                }
            }
        }
    }
}
