/*
 * Implemented by actors that start their work when ActionQueueRunner calls trigger.
 */
package app.stage;

public interface Triggerable {
    void trigger();
}
