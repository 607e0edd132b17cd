/*
 * Animates a dotted aim line along a PolylinePath. A per-frame action advances a phase and
 * rebuilds pooled marker positions one spacing apart; draw renders every marker with the texture
 * of the gun layer's first ball.
 */
package app.trajectory;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.asset.SpineAssets;
import app.ball.Ball;
import app.game.GameStage;
import app.pool.ActorPool;
import app.ui.ScalingGroup;

public class PathMarkerActor extends ScalingGroup {

	public float speed = 7;
	public float phase;
	public String lastTextureName;

	public Array<Vector2> markers = new Array<Vector2>();
	public TextureRegion texture = SpineAssets.getTextureRegion("egg_blue");
	public PolylinePath path;

	public PathMarkerActor() {
		path = new PolylinePath().setSpacing(50);
		Vector2 pos = new Vector2();

		addAction(new Action() {

			@Override
			public boolean act(float delta) {
				// The previous frame's markers return to the pool before the list is rebuilt.
				for (Vector2 marker : markers) {
					ActorPool.free(marker);
				}
				markers.clear();

				int count = (int) (path.length / path.spacing);
				// With speed 7 the phase moves seven spacings per second and wraps at the path
				// length.
				phase += delta * speed * path.spacing;
				if (phase > path.length) {
					phase = phase - path.length;
				}

				float distance = phase;
				while (count > 0) {
					count--;

					// Each marker is one spacing past the last, wrapping to the start; length 300
					// and spacing 50 give six markers.
					distance += path.spacing;
					if (distance > path.length) {
						distance -= path.length;
					}
					path.valueAt(pos, distance);
					markers.add(ActorPool.obtain(Vector2.class).set(pos));
				}

				return false;
			}
		});

	}

	public TextureRegion resolveTexture() {

		Ball ball = GameStage.getInstance().gunLayer.getFirstBall();
		if (ball == null) {
			return null;
		}

		String name = ball.dto.texture;
		if (name == null) {
			return null;
		}

		// The cached region is reused only while the texture name is unchanged.
		if (name.equals(lastTextureName) && texture != null) {
			return texture;
		}
		lastTextureName = name;
		return SpineAssets.getTextureRegion(name);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		// Compute the tex by the ball name

		texture = resolveTexture();
		if (texture == null) {
			return;
		}
		for (Vector2 p : markers) {
			// Each marker is centred on its point at one fifth size.
			batch.draw(texture, p.x - texture.getRegionWidth() / 2, p.y - texture.getRegionHeight() / 2, texture.getRegionWidth() / 2, texture.getRegionHeight() / 2,
					texture.getRegionWidth(), texture.getRegionHeight(), 0.2f, 0.2f, 0);
		}

	}

}
