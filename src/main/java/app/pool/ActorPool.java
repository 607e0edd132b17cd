/*
 * Keeps one libGDX pool per class in a static map, filled when the class loads: 2000 hex cells,
 * 1000 vectors and 100 of each registered actor type. obtain and free look up pools by class.
 */
package app.pool;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.ReflectionPool;

import app.ball.Ball;
import app.game.BallPhysics;
import app.hex.grid.HexCell;
import game.shared.anim.FrameAnimActor;

public class ActorPool {

    public static final ObjectMap<Class, Pool> pools = new ObjectMap<>();

    static {
        createPool(HexCell.class, 2000);
        createPool(Vector2.class, 1000);
        registerDefault(Ball.class);
        registerDefault(ActorReset.PooledActor.class);
        registerDefault(ActorReset.FontLabel.class);
        registerDefault(FrameAnimActor.class);
        registerDefault(BallPhysics.class);
    }

    public static void free(Object o) {
        // The lookup uses the exact runtime class, so an object whose class has no pool,
        // subclasses included, is not returned to any pool.
        Pool p = pools.get(o.getClass());
        if (p != null) {
            p.free(o);
        }
    }

    public static <T> Pool<T> getPool(Class<T> tClass) {
        return pools.get(tClass);
    }

    public static <T> T obtain(Class<T> tClass) {
        return getPool(tClass).obtain();
    }

    public static void registerDefault(Class clazz) {
        createPool(clazz, 100);
    }

    /**
     * Create a Pool of specified Class type that is filled with specified amount of Objects
     */
    public static void createPool(Class clazz, int amount) {
        // Max size equals the fill amount, so frees beyond it are dropped by the pool.
        Pool pool = new ReflectionPool(clazz, amount, amount);
        pool.fill(amount);
        putPool(clazz, pool);
    }

    public static void putPool(Class clazz, Pool pool) {
        pools.put(clazz, pool);
    }
}
