package app.locale.apply;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.locale.LocaleManager;

import app.asset.SpineAssets;

/**
 * Ignores the passed text and only swaps the font, keeping the existing font colour.
 */
public class FontLocaleApplier implements LocaleApplier {
    @Override
    public void apply(String value, Actor actor) {
        Label label = (Label) actor;
        BitmapFont font = SpineAssets.getFont(LocaleManager.getInstance().translate("FONT"));
        // A new style is built only when the font differs, avoiding churn on every refresh.
        if (label.getStyle().font != font) {
            label.setStyle(new Label.LabelStyle(font, label.getStyle().fontColor));
        }
    }
}
