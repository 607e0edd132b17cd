/*
 * Builds and configures scene2d actors through one shared fluent builder. Each static factory
 * creates or takes an actor and stores it in the single INSTANCE. Most factories also centre the
 * actor at (0,0) with a centred origin, then return INSTANCE so instance setters can chain on it.
 * Because every factory re-points the same builder, a chain must call getActor before the next
 * factory call, or later setters act on the newer actor. Extra per-actor values such as the fit
 * value live in an ObjectMap kept as the actor's user object, and FitLabel reads them back when
 * its text changes.
 */
package app.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.asset.SpineAssets;
import app.screen2.AppContext;
import app.locale.LocaleManager;
import app.sound.SoundManager;

public class ActorBuilder {

    /**
     * Every factory uses this one object, and its only state is the current actor, so nested
     * builds overwrite each other's target.
     */
    public static ActorBuilder INSTANCE = new ActorBuilder();
    /**
     * Built once during class initialisation, after INSTANCE is set, so the stage must already
     * exist in AppContext when this class first loads. Its size is taken from the stage at that
     * moment.
     */
    public static Actor rootActor = loadRoot();
    public Actor actor;

    public static ActorBuilder fromSprite(String name) {
        return wrap(new ManagedSprite(name));
    }

    public static ActorBuilder ofLabeledButton(TextureRegion region, String name, BitmapFont font) {
        // Each part's actor is taken with getActor before the next factory call re-points
        // INSTANCE. Only then does wrap make the LabeledBox current and add press feedback to it.
        return wrap(new LabeledBox(ofDrawable(region).getActor(), ofStyledLabel(name, font).getActor())).addPressFeedback();
    }

    public static ActorBuilder ofLabeledButton(String drawablePath, String name, String fontPath) {
        return ofLabeledButton(SpineAssets.getTextureRegion(drawablePath), name, SpineAssets.getFont(fontPath));
    }

    public static Actor loadRoot() {
        return ActorBuilder.of(new Actor())
            .fillStage().getActor();
    }

    /**
     * Aligns against rootActor's bounds, so fromAlign and align both set to Align.topRight put
     * this actor's top-right corner on the root's top-right corner.
     */
    public ActorBuilder setPositionOnStage(int fromAlign, int align) {
        return setPositionFrom(rootActor, fromAlign, align);
    }

    public static ActorBuilder newScalingGroup() {
        return wrap(new ScalingGroup());
    }

    public static ActorBuilder newScrollPane() {
        return wrap(new ScrollPane(null));
    }

    /**
     * Sets the actor, then puts its centre at (0,0) and centres its origin. of() skips this
     * centring.
     */
    public static ActorBuilder wrap(Actor actor) {
        return INSTANCE.setActor(actor).centerActor();
    }

    public static ActorBuilder of(Actor actor) {
        return INSTANCE.setActor(actor);
    }

    public static boolean isCentered(Actor actor) {
        // Uses exact float comparison, so a 100x40 actor counts as centred only with its origin at
        // exactly (50,20).
        return actor.getOriginX() == actor.getWidth() / 2f && actor.getOriginY() == actor.getHeight() / 2f;
    }

    public static ActorBuilder ofTexture(Texture texture) {
        return ofDrawable(new TextureRegion(texture));
    }

    public static ActorBuilder ofDrawable(TextureRegion region) {
        Image image = new Image();
        image.setDrawable(new TextureRegionDrawable(region));
        // Sizes the image to the region's own size.
        image.setSize(region.getRegionWidth(), region.getRegionHeight());
        return wrap(image);
    }

    public static ActorBuilder ofImagePath(String path) {
        return ofDrawable(SpineAssets.getTextureRegion(path));
    }

    public static ActorBuilder ofImage(String path) {
        // Adds hover dimming and the click sound on top of ofImagePath.
        return ofImagePath(path).addPressFeedback();
    }

    public static ActorBuilder ofLabel(String key) {
        return ofNamedLabel(key, "font_obelix");
    }

    public static ActorBuilder ofPanel() {
        // A Table whose contents are aligned to its top.
        return ActorBuilder.wrap(new Table().top());
    }


