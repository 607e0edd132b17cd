/*
 * Smooths a trail polyline for a TrailSink consumer: it first thins out points that sit too close
 * together, then cuts corners a configured number of times, each pass replacing every segment with
 * two points at its quarter marks. The instance field points is scratch reused between passes and
 * calls, while iterations and minDistance are static and shared by every instance.
 */
package app.path.smooth;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import app.trail.TrailSink;

public class ChaikinSmoother implements TrailSink {
    /**
     * At zero or below, accept passes the points through unsmoothed.
     */
    public static int iterations = 2;

    // 0 means no filter. Otherwise points closer than this to the last kept point are dropped
    public static float minDistance = 35f;

    public Array<Vector2> points = new Array<>(Vector2.class);

    public static float distanceSquared(Vector2 a, Vector2 b) {
        float diffX = a.x - b.x;
        float diffY = a.y - b.y;
        return diffX * diffX + diffY * diffY;
    }

    public static void simplify(Array<Vector2> inputPoints, float minDistanceSquared, Array<Vector2>outputPoints) {
        int length = inputPoints.size;
        Vector2 current = new Vector2();

        Vector2 last = inputPoints.get(0);
        outputPoints.clear();
        outputPoints.add(last);

        for (int i = 1; i < length; i++) {
            current = inputPoints.get(i);

            // Distance squared
            if (distanceSquared(current, last) > minDistanceSquared) {
                outputPoints.add(current);
                last = current;
            }
        }

        // The last input point is appended if it was not kept, so the endpoint survives: points at
        // x 0, 20, 40, 50 with a distance of 35 give 0, 40, 50.
        if (!last.equals(current)) {
            outputPoints.add(current);
        }
    }

    public static void subdivide(Array<Vector2> points, Array<Vector2> output) {
        // Check first and last point: they are not modified
        output.clear();
        output.ensureCapacity(points.size * 2);

        output.add(points.get(0));

        for (int i = 0; i < points.size-1; i++) {
            Vector2 p0 = points.get(i);
            Vector2 p1 = points.get(i+1);

            // Q and R sit at one quarter and three quarters along the segment: p0 (0,0) and p1
            // (4,0) give (1,0) and (3,0), so n input points become 2n output points.
            Vector2 Q = new Vector2(p0.x * 0.75f + p1.x * 0.25f, p0.y * 0.75f + p1.y * 0.25f);
            Vector2 R = new Vector2(p0.x * 0.25f + p1.x * 0.75f, p0.y * 0.25f + p1.y * 0.75f);

            output.add(Q);
            output.add(R);
        }

        output.add(points.get(points.size-1));
    }

    @Override
    public void accept(Array<Vector2> input, Array<Vector2> output) {
        output.clear();

        int length = input.size;

        // Two or fewer points are copied unchanged
        if (length <= 2) {
            output.addAll(input);
            return;
        }

        // Thinning runs only for more than three points and writes into the scratch array, which
        // then stands in for the input.
        if (minDistance > 0 && length > 3)
        {
            simplify(input, minDistance * minDistance, points);
            input = points;
        }

        int iter = iterations;

        if (iter <= 0) {
            output.addAll(input);
            return;
        }

        if (iter == 1) {
            subdivide(input, output);
            return;
        }

        // More than 1 iteration
        while (true) {
            subdivide(input, output);

            // Copying the pass result back into points lets the next subdivide read it while
            // refilling output; after the last pass output holds the result.
            points.clear();
            points.addAll(output);
            input = points;

            // output -> points
            // next loop, points -> output
            if (--iter <= 0) {
                break;
            }
        }
    }
}
