/*
 * A mutable pair of float values, x and y, set by the constructor.
 */
package app.hex.link;

public class Vec2f {

    public float x;

    public float y;

    public Vec2f(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