    /**
     * Put the user data to the target object's user data map
     *
     * @param target the target object
     * @param key    the key of the user data
     * @param data   the user data
     */
    public static void putUserData(Actor target, String key, Object data) {
        Object userData = target.getUserObject();
        // Check if there is a map in place to store the data
        ObjectMap<String, Object> userDataMap;
        // Any user object that is not an ObjectMap is replaced by a new map and is lost.
        if (userData == null || !(userData instanceof ObjectMap)) {
            userDataMap = new ObjectMap<String, Object>();
            target.setUserObject(userDataMap);
        } else {
            userDataMap = (ObjectMap<String, Object>) userData;
        }
        // Set the data into the map, String key
        userDataMap.put(key, data);
    }

    /**
     * Get the user data from the target object's user data map
     *
     * @param target the target object
     * @param key    the key of the user data
     * @return the user data or null if not found
     */
    public static Object getUserData(Actor target, String key) {
        Object userData = target.getUserObject();
        // Returns null both when the actor has no map yet and when the key is absent.
        if (userData == null || !(userData instanceof ObjectMap)) {
            return null;
        }
        return ((ObjectMap<String, Object>) userData).get(key);
    }

    public static ActorBuilder ofStyledLabel(String labelRef, BitmapFont font) {
        FitLabel label = new FitLabel(labelRef, new Label.LabelStyle(font, Color.WHITE));
        // The new label has no "fit" entry yet, so FitLabel.setText only sets the text here.
        // Fitting starts once fitLabel stores a value.
        label.setText(labelRef);
        label.setStyle(new Label.LabelStyle(font, Color.WHITE));
        label.setAlignment(Align.center);
        // Sizes the label to its own getPrefWidth() and getPrefHeight() after the text and style are set.
        label.setSize(label.getPrefWidth(), label.getPrefHeight());
        // wrap centres the label at (0,0) using the size set above, which is why the size must be
        // set first.
        return wrap(label).setText(labelRef);
    }

    public static ActorBuilder ofNamedLabel(String labelRef, String font) {
        return ofStyledLabel(labelRef, SpineAssets.getFont(font));
    }

    public static ActorBuilder ofDefaultLabel(String labelRef) {
        // The font asset name is itself the translation of the key FONT, so each locale can choose
        // its own font.
        return ofNamedLabel(labelRef, LocaleManager.getInstance().translate("FONT"));
    }

    public ActorBuilder bindLocaleKey(String name) {
        LocaleManager.getInstance().bind(actor, name);
        return this;
    }

    public ActorBuilder translate(float x, float y) {
        // Moves relative to the current position, whereas setPosition places the centre at an
        // absolute point.
        actor.moveBy(x, y);
        return this;
    }

    public ActorBuilder translateX(float x) {
        actor.moveBy(x, 0);
        return this;
    }

    public ActorBuilder translateY(float y) {
        actor.moveBy(0, y);
        return this;
    }

    public ActorBuilder setAlpha(float alpha) {
        // Changes only alpha on the actor's own Color object, so red, green and blue stay as they
        // were.
        actor.getColor().a = alpha;
        return this;
    }

    public ActorBuilder setOrigin(float x, float y) {
        actor.setOrigin(x, y);
        return this;
    }

    public ActorBuilder setOrigin(int align) {
        actor.setOrigin(align);
        return this;
    }

    public ActorBuilder addTo(Group group) {
        // A null group is ignored, so the actor stays without a new parent and the chain
        // continues.
        if (group != null) {
            group.addActor(actor);
        }
        return this;
    }

    public ActorBuilder setPosition(float x, float y) {
        // x and y give where the centre goes, so a 100x40 actor placed at (200,100) ends with its
        // bottom-left corner at (150,80).
        actor.setPosition(x, y, Align.center);
        return this;
    }

    public ActorBuilder setPositionAligned(float x, float y, int align) {
        actor.setPosition(x, y, align);
        return this;
    }

    public ActorBuilder setPositionVector(Vector2 position) {
        return setPosition(position.x, position.y);
    }

