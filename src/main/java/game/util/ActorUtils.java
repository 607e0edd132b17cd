package game.util;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import d.c.a.a0.a.Actor;
import d.c.a.a0.a.Group;
import d.c.a.a0.a.k.Image;
import d.c.a.a0.a.k.g_2;
import d.c.a.a0.a.l.TextureRegionDrawable;
import d.c.a.x.Color;
import d.c.a.x.Pixmap;
import d.c.a.x.Texture;
import d.c.a.x.s.TextureRegion;

public class ActorUtils {
	/**
	 * A single shared texture, built when the class loads, for every blank image.
	 */
	static public TextureRegion blankRegion = createBlankRegion(20, 20);
	/**
	 * Shared scratch vector: results from getCenter are overwritten by the next call in this
	 * class.
	 */
	static public Vector2 tempVector = new Vector2();
	static public Vector2 getCenter(Actor actor) {
		return actor.G0(tempVector.set(actor.t0() / 2, actor.h0() / 2));
	}
	/**
	 * Moves actor into center and keeps its on-screen centre where it was.
	 */
	static public void centerOn(Actor actor, Group center) {
		Vector2 v = actor.G0(tempVector.set(actor.t0() / 2, actor.h0() / 2));
		center.addActor(actor);
		// Turns the stage point back into the new parent's coordinates.
		v = actor.m0().m1(v);
		actor.Y0(v.x, v.y, 1);
	}
	static public TextureRegion createBlankRegion(int c, int r) {
		Pixmap pixmap = new Pixmap(c, r, Pixmap.Format.RGBA8888);
		pixmap.w(Color.a);
		pixmap.v(0, 0, c, r);
		Texture texture = new Texture(pixmap);
		// The texture keeps its own copy, so the pixmap can be released here.
		pixmap.dispose();
		return new TextureRegion(texture);		
	}
	static public void setBarValue(g_2 bar, float ratio) {
		bar.x1(ratio);
		// Rescale in proportion when the width falls below n()
		if (bar.t0() < bar.n()) {
			ratio = bar.r1() * bar.t0() / bar.n();
			bar.x1(ratio);
		}
	}
	static public TextureRegion getBlankRegion() {
		return blankRegion;
	}

	/**
	 * Crops the region width to w times the clamped scale and keeps the anchor-8 edge fixed.
	 * Example: w 200, scale 0.3 gives 60.
	 */
	static public void scaleWidth(Image image, float scale, float w) {
		scale = MathUtils.clamp(scale, 0, 1);
		float h = image.h0();
		Vector2 pos = tempVector.set(image.v0(8), image.x0(1));
		TextureRegionDrawable background = (TextureRegionDrawable)image.q1();
		TextureRegion r = background.q();
		Texture texture = r.f();
		float newWidth = w * scale;
		TextureRegion scaledRegion = new TextureRegion(texture, r.d(), r.e(), (int)newWidth, r.b());
		image.r1(new TextureRegionDrawable(scaledRegion));
		image.d1(newWidth, h);

		image.Y0(pos.x, pos.y, 8);
	}
	/**
	 * Keeps the bottom rows of sourceRegion by moving the region y down by the cropped height.
	 * Example: height 100, scale 0.4 gives h 40 at y+60.
	 */
	static public void scaleHeight(Image image, float scale, TextureRegion sourceRegion) {
		scale = MathUtils.clamp(scale, 0, 1);
		float w = image.t0();
		Vector2 pos = tempVector.set(image.v0(1), image.x0(4));
		TextureRegionDrawable background = (TextureRegionDrawable)image.q1();
		TextureRegion r = background.q();
		Texture texture = r.f();
		int h = (int)(sourceRegion.b() * scale);
		TextureRegion scaledRegion = new TextureRegion(texture, r.d(), sourceRegion.e() + (sourceRegion.b() - h), r.c(), h);
		image.r1(new TextureRegionDrawable(scaledRegion));
		image.d1(w, h);

		image.Y0(pos.x, pos.y, 4);
	}
	static public void setRegion(Image image, TextureRegion region) {
		setRegionAnchored(image, region, false);
	}
	static public void setRegionAnchored(Image image, TextureRegion region, boolean keepOriginalSize) {
		setRegionScaled(image, region, keepOriginalSize, 1);
	}
	static public void setRegionScaled(Image image, TextureRegion region, boolean keepOriginalSize, int anchor) {
		setRegionWithOptions(image, region, keepOriginalSize, false, anchor);
	}
	/**
	 * Unless keepOriginalSize is set, keeps the aspect ratio from the width, or from the height
	 * when scaleByHeight is set. Example: width 50 with a 100x40 region gives 50x20.
	 */
	static public void setRegionWithOptions(Image image, TextureRegion region, boolean keepOriginalSize, boolean scaleByHeight, int anchor) {
		float w = image.t0();
		float h = image.h0();
		tempVector.set(image.v0(anchor), image.x0(anchor));
		image.r1(new TextureRegionDrawable(region));
		if (keepOriginalSize) {
			image.d1(region.c(), region.b());
		}
		else {
			if (scaleByHeight) {
				float scaling = 1f * h / region.b();
				float scaledWidth = region.c() * scaling;
				image.d1(scaledWidth, h);
			}
			else {
				float scaling = 1f * w / region.c();
				float scaledHeight = region.b() * scaling;
				image.d1(w, scaledHeight);
			}
		}

		// Keep the anchor point where it was before resizing
		image.Y0(tempVector.x, tempVector.y, anchor);
		image.V0(1);
	}
}
