package app.game;

import com.badlogic.gdx.math.Vector2;

import app.screen2.AppContext;

/**
 * Stores size config values for game board
 */
public class BoardLayout {

    /**
     * World point where the {@link AimController} trajectory starts
     */
    public final static Vector2 gunPosition = new Vector2(0, -AppContext.getInstance().halfHeight + 178f + 40f);

    /**
     * Its y is placed 12 units above the gun position's y (190 against 178 before the shared 40).
     */
    public final static Vector2 nextBallPosition = new Vector2(-110, -AppContext.getInstance().halfHeight + 190f + 40f);

    /**
     * Its y holds the board's scroll position, see {@link BallBoard#setCameraY(float)}
     */
    public final static Vector2 ceilingPoint = new Vector2(sideOffset(), 1000f);

    /**
     * Fixed x of the ceiling point; the same value for every screen size.
     */
    public static float sideOffset() {
        return -327.2727f;
    }

    /**
     * Lower bound of {@link BallBoard#getTargetY()}
     */
    public final static int limitY = (int) AppContext.getInstance().halfHeight - 150;

    /**
     * Public and mutable, so any code may change these at runtime.
     */
    public static float ballGravity = 5f;

    public static float appOpenMinPauseMs = 10000f;
}
