package objective;

import d.c.a.a0.a.b_2;

/**
 * A level goal that reports progress, total, a ratio and 0–3 stars.
 */
public interface Objective {

    b_2 getIcon();

    void refresh();

    int getTotal();

    void onStart();

    int getProgress();

    float getRatio();

    int getStars();

    boolean isComplete();

}
