/*
 * Combines two effects into one, forwarding each hook to first and then to second. Each event hook
 * has its own flag in flags, so on this instance it runs once and later calls return at once
 * unless that flag is cleared. setupTextures and setBall have no guard and forward on every call.
 * Both parts must be assigned before any hook runs.
 */
package app.ball.effect.special;

import app.ball.Ball;
import app.ball.BallFlags;
import app.ball.effect.BallEffect;

public class CompositeBallEffect implements BallEffect {
    /**
     * Runs before second in every forwarding method.
     */
    public BallEffect first;
    public BallEffect second;
    
    /**
     * One done flag per guarded hook; a flag is set only after both parts return, so if either
     * part throws, the next call runs both parts again.
     */
    public BallFlags flags = new BallFlags();
    
    @Override
    public void onUpdate() {
        if (flags.updateDone) { return; }
        first.onUpdate();
        second.onUpdate();
        flags.updateDone = true;
    }

    @Override
    public void onCollide(Ball collider) {
        if (flags.collideDone) { return; }
        first.onCollide(collider);
        second.onCollide(collider);
        flags.collideDone = true;
    }

    @Override
    public void onStateChange(boolean isChained) {
        if (flags.stateChangeDone) { return; }
        first.onStateChange(isChained);
        second.onStateChange(isChained);
        flags.stateChangeDone = true;
    }

    @Override
    public boolean isActive() {
        // both parts must be active
        return first.isActive() && second.isActive();
    }

    @Override
    public void onStart() {
        if (flags.startDone) { return; }
        first.onStart();
        second.onStart();
        flags.startDone = true;
    }

    @Override
    public void onHit(Ball staticBall) {
        if (flags.hitDone) { return; }
        first.onHit(staticBall);
        second.onHit(staticBall);
        flags.hitDone = true;
    }

    @Override
    public void setupTextures() {
        first.setupTextures();
        second.setupTextures();
    }

    @Override
    public void onBreak() {
        if (flags.breakDone) { return; }
        first.onBreak();
        second.onBreak();
        flags.breakDone = true;
    }
    
    @Override
    public void setBall(Ball b) {
        first.setBall(b);
        second.setBall(b);
    }
    
    @Override
    public void onEnd() {
        if (flags.endDone) { return; }
        first.onEnd();
        second.onEnd();
        flags.endDone = true;
    }
    
    @Override
    public boolean isValid() {
        // both parts must be valid
        return first.isValid() && second.isValid();
    }
}
