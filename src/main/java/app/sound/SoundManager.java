/*
 * Keeps the game's music tracks and sound effects in one singleton, which initialize creates;
 * until then getInstance returns null, so initialize must run before any SoundEffect plays.
 * loadSounds fetches every asset, subscribes to SETTING_CHANGED and applies the music setting, and
 * later setting changes arrive through onEvent. Effects go through playSound, which checks the
 * sound setting and will not restart a sound still listed in playingSounds. That entry is removed
 * about 0.1 seconds later, through a post to RunnableQueue followed by a timed run on AppContext.
 * Music plays one track at a time through currentMusic.
 */
package app.sound;

import com.badlogic.gdx.utils.ObjectSet;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import app.asset.SpineAssets;
import app.screen2.AppContext;

import app.event.EventBus;
import app.event.EventListener;
import app.event.GameEvent;
import app.event.Message;

import game.shared.RunnableQueue;

import extend.save.GameSetting;

public class SoundManager implements EventListener {
    /**
     * Null until initialize runs; getInstance returns it without any check.
     */
    public static SoundManager instance;

    public static SoundManager getInstance() {
        return instance;
    }

    public SoundEffect updateMoveSound;
    public SoundEffect mapBoosterSound;
    public SoundEffect happyMultiExplosionSound;
    public SoundEffect explosionSound;
    public SoundEffect bombBreakSound;
    public SoundEffect iceBreakSound;
    public SoundEffect iceBuddySound;
    public SoundEffect stingerSound;
    public SoundEffect[] starCollectSounds;
    public SoundEffect fiveLeftWarningSound;
    public SoundEffect winLevelSound;
    public SoundEffect boosterActiveSound;
    public SoundEffect logoDropSound;
    public SoundEffect targetCounterSound;
    public SoundEffect buttonClickSound;
    public SoundEffect popupOpenSound;
    public SoundEffect popupCloseSound;
    public SoundEffect popupLevelInfoSound;
    public SoundEffect popupWinSound;

    public SoundEffect bubbleShootSound;
    public SoundEffect bubbleNormalBreakSound;
    public SoundEffect bubbleSwapSound;
    public SoundEffect bubbleBounceSound;
    public SoundEffect airBreakSound;
    public SoundEffect flashRocketSound;
    public SoundEffect grassBreakSound;
    public SoundEffect rainbowSound;
    public SoundEffect randomBubbleSound;
    public SoundEffect petFreeSound;
    public SoundEffect cheerLevelSound;
    public SoundEffect starSound;
    public SoundEffect starHitSound;
    public SoundEffect fireworkSound;

    /**
     * Sounds started within roughly the last 0.1 seconds; a sound in this set is not played again,
     * so a burst of triggers in the same moment yields a single playback.
     */
    public ObjectSet<Sound> playingSounds;

    /**
     * Track last chosen by setMusic; it stays null until then, which is why pauseMusic, playMusic
     * and stopMusic test for null.
     */
    public Music currentMusic;
    public Music backgroundMusic;
    public Music explorationMusic;
    public Music playfulMusic;

    /**
     * Read only by loadMusic, so changing it later does not reach tracks that are already loaded.
     */
    public float volume = 0.6f;

    public static void initialize() {
        instance = new SoundManager();
        instance.loadSounds();
    }

    private void onSoundFinished(Sound sound) {
        playingSounds.remove(sound);
    }

    /**
     * Frees the sound for replay 0.1 seconds later, so repeated requests inside that window are
     * dropped by playSound.
     */
    private void scheduleRemoval(Sound sound) {
        AppContext.getInstance().runAfter(0.1f, () -> onSoundFinished(sound));
    }

    /**
     * Every track is preset to loop at the current volume; setMusic sets looping again before it
     * plays.
     */
    public Music loadMusic(String name) {
        Music music = SpineAssets.getMusic(name);
        music.setVolume(volume);
        music.setLooping(true);
        return music;
    }

