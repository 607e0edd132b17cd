package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.util.ActorUtils;

public class FitLabel extends Label {
    public FitLabel(CharSequence text, Label.LabelStyle style) {
        super(text, style);
    }

    @Override
    public void setText(CharSequence newText) {
        super.setText(newText);
        // Present only after ActorBuilder.fitLabel has run. The stored value must be a Float or
        // this cast fails.
        Float maxScale = (Float) ActorBuilder.getUserData(this, "fit");
        if (maxScale != null) {
            ActorUtils.setFontScaleToFit(this, maxScale);
        }
    }

    @Override
    public void setScale(float scaleXY) {
        // Calls setScaleX rather than setScale, then setFontScale(scaleXY, scaleXY).
        super.setScaleX(scaleXY);
        setFontScale(scaleXY, scaleXY);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        setFontScale(scaleX, scaleY);
    }

    @Override
    public void setFontScale(float fontScale) {
        // The scale is clamped to at least 0.1, so zero or negative values become 0.1.
        super.setFontScale(Math.max(0.1f, fontScale));
    }
}
