/*
 * Creates pooled Spine skeleton actors and wraps one in a chainable builder. A pool per
 * SkeletonData is made on first use and kept in a static map, and all pools share one
 * premultiplied-alpha renderer. obtainActor takes an actor from that pool and records the pool on
 * it, and createActor first looks up the skeleton by name. Builder methods act on the obtained
 * actor and return this. Pooled actors pass themselves to ActorPool.free when removed.
 */
package game.shared;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

import app.pool.ActorPool;
import app.pool.ActorReset;
import app.asset.SpineAssets;
import app.ui.ActorBuilder;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.utils.SkeletonActor;
import com.esotericsoftware.spine.utils.SkeletonActorPool;

public class SkeletonActors {

    public static SkeletonRenderer renderer = new SkeletonRenderer();

    static {
        renderer.setPremultipliedAlpha(true);
    }

    public static ObjectMap<SkeletonData, SkeletonActorPool> poolsByData = new ObjectMap<>();

    public SkeletonActor actor;

    public static SkeletonActorPool getPool(SkeletonData skeletonData) {
        // Pools are created lazily and never removed from the map, so each distinct SkeletonData
        // keeps its pool and the 20 actors it was pre-filled with.
        if (!poolsByData.containsKey(skeletonData)) {
            SkeletonActorPool pool = new SkeletonActorPool(renderer, skeletonData, new AnimationStateData(skeletonData), 20, 20) {
                // Overridden so the pool produces PooledSkeletonActor instances, which obtainActor
                // relies on when it casts the result.
                @Override
                public SkeletonActor newObject() {
                    PooledSkeletonActor pooledSkeletonActor = new PooledSkeletonActor();
                    pooledSkeletonActor.setRenderer(renderer);
                    return pooledSkeletonActor;
                }
            };
            pool.fill(20);
            poolsByData.put(skeletonData, pool);
        }

        return poolsByData.get(skeletonData);
    }

    public static SkeletonActor createActor(String spineName) {
        SkeletonActor actor = obtainActor(SpineAssets.getSpine(spineName).skeletonData);
        // Sets a 0.1 second default crossfade on the animation state's data each time an actor is
        // created.
        actor.getAnimationState().getData().setDefaultMix(0.1f);
        return actor;
    }

    public static PooledSkeletonActor obtainActor(SkeletonData skeletonData) {
        SkeletonActorPool pool = getPool(skeletonData);
        PooledSkeletonActor actor = (PooledSkeletonActor) pool.obtain();
        actor.setPool(pool);
        return actor;
    }

    public SkeletonActors(final String spineName) {
        actor = createActor(spineName);
    }

    public SkeletonActors addAnimation(int trackIndex, String animation, boolean loop, float delay) {
        actor.getAnimationState().addAnimation(trackIndex, animation, loop, delay);
        return this;
    }

    public SkeletonActors setDefaultAnimation() {
        // Loops the first animation listed in the skeleton data on track 0. The data must contain
        // at least one animation.
        String firstAnimationName = actor.getSkeleton().getData().getAnimations().first().getName();
        setAnimation(0, firstAnimationName, true);
        return this;
    }

    public SkeletonActor getActor() {
        return actor;
    }

    public SkeletonActors setAnimation(int trackIndex, String animation, boolean loop) {
        actor.getAnimationState().setAnimation(trackIndex, animation, loop);
        return this;
    }

    public SkeletonActors queueAnimation(int trackIndex, String animation) {
        // The track must already hold an entry, because getCurrent supplies both the animation and
        // its loop flag.
        Animation anim = actor.getAnimationState().getCurrent(trackIndex).getAnimation();
        boolean loop = actor.getAnimationState().getCurrent(trackIndex).getLoop();

        // Plays the new animation once, then queues the previous one to resume with its old loop
        // setting. For example, a looping idle comes back looping after a one-shot attack.
        setAnimation(trackIndex, animation, false)
                .addAnimation(trackIndex, anim.getName(), loop, 0);
        return this;
    }

    public SkeletonActors addTo(Group group) {
        group.addActor(getActor());
        return this;
    }

    public SkeletonActors setPosition(float x, float y) {
        actor.setPosition(x, y);
        return this;
    }

    public SkeletonActors applyTo(ActorBuilder.ActorConsumer actorConsumer) {
        actorConsumer.accept(actor);
        return this;
    }

    public SkeletonActors setSkin(String skinName) {
        actor.getSkeleton().setSkin(skinName);
        // Returning to the setup pose makes slots show the new skin's attachments right away.
        actor.getSkeleton().setToSetupPose();
        return this;
    }

    public SkeletonActors setScale(float scale) {
        actor.getSkeleton().setScale(scale, scale);
        return this;
    }

    public static class PooledSkeletonActor extends SkeletonActor implements Pool.Poolable {

        public SkeletonActorPool pool;

        public PooledSkeletonActor() {
        }

        @Override
        public boolean remove() {
            // Hands the actor to ActorPool.free before the normal detach, and returns the result
            // of super.remove().
            ActorPool.free(this);
            return super.remove();
        }

        public PooledSkeletonActor setPool(SkeletonActorPool pool) {
            this.pool = pool;
            return this;
        }

        @Override
        public void reset() {
            ActorReset.resetActor(this);
        }
    }
}
