package app.trajectory;

import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * {@code PolylinePath} represents a simple path that consists of straight
 * lines between a set of points. Values are distances along the path, wrapped
 * to its length.
 */
public class PolylinePath implements Path<Vector2> {

	public Vector2 tmpDirection = new Vector2();
	public Vector2 tmpPoint = new Vector2();

	public Array<Vector2> points;
	public float length;
	public float spacing;

	/** Creates an empty {@code PolylinePath} */
	public PolylinePath() {

	}

	public PolylinePath setSpacing(float spacing) {
		this.spacing = spacing;
		return this;
	}

	/**
	 * Takes ownership of the list and moves its last point in place so the total length is a whole
	 * number of spacings.
	 */
	public PolylinePath setPoints(Array<Vector2> v2list) {
		this.points = v2list;
		// Compute the length of the path
		length = 0;
		for (int i = 0; i < points.size - 1; i++) {
			Vector2 w1 = points.get(i);
			Vector2 w2 = points.get(i + 1);

			float ds = w1.dst(w2);
			// Change the last point
			if (i == points.size - 2) {
				Vector2 dir = tmpDirection.set(w2.x - w1.x, w2.y - w1.y).nor();
				// Example with spacing 50: previous length 120 and last segment 75 give 195,
				// floored to 150, so the new segment is 150 - 120 = 30.
				float newds = (int) ((ds + length) / spacing) * spacing - length;
				w2.set(tmpPoint.set(w1).add(dir.scl(newds)));

				ds = w1.dst(w2);
			}
			length += ds;
		}

		// Rounds to a multiple of spacing so markers wrapping past the end stay evenly spaced.
		length = Math.round(length / spacing) * spacing;
		return this;
	}

	@Override
	public Vector2 valueAt(Vector2 out, float t) {
		// Wraps t into the path length; a zero length makes this NaN and valueAt returns null.
		t = t % length;

		Vector2 from;
		Vector2 to;

		float distance = 0;
		float dist;
		for (int i = 0; i < points.size - 1; ++i) {
			from = points.get(i);
			to = points.get(i + 1);
			dist = from.dst(to);
			distance += dist;

			if (distance > t) {
				Vector2 del = tmpDirection.set(to.x - from.x, to.y - from.y);
				// Moves along this segment by the part of t left after the earlier segments.
				del = del.nor().scl(t - (distance - dist));
				out.set(from).add(del);
				return out;
			}
		}
		return null;
	}

	@Override
	public float approximate(Vector2 vec) {
		return 0;
	}

	@Override
	public float locate(Vector2 vec) {
		return 0;
	}

	@Override
	public float approxLength(int samples) {
		return length;
	}

	@Override
	public Vector2 derivativeAt(Vector2 out, float t) {
		return null;
	}

}
