/*
 * Turns flags on the shared SkinState on the render thread, checks their effect, and turns them
 * off again in finally so later tests in the same game run without them.
 */
package app;

import static app.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.ball.Ball;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import app.session.GameController;
import game.ui.DebugStage;
import settings.SkinState;

/** The developer tools whose flags act while the game runs: debugStage, unlockAll, debugLabels. */
public class DevToolsTest {
	@BeforeAll
	static void startGame() throws Exception {
		start();
	}

	@Test
	void theDebugStageOpensTheShopAndItsKeysWork() throws Exception {
		startLevel(18);
		run(() -> SkinState.getInstance().debugStage = true);
		try {
			// The flag acts on the way home: after home() the debug stage and the shop are
			// expected on stage.
			home();
			assertNotNull(on(() -> DebugStage.instance.getStage()));
			assertNotNull(on(() -> GameController.getInstance().shopScreen.getStage()));
			boolean auto = DebugStage.instance.autoRestart;
			// Key s flips autoRestart and key u brings up the lose popup.
			key("s");
			assertNotEquals(auto, DebugStage.instance.autoRestart);
			key("u");
			assertNotNull(on(() -> GameController.getInstance().loseState.getStage()));
		} finally {
			run(() -> {
				SkinState.getInstance().debugStage = false;
				// Removed here as well, so no debug stage is left on screen for later tests.
				DebugStage.instance.remove();
			});
		}
	}

	@Test
	void unlockAllOpensEveryLevelAndDebugLabelsNameTheCells() throws Exception {
		run(() -> SkinState.getInstance().unlockAll = SkinState.getInstance().debugLabels = true);
		try {
			MapTest.openMap(3);
			// Level 10 is past the saved maximum of 3, yet with unlockAll its node opens the level
			// info.
			tap(MapTest.node(10));
			assertNotNull(on(() -> GameController.getInstance().eggGiftPopup.getStage()));
			assertEquals("LEVEL 10", GameController.getInstance().eggGiftPopup.levelLabel.getText().toString());
			startLevel(18);
			// A ball that lands is labelled with its cell.
			Ball ball = PlayTest.gun().getFirstBall();
			PlayTest.shoot(5, center(PlayTest.lowest(2)));
			// Read after the shot, once the ball that left the gun has a cell.
			HexCell cell = ball.cell;
			boolean labelled = on(() -> {
				for (Actor a : ball.getChildren()) if (a instanceof Label && ((Label) a).getText().toString().equals(cell.toString())) return true;
				return false;
			});
			assertTrue(labelled);
		} finally {
			run(() -> SkinState.getInstance().unlockAll = SkinState.getInstance().debugLabels = false);
		}
	}
}
