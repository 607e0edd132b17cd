/*
 * Checks what the game asks of the recording platform: banner calls as screens change, level
 * events and an interstitial on pause, the rewarded gift when no ad is ready, and the ad listener
 * and music after a long pause. Each test notes config.calls.size() first and reads only the later
 * entries, because every test shares the game and its recording.
 */
package app;

import static app.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;

import app.screen.EggGiftPopup;
import app.screen2.AppContext;
import app.session.GameController;
import app.sound.SoundManager;

/** Ads placement, music paused with the app, analytics events. */
public class AdsTest {
	@BeforeAll
	static void startGame() throws Exception {
		start();
	}

	/**
	 * A live view of the calls recorded from index from on, so it grows if the game records more.
	 */
	static List<String> since(int from) {
		return config.calls.subList(from, config.calls.size());
	}

	@Test
	void screensPlaceTheBannerAndLevelsLogTheirEvents() throws Exception {
		int from = config.calls.size();
		MapTest.openMap(3);
		assertEquals("banner true", since(from).get(since(from).size() - 1));
		from = config.calls.size();
		startLevel(18);
		assertTrue(since(from).contains("banner false"));
		assertTrue(since(from).stream().anyMatch(c -> c.startsWith("event level_start {\"level\":18,")));
		assertTrue(since(from).contains("event level_start_18"));
		tap(image(GameController.getInstance().topBarScreen, "button_pause"));
		assertTrue(since(from).contains("event ShowFullScreen {\"level\":18}"));
		assertTrue(since(from).contains("interstitial"));
	}

	@Test
	void withoutARewardedAdTheGiftSaysSoAndGivesNothing() throws Exception {
		// Restored in finally, because the shared config would otherwise leave later tests without
		// rewarded ads.
		config.rewardedAvailable = false;
		try {
			MapTest.openMap(3);
			tap(MapTest.node(3));
			EggGiftPopup info = GameController.getInstance().eggGiftPopup;
			int from = config.calls.size();
			// The point that MapTest taps to ask for the rewarded gift.
			tapAt(info.root, 0, -30);
			sleep(1);
			assertFalse(since(from).contains("rewarded"));
			assertTrue(info.boosterIcon == null || on(() -> info.boosterIcon.getStage()) == null);
			assertEquals(1, (int) on(() -> labels(AppContext.getInstance().getOverlayLayer(), "AD NOT AVAILABLE!").size));
		} finally {
			config.rewardedAvailable = true;
		}
	}

	@Test
	void afterALongPauseTheAppChecksForAnAdAndTheMusicResumes() throws Exception {
		home();
		int from = config.calls.size();
		run(() -> Gdx.app.getApplicationListener().pause());
		assertFalse(on(() -> SoundManager.getInstance().currentMusic.isPlaying()));
		sleep(10.5f);
		run(() -> Gdx.app.getApplicationListener().resume());
		assertTrue(on(() -> SoundManager.getInstance().currentMusic.isPlaying()));
		assertTrue(since(from).contains("listener"));
	}
}
