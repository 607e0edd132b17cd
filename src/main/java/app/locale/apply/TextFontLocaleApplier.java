/*
 * Sets a Label's text to the translated value, then switches to the font named by the FONT
 * translation, keeping the font colour; the style is rebuilt only when the font differs.
 */
package app.locale.apply;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.locale.LocaleManager;

import app.asset.SpineAssets;

public class TextFontLocaleApplier implements LocaleApplier {
    @Override
    public void apply(String value, Actor actor) {
        Label label = (Label) actor;
        label.setText(value);
        BitmapFont font = SpineAssets.getFont(LocaleManager.getInstance().translate("FONT"));
        if (label.getStyle().font != font) {
            label.setStyle(new Label.LabelStyle(font, label.getStyle().fontColor));
        }
    }
}
