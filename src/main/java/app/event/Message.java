/*
 * Event payload that is reused from a per-type pool, with its type fixed when it is created.
 */
package app.event;

public class Message<T> {
    public GameEvent type;
    public T data;

    public Message(GameEvent type) {
        this.type = type;


    }
}
