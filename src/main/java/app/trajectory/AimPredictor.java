package app.trajectory;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import app.event.EventBus;
import app.event.EventListener;
import app.event.GameEvent;
import app.event.Message;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import app.pool.ActorPool;

import extend.gameplay.model.BallUtil;

import java.util.Comparator;

/**
 * Traces an aim line from a start point through wall and ceiling bounces until it reaches a
 * blocked cell, the top limit or the bottom edge, recording the path and the cell it settles in.
 */
public class AimPredictor implements EventListener {

	public static AimPredictor instance;

	public float topBallY;
	public float checkStartY;
	public Vector2 direction = new Vector2();

	public Vector2 point = new Vector2();
	public HexCell probe = new HexCell(0, 0);

	public AimPath path = new AimPath();
	public int[][] offsets = { { 0, 0 } };
	public Vector2 hitPoint = new Vector2();
	public Array<HexCell> ballCache = new Array<HexCell>();

	public Comparator highestFirst = new AimBallComparator(false);
	public Comparator lowestFirst = new AimBallComparator(true);

	public AimPredictor() {
		EventBus.subscribe(this, GameEvent.TOUCH_DOWN);
	}

	public static AimPredictor getInstance() {
		if (instance == null) {
			instance = new AimPredictor();
		}
		return instance;
	}

	/**
	 * Returns the shared path object, emptied first, so its points stay valid only until the next
	 * call; a near-horizontal aim returns it with no points.
	 */
	public AimPath computeTrajectory(Vector2 src, Vector2 dest) {
		clearPath();

		// Compute the normalized direction vector
		direction.set(dest).sub(src).nor();

		if (isAimable(direction) == false) {
			return path;
		}

		// Initialize the point
		point.set(src);
		path.addPoint(point);

		// Calculate the limit of Y
		float limitY = checkStartY;
		// Save initial point to pool
		path.addPooledPoint(point);

		// The loop ends only through a bottom exit or the Y limit, so the direction must keep a
		// vertical component; isAimable guarantees this.
		while (true) {
			// Move one step in the direction
			point.add(direction.nor().scl(BallUtil.PATH_BALL_DISTANCE));

			// Edge and bounce checks run only for the first offset; after a bounce the break
			// restarts stepping from the clamped point with the flipped direction.
			for (int i = 0; i < offsets.length; ++i) {
				int[] offset = offsets[i];
				point.add(offset[0], offset[1]); // add offset

				path.addPooledPoint(point);

				// Compute the default tile in this point
				HexGrid.screenToCell(point, probe);

				if (i == 0) {
					// If the ball hit on Left/Right Edge, bounce it
					if (isOutsideX(point)) {
						bounceX(point, direction);
						break;
					}

					// If the ball hit on Top Edge, bounce it
					if (isAboveTop(point)) {
						bounceY(point, direction);
						break;
					}

					// If the ball hit on Bottom Edge, leave now
					if (isBelowBottom(point)) {
						path.addPoint(point);
						return path;
					}
				}

				// If the Y position reached the limit
				if (point.y > limitY) {
					boolean isTop = reachesLimit(point);

					// If the tile was occupied or the position reached the top Y
					if (isBlocked(probe) || isTop) {
						// Searches the sampled points backwards, so the last reachable free cell
						// before the collision wins.
						HexCell hc = findHitBall(path.pooledPoints, isTop);

						// If the nearest tile found
						if (hc != null) {
							// The hit position and target found
							path.addPoint(hitPoint);
							path.target = hc;
						}
						return path;
					}
				}

				// Undo the offset so the next offset and the next step start from the unshifted
				// point.
				point.sub(offset[0], offset[1]);

			}

		}
	}

	/**
	 * Bounces X when outside the X
	 */
	public void bounceX(Vector2 point, Vector2 direction) {
		// Clamps the point back onto the side wall at x = 322 before flipping X, keeping later
		// steps inside the field.
		point.x = point.x > 0 ? (161f * 2f) : -(161f * 2f);
		direction.x = -direction.x;
		path.addPoint(point);
	}

	/**
	 * Bounces Y when outside the top
	 */
	public final void bounceY(Vector2 point, Vector2 direction) {
		point.y = point.y > 0 ? 640 : -640;
		direction.y = -direction.y;
		path.addPoint(point);
	}

	/**
	 * Checks if the position out of the area
	 */
	public boolean isBelowBottom(Vector2 point) {
		if (!HexGrid.hasSelection()) {
			return false;
		}

		// Check if Y out of map
		return point.y < -640;
	}

	/**
	 * Checks if the position out of the area
	 */
	public boolean isOutsideX(Vector2 point) {
		// Check if X out of map
		return Math.abs(point.x) > (161f * 2f);
	}

