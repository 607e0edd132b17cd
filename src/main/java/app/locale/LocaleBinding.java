/*
 * Pairs a translation key with an actor and an applier; apply translates the key for the current
 * language and passes the text to the applier.
 */
package app.locale;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.locale.apply.LocaleApplier;

public class LocaleBinding {
    public String key;
    public Actor target;
    public LocaleApplier applier;

    public LocaleBinding(String key, Actor target, LocaleApplier applier) {
        this.key = key;
        this.target = target;
        this.applier = applier;
    }

    public void apply() {
        applier.apply(LocaleManager.getInstance().translate(key), target);
    }
}
