package app.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;

import d.c.a.a0.a.a;
import d.c.a.a0.a.b_2;
import d.c.a.a0.a.i_2;
import d.c.a.a0.a.k.g_2;
import d.c.a.a0.a.k.k_2;
import d.c.a.a0.a.k.p;
import d.c.a.a0.a.k.q;
import d.c.a.a0.a.k.s;
import d.c.a.a0.a.l.l_2;
import d.c.a.x.m_2;

import app.asset.SpineAssets;
import app.screen2.AppContext;
import app.locale.LocaleManager;
import app.sound.SoundManager;

/**
 * A fluent builder over one shared INSTANCE. Every static factory retargets the same object, so a
 * reference to a builder must not be kept across factory calls.
 */
public class ActorBuilder {

    public static ActorBuilder INSTANCE = new ActorBuilder();
    /**
     * Built while the class initialises and sized from the stage, so AppContext needs a stage
     * before ActorBuilder is first used.
     */
    public static b_2 rootActor = loadRoot();
    public b_2 actor;

    public static ActorBuilder fromSprite(String name) {
        return wrap(new ManagedSprite(name));
    }

    public static ActorBuilder ofSkeletonGroup(d.c.a.x.s.p drawable, String name, d.c.a.x.s.c_2 font) {
        // addPressFeedback is applied to the LabeledBox only. The icon and label builders were
        // already retargeted by the shared instance.
        return wrap(new LabeledBox((d.c.a.a0.a.k.d_2) ofDrawable(drawable).getActor(), (g_2) ofStyledLabel(name, font).getActor())).addPressFeedback();
    }

    public static ActorBuilder ofSkeletonFiles(String drawablePath, String name, String fontPath) {
        return ofSkeletonGroup(SpineAssets.getTextureRegion(drawablePath), name, SpineAssets.getFont(fontPath));
    }

    public static b_2 loadRoot() {
        return (b_2) ActorBuilder.of(new b_2())
            .alignCenterHorizontal().getActor();
    }

    public ActorBuilder setPositionFromSelf(int index, int align) {
        return setPositionFromIndex(rootActor, index, align);
    }

    public static ActorBuilder newScalingGroup() {
        return wrap(new ScalingGroup());
    }

    public static ActorBuilder newTable() {
        return wrap(new k_2(null));
    }

    public static ActorBuilder wrap(b_2 actor) {
        // Every wrapped actor starts centred on the origin with centre alignment.
        return INSTANCE.setActor(actor).centerActor();
    }

    public static ActorBuilder of(b_2 actor) {
        return INSTANCE.setActor(actor);
    }

    public static boolean isCentered(b_2 actor) {
        // Exact float comparison, so an origin that is off by rounding counts as not centred.
        return actor.k0() == actor.t0() / 2f && actor.l0() == actor.h0() / 2f;
    }

    public static ActorBuilder ofTextureRegion(m_2 region) {
        return ofDrawable(new d.c.a.x.s.p(region));
    }

    public static ActorBuilder ofDrawable(d.c.a.x.s.p drawable) {
        d.c.a.a0.a.k.d_2 image = new d.c.a.a0.a.k.d_2();
        image.r1(new l_2(drawable));
        // Sizes the image to the drawable's own size.
        image.d1(drawable.c(), drawable.b());
        return wrap(image);
    }

    public static ActorBuilder ofImagePath(String path) {
        return ofDrawable(SpineAssets.getTextureRegion(path));
    }

    public static ActorBuilder ofImage(String path) {
        return ofImagePath(path).addPressFeedback();
    }

    public static ActorBuilder ofLabel(String key) {
        return ofNamedLabel(key, "font_obelix");
    }

    public static ActorBuilder ofPanel() {
        return ActorBuilder.wrap(new p().b2());
    }


