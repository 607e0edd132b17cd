/*
 * An Image that plays a flipbook of drawables through a FrameAction it adds to itself when
 * constructed. setAnimation installs the frames and sizes the image to the first one. Each act
 * call then advances a timer and swaps the drawable when the frame index differs. When removed,
 * the actor is passed to ActorReset.onRelease.
 */
package game.shared.anim;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import app.pool.ActorReset;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class FrameAnimActor extends Image implements Pool.Poolable {

    public FrameAction frameAction;

    public FrameAnimActor() {
        frameAction = new FrameAction();
        addAction(frameAction);
    }

    @Override
    public boolean remove() {
        ActorReset.onRelease(this);
        return super.remove();
    }

    @Override
    public void reset() {
        setScale(1);
        setRotation(0);
    }

    public class FrameAction extends Action {

        public Animation<TextureRegionDrawable> frames;

        public float stateTime = 0;
        public boolean finished;
        /** Frames advance only while this is true. */
        public boolean playing = true;

        public int lastIndex;

        @Override
        public boolean act(float delta) {
            if(frames == null) return false;
            if(finished || !playing) return false;
            stateTime += delta;
            // With interval 0.1 and 5 frames, stateTime 0.55 gives index 5 % 5 = 0 in LOOP mode.
            // In NORMAL mode it stays on the last frame, index 4.
            if(frames.getKeyFrameIndex(stateTime) != lastIndex) {
                updateRegion();
            }
            // Always returns false, so the action never completes and stays on the actor.
            return false;
        }

        public void setAnimation(TextureRegionDrawable[] frame, float interval, boolean loop) {

            this.stateTime = 0;
            this.lastIndex = -1;

            frames = new Animation<>(interval, frame);
            frames.setPlayMode(loop ? Animation.PlayMode.LOOP : Animation.PlayMode.NORMAL);

            // The frame array must be non-empty, because the first frame sets both the drawable
            // and the size. Centering the origin makes scale and rotation pivot on the middle of
            // the image.
            setDrawable(frame[0]);

            setSize(frame[0].getRegion().getRegionWidth(), frame[0].getRegion().getRegionHeight());
            setOrigin(Align.center);

        }

        public void updateRegion() {
            setDrawable(new TextureRegionDrawable(frames.getKeyFrame(stateTime)));
        }
    }
}