    public final void loadSounds() {
        // Must exist before any playSound call, since playSound reads and writes it.
        playingSounds = new ObjectSet<>();

        /// music
        backgroundMusic = loadMusic("bg");
        explorationMusic = loadMusic("Time_to_explore");
        playfulMusic = loadMusic("playful-solutions-mp3-cut");

        /// sounds
        buttonClickSound = new SoundEffect("ui_button_click");
        popupOpenSound = new SoundEffect("ui_popup_open");
        popupCloseSound = new SoundEffect("ui_popup_close");
        popupLevelInfoSound = new SoundEffect("ui_popup_level_info");
        popupWinSound = new SoundEffect("ui_popup_win");
        bubbleShootSound = new SoundEffect("sfx_bubble_shoot");
        bubbleNormalBreakSound = new SoundEffect("sfx_bubble_normal_break");
        bubbleSwapSound = new SoundEffect("sfx_bubble_swap");
        bubbleBounceSound = new SoundEffect("sfx_bubble_bounce");
        airBreakSound = new SoundEffect("sfx_air_break");

        flashRocketSound = new SoundEffect("sfx_flash_rocket");
        grassBreakSound = new SoundEffect("sfx_grass_break");

        rainbowSound = new SoundEffect("sfx_rainbow");
        randomBubbleSound = new SoundEffect("sfx_random_bubble");
        petFreeSound = new SoundEffect("sfx_pet_free");
        cheerLevelSound = new SoundEffect("sfx_cheer_level_2");


        starSound = new SoundEffect("ui_star");
        starHitSound = new SoundEffect("ui_star_hit");


        fireworkSound = new SoundEffect("yanhua01");

        updateMoveSound = new SoundEffect("sfx_update_move_number");
        mapBoosterSound = new SoundEffect("sfx_map_booster");
        bombBreakSound = new SoundEffect("sfx_bomb_break");
        iceBreakSound = new SoundEffect("sfx_ice_break");
        iceBuddySound = new SoundEffect("sfx_ice_buddy");

        explosionSound = new SoundEffect("SFX-Explosion-15-Energy");

        winLevelSound = new SoundEffect("win game level 9");
        fiveLeftWarningSound = new SoundEffect("sfx_5left_warning");
        boosterActiveSound = new SoundEffect("sfx_booster_active");
        logoDropSound = new SoundEffect("sfx_logo_drop");
        targetCounterSound = new SoundEffect("ui_target_counter");
        stingerSound = new SoundEffect("CGM5_LongNegative_Stinger");
        // Three variants, named with suffixes 1 to 3 because i + 1 maps index 0 to "_1".
        starCollectSounds = new SoundEffect[3];
        for (int i = 0; i < 3; i++) {
            starCollectSounds[i] = new SoundEffect("SFX_starcollect_" + (i + 1));
        }
        happyMultiExplosionSound = new SoundEffect("happy_multi_explosion");

        // Subscribing lets later setting toggles reach onEvent. On this first load currentMusic is
        // still null, so the applyMusicSetting call below does nothing yet.
        EventBus.subscribe(this, GameEvent.SETTING_CHANGED);
        applyMusicSetting();
    }

    public void pauseMusic() {
        if (currentMusic != null)
            currentMusic.pause();
    }

    /**
     * Choosing the current track again returns early, so it keeps playing without a restart.
     * Otherwise the old track is stopped and the new one starts only if music is enabled. When
     * music is disabled the track is only stored, and a later SETTING_CHANGED starts it through
     * applyMusicSetting and playMusic.
     */
    public void setMusic(Music music) {
        if (currentMusic == music)
            return;
        stopMusic();
        currentMusic = music;
        if (GameSetting.get().isMusic) {
            currentMusic.setLooping(true);
            currentMusic.play();
        }
    }

    /**
     * Drops the request when sounds are off or the same Sound is still in playingSounds. For
     * example, two bubble breaks in one frame play bubbleNormalBreakSound once, because the second
     * call returns at the contains check. Removal is queued on RunnableQueue first, and the 0.1
     * second timer starts only when that queue runs it.
     */
    public void playSound(Sound sound) {
        if (!GameSetting.get().isSound)
            return;
        if (playingSounds.contains(sound))
            return;
        sound.play();
        playingSounds.add(sound);
        RunnableQueue.getInstance().post(() -> scheduleRemoval(sound));
    }

    public void playMusic() {
        if (currentMusic != null)
            currentMusic.play();
    }

    public void stopMusic() {
        if (null != currentMusic)
            currentMusic.stop();
    }

    /**
     * Pauses rather than stops, so turning music back on resumes the track from where it was.
     */
    public final void applyMusicSetting() {
        if (!GameSetting.get().isMusic) {
            pauseMusic();
        } else {
            playMusic();
        }
    }

    @Override
    public void onEvent(Message msg) {
        // SETTING_CHANGED is the only event subscribed, so no other case is needed.
        switch (msg.type) {
            case SETTING_CHANGED:
                applyMusicSetting();
                break;
        }
    }
}