    /**
     * Put the user data to the target object's user data map
     *
     * @param target the target object
     * @param key    the key of the user data
     * @param data   the user data
     */
    public static void putUserData(b_2 target, String key, Object data) {
        // Any non-map user data already on the actor is replaced by the new map.
        Object userData = target.s0();
        // Check if there is a map in place to store the data
        ObjectMap<String, Object> userDataMap;
        if (userData == null || !(userData instanceof ObjectMap)) {
            userDataMap = new ObjectMap<String, Object>();
            target.g1(userDataMap);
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
    public static Object getUserData(b_2 target, String key) {
        Object userData = target.s0();
        if (userData == null || !(userData instanceof ObjectMap)) {
            return null;
        }
        return ((ObjectMap<String, Object>) userData).get(key);
    }

    public static ActorBuilder ofStyledLabel(String labelRef, d.c.a.x.s.c_2 font) {
        // The text is set again here and once more via setText, so FitLabel's fit check runs each
        // time.
        FitLabel label = new FitLabel(labelRef, new g_2.a(font, d.c.a.x.b_2.a));
        label.A1(labelRef);
        label.z1(new g_2.a(font, d.c.a.x.b_2.a));
        // Font size 1.
        label.v1(1);
        // Sizes the label to its own n() and x() after the text and style are set.
        label.d1(label.n(), label.x());
        return wrap(label).setText(labelRef);
    }

    public static ActorBuilder ofNamedLabel(String labelRef, String font) {
        return ofStyledLabel(labelRef, SpineAssets.getFont(font));
    }

    public static ActorBuilder ofDefaultLabel(String labelRef) {
        // The font name itself comes from the locale's "FONT" key.
        return ofNamedLabel(labelRef, LocaleManager.getInstance().translate("FONT"));
    }

    public ActorBuilder registerName(String name) {
        LocaleManager.getInstance().bind(actor, name);
        return this;
    }

    public ActorBuilder translate(float x, float y) {
        actor.H0(x, y);
        return this;
    }

    public ActorBuilder translateX(float x) {
        actor.H0(x, 0);
        return this;
    }

    public ActorBuilder translateY(float y) {
        actor.H0(0, y);
        return this;
    }

    public ActorBuilder setAlpha(float alpha) {
        actor.s().M = alpha;
        return this;
    }

    public ActorBuilder setScale(float x, float y) {
        actor.U0(x, y);
        return this;
    }

    public ActorBuilder setAlign(int align) {
        actor.V0(align);
        return this;
    }

    public ActorBuilder addTo(d.c.a.a0.a.e_2 group) {
        if (group != null) {
            group.p1(actor);
        }
        return this;
    }

    public ActorBuilder setPosition(float x, float y) {
        actor.Y0(x, y, 1);
        return this;
    }

    public ActorBuilder setPositionAligned(float x, float y, int align) {
        actor.Y0(x, y, align);
        return this;
    }

    public ActorBuilder setPositionVector(Vector2 vector2) {
        return setPosition(vector2.x, vector2.y);
    }

    public ActorBuilder setPositionFrom(b_2 actor) {
        return setPosition(actor.v0(1), actor.x0(1));
    }

    public ActorBuilder setPositionFromIndex(b_2 actor, int index, int align) {
        this.actor.Y0(actor.v0(index), actor.x0(index), align);
        return this;
    }

    public ActorBuilder setRotation(float rotation) {
        actor.Z0(rotation);
        return this;
    }

    public static interface ActorConsumer {
        void accept(b_2 actor);
    }

    public ActorBuilder consume(ActorConsumer consumer) {
        consumer.accept(actor);
        return this;
    }

    public ActorBuilder setHeight(float height) {
        actor.a1(height);
        return this;
    }

    public ActorBuilder setSize(float width, float height) {
        actor.b1(width, height);
        return this;
    }

    public ActorBuilder setActor(b_2 actor) {
        this.actor = actor;
        return this;
    }

    public ActorBuilder centerActor() {
        actor.Y0(0, 0, 1);
        actor.V0(1);
        return this;
    }

    public ActorBuilder setText(String text) {
        // Actors of other types are left unchanged.
        if (actor instanceof g_2) {
            ((g_2) actor).A1(text);
        } else if (actor instanceof s) {
            ((s) actor).F1(text);
        } else if (actor instanceof q) {
            ((q) actor).F1(text);
        }
        return this;
    }

    public ActorBuilder setSizeKeepCenter(float width, float height) {
        // Centering is checked before resizing, because resizing changes the ratio that isCentered
        // tests.
        boolean isCentered = isCentered(actor);
        actor.d1(width, height);
        if (isCentered) {
            setAlign(1);
        }
        return this;
    }

    public ActorBuilder addListener(a listener) {
        actor.U(listener);
        return this;
    }

    public ActorBuilder alignCenterHorizontal() {
        // alignLeft runs before alignTop, so width is set first and the final position is the
        // origin.
        return alignLeft().alignTop().setPosition(0, 0);
    }

    public ActorBuilder onClick(Runnable action) {
        actor.W(new d.c.a.a0.a.l.d_2() {
            @Override
            public void l(d.c.a.a0.a.f_2 event, float x, float y) {
                super.l(event, x, y);
                // A null action is allowed. The click then only reaches super.
                if (action != null) {
                    action.run();
                }
            }
        });
        return this;
    }

    public ActorBuilder alignTop() {
        // Remembers the centre so alignTop keeps the horizontal centre while it sets the height
        // from the stage.
        Vector2 vector2 = new Vector2(actor.v0(1), actor.x0(1));
        actor.T0(AppContext.getInstance().getStage().g0());
        setPosition(vector2.x, 0);
        return this;
    }

    public ActorBuilder setFontSize(int size) {
        if (actor instanceof g_2) {
            ((g_2) actor).v1(size);
        } else if (actor instanceof s) {
            ((s) actor).E1(size);
        } else if (actor instanceof q) {
            ((q) actor).E1(size);
        }
        return this;
    }

    public ActorBuilder alignLeft() {
        // Remembers the centre so alignLeft keeps the vertical centre while it sets the width from
        // the stage.
        Vector2 vector2 = new Vector2(actor.v0(1), actor.x0(1));
        actor.i1(AppContext.getInstance().getStage().k0());
        setPosition(0, vector2.y);
        return this;
    }

    public ActorBuilder alignTo(b_2 o) {
        actor.Y0(o.v0(1), o.x0(1), 1);
        return this;
    }

    public ActorBuilder remove() {
        actor.Y();
        return this;
    }

    public ActorBuilder setColor(d.c.a.x.b_2 color) {
        actor.w(color);
        return this;
    }

    public ActorBuilder setTouchableState(i_2 enabled) {
        actor.f1(enabled);
        return this;
    }

    public ActorBuilder setEnabled(boolean enabled) {
        actor.f1(enabled ? i_2.enabled : i_2.disabled);
        return this;
    }

    public ActorBuilder setVisible(boolean visible) {
        actor.S0(visible);
        return this;
    }

    public ActorBuilder setChecked(boolean checked) {
        if (actor instanceof d.c.a.a0.a.e_2) {
            ((d.c.a.a0.a.e_2) actor).I1(checked);
        }
        return this;
    }

    public ActorBuilder setDrawableName(String name) {
        if (actor instanceof d.c.a.a0.a.k.d_2) {
            ((d.c.a.a0.a.k.d_2) actor).r1(new l_2(SpineAssets.getTextureRegion(name)));
        }
        return this;
    }

    public ActorBuilder setTransform(boolean transform) {
        actor.h1(transform);
        return this;
    }


    // Dims the actor while the pointer is over it and plays the click sound on click
    public ActorBuilder addPressFeedback() {
        // Captured so that the listener keeps this actor even after the shared builder is
        // retargeted.
        b_2 current = this.actor;
        current.W(new PressTrackingListener() {
            @Override
            public void b(d.c.a.a0.a.f_2 event, float x,
                          float y,
                          int pointer,
                          d.c.a.a0.a.b_2 fromActor) {
                super.b(event, x, y, pointer, fromActor);
                // Dims to 0.7 alpha while hovered and restores it to 1 on exit.
                current.s().M = 0.7f;
            }

            @Override
            public void c(d.c.a.a0.a.f_2 event, float x, float y, int pointer, d.c.a.a0.a.b_2 fromActor) {
                super.c(event, x, y, pointer, fromActor);
                current.s().M = 1f;
            }

            @Override
            public void l(d.c.a.a0.a.f_2 event, float x, float y) {
                super.l(event, x, y);
                SoundManager.getInstance().buttonClickSound.play();
            }
        });
        return this;
    }

    public ActorBuilder setWrap(boolean wrap) {
        if (actor instanceof d.c.a.a0.a.k.g_2) {
            ((d.c.a.a0.a.k.g_2) actor).C1(wrap);
        }
        return this;
    }

    public ActorBuilder fitLabel(float maxWidth) {
        if (actor instanceof g_2) {
            // Stores the maximum scale that FitLabel reads. The text is then set again so the fit
            // applies at once.
            putUserData(actor, "fit", maxWidth);
            ((g_2) actor).A1(((g_2) this.actor).t1());
        }
        return this;
    }

    public ActorBuilder setAspectRatio(float aspectRatio) {
        if (actor instanceof g_2) {
            ((g_2) actor).x1(aspectRatio);
            this.actor.a1(aspectRatio);
        }
        return this;
    }

    /**
     * An unchecked cast, so a wrong type fails only where the result is used.
     */
    public <T> T getActor(Class<T> clazz) {
        return (T) actor;
    }

    public <T> T getActor() {
        return (T) actor;
    }
}
