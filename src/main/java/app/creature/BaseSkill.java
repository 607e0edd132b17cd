/*
 * Default BallEffect in which every callback does nothing and isActive and isValid return true.
 * setBall records the ball in owner, and subclasses read owner in the hooks they override.
 */
package app.creature;

import app.ball.Ball;
import app.ball.effect.BallEffect;

public class BaseSkill implements BallEffect{
    public Ball owner;
    @Override
    public void setBall(Ball ball) {
        this.owner = ball;
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onCollide(Ball other) {


    }

    @Override
    public void onStateChange(boolean onBoard) {

    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onHit(Ball other) {

    }

    @Override
    public void setupTextures() {

    }

    @Override
    public void onBreak() {

    }

    @Override
    public void onEnd() {

    }

    @Override
    public boolean isValid() {
        return true;
    }
}
