/*
 * Collects runnables and runs them later in one batch. Posted ones run in post order, then the
 * named ones run, and each collection is emptied after its pass. getInstance returns null until
 * createInstance has been called.
 */
package game.shared;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class RunnableQueue {

    public static RunnableQueue instance;

    public static RunnableQueue getInstance() {
        return instance;
    }

    public static RunnableQueue createInstance() {
        return instance = new RunnableQueue();
    }

    public Array<Runnable> runnables;
    public ObjectMap<String, Runnable> namedRunnables;

    public RunnableQueue() {
        runnables = new Array<>();
        namedRunnables = new ObjectMap<>();
    }

    public void post(Runnable runnable) {
        runnables.add(runnable);
    }

    public void runAll() {
        for (Runnable runnable : runnables) {
            runnable.run();
        }
        runnables.clear();

        // ObjectMap iteration follows hashing, so named runnables do not run in insertion order.
        for (Runnable runnable : namedRunnables.values()) {
            runnable.run();
        }
        namedRunnables.clear();
    }
}