	/**
	 * Checks if reaches the top edge
	 */
	public final boolean isAboveTop(Vector2 point) {
		if (!HexGrid.hasSelection()) {
			return false;
		}
		// Check if Y out of map
		return point.y > 640;
	}

	/**
	 * Checks if the Degree angle of the vector is aimable
	 */
	public boolean isAimable(Vector2 dir) {
		float degree = dir.angleDeg();

		// Reject angles too close to the horizontal
		return (degree < 10 || degree > 170) ? false : true;
	}

	/**
	 * Check if the ball can be targeted
	 */
	public boolean isTargetable(HexCell result, boolean onTop) {

		if (!HexGrid.isValidSlot(result.getQ(), result.getR())) {
			return false;
		}

		// If can't through
		HexCell probeCell = HexGrid.cellAt(result.getQ(), result.getR());
		if (probeCell != null && !BallUtil.canThrough(probeCell.getTile())) {
			return false;
		}

		// On the top row any valid free slot with r at least 0 counts as attached to the ceiling.
		if (onTop && result.getR() >= 0) {
			return true;
		}

		// Otherwise the cell is targetable only if some existing neighbour sits in a valid slot,
		// so a shot never stops in empty space.
		ballCache = HexGrid.collectNeighbors(result, false, ballCache);
		// If has neighbors, occupied = true from here
		for (HexCell v : ballCache) {
			if (HexGrid.cellAt(v.getQ(), v.getR()) == null) {
				continue;
			}
			if (HexGrid.isValidSlot(v.getQ(), v.getR()) == false) {
				continue;
			}
			return true;
		}
		return false;

	}

	/**
	 * Clear the current path
	 */
	public void clearPath() {
		path.releasePoints();
	}

	/**
	 * Checks if this point is accupied
	 */
	public boolean isBlocked(HexCell probeCell) {
		HexCell cell = HexGrid.cellAt(probeCell.getQ(), probeCell.getR());
		return cell == null ? false : !BallUtil.canThrough(cell.getTile());
	}

	/**
	 * Gets the world top Y
	 */
	public float getLimitY() {
		if (HexGrid.hasSelection()) {
			return 640;
		}

		return topBallY;
	}

	/**
	 * Finds a Ball which can be targetable
	 */
	public HexCell findHitBall(Array<Vector2> points, boolean onTop) {
		// Reused through every probe; the returned cell is the last conversion, and it becomes the
		// path target.
		HexCell result = ActorPool.obtain(HexCell.class);

		for (int i = points.size - 1; i >= 0; i--) {
			Vector2 point = points.get(i);

			result = HexGrid.screenToCell(point, result);
			if (isTargetable(result, onTop) == false) {
				continue;
			}
			hitPoint.set(point);
			return result;
		}
		return null;
	}

	/**
	 * Checks if the position reaches the Y limit on the top
	 */
	public boolean reachesLimit(Vector2 point) {
		// With a selection active the top is handled by bouncing instead, so the limit never
		// triggers.
		if (HexGrid.hasSelection()) {
			return false;
		}
		return point.y >= getLimitY();
	}

	@Override
	public void onEvent(Message msg) {
		switch (msg.type) {
		case TOUCH_DOWN:
			Array<HexCell> list = HexGrid.listCells();
			if (list.size == 0) {
				return;
			}

			// Ranked 1 picks the extreme Y of all cells; checkStartY is lowered by 38 so blocking
			// checks begin slightly before the first row.
			topBallY = list.selectRanked(highestFirst, 1).getTile().getY();
			checkStartY = list.selectRanked(lowestFirst, 1).getTile().getY() - 38;

			break;

		}
	}

	public static class AimBallComparator implements Comparator<HexCell> {
		public boolean reversed;

		public AimBallComparator(boolean reversed) {
			this.reversed = reversed;
		}

		@Override
		public int compare(HexCell cell1, HexCell cell2) {
			float y1 = cell1.getTile().getY();
			float y2 = cell2.getTile().getY();
			// Sorts larger Y first; reversed flips this to ascending.
			int res = y1 == y2 ? 0 : y1 > y2 ? -1 : 1;
			return reversed ? res * -1 : res;
		}
	}

	public static class AimPath {
		public HexCell target;
		public Array<Vector2> points = new Array<Vector2>();
		public Array<Vector2> pooledPoints = new Array<Vector2>();

		public void addPooledPoint(Vector2 point) {
			pooledPoints.add(ActorPool.obtain(Vector2.class).set(point));
		}

		public void addPoint(Vector2 point) {
			points.add(new Vector2().set(point));
		}

		public void releasePoints() {
			for (Vector2 p : points) {
				// The shared grid vector is not pool owned and must not be freed.
				if (p == HexGrid.tmpC) {
					continue;
				}
				ActorPool.free(p);
			}
			for (Vector2 p : pooledPoints) {
				ActorPool.free(p);
			}

			points.clear();
			pooledPoints.clear();
			target = null;
		}
	}

}
