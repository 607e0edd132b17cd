/*
 * Turns touch input from the event bus into an aiming path and a shot. On each drag it converts
 * the touch to stage coordinates and asks the predictor for a path from the gun position. It then
 * shows up to three of the path's points on the marker, rotates the gun along the first segment
 * and announces the predicted target. On touch up the marker is cleared and the path is computed
 * again from the current pointer; when it ends on a cell, a SHOOT event carries the route, and a
 * GUN_ROTATE of 0 always follows. The touchPoint and aimDirection vectors are reused on every
 * call.
 */
package app.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.asset.SpineAssets;
import app.event.EventBus;
import app.event.EventListener;
import app.event.GameEvent;
import app.event.Message;
import app.hex.grid.HexCell;
import app.hex.link.PathRoute;
import app.hex.link.TileLink;
import app.hex.link.Vec2f;
import app.trajectory.AimPredictor;
import app.trajectory.PathMarkerActor;
import app.ui.ActorBuilder;
import app.ui.ScalingGroup;
import extend.gameplay.model.BallUtil;
import game.util.Logger;

import java.util.Iterator;

/**
 * Handles trajectory prediction.
 * Touch input is passed to {@link AimPredictor} to compute an aiming path, which is shown
 * through {@link #pathMarker} and shot on touch up.
 *
 */
public class AimController extends ScalingGroup implements EventListener {
    /**
     * Read only in the constructor: when false the path marker is added as a child, and when true
     * dots are drawn through drawTrajectory instead. Changing it later neither adds nor removes
     * the marker.
     */
    public static boolean autoAim = false;
    public AimPredictor aimPredictor;
    public Group trajectoryGroup;
    public TextureRegion dotSprite;
    public Array<Vector2> aimPoints = new Array<>();
    public PathMarkerActor pathMarker;
    public Vector2 touchPoint = new Vector2();
    public Vector2 aimDirection = new Vector2();

    public AimController() {
        trajectoryGroup = ActorBuilder.newScalingGroup().addTo(this).setEnabled(false).getActor();
        dotSprite = SpineAssets.getTextureRegion("egg_blue");
        pathMarker = new PathMarkerActor();
        aimPredictor = AimPredictor.getInstance();
        if (!autoAim) {
            addActor(pathMarker);
        }

        EventBus.subscribe(this, GameEvent.TOUCH_DRAG_INPUT, GameEvent.TOUCH_UP);
    }

    public void clearAim () {
        aimPoints.clear();
		pathMarker.path.setPoints(aimPoints);
	}

    public AimPredictor.AimPath findAimPath(float touchX, float touchY) {
        touchPoint.set(touchX, touchY);
        AimPredictor.AimPath aimPath;
        // Converts touchPoint in place, so the screen position passed in is replaced by stage
        // coordinates before the predictor sees it.
        getStage().screenToStageCoordinates(touchPoint);
        aimPath = aimPredictor.computeTrajectory(BoardLayout.gunPosition, touchPoint);
        if (aimPath.target == null) {
            Logger.log("null hex");
        }

        return aimPath;
    }

    public void setAimPoints(Array<Vector2> aimPathPoints) {
        aimPoints.clear();

        Iterator<Vector2> iterator = aimPathPoints.iterator();
        while (iterator.hasNext()) {
            Vector2 point = iterator.next();
            aimPoints.add(point);
            // Only the first three path points are kept, so a path with five points is cut to its
            // first three before it reaches the marker.
            if (aimPoints.size == 3) {
                break;
            }
        }
        pathMarker.path.setPoints(aimPoints);
    }

    public void onDrag(float dragX, float dragY) {
        AimPredictor.AimPath aimPath = findAimPath(dragX, dragY);
        GameStage.getInstance().aimController.setAimPoints(aimPath.points);

        // rotate aim (gun) to target point
        Array<Vector2> points = aimPath.points;
        if (points.size >= 2) {
            // The angle is measured between the first segment and the +Y axis, so aiming straight
            // up from (0,-400) to (0,-100) gives 0 degrees.
            Vector2 aimPointSub = aimDirection.set(points.get(1)).sub(aimPath.points.get(0));
            EventBus.dispatch(EventBus.obtainWithData(GameEvent.GUN_ROTATE, aimPointSub.angleDeg(Vector2.Y)));
        }

        if (autoAim) {
            GameStage.getInstance().aimController.drawTrajectory(aimPath);
        }

        // if matching items due to match with target, show preview
        if (aimPath.target != null) {
            // The preview pairs the gun layer's first ball with the predicted target cell;
            // MagicTrail reads this link.
            TileLink tileLink = new TileLink(GameStage.getInstance().gunLayer.getFirstBall(), aimPath.target);
            EventBus.dispatch(EventBus.obtainWithData(GameEvent.ITEM_PREDICT, tileLink));
        }
    }

    public void drawTrajectory(AimPredictor.AimPath aimPath) {
        trajectoryGroup.clearChildren();
        for (Vector2 point : aimPath.pooledPoints) {
            ActorBuilder.ofDrawable(dotSprite).addTo(trajectoryGroup)
                .setSizeKeepCenter(BallUtil.LINE_CHECK_RADIUS, BallUtil.LINE_CHECK_RADIUS)
    				.setPositionVector(point);
        }
    }

    @Override
    public void onEvent(Message message) {
        switch (message.type) {
            case TOUCH_DRAG_INPUT:
                Vec2f v2f = (Vec2f) message.data;
                onDrag(v2f.x, v2f.y);
                break;
            case TOUCH_UP:
                clearAim();
                AimPredictor.AimPath activeAimPath = findAimPath(Gdx.input.getX(), Gdx.input.getY());

                // set target ball
                HexCell target = activeAimPath.target;
                if (target != null) {
                    // The target is cloned so the route holds its own cell object rather than the
                    // one inside the predictor's result.
                    HexCell launchPointCell = target.clone();
                    PathRoute route = new PathRoute(launchPointCell, activeAimPath.points);
                    EventBus.dispatch(EventBus.obtainWithData(GameEvent.SHOOT, route));
                }
                EventBus.dispatch(EventBus.obtainWithData(GameEvent.GUN_ROTATE, 0f));
                break;
        }
    }
}
