package game.shared;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

import app.pool.ActorPool;
import app.pool.ActorReset;
import app.asset.SpineAssets;
import framework.core.ui.ActorCallbacks;

import d.c.a.a0.a.e_2;
import d.e.a.c_2;
import d.e.a.p;
import d.e.a.r;
import d.e.a.z.a;
import d.e.a.z.b_2;

public class SkeletonActors {

    public static r renderer = new r();

    static {
        renderer.e(true);
    }

    public static ObjectMap<p, b_2> poolsByData = new ObjectMap<>();

    public a actor;

    /**
     * Each skeleton data gets its own pool, created on first request and prefilled with 20 actors
     * so early spawns do not allocate.
     */
    public static b_2 getPool(p skeletonData) {
        if (!poolsByData.containsKey(skeletonData)) {
            b_2 pool = new b_2(renderer, skeletonData, new c_2(skeletonData), 20, 20) {
                @Override
                public a newObject() {
                    // Every pooled actor shares the static renderer set up in the static block.
                    PooledSkeletonActor pooledSkeletonActor = new PooledSkeletonActor();
                    pooledSkeletonActor.s1(renderer);
                    return pooledSkeletonActor;
                }
            };
            pool.fill(20);
            poolsByData.put(skeletonData, pool);
        }

        return poolsByData.get(skeletonData);
    }

    public static a createActor(String animacion) {
        a actor = obtainActor(SpineAssets.getSpine(animacion).skeletonData);
        actor.p1().o().b(0.1f);
        return actor;
    }

    public static PooledSkeletonActor obtainActor(p skeletonData) {
        b_2 pool = getPool(skeletonData);
        // The cast holds because this pool's newObject only ever creates PooledSkeletonActor.
        PooledSkeletonActor actor = (PooledSkeletonActor) pool.obtain();
        // The actor records the pool it came from so it can be returned to that same pool later.
        actor.setPool(pool);
        return actor;
    }

    public SkeletonActors(final String animacion) {
        actor = createActor(animacion);
    }

    public SkeletonActors addAnimation(int trackIndex, String animation, boolean loop, float delay) {
        actor.p1().b(trackIndex, animation, loop, delay);
        return this;
    }

    /**
     * Plays the first animation listed in the skeleton data, looping on track 0.
     */
    public SkeletonActors setDefaultAnimation() {
        String firstAnimationName = ((d.e.a.a) actor.q1().f().i().first()).d();
        setAnimation(0, firstAnimationName, true);
        return this;
    }

    public a getActor() {
        return actor;
    }

    public SkeletonActors setAnimation(int trackIndex, String animation, boolean loop) {
        actor.p1().s(trackIndex, animation, loop);
        return this;
    }

    /**
     * Plays the given animation once, then goes back to what the track was playing before. The
     * previous animation and its loop flag are read first, because setAnimation replaces them.
     */
    public SkeletonActors queueAnimation(int trackIndex, String animation) {
        d.e.a.a anim = actor.p1().n(trackIndex).a();
        boolean loop = actor.p1().n(trackIndex).c();

        setAnimation(trackIndex, animation, false)
                .addAnimation(trackIndex, anim.d(), loop, 0);
        return this;
    }

    public SkeletonActors addTo(e_2 group) {
        group.p1(getActor());
        return this;
    }

    public SkeletonActors setPosition(float x, float y) {
        actor.X0(x, y);
        return this;
    }

    public SkeletonActors applyTo(ActorCallbacks.ActorConsumer actorConsumer) {
        actorConsumer.accept(actor);
        return this;
    }

    public SkeletonActors setSkin(String skinName) {
        actor.q1().m(skinName);
        actor.q1().o();
        return this;
    }

    public SkeletonActors setScale(float v) {
        actor.q1().k(v, v);
        return this;
    }

    public static class PooledSkeletonActor extends a implements Pool.Poolable {

        public b_2 pool;

        public PooledSkeletonActor() {
        }

        /**
         * The actor is handed to ActorPool before the superclass call runs.
         */
        @Override
        public boolean L0() {
            ActorPool.free(this);
            return super.L0();
        }

        public PooledSkeletonActor setPool(b_2 pool) {
            this.pool = pool;
            return this;
        }

        @Override
        public void reset() {
            ActorReset.resetActor(this);
        }
    }
}
