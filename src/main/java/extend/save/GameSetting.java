/*
 * Sound, music, vibration and language settings, loaded once from the "gameSetting" key and shared
 * through get. The sound, music and language setters store the value and save at once, and the
 * sound and music toggles then send SETTING_CHANGED. changeVibrate only flips the flag in memory,
 * so it is written only by a later save.
 */
package extend.save;

import app.event.EventBus;
import app.event.GameEvent;

public class GameSetting extends DataSave {
    private static GameSetting instance;

    public static GameSetting get() {
        if (instance == null) {
            instance = DataSave.getNewOrFromData("gameSetting", GameSetting.class);
        }
        return instance;
    }

    public boolean isSound = true;
    public boolean isMusic = true;
    public boolean isVibrate = true;
    public int language;

    public GameSetting saveChanges() {
        save();
        return this;
    }

    public void changeSound() {
        sound(!isSound);
        EventBus.send(GameEvent.SETTING_CHANGED);
    }

    public void changeMusic() {
        music(!isMusic);
        EventBus.send(GameEvent.SETTING_CHANGED);
    }

    public GameSetting sound(boolean sound) {
        isSound = sound;
        return saveChanges();
    }

    public GameSetting music(boolean music) {
        isMusic = music;
        return saveChanges();
    }

    public void changeVibrate() {
        isVibrate = !isVibrate;
    }

    public GameSetting language(int lang) {
        this.language = lang;
        return saveChanges();
    }
}
