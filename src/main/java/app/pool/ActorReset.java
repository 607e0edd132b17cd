/*
 * Defines pooled label and image actors and the reset the pool applies when they are freed: white
 * color, scale 1, rotation 0, no actions and no user object. Position, size and parent are left as
 * they are. Both types call the empty onRelease hook from remove before detaching.
 */
package app.pool;

import com.badlogic.gdx.utils.Pool;

import app.asset.SpineAssets;
import app.ui.ActorBuilder;
import app.ui.FitLabel;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import game.util.ActorUtils;

/**
 * Poolable actor types and the shared reset applied when they return to a pool.
 */
public class ActorReset {

    public static void resetActor(Actor actor) {
        ActorBuilder.of(actor)
            .setColor(Color.WHITE)
            .setScale(1)
            .setRotation(0)
            .clearActions();
        actor.setUserObject(null);
    }

    /**
     * Hook called when a pooled actor is removed.
     */
    public static void onRelease(Actor actor) {
    }

    public static class FontLabel extends FitLabel implements Pool.Poolable {
        /**
         * One font is loaded when the class initialises, and every label shares it.
         */
        public static BitmapFont font = SpineAssets.getFont("font_obelix");

        public FontLabel() {
            super("", new Label.LabelStyle(font, Color.WHITE));
        }

        @Override
        public boolean remove() {
            onRelease(this);
            return super.remove();
        }

        @Override
        public void reset() {
            resetActor(this);
            // Labels also return to font scale 1 and no wrapping.
            setFontScale(1.0F);
            setWrap(false);
        }
    }

    public static class PooledActor extends Image implements Pool.Poolable {
        public PooledActor() {
            // The image starts with the blank region.
            super(ActorUtils.getBlankRegion());
        }

        @Override
        public boolean remove() {
            onRelease(this);
            return super.remove();
        }

        @Override
        public void reset() {
            resetActor(this);
        }
    }
}