    public ActorBuilder setPositionFrom(Actor actor) {
        // Copies the other actor's centre. Both positions are in each actor's own parent's
        // coordinates, so the two line up on screen only when they share a parent.
        return setPosition(actor.getX(Align.center), actor.getY(Align.center));
    }

    public ActorBuilder setPositionFrom(Actor actor, int fromAlign, int align) {
        this.actor.setPosition(actor.getX(fromAlign), actor.getY(fromAlign), align);
        return this;
    }

    public ActorBuilder setRotation(float rotation) {
        actor.setRotation(rotation);
        return this;
    }

    public static interface ActorConsumer {
        void accept(Actor actor);
    }

    public ActorBuilder consume(ActorConsumer consumer) {
        // Runs custom code on the current actor without breaking the chain.
        consumer.accept(actor);
        return this;
    }

    public ActorBuilder setScale(float scale) {
        actor.setScale(scale);
        return this;
    }

    public ActorBuilder setScale(float scaleX, float scaleY) {
        actor.setScale(scaleX, scaleY);
        return this;
    }

    public ActorBuilder setActor(Actor actor) {
        this.actor = actor;
        return this;
    }

    public ActorBuilder centerActor() {
        // The centre lands on (0,0), so a 100x40 actor ends at (-50,-20).
        actor.setPosition(0, 0, Align.center);
        actor.setOrigin(Align.center);
        return this;
    }

    public ActorBuilder setText(String text) {
        // Only Label, TextField and TextArea take text; any other actor is left unchanged.
        if (actor instanceof Label) {
            ((Label) actor).setText(text);
        } else if (actor instanceof TextField) {
            ((TextField) actor).setText(text);
        } else if (actor instanceof TextArea) {
            ((TextArea) actor).setText(text);
        }
        return this;
    }

    public ActorBuilder setSizeKeepCenter(float width, float height) {
        // Centring is checked before the resize, because afterwards the old origin no longer
        // equals half the new size. For example, 100x40 with origin (50,20) resized to 200x80 gets
        // origin (100,40), while an off-centre origin is kept as it is.
        boolean isCentered = isCentered(actor);
        actor.setSize(width, height);
        if (isCentered) {
            setOrigin(Align.center);
        }
        return this;
    }

    public ActorBuilder addAction(Action action) {
        actor.addAction(action);
        return this;
    }

    /**
     * On an 800x480 stage the actor ends up 800x480 with its centre at (0,0), so its bottom-left
     * corner is at (-400,-240).
     */
    public ActorBuilder fillStage() {
        // fillStageWidth runs before fillStageHeight, so width is set first and the final position
        // is the origin.
        return fillStageWidth().fillStageHeight().setPosition(0, 0);
    }

