/*
 * Holds listeners and passes each visibility change on to all of them.
 */
package ui.popup.visibility;

import com.badlogic.gdx.utils.Array;

public class VisibilityNotifier {
    public Array<VisibilityListener> listeners = new Array<>();
    public void addListener(VisibilityListener listener) {
        // No duplicate check, so a listener added twice is called twice.
        listeners.add(listener);
    }
    public void notifyVisibility (Visibility visibility) {
        // Listeners are called in the order they were added.
        for (VisibilityListener listener : listeners) listener.onVisibilityChanged(visibility);
    }
}
