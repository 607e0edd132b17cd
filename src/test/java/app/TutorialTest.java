/*
 * Checks the tutorials that the early levels and new balls open, and the power gauge boosters.
 * Each test starts a level and reads the screen on top of AppContext's screen stack. The shuriken
 * test sets SkinState's shuriken flag only for its own run and clears it in a finally block, so
 * that the level 16 gauge still loads a bomb.
 */
package app;

import static app.GameHarness.*;
import static app.PlayTest.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.ball.Ball;
import app.hex.grid.HexGrid;
import app.screen2.AppContext;
import app.session.GameController;
import app.tutorial.BallTutorialStage;
import app.tutorial.EggTutorialStage;
import app.tutorial.NewBallTutorialStage;
import app.tutorial.TutorialMask;
import booster.BombBooster;
import booster.BoomerangBooster;
import settings.SkinState;

/** The power gauge boosters, the tutorials. */
public class TutorialTest {
	@BeforeAll
	static void startGame() throws Exception {
		start();
	}

	/**
	 * Gives the last child of the screen stack, which is the screen drawn on top.
	 */
	static Actor top() throws Exception {
		return on(() -> AppContext.getInstance().getScreenStack().getChildren().peek());
	}

	@Test
	void theFirstLevelsAndNewBallsShowTheirTutorials() throws Exception {
		startLevel(1);
		assertTrue(top() instanceof EggTutorialStage);
		startLevel(2);
		assertTrue(top() instanceof BallTutorialStage);
		startLevel(8);
		NewBallTutorialStage step = GameController.getInstance().newBallTutorial;
		assertSame(step, top());
		// Level 8 introduces the ball with colorId 8, and its tutorial shows that ball.
		assertEquals(8, step.ball.colorId);
		assertEquals("A BUBBLE TAKES THE COLOUR OF ITS MATCH", step.title.getText().toString());
		// Level 3 points at the change button, and a tap through the mask swaps the balls.
		startLevel(3);
		TutorialMask mask = (TutorialMask) top();
		Ball first = gun().getFirstBall();
		// A tap on the mask does the swap and also takes the mask off the stage.
		tap(mask.mask);
		assertSame(first, gun().getSecondBall());
		assertNull(on(() -> mask.getStage()));
	}

	@Test
	void atLevelSixteenTheFullGaugePutsABombOnTheNextBall() throws Exception {
		startLevel(16);
		TutorialMask mask = (TutorialMask) top();
		// Tapping through the level 16 mask fires the full gauge, and after 1.5 seconds the gun's
		// first ball carries a bomb.
		tap(mask.mask);
		sleep(1.5f);
		Ball loaded = gun().getFirstBall();
		assertTrue(loaded.booster instanceof BombBooster);
		int before = HexGrid.countCells();
		// This drag fires the loaded ball. The bomb must take more than three balls, and
		// afterwards the gauge charge stands at 1.
		drag(0, -300, 0, 400);
		sleep(2.5f);
		assertTrue(HexGrid.countCells() < before - 3);
		assertEquals(1, gun().powerMeter.charge);
	}

	@Test
	void theShurikenFlagLoadsTheBoomerang() throws Exception {
		run(() -> SkinState.getInstance().shurikenMode = true);
		try {
			startLevel(18);
			tap(gun().powerMeter.powerButton);
			sleep(1.5f);
			assertTrue(gun().getFirstBall().booster instanceof BoomerangBooster);
			int before = HexGrid.countCells();
			drag(0, -300, 0, 400);
			// This test waits 3 seconds for the shot, longer than the 2.5 seconds used for an
			// ordinary shot.
			sleep(3);
			assertTrue(HexGrid.countCells() < before);
		} finally {
			run(() -> SkinState.getInstance().shurikenMode = false);
		}
	}
}
