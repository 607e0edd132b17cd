package settings;

import extend.save.DataSave;

/**
 * Developer and feature flags, saved under "skinState". All are off unless set in the saved data.
 */
public class SkinState extends DataSave {
    private static SkinState instance;

    /**
     * Loads on first use from the "skinState" save; later calls return the same object.
     */
    public static SkinState getInstance() {
        if (instance == null) {
            instance = DataSave.getNewOrFromData("skinState", SkinState.class);
        }
        return instance;
    }

    public boolean debugLabels;
    public boolean debugStage;
    public boolean needsReset;
    public boolean editing;
    public boolean restartByDefault;
    public boolean scheduleRestarts;
    public boolean isLarge;
    /**
     * Makes chooseItem give a shuriken on every level except 16.
     */
    public boolean shurikenMode;
    public boolean unlockAll;
    /** Paid removal of ads; nothing in the game sets it. */
    public boolean adsRemoved;
}
