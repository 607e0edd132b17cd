/*
 * A lazily created singleton that holds tasks by id until the next runnable posted to the main
 * loop; SaveData uses it so that many writes in one frame lead to a single preferences flush.
 */
package game.util;

import com.badlogic.gdx.utils.OrderedMap;

import com.badlogic.gdx.Gdx;

public class DeferredSaver {
    public Runnable flushTask = () -> SaveData.flush();
    public OrderedMap<String, Runnable> pending = new OrderedMap<>();
    public static DeferredSaver instance = null;
    public static DeferredSaver getInstance() {
        if (instance == null) {
            instance = new DeferredSaver();
        }
        return instance;
    }
    // Tasks with the same id replace each other and run once on the next post
    public void schedule(String id, Runnable runnable) {
        pending.put(id, runnable);
        // Each call posts a runnable, but the first one to run does all pending tasks and clears
        // the map, so the later ones find nothing and return.
        Gdx.app.postRunnable(() -> flushPending());
    }

    private void flushPending() {
        runPending();
    }

    public void scheduleFlush() {
        schedule("flush", flushTask);
    }

    public void runPending() {
        if (pending.size == 0) return;
        // Tasks run in the map's insertion order.
        for (Runnable runnable : pending.values()) {
            runnable.run();
        }
        pending.clear();
    }
}
