/*
 * Static shortcuts over the saved UserData. Reads go straight to the current record, while each
 * write passes its change to UserData.save as a runnable.
 */
package game.shared;

import app.event.EventBus;
import app.event.GameEvent;

import extend.save.user.UserData;

public class SaveHelper {

    public static void unlockSkin(int skinID) {
        // Skins that are already owned return early, so the id list never gains a duplicate.
        if(UserData.get().skinData.onwedSkinId.contains(skinID, false)) return;
        UserData.get().save(()-> {
            UserData.get().skinData.onwedSkinId.add(skinID);
        });
    }

    public static boolean isMaxLevel(int level) {
        // Exact match only. reachedLevel also accepts lower levels: with maxLevel 10, level 10
        // gives true and level 11 gives false.
        return UserData.get().maxLevel == level;
    }

    public static boolean reachedLevel(int level) {
        return UserData.get().maxLevel >= level;
    }

    public static int getStars(int level) {
        // Levels with no stored entry report 0 stars.
        return UserData.get().mapStars.get(level, 0);
    }

    public static void setStars(int level, int stars) {
        UserData.get().save(()-> {
            UserData.get().mapStars.put(level, stars);
        });
    }

    public static void setLanguage(String language) {
        UserData.get().save(()-> {
            UserData.get().language = language;
        });
        EventBus.send(GameEvent.LANGUAGE_CHANGED);
    }

    public static void setCurLevel(int level) {
        UserData.get().save(()-> {
            UserData.get().curLevel = level;
        });
    }

    public static void setMaxLevel(int level) {
        UserData.get().save(()-> {
            UserData.get().maxLevel = level;
        });
    }

    /**
     * Level 756 itself is within the limit; 757 and above return true.
     */
    public static boolean isBeyondFreeLimit(int curLevelNumber) {
        return curLevelNumber > 756;
    }
}
