/*
 * Triggers its last child whenever its children change, if that child is Triggerable.
 */
package app.stage;

import app.ui.ScalingGroup;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActionQueueRunner extends ScalingGroup {

    @Override
    public void childrenChanged() {
        super.childrenChanged();
        // Without this check, peek would fail on an empty child list.
        if (getChildren().size == 0) {
            return;
        }
        // peek gives the last child. Adding a Triggerable starts it at once, and removing a child
        // triggers whichever child is now last.
        Actor actor = getChildren().peek();

        if (actor instanceof Triggerable) {
            ((Triggerable) actor).trigger();
        }
    }
}
