package app.ui;

import d.c.a.a0.a.k.g_2;

import game.util.ActorUtils;

public class FitLabel extends g_2 {
    public FitLabel(CharSequence text, g_2.a style) {
        super(text, style);
    }

    @Override
    public void A1(CharSequence newText) {
        super.A1(newText);
        // Present only after ActorBuilder.fitLabel has run. The stored value must be a Float or
        // this cast fails.
        Float maxScale = (Float) ActorBuilder.getUserData(this, "fit");
        if (maxScale != null) {
            ActorUtils.setBarValue(this, maxScale);
        }
    }

    @Override
    public void a1(float height) {
        // Calls c1 rather than a1, then y1(height, height).
        super.c1(height);
        y1(height, height);
    }

    @Override
    public void b1(float width, float height) {
        super.b1(width, height);
        y1(width, height);
    }

    @Override
    public void x1(float aspectRatio) {
        // The ratio is clamped to at least 0.1, so zero or negative values become 0.1.
        super.x1(Math.max(0.1f, aspectRatio));
    }
}
