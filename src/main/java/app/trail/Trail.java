/*
 * Keeps recent points newest-first in a bounded FrontInsertArray and, after each accepted point,
 * has the smoother rebuild strip from them.
 */
package app.trail;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import app.path.smooth.ChaikinSmoother;

public class Trail {
    public Vector2 last = new Vector2();
    public FrontInsertArray<Vector2> points;
    public Array<Vector2> strip;

    public TrailSink smoother = new ChaikinSmoother();

    public float minDistance;
    public float startDistance;

    public Trail(int capacity) {
        points = new FrontInsertArray<>(capacity, Vector2.class);
        strip = new Array<>(true, capacity, Vector2.class);
        rebuild();
    }

    public void clear() {
        points.clear();
        last.set(0, 0);
    }

    public Array<Vector2> getPoints() {
        return points;
    }

    public void rebuild() {
        smoother.accept(points, strip);
    }

    public void addPoint(float x, float y) {
        Vector2 vector = new Vector2(x, y);
        float length = (float) Math.sqrt((vector.x - last.x) * (vector.x - last.x) + (vector.y - last.y) * (vector.y - last.y));
        // ignore points too close to the previous one
        if (length < minDistance && (points.size > 1 || length < startDistance)) {
            return;
        }

        points.pushFront(vector);
        last = vector;

        rebuild();
    }
}
