/*
 * Opens the level map from the main menu with a chosen progress and checks its nodes, stars,
 * current-level marker and scrolling, which levels open the level info, and the egg gift. openMap
 * sets the progress on the render thread before tapping play, and node turns a level number into
 * the child at index level - 1.
 */
package app;

import static app.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.gameplay.round.RoundController;
import app.screen.EggGiftPopup;
import app.screen.LevelMapScreen;
import app.session.GameController;
import game.shared.SaveHelper;

/** Level map, choosing a level, egg gift. */
public class MapTest {
	/**
	 * Read once after start; the tests expect the game to keep this same screen each time the map
	 * is reopened.
	 */
	static LevelMapScreen map;

	@BeforeAll
	static void startGame() throws Exception {
		start();
		map = GameController.getInstance().levelSelectState;
	}

	/** The map as it opens from the menu with this progress. */
	static void openMap(int maxLevel) throws Exception {
		home();
		run(() -> {
			SaveHelper.setMaxLevel(maxLevel);
			SaveHelper.setCurLevel(maxLevel);
			// Level 1 gets three stars, so its first star shows a different region from level 2's.
			SaveHelper.setStars(1, 3);
		});
		tap(GameController.getInstance().menuState.playButton);
		sleep(1);
	}

	public static LevelMapScreen.LevelNode node(int level) {
		return (LevelMapScreen.LevelNode) GameController.getInstance().levelSelectState.levelNodes.getChild(level - 1);
	}

	@Test
	void mapPlacesEveryNodeWithStarsAndMarksTheCurrentLevel() throws Exception {
		openMap(3);
		// The map holds 757 level nodes and 16 children in its path group.
		assertEquals(757, map.levelNodes.getChildren().size);
		assertEquals(16, map.pathGroup.getChildren().size);
		assertTrue(on(() -> StartTest.shows(node(1).stars[0], "level_star 2")));
		assertTrue(on(() -> StartTest.shows(node(2).stars[0], "level_star 1")));
		assertTrue(on(() -> StartTest.shows(node(3).icon, "level_purple")));
		assertTrue(on(() -> StartTest.shows(node(4).icon, "level_gray")));
		assertSame(node(3), map.currentLevelMarker.getParent());
		// Scrolled so that the current level is on screen.
		assertTrue(on(() -> node(3).localToStageCoordinates(new com.badlogic.gdx.math.Vector2()).y) < 640);
	}

	@Test
	void lockedLevelsStayShutAndOpenOnesShowTheLevelInfo() throws Exception {
		openMap(3);
		EggGiftPopup info = GameController.getInstance().eggGiftPopup;
		// Level 5 is past the maximum of 3, so its node opens nothing.
		tap(node(5));
		assertNull(on(() -> info.getStage()));
		tap(node(2));
		assertNotNull(on(() -> info.getStage()));
		assertEquals("LEVEL 2", info.levelLabel.getText().toString());
		run(() -> info.hideDialog());
		sleep(1);
		openMap(757);
		// Scrolled first so that the last node is on screen where the tap lands.
		run(() -> map.scrollToLevel(756));
		sleep(0.5f);
		tap(node(757));
		// The last level shows the pause popup instead of the level info.
		assertNotNull(on(() -> GameController.getInstance().pausePopup.getStage()));
		assertNull(on(() -> info.getStage()));
	}

	@Test
	void theEggGiftAddsTenBallsToTheNextLevel() throws Exception {
		openMap(3);
		tap(node(3));
		EggGiftPopup info = GameController.getInstance().eggGiftPopup;
		int calls = config.calls.size();
		tapAt(info.root, 0, -30);
		sleep(1);
		assertEquals("rewarded", config.calls.get(calls));
		assertNotNull(info.boosterIcon);
		// This point starts the level, which then has its ball count plus the gift's 10.
		tapAt(info.root, 0, -370);
		sleep(1);
		assertEquals(3, RoundController.getInstance().level.levelId);
		assertEquals(RoundController.getInstance().level.ballCount + 10, RoundController.getInstance().ballsLeft);
	}
}
