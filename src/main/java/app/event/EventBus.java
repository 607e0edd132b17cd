/*
 * A static publish-subscribe hub keyed by GameEvent. Listeners are kept per event type in
 * insertion order, and a listener added twice for the same type is stored once. Messages come from
 * a per-type pool built in the static initializer. dispatch hands a message to each listener of
 * its type and then frees it back to the pool, so no listener may keep a message after onEvent
 * returns.
 */
package app.event;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;
import com.badlogic.gdx.utils.OrderedSet;
import com.badlogic.gdx.utils.Pool;

public class EventBus {

    /**
     * Created on demand by getListeners, so subscribing never meets a null set.
     */
    public static ObjectMap<GameEvent, OrderedSet<EventListener>> listenersByEvent = new ObjectMap<>();
    public static ObjectSet<GameEvent> activeEvents = new ObjectSet<>();


    public static ObjectMap<GameEvent, Pool<Message>> messagePools = new ObjectMap<>();

    static {
        initPools();
    }

    public static void subscribe(EventListener listener, GameEvent... types) {
        for (GameEvent event : types) {
            getListeners(event).add(listener);
        }
    }

    public static void clearAll() {
        // Drops every subscription but keeps the message pools.
        listenersByEvent.clear();
    }

    static public OrderedSet<EventListener> getListeners(GameEvent type) {
        OrderedSet<EventListener> listeners = listenersByEvent.get(type);
        if (listeners == null) {
            listeners = new OrderedSet<>();
            listenersByEvent.put(type, listeners);
        }
        return listeners;
    }

    public static Pool<Message> getPool(GameEvent type) {
        return messagePools.get(type);
    }

    public static void initPools() {
        for (final GameEvent type : GameEvent.values()) {
            // Starts with room for 5 messages, and at most 5 freed messages are kept for reuse per
            // type. Each new message is created already tagged with its type.
            Pool<Message> pool = new Pool<Message>(5, 5) {
                @Override
                public Message newObject() {
                    return new Message(type);
                }
            };
            messagePools.put(type, pool);
        }
    }

    public static Message obtain(GameEvent type) {
        return obtainWithData(type, null);
    }

    public static Message obtainWithData(GameEvent type, Object data) {
        Pool<Message> pool = getPool(type);
        Message message = pool.obtain();
        // data is assigned only when it is non-null. With null, the field keeps whatever value the
        // message already holds.
        if (data != null)
            message.data = data;
        return message;
    }


    public static void dispatch(Message message) {

        GameEvent eventType = message.type;
        OrderedSet<EventListener> listeners = listenersByEvent.get(eventType);
        if (listeners != null) {
            // Listeners are called in the order they subscribed.
            for (EventListener listener : listeners) {

                listener.onEvent(message);

            }
        }
        // free mem
        getPool(eventType).free(message);
    }

    public static void send(GameEvent type) {
        Message<Object> message = obtain(type);
        dispatch(message);
    }
}
