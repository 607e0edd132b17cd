/*
 * Moves its actor each frame by simple integration: gravity plus any force set on it is added to
 * the velocity, the speed is clamped to maxSpeed, and the actor moves by velocity times delta. act
 * always returns false, so the action never finishes by itself and runs until it is removed.
 */
package app.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Action;

import app.pool.ActorPool;

public class BallPhysics extends Action {
    public Vector2 velocity;
    public Vector2 force;
    public float gravityOffset;
    public float maxSpeed;
    public float friction;
    public float gravity;

    public BallPhysics() {
        gravity = 1000;
        resetState();
    }

    @Override
    public boolean act(float delta) {
        simulate(delta);
        return false;
    }

    public void setVelocity(Vector2 v) {
        velocity = ActorPool.obtain(Vector2.class).set(v);
    }

    public float getSpeed() {
        return velocity.len();
    }

    public void resetState() {
        velocity = ActorPool.obtain(Vector2.class).set(0, 0);
        force = ActorPool.obtain(Vector2.class).set(0, 0);
        gravityOffset = 0;
        maxSpeed = 1000;
        friction = 0;
    }

    public void setMaxSpeed(float speed) {
        maxSpeed = speed;
    }

    public void setSpeed(float speed) {
        // A zero velocity has no direction, so the speed is put along +x.
        if (velocity.len() == 0) {
            velocity.set(speed, 0);
        } else {
            velocity.setLength(speed);
        }
    }

    public void simulate(float delta) {
        if (getActor() == null) {
            return;
        }
        // force += gravity
        force.add(0, -gravity);

        // adjust velocity
        velocity.add(force.x * delta, force.y * delta);

        float speed = getSpeed();
        boolean hasForce = force.len() != 0;
        // Friction applies only when the summed force is zero; since the force is cleared each
        // step and gravity is added first, that happens only when gravity is 0.
        speed = hasForce ? speed : speed - delta * friction;
        // E.g. delta 0.016 with gravity 1000 lowers velocity.y by 16 per frame before the speed is
        // clamped to 0..maxSpeed.
        setSpeed(MathUtils.clamp(speed, 0, maxSpeed));

        getActor().moveBy (velocity.x * delta, velocity.y * delta);

        // clear the accumulated force
        force.set(0, 0);

        // Flips horizontal velocity when the actor's value exceeds 360 in magnitude and it still
        // moves outward, so a ball past that bound turns back once.
        if (Math.abs(getActor().getX()) > 360f && getActor().getX() * velocity.x > 0) {
            velocity.x *= -1;
        }
    }
}
