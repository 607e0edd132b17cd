/*
 * Stacks a label over an image inside a non-transforming group sized to the image, with both
 * centred in it. The caption is fitted to a box narrower than the icon and ignores touches, so
 * input goes to the group and the icon.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.util.ActorUtils;

public class LabeledBox extends ScalingGroup {

    public Image icon;
    public Label caption;

    public LabeledBox(Image icon,
                      Label caption) {
        this.icon = icon;
        addActor(icon);
        icon.setPosition(0, 0, Align.center);
        this.caption = caption;
        addActor(caption);
        // A 300x100 icon gives a caption box of 230x100.
        caption.setSize(icon.getWidth() - 70, icon.getHeight());
        ActorUtils.setFontScaleToFit(caption, 1f);
        caption.setPosition(0, 0, Align.center);
        caption.setTouchable(Touchable.disabled);
        setSize(icon.getWidth(), icon.getHeight());
        ActorBuilder.of(icon).alignTo(this);
        ActorBuilder.of(caption).alignTo(this).fitLabel(1);
    }
}
