/*
 * Something that can be granted, together with the name of its icon.
 */
package app.game.reward;

public interface Reward {
    void grant();
    String getIcon();
}
