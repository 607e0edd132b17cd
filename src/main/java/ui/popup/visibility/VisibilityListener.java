package ui.popup.visibility;

/**
 * Receives each SHOW or HIDE sent through VisibilityNotifier.
 */
public interface VisibilityListener {
    void onVisibilityChanged(Visibility visibility);
}
