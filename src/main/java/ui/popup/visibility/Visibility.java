/*
 * The two states a popup reports to its listeners.
 */
package ui.popup.visibility;

public enum Visibility {
    SHOW,
    HIDE;
}
