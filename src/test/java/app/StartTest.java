/*
 * Checks start-up, the main menu, music per screen and the saved sound settings on one game that
 * is started and sent home once before all tests. Tests that leave the menu come home again, and
 * the toggle test switches music and sound back on. This keeps the menu on screen for the next
 * test, with exploration music playing.
 */
package app;

import static app.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.asset.SpineAssets;
import app.screen.MainMenuScreen;
import app.session.GameController;
import app.sound.SoundManager;
import extend.save.DataSave;
import extend.save.GameSetting;
import game.util.SaveData;

/** Start and load, main menu, music and sound toggles, music per screen, saved settings. */
public class StartTest {
	@BeforeAll
	static void startGame() throws Exception {
		start();
		home();
	}

	/**
	 * Compares by identity the image's region with the region that SpineAssets gives for that
	 * name. It only works when the drawable is a TextureRegionDrawable, since anything else fails
	 * the cast.
	 */
	static boolean shows(Image image, String name) {
		return ((TextureRegionDrawable) image.getDrawable()).getRegion() == SpineAssets.getTextureRegion(name);
	}

	@Test
	void startLoadsTheAssetsAndShowsTheMenu() throws Exception {
		MainMenuScreen menu = GameController.getInstance().menuState;
		assertNotNull(on(() -> menu.getStage()));
		assertTrue(on(() -> SpineAssets.getInstance().assetManager.isFinished()));
		assertNotNull(SpineAssets.getInstance().refs.spine);
		// The asset log in local storage must name main.skel once loading is done.
		assertTrue(Gdx.files.local("assetdata/asset_log.txt").readString().contains("\"main.skel\""));
		assertSame(SoundManager.getInstance().explorationMusic, SoundManager.getInstance().currentMusic);
	}

	@Test
	void menuShowsTheLogoAndItsButtonsWork() throws Exception {
		MainMenuScreen menu = GameController.getInstance().menuState;
		assertNotNull(on(() -> menu.logoAnim.getActor().getAnimationState().getCurrent(0)));
		// This tap on the menu root, at an offset, hits the rate button, and the harness config
		// records the call as openRateLink.
		tapAt(menu.root, -80, -300);
		assertTrue(config.calls.contains("openRateLink"));
		tap(menu.playButton);
		sleep(1);
		assertNotNull(on(() -> GameController.getInstance().levelSelectState.getStage()));
		assertSame(SoundManager.getInstance().playfulMusic, SoundManager.getInstance().currentMusic);
		home();
	}

	@Test
	void musicAndSoundTogglesSwapIconsAndAreSaved() throws Exception {
		MainMenuScreen menu = GameController.getInstance().menuState;
		tap(menu.musicButton);
		assertFalse(GameSetting.get().isMusic);
		assertFalse(on(() -> SoundManager.getInstance().currentMusic.isPlaying()));
		assertTrue(on(() -> shows(menu.musicButton, "button_music_off")));
		tap(menu.soundButton);
		assertFalse(GameSetting.get().isSound);
		assertTrue(on(() -> shows(menu.soundButton, "button_sound_off")));
		// What the next start reads back.
		GameSetting saved = on(() -> DataSave.getNewOrFromData("gameSetting", GameSetting.class));
		assertFalse(saved.isMusic);
		assertFalse(saved.isSound);
		tap(menu.musicButton);
		tap(menu.soundButton);
		assertTrue(on(() -> SoundManager.getInstance().currentMusic.isPlaying()));
		assertTrue(on(() -> shows(menu.soundButton, "button_sound_on")));
		// Checks the raw saved string after music is switched back on.
		assertTrue(SaveData.getString("gameSetting", "").contains("\"isMusic\":true"));
	}
}
