package game.shared.anim;

import com.badlogic.gdx.utils.Pool;

import app.pool.ActorReset;

import d.c.a.a0.a.a;
import d.c.a.a0.a.k.d_2;
import d.c.a.a0.a.l.l_2;

/**
 * Frame-by-frame animation driven by an action attached in the constructor.
 */
public class FrameAnimActor extends d_2 implements Pool.Poolable {

    public FrameAction frameAction;

    public FrameAnimActor() {
        frameAction = new FrameAction();
        U(frameAction);
    }

    @Override
    public boolean L0() {
        ActorReset.onRelease(this);
        return super.L0();
    }

    @Override
    public void reset() {
        a1(1);
        Z0(0);
    }

    public class FrameAction extends a {

        public d.c.a.x.s.a<l_2> frames;

        public float stateTime = 0;
        public boolean finished;

        public int lastIndex;

        /**
         * Always returns false, so the action is never removed from the actor. A null frame set or
         * a finished animation only stops advancing.
         */
        @Override
        public boolean a(float v) {
            if(frames == null) return false;
            if(finished) return false;
            stateTime += v;
            if(frames.b(stateTime) != lastIndex) {
                updateRegion();
            }
            return false;
        }

        /**
         * stateTime is reset to 0 and lastIndex to -1 so the first update differs from any real
         * frame index and refreshes the region. The frame array must not be empty, because
         * frame[0] sets the first region and size.
         */
        public void setFrames(l_2[] frame, float interval, boolean loop) {

            this.stateTime = 0;
            this.lastIndex = -1;

            frames = new d.c.a.x.s.a<>(interval, frame);
            frames.d(loop ? d.c.a.x.s.a.b_2.LOOP : d.c.a.x.s.a.b_2.NORMAL);

            r1(frame[0]);

            d1(frame[0].q().c(), frame[0].q().b());
            V0(1);

        }

        public void updateRegion() {
            r1(new l_2(frames.a(stateTime)));
        }
    }
}
