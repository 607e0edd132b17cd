package app.locale.apply;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Shared stateless strategies; the value parameter carries the already translated value.
 */
public interface LocaleApplier {
    LocaleApplier TEXT = new TextLocaleApplier();
    LocaleApplier TEXT_AND_FONT = new TextFontLocaleApplier();
    LocaleApplier FONT = new FontLocaleApplier();
    LocaleApplier NONE = LocaleApplierUtil::doNothing;

    void apply(String value, Actor actor);
}
