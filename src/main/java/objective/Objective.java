package objective;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A level goal that reports progress, total, a ratio and 0–3 stars.
 */
public interface Objective {

    Actor getIcon();

    void refresh();

    int getTotal();

    void onStart();

    int getProgress();

    float getRatio();

    int getStars();

    boolean isComplete();

    /** What is left of the target when the level is lost. */
    default int getFailTarget() {
        return getTotal() - getProgress();
    }

}
