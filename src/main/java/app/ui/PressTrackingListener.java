/*
 * A click listener that reacts only to the first pointer (pointer 0) and tracks whether that
 * pointer is over the actor. Its empty clicked lets subclasses decide what a click does.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class PressTrackingListener extends ClickListener {
    /**
     * True from enter until exit of pointer 0, that is while the first pointer hovers over the
     * actor, whether or not a button is down.
     */
    public boolean pressed;

    public PressTrackingListener() {
        pressed = false;
    }

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        // Events from other pointers return before the parent ClickListener sees them.
        if (pointer!=0) return;
        pressed = true;
        super.enter(event, x, y, pointer, fromActor);
    }

    @Override
    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        if (pointer!=0) return;
        pressed = false;
        super.exit(event, x, y, pointer, toActor);
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning false for other pointers means they never start a press, so only pointer 0 can
        // produce a click.
        if (pointer!=0) return false;
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer!=0) return;
        super.touchUp(event, x, y, pointer, button);
    }
}
