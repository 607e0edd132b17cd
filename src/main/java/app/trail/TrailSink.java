/*
 * Receives the trail points and an output array to fill as the strip.
 */
package app.trail;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public interface TrailSink {
    void accept(Array<Vector2> points, Array<Vector2> strip);
}
