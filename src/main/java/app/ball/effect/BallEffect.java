/*
 * Declares the callbacks through which a ball drives its attached effect, from texture setup and
 * lifecycle events to activity and validity checks.
 */
package app.ball.effect;

import app.ball.Ball;

public interface BallEffect {

    void onUpdate();

    void onCollide(Ball collider);

    void onStateChange(boolean isChained);

    boolean isActive();

    void onStart();

    void onHit(Ball staticBall);

    void setupTextures();

    void onBreak();

    void setBall(Ball ball);

    void onEnd();

    boolean isValid();
}
