package app.ui;

import d.c.a.a0.a.b_2;
import d.c.a.a0.a.f_2;

/**
 * Reacts to the first pointer only. Other pointers are ignored, and a click does nothing unless it
 * is overridden.
 */
public class PressTrackingListener extends d.c.a.a0.a.l.d_2 {
    public boolean pressed;

    public PressTrackingListener() {
        pressed = false;
    }

    @Override
    public void b(f_2 event, float x, float y, int pointer, b_2 toActor) {
        // Pointers other than 0 are ignored on enter and exit, so multi-touch does not change
        // pressed.
        if (pointer!=0) return;
        pressed = true;
        super.b(event, x, y, pointer, toActor);
    }

    @Override
    public void c(f_2 event, float x, float y, int pointer, b_2 toActor) {
        if (pointer!=0) return;
        pressed = false;
        super.c(event, x, y, pointer, toActor);
    }

    @Override
    public void l(f_2 event, float x, float y) {
    }

    @Override
    public boolean i(f_2 event, float x, float y, int pointer, int button) {
        // Returns false for other pointers, so they do not start a touch with this listener.
        if (pointer!=0) return false;
        return super.i(event, x, y, pointer, button);
    }

    @Override
    public void k(f_2 event, float x, float y, int pointer, int button) {
        if (pointer!=0) return;
        super.k(event, x, y, pointer, button);
    }
}
