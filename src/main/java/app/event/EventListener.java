/*
 * Receives every message dispatched for the event types it subscribed to.
 */
package app.event;

public interface EventListener {
    void onEvent(Message message);
}