    public ActorBuilder onClick(Runnable action) {
        // Each call adds another listener, so calling onClick twice runs both actions on every
        // click. A null action leaves the listener doing nothing extra.
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (action != null) {
                    action.run();
                }
            }
        });
        return this;
    }

    public ActorBuilder fillStageHeight() {
        // Remembers the centre so fillStageHeight keeps the horizontal centre while it sets the
        // height from the stage.
        Vector2 center = new Vector2(actor.getX(Align.center), actor.getY(Align.center));
        // The stage is read from AppContext on every call, so it must already exist.
        actor.setHeight(AppContext.getInstance().getStage().getHeight());
        // Puts the centre at y=0, so a 480-high actor ends with its bottom edge at -240.
        setPosition(center.x, 0);
        return this;
    }

    public ActorBuilder setAlignment(int alignment) {
        // Actors other than Label, TextField and TextArea are left unchanged.
        if (actor instanceof Label) {
            ((Label) actor).setAlignment(alignment);
        } else if (actor instanceof TextField) {
            ((TextField) actor).setAlignment(alignment);
        } else if (actor instanceof TextArea) {
            ((TextArea) actor).setAlignment(alignment);
        }
        return this;
    }

    public ActorBuilder fillStageWidth() {
        // Remembers the centre so fillStageWidth keeps the vertical centre while it sets the width
        // from the stage.
        Vector2 center = new Vector2(actor.getX(Align.center), actor.getY(Align.center));
        actor.setWidth(AppContext.getInstance().getStage().getWidth());
        // Puts the centre at x=0, so an 800-wide actor ends with its left edge at -400.
        setPosition(0, center.y);
        return this;
    }

    public ActorBuilder alignTo(Actor other) {
        actor.setPosition(other.getX(Align.center), other.getY(Align.center), Align.center);
        return this;
    }

    public ActorBuilder clearActions() {
        actor.clearActions();
        return this;
    }

    public ActorBuilder setColor(Color color) {
        actor.setColor(color);
        return this;
    }

    public ActorBuilder setTouchableState(Touchable touchable) {
        actor.setTouchable(touchable);
        return this;
    }

    public ActorBuilder setEnabled(boolean enabled) {
        // false gives Touchable.disabled, which also blocks children; childrenOnly is reachable
        // only through setTouchableState.
        actor.setTouchable(enabled ? Touchable.enabled : Touchable.disabled);
        return this;
    }

    public ActorBuilder setDebug(boolean debug) {
        actor.setDebug(debug);
        return this;
    }

    public ActorBuilder setTransform(boolean transform) {
        // Only a Group has a transform flag. On a ScalingGroup, its own setScale, scaleBy and
        // rotation changes recompute the flag and override this value.
        if (actor instanceof Group) {
            ((Group) actor).setTransform(transform);
        }
        return this;
    }

    public ActorBuilder setDrawableName(String name) {
        // Non-Image actors are left unchanged, and the region is looked up by name in SpineAssets
        // on each call.
        if (actor instanceof Image) {
            ((Image) actor).setDrawable(new TextureRegionDrawable(SpineAssets.getTextureRegion(name)));
        }
        return this;
    }

    public ActorBuilder setVisible(boolean visible) {
        actor.setVisible(visible);
        return this;
    }


    // Dims the actor while the pointer is over it and plays the click sound on click
    public ActorBuilder addPressFeedback() {
        // Captured in a local because INSTANCE.actor moves on to other actors, while the listener
        // must keep changing this one.
        Actor current = this.actor;
        current.addListener(new PressTrackingListener() {
            @Override
            public void enter(InputEvent event, float x,
                          float y,
                          int pointer,
                          Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
                // Runs for any pointer, because only super.enter filters out pointers other than
                // 0. Alpha is set to 0.7 rather than multiplied, and exit resets it to 1, so an
                // earlier setAlpha value is lost.
                current.getColor().a = 0.7f;
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                super.exit(event, x, y, pointer, toActor);
                current.getColor().a = 1f;
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // super.clicked is PressTrackingListener's empty method. Clicks come only from
                // pointer 0, because its touchDown refuses the other pointers.
                super.clicked(event, x, y);
                SoundManager.getInstance().buttonClickSound.play();
            }
        });
        return this;
    }

    public ActorBuilder setWrap(boolean wrap) {
        if (actor instanceof Label) {
            ((Label) actor).setWrap(wrap);
        }
        return this;
    }

    public ActorBuilder fitLabel(float maxWidth) {
        // Stores maxWidth under "fit" and sets the same text again, so a FitLabel's setText reruns
        // ActorUtils.setFontScaleToFit with that value. Later text changes refit the label too.
        if (actor instanceof Label) {
            putUserData(actor, "fit", maxWidth);
            ((Label) actor).setText(((Label) this.actor).getText());
        }
        return this;
    }

    public ActorBuilder setFontScale(float scale) {
        if (actor instanceof Label) {
            ((Label) actor).setFontScale(scale);
            // Also scales the actor itself. On a FitLabel this goes through its own setScale,
            // which sets only scaleX and then sets the font scale again.
            this.actor.setScale(scale);
        }
        return this;
    }

    public <T> T getActor(Class<T> clazz) {
        // The class argument only fixes T. The unchecked cast fails with ClassCastException only
        // when the result is used as the wrong type.
        return (T) actor;
    }

    public <T> T getActor() {
        return (T) actor;
    }
}
