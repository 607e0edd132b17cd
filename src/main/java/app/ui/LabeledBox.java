package app.ui;

import d.c.a.a0.a.i_2;
import d.c.a.a0.a.k.d_2;
import d.c.a.a0.a.k.g_2;

import game.util.ActorUtils;

public class LabeledBox extends ScalingGroup {

    public d_2 icon;
    public g_2 caption;

    public LabeledBox(d_2 icon,
                      g_2 caption) {
        this.icon = icon;
        p1(icon);
        icon.Y0(0, 0, 1);
        this.caption = caption;
        p1(caption);
        // The caption is 70 narrower than the icon and as tall as it. The icon must already have
        // its size.
        caption.d1(icon.t0() - 70, icon.h0());
        ActorUtils.setBarValue(caption, 1f);
        caption.Y0(0, 0, 1);
        // The caption does not take input, so touches go to the group.
        caption.f1(i_2.disabled);
        d1(icon.t0(), icon.h0());
        ActorBuilder.of(icon).alignTo(this);
        // A fit scale of 1 is stored so later text changes are refitted.
        ActorBuilder.of(caption).alignTo(this).fitLabel(1);
    }
}
