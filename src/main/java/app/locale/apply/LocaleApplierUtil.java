/*
 * Holds the empty method behind the NONE applier.
 */
package app.locale.apply;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class LocaleApplierUtil {
    public static void doNothing(String value, Actor actor) {

    }
}
