/*
 * Surrounds a tutorial_mask image with four black borders, each 3840 units deep, drawn at the same
 * alpha as the image and placed against its top, bottom, left and right edges. showTutorialHint
 * centres this group on the actor being highlighted and removes it on click.
 */
package app.tutorial;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

import app.ui.ActorBuilder;
import app.ui.ScalingGroup;

import game.util.ActorUtils;

public class TutorialMask extends ScalingGroup {

    public float maskAlpha = 0.8f;

    /**
     * Field initialisers run before the constructor body, so the image's size and position are
     * ready for the borders. It reads maskAlpha, which is declared above it and is therefore
     * already 0.8.
     */
    public Actor mask = ActorBuilder.ofImagePath("tutorial_mask").addTo(this)
            .setPosition(0, 0).setAlpha(maskAlpha).getActor();

    public TutorialMask() {
        //top
        ActorBuilder.of(createBorder())
                .setSizeKeepCenter(mask.getWidth(),3840)
                .setPositionAligned(mask.getX(Align.center),
                        mask.getY(Align.top),
                        Align.bottom);

        //bot
        ActorBuilder.of(createBorder())
                .setSizeKeepCenter(mask.getWidth(),3840)
                .setPositionAligned(mask.getX(Align.center),
                        mask.getY(Align.bottom),
                        Align.top);

        //left
        ActorBuilder.of(createBorder())
                .setSizeKeepCenter(mask.getHeight() + 3840*2,3840)
                .setPositionAligned(mask.getX(Align.left),
                        mask.getY(Align.center),
                        Align.right);

        //right
        ActorBuilder.of(createBorder())
                .setSizeKeepCenter(3840*2 + mask.getHeight(),3840)
                .setPositionAligned(mask.getX(Align.right),
                        mask.getY(Align.center),
                        Align.left);
    }


    /**
     * Adds the border to this group as it builds it, so the constructor's builder calls need no
     * addTo of their own.
     */
    public Actor createBorder(){
        return ActorBuilder.ofDrawable(ActorUtils.getBlankRegion()).addTo(this)
                .setColor(Color.BLACK).setAlpha(maskAlpha).getActor();
    }

}
