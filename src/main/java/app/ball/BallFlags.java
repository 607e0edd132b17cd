/*
 * Seven run-once guards, one for each effect callback of a ball; reset clears them all together so
 * each callback may run again.
 */
package app.ball;

/**
 * Run-once guards of a ball's effect callbacks.
 */
public class BallFlags {
    public boolean updateDone;
    public boolean collideDone;
    public boolean stateChangeDone;
    public boolean startDone;
    public boolean hitDone;
    public boolean breakDone;
    public boolean endDone;

    public void reset() {
        updateDone = collideDone = stateChangeDone = startDone = hitDone = breakDone = endDone = false;
    }
}
