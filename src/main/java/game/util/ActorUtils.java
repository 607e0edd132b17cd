/*
 * Static scene2d helpers: a shared white region for solid-colour images, centre and reparent
 * conversions in stage coordinates, shrinking a label's font to fit, and swapping or cropping an
 * image's region while one anchor point stays where it was. Most of these helpers use the shared
 * static tempVector as scratch space, so any value they return or hold in it is overwritten by the
 * next helper call.
 */
package game.util;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ActorUtils {
	/**
	 * A 20x20 white texture built at class load; tinting an Image with setColor gives any solid
	 * colour.
	 */
	static public TextureRegion blankRegion = createBlankRegion(20, 20);
	static public Vector2 tempVector = new Vector2();
	static public Vector2 getCenter(Actor actor) {
		// The result is tempVector itself, so the caller must copy it before calling another
		// helper.
		return actor.localToStageCoordinates(tempVector.set(actor.getWidth() / 2, actor.getHeight() / 2));
	}
	/**
	 * Moves actor into newParent and keeps its on-screen centre where it was.
	 */
	static public void reparentKeepCenter(Actor actor, Group newParent) {
		// The centre is taken in stage coordinates before the move, because local coordinates
		// change meaning once the parent changes.
		Vector2 v = actor.localToStageCoordinates(tempVector.set(actor.getWidth() / 2, actor.getHeight() / 2));
		newParent.addActor(actor);
		v = actor.getParent().stageToLocalCoordinates(v);
		actor.setPosition(v.x, v.y, Align.center);
	}
	static public TextureRegion createBlankRegion(int width, int height) {
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.WHITE);
		pixmap.fillRectangle(0, 0, width, height);
		Texture texture = new Texture(pixmap);
		// The Texture has already uploaded the pixel data, so the Pixmap can be freed here.
		pixmap.dispose();
		return new TextureRegion(texture);		
	}
	static public void setFontScaleToFit(Label label, float fontScale) {
		label.setFontScale(fontScale);
		// Rescale in proportion when the width falls below getPrefWidth()
		if (label.getWidth() < label.getPrefWidth()) {
			// Example: scale 1.2, width 100 and preferred width 150 give 1.2 * 100 / 150 = 0.8, so
			// the text just fits.
			fontScale = label.getFontScaleX() * label.getWidth() / label.getPrefWidth();
			label.setFontScale(fontScale);
		}
	}
	static public TextureRegion getBlankRegion() {
		return blankRegion;
	}

	/**
	 * Crops the region width to w times the clamped scale and keeps the left edge fixed.
	 * Example: w 200, scale 0.3 gives 60.
	 */
	static public void scaleWidth(Image image, float scale, float w) {
		// Clamping keeps the new width between 0 and w.
		scale = MathUtils.clamp(scale, 0, 1);
		float h = image.getHeight();
		// The left-middle point is recorded so the left edge stays fixed after the resize.
		Vector2 pos = tempVector.set(image.getX(Align.left), image.getY(Align.center));
		TextureRegionDrawable background = (TextureRegionDrawable)image.getDrawable();
		TextureRegion r = background.getRegion();
		Texture texture = r.getTexture();
		float newWidth = w * scale;
		// The crop starts at the current region's x and y; the width is cut to an int, for example
		// 59.9 becomes 59 pixels while the actor is still sized 59.9.
		TextureRegion scaledRegion = new TextureRegion(texture, r.getRegionX(), r.getRegionY(), (int)newWidth, r.getRegionHeight());
		image.setDrawable(new TextureRegionDrawable(scaledRegion));
		image.setSize(newWidth, h);

		image.setPosition(pos.x, pos.y, Align.left);
	}
	static public void scaleHeight(Image image, float scale, TextureRegion sourceRegion) {
		scale = MathUtils.clamp(scale, 0, 1);
		float w = image.getWidth();
		Vector2 pos = tempVector.set(image.getX(Align.center), image.getY(Align.bottom));
		TextureRegionDrawable background = (TextureRegionDrawable)image.getDrawable();
		TextureRegion r = background.getRegion();
		Texture texture = r.getTexture();
		// Example: source height 100 and scale 0.25 give h = 25, and y = sourceY + 75; texture y
		// grows downwards, so this keeps the bottom 25 rows, anchored at the image's bottom edge.
		int h = (int)(sourceRegion.getRegionHeight() * scale);
		// The y offset and height come from sourceRegion, not from the current region, so repeated
		// calls always crop from the full source and not from an earlier crop.
		TextureRegion scaledRegion = new TextureRegion(texture, r.getRegionX(), sourceRegion.getRegionY() + (sourceRegion.getRegionHeight() - h), r.getRegionWidth(), h);
		image.setDrawable(new TextureRegionDrawable(scaledRegion));
		image.setSize(w, h);

		image.setPosition(pos.x, pos.y, Align.bottom);
	}
	static public void setRegion(Image image, TextureRegion region) {
		setRegionCentered(image, region, false);
	}
	static public void setRegionCentered(Image image, TextureRegion region, boolean keepOriginalSize) {
		setRegionAnchored(image, region, keepOriginalSize, Align.center);
	}
	static public void setRegionAnchored(Image image, TextureRegion region, boolean keepOriginalSize, int anchor) {
		setRegionWithOptions(image, region, keepOriginalSize, false, anchor);
	}
	static public void setRegionWithOptions(Image image, TextureRegion region, boolean keepOriginalSize, boolean scaleByHeight, int anchor) {
		float w = image.getWidth();
		float h = image.getHeight();
		// tempVector holds the anchor point measured before the drawable and size change.
		tempVector.set(image.getX(anchor), image.getY(anchor));
		image.setDrawable(new TextureRegionDrawable(region));
		if (keepOriginalSize) {
			image.setSize(region.getRegionWidth(), region.getRegionHeight());
		}
		else {
			if (scaleByHeight) {
				// Example: height 50 and a 100x200 region give a scaling of 0.25, so the image
				// becomes 25x50; the width branch below does the same with width 100 and a 200x50
				// region, giving 100x25.
				float scaling = 1f * h / region.getRegionHeight();
				float scaledWidth = region.getRegionWidth() * scaling;
				image.setSize(scaledWidth, h);
			}
			else {
				float scaling = 1f * w / region.getRegionWidth();
				float scaledHeight = region.getRegionHeight() * scaling;
				image.setSize(w, scaledHeight);
			}
		}

		// Keep the anchor point where it was before resizing
		image.setPosition(tempVector.x, tempVector.y, anchor);
		// A centred origin makes later rotation or scaling act about the image's middle.
		image.setOrigin(Align.center);
	}
}
