package app.ads;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;

import d.c.a.a0.a.a;
import d.c.a.a0.a.b_2;
import d.c.a.a0.a.k.g_2;

import app.pool.ActorPool;

import game.util.LabelUtils;

public class ActionFactory {
    /**
     * Progress runs from 0 to 1 over duration seconds and is clamped at 1, when the action reports
     * finished. The position vector is taken from a pool.
     */
    public static a bezierMove(float duration, Vector2... controlPoints) {
        Bezier<Vector2> curve = new Bezier<>(controlPoints);

        return new a() {
            public float elapsed = 0;
            public float speed = 1 / duration;
            public Vector2 position = ActorPool.obtain(Vector2.class).set(0, 0);
            @Override
            public boolean a(float delta) {
                elapsed += speed * delta;
                if (elapsed > 1) {
                    elapsed = 1;
                }

                curve.valueAt(position, elapsed);
                b.Y0(position.x, position.y, 1);

                return (elapsed == 1);
            }

            @Override
            public void d() {
                super.d();
                elapsed = 0;
            }
        };
    }


    /**
     * Runs the action every time more than delay seconds pass, then restarts the count; it never
     * reports finished.
     */
    public static a delayedRun(float delay, Runnable action) {
        return new a() {
            public float elapsed = 0;
            @Override
            public boolean a(float delta) {
                elapsed += delta;

                if (elapsed > delay) {
                    elapsed = 0;
                    action.run();
                }

                return false;
            }
        };
    }

    public static a moveBySpeed(Vector2 currentPos, Vector2 targetPos, float moveSpeed) {
        // Duration is distance over speed, so for example 200 units at 100 per second gives 2
        // seconds.
        float duration = targetPos.dst(currentPos) / moveSpeed;

        return d.c.a.a0.a.j.a.p(targetPos.x, targetPos.y, 1, duration);
    }

    /**
     * The value grows by elapsed seconds, one unit per second, and stops at to; the callback sees
     * every step including the final clamped one.
     */
    public static a floatTween(final float from, final float to, LabelUtils.Callback<Float> callback) {
        return new a() {
            public float current = from;
            public boolean done = false;
            @Override
            public boolean a(float delta) {
                current += delta;
                if (current >= to) {
                    current = to;
                    done = true;
                }

                callback.accept(current);

                return done;
            }
        };
    }

    /**
     * Appends one character each time the per-character interval passes and finishes once the
     * whole string is shown. The target is cast to g_2, so it must be one.
     */
    public static a typeText(String content, float secondsPerCharacter) {
        return new a() {
            public float elapsed = 0;
            public char[] chars = content.toCharArray();
            public com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder();
            public int index = 0;

            @Override
            public boolean a(float delta) {
                elapsed += delta;

                if (elapsed < secondsPerCharacter) {
                    return false;
                }

                elapsed = 0;

                builder.append(chars[index++]);
                g_2 label = (g_2) b();
                label.A1(builder);
                return index == content.length();
            }
        };
    }


    public static a trackActor(d.e.a.z.a target) {
        return new a() {
            @Override
            public boolean a(float delta) {
                target.q1().k(target.o0(), target.p0());
                return false;
            }

            @Override
            public void e(b_2 iconStage) {
                super.e(iconStage);

                iconStage.a1(target.q1().g());
            }
        };
    }
}
