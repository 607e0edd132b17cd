/*
 * Plays levels to an end in the shared game and checks what follows: saved progress, the win
 * popup, one rating request, interstitials, the revive offer, the lose popup with replay, and
 * pausing. winLevel20 and runOutOfBalls set up an ending that other tests reuse, and both wait in
 * game time so the ending has played out before anything is read.
 */
package app;

import static app.GameHarness.*;
import static app.PlayTest.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.game.GameStage;
import app.gameplay.round.RoundController;
import app.screen.ResumeScreen;
import app.session.GameController;
import extend.save.user.UserData;
import game.shared.SaveHelper;

/** Win, rate dialog, out of balls, pause. */
public class EndTest {
	@BeforeAll
	static void startGame() throws Exception {
		start();
	}

	/** Level 20 is won by popping its only pair, which clears the board. */
	static void winLevel20() throws Exception {
		shootUpTo(3);
		// Six seconds of game time let the clear finish before levelOver and the saves are read.
		sleep(6);
	}

	@Test
	void winningSavesProgressShowsTheWinPopupAndTheRateDialogOnce() throws Exception {
		// Clears ratePopupShowed through UserData.save, so the dialog appears on this win even if
		// an earlier test already showed it.
		run(() -> UserData.get().save(() -> UserData.get().ratePopupShowed = false));
		startLevel(20);
		int calls = config.calls.size();
		winLevel20();
		assertTrue(RoundController.getInstance().levelOver);
		// Winning level 20 moves both the maximum and the current level to 21 and saves 3 stars
		// for it.
		assertEquals(21, UserData.get().maxLevel);
		assertEquals(21, UserData.get().curLevel);
		assertEquals(3, SaveHelper.getStars(20));
		assertTrue(config.calls.subList(calls, config.calls.size()).stream().anyMatch(c -> c.startsWith("event level_completed ")));
		assertNotNull(on(() -> GameController.getInstance().winPopup.getStage()));
		// The first clear of level 20 asks for a rating.
		assertNotNull(on(() -> GameController.getInstance().rateDialog.getStage()));
		assertTrue(UserData.get().ratePopupShowed);
		// The fifth star is expected to call rateApp on the platform.
		tap(GameController.getInstance().rateDialog.starButtons[4]);
		assertTrue(config.calls.contains("rateApp"));
		// Next level.
		tap(GameController.getInstance().winPopup.playButton);
		sleep(1);
		// Counted over every call since before the win, so an interstitial at any point from the
		// win to the next level passes.
		assertTrue(config.calls.subList(calls, config.calls.size()).contains("interstitial"));
		assertNotNull(on(() -> GameController.getInstance().eggGiftPopup.getStage()));
		assertEquals(21, GameController.getInstance().eggGiftPopup.level);
	}

	/** Level 18 with one ball left, shot where it matches nothing: the revive offer opens. */
	static RoundController runOutOfBalls() throws Exception {
		startLevel(18);
		RoundController round = RoundController.getInstance();
		// Set on the render thread so that the next shot is the last one.
		run(() -> round.ballsLeft = 1);
		shoot(5, center(lowest(2)));
		sleep(1.5f);
		return round;
	}

	@Test
	void outOfBallsOffersARevive() throws Exception {
		RoundController round = runOutOfBalls();
		ResumeScreen revive = GameController.getInstance().resumeScreen;
		assertNotNull(on(() -> revive.getStage()));
		tapAt(revive.root, 0, -120);
		sleep(1);
		// Taking the revive gives 10 balls and keeps the round going; the shot already made still
		// counts.
		assertEquals(10, round.ballsLeft);
		assertFalse(round.levelOver);
		assertEquals(1, round.shotCount);
	}

	@Test
	void givingUpShowsTheLosePopupWithHomeAndReplay() throws Exception {
		RoundController round = runOutOfBalls();
		tap(GameController.getInstance().resumeScreen.exitButton);
		sleep(1);
		assertNotNull(on(() -> GameController.getInstance().loseState.getStage()));
		assertTrue(config.calls.stream().anyMatch(c -> c.startsWith("event level_failed ")));
		tap(GameController.getInstance().loseState.replayButton);
		sleep(1);
		// Replay starts over with the level's own ball count.
		assertEquals(round.level.ballCount, round.ballsLeft);
		assertFalse(round.levelOver);
	}

	@Test
	void pausingStopsTheGameUntilResumed() throws Exception {
		startLevel(18);
		int calls = config.calls.size();
		tap(image(GameController.getInstance().topBarScreen, "button_pause"));
		assertNotNull(on(() -> GameController.getInstance().pauseState.getStage()));
		assertTrue(config.calls.subList(calls, config.calls.size()).contains("interstitial"));
		assertTrue(GameStage.getInstance().paused);
		float rotation = on(() -> GameStage.getInstance().gunLayer.changeButton.getRotation());
		sleep(0.5f);
		// The change button's rotation stays the same over half a second, which shows the stage no
		// longer updates while paused.
		assertEquals(rotation, on(() -> GameStage.getInstance().gunLayer.changeButton.getRotation()));
		tap(GameController.getInstance().pauseState.backButton);
		assertFalse(GameStage.getInstance().paused);
		// Home from the pause goes to the level map.
		tap(image(GameController.getInstance().topBarScreen, "button_pause"));
		tapAt(GameController.getInstance().pauseState.root, 0, 0);
		assertNotNull(on(() -> GameController.getInstance().levelSelectState.getStage()));
	}
}
