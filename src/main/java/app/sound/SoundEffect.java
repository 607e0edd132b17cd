/*
 * Looks up one named sound asset once at construction and plays it through the shared SoundManager
 * singleton.
 */
package app.sound;

import com.badlogic.gdx.audio.Sound;

import app.asset.SpineAssets;

public class SoundEffect {
    public Sound sound;

    public SoundEffect(String name) {
        sound = SpineAssets.getSound(name);
    }

    public void play() {
        SoundManager.getInstance().playSound(sound);
    }
}
