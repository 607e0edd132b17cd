package app;

import static app.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.gameplay.round.RoundController;
import app.levelselect.LevelSwitcher;
import app.screen.LevelMapScreen;
import app.session.GameController;
import extend.save.user.UserData;
import game.util.SaveData;

/**
 * The developer tools that act at the start, in a game of their own: editing wipes the saved
 * data, needsReset goes straight into the level, isLarge adds the level switcher; and the map
 * editor's keys.
 */
public class DevStartTest {
	@BeforeAll
	static void startGame() throws Exception {
		// Flags and a level 5 save are seeded before start, so the start-up code sees them.
		seed("skinState", "{\"editing\":true,\"needsReset\":true,\"isLarge\":true}",
				"userData", "{\"maxLevel\":5,\"curLevel\":5}");
		start();
	}

	@Test
	void theStartWipesTheSavesAndGoesStraightIntoTheLevel() throws Exception {
		// Editing wiped userData, so it reads as empty and the player is back at level 1.
		assertEquals("", SaveData.getString("userData", ""));
		assertEquals(1, UserData.get().maxLevel);
		assertEquals(1, RoundController.getInstance().level.levelId);
	}

	@Test
	void theLevelSwitcherMovesBetweenLevels() throws Exception {
		// isLarge puts the switcher on top as the stage's last child.
		assertTrue(on(() -> app.game.GameStage.getInstance().getChildren().peek() instanceof LevelSwitcher));
		int level = RoundController.getInstance().level.levelId;
		// d steps one level forward and a steps one back.
		key("d");
		sleep(1);
		assertEquals(level + 1, RoundController.getInstance().level.levelId);
		key("a");
		sleep(1);
		assertEquals(level, RoundController.getInstance().level.levelId);
	}

	@Test
	void theMapEditorPlacesNodesByKey() throws Exception {
		// The editor is a switch in the code; the map screen reads it when it is built.
		run(() -> {
			// editMode is static, so it stays on for any later test in this class.
			LevelMapScreen.editMode = true;
			GameController.getInstance().levelSelectState = new LevelMapScreen();
			GameController.getInstance().showLevelMap(false);
		});
		sleep(1);
		LevelMapScreen map = GameController.getInstance().levelSelectState;
		// A fresh editor map starts with no nodes; each n adds one, and space locks scrolling.
		assertEquals(0, map.levelNodes.getChildren().size);
		key("n");
		key("n");
		assertEquals(2, map.levelNodes.getChildren().size);
		key("space");
		assertTrue(map.scrollLocked);
	}
}
