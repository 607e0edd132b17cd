package app.stage;

import app.ui.ScalingGroup;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActionQueueRunner extends ScalingGroup {

    @Override
    public void s1() {
        super.s1();
        // Only the last child is triggered, and only when it implements Triggerable; an empty
        // child list does nothing.
        if (A1().size == 0) {
            return;
        }
        Actor actor = A1().peek();

        if (actor instanceof Triggerable) {
            ((Triggerable) actor).trigger();
        }
    }
}
