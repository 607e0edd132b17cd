/*
 * Uses the translated value as a drawable name, set on the actor through ActorBuilder.
 */
package app.locale.apply;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.ui.ActorBuilder;

public class TextLocaleApplier implements LocaleApplier {
    @Override
    public void apply(String value, Actor actor) {
        ActorBuilder.of(actor).setDrawableName(value);
    }
}
