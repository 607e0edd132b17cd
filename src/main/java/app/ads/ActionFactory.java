/*
 * Builds scene2d actions for actors: a timed Bezier path, a repeating callback, a speed-based
 * move, a numeric tween, a typewriter effect for labels and a scale sync with a Spine skeleton.
 * Each custom action keeps its progress in fields of an anonymous Action and reports completion
 * from act, which the stage calls once per frame with the frame delta. runEvery and trackActor
 * always return false, so they run until removed.
 */
package app.ads;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.spine.utils.SkeletonActor;

import app.pool.ActorPool;

import game.util.LabelUtils;

public class ActionFactory {
    public static Action bezierMove(float duration, Vector2... controlPoints) {
        Bezier<Vector2> curve = new Bezier<>(controlPoints);

        return new Action() {
            public float elapsed = 0;
            // Progress is normalized to 0..1: with a duration of 2 and a 0.5 s frame, elapsed
            // grows by 0.25.
            public float speed = 1 / duration;
            public Vector2 position = ActorPool.obtain(Vector2.class).set(0, 0);
            @Override
            public boolean act(float delta) {
                elapsed += speed * delta;
                // Clamping makes the last frame land exactly on the curve end and lets the
                // equality check below finish the action.
                if (elapsed > 1) {
                    elapsed = 1;
                }

                curve.valueAt(position, elapsed);
                // The curve point becomes the actor's center, not its bottom-left corner.
                target.setPosition(position.x, position.y, Align.center);

                return (elapsed == 1);
            }

            @Override
            public void restart() {
                super.restart();
                // Resetting progress makes a restarted action replay the path from the first
                // control point.
                elapsed = 0;
            }
        };
    }


    public static Action runEvery(float delay, Runnable action) {
        return new Action() {
            public float elapsed = 0;
            @Override
            public boolean act(float delta) {
                elapsed += delta;

                // The counter resets to zero rather than subtracting delay, so any overshoot is
                // dropped and at most one run happens per frame.
                if (elapsed > delay) {
                    elapsed = 0;
                    action.run();
                }

                return false;
            }
        };
    }

    public static Action moveBySpeed(Vector2 currentPos, Vector2 targetPos, float moveSpeed) {
        // Duration is distance over speed: 300 units at 150 per second takes 2 seconds; currentPos
        // serves only for this distance.
        float duration = targetPos.dst(currentPos) / moveSpeed;

        return Actions.moveToAligned(targetPos.x, targetPos.y, Align.center, duration);
    }

    public static Action floatTween(final float from, final float to, LabelUtils.Callback<Float> callback) {
        return new Action() {
            public float current = from;
            public boolean done = false;
            @Override
            public boolean act(float delta) {
                // The value advances by elapsed seconds, one unit per second, so going from 0 to 3
                // takes 3 seconds; if from is already at or past to, the first frame jumps to to
                // and finishes.
                current += delta;
                if (current >= to) {
                    current = to;
                    done = true;
                }

                // The callback also receives the final clamped value on the finishing frame.
                callback.accept(current);

                return done;
            }
        };
    }

    /**
     * Appends one character each time the per-character interval passes and finishes once the
     * whole string is shown. The target is cast to Label, so it must be one.
     */
    public static Action typeText(String content, float secondsPerCharacter) {
        return new Action() {
            public float elapsed = 0;
            public char[] chars = content.toCharArray();
            public com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder();
            public int index = 0;

            @Override
            public boolean act(float delta) {
                elapsed += delta;

                if (elapsed < secondsPerCharacter) {
                    return false;
                }

                // Resetting instead of subtracting means at most one character appears per frame,
                // however long the frame was.
                elapsed = 0;

                builder.append(chars[index++]);
                ((Label) getActor()).setText(builder);
                return index == content.length();
            }
        };
    }


    public static Action trackActor(SkeletonActor skeletonActor) {
        return new Action() {
            @Override
            public boolean act(float delta) {
                // Copies the tracked actor's scale onto its skeleton every frame.
                skeletonActor.getSkeleton().setScale(skeletonActor.getScaleX(), skeletonActor.getScaleY());
                return false;
            }

            @Override
            public void setActor(Actor actor) {
                super.setActor(actor);

                // On attach, the new target takes the skeleton's X scale for both axes.
                actor.setScale(skeletonActor.getSkeleton().getScaleX());
            }
        };
    }
}
