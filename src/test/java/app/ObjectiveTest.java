/*
 * Starts levels with different objectives and checks, for each level, that the round took the
 * expected objective singleton, then how shots move its progress and end the level. The shots and
 * ball lookups come from PlayTest; withSub finds a ball by one of its sub ids.
 */
package app;

import static app.GameHarness.*;
import static app.PlayTest.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector2;

import app.ball.Ball;
import app.gameplay.round.RoundController;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import app.screen2.AppContext;
import app.session.GameController;
import extend.gameplay.model.Level;
import game.util.JsonUtils;
import objective.RescueObjective;
import objective.RubyObjective;
import objective.TurnsObjective;
import objective.WaterDinoObjective;

/** Clear the board, rescue the caged dinos, free the rubies, spin to the water dino. */
public class ObjectiveTest {
	@BeforeAll
	static void startGame() throws Exception {
		start();
	}

	static Ball withSub(int sub) throws Exception {
		// Any sub id of the ball may match, not only the first.
		return ball(b -> java.util.Arrays.stream(b.subTypeIds).anyMatch(s -> s == sub));
	}

	@Test
	void aNormalLevelIsWonOnlyWhenItsBoardIsCleared() throws Exception {
		startLevel(19);
		RoundController round = RoundController.getInstance();
		assertSame(TurnsObjective.getInstance(), round.rule);
		shootUpTo(3);
		assertFalse(round.levelOver);
		// Three shots on level 19 leave 13 cells and the level still running; level 20 ends with
		// its cell count at 0.
		assertEquals(13, HexGrid.countCells());
		startLevel(20);
		EndTest.winLevel20();
		assertEquals(0, HexGrid.countCells());
		assertTrue(round.levelOver);
	}

	@Test
	void aHitFreesACagedDinoThatFliesToTheObjectiveIcon() throws Exception {
		// A caged ball whose first sub id names no cage shows the plain ball as its icon.
		Level grassy = on(() -> JsonUtils.fromJson("{\"ballIds\":[[\"1/12/1\"]]}", Level.class));
		assertTrue(on(() -> RescueObjective.getInstance().start(grassy).getIcon()) instanceof Ball);
		startLevel(4);
		RoundController round = RoundController.getInstance();
		assertSame(RescueObjective.getInstance(), round.rule);
		// Level 4 has 3 to rescue; one hit on a caged ball makes it 1, and the top bar shows 1/3.
		assertEquals(3, round.rule.getTotal());
		Ball caged = withSub(1);
		shoot(4, center(caged));
		assertEquals(1, round.rule.getProgress());
		assertEquals("1/3", GameController.getInstance().topBarScreen.turnLabel.getText().toString());
	}

	@Test
	void clearingSixTopColumnsFreesTheRubiesAndWins() throws Exception {
		startLevel(5);
		RoundController round = RoundController.getInstance();
		assertSame(RubyObjective.getInstance(), round.rule);
		assertEquals(0, round.rule.getProgress());
		Vector2 top = center(lowest(2));
		shoot(2, new Vector2(top.x, top.y));
		// One shot at lowest(2) takes progress from 0 to 6, enough to end the level.
		assertEquals(6, round.rule.getProgress());
		assertTrue(round.levelOver);
	}

	@Test
	void theBoardSpinsRoundTheWaterDinoUntilItStandsAlone() throws Exception {
		startLevel(6);
		RoundController round = RoundController.getInstance();
		assertSame(WaterDinoObjective.getInstance(), round.rule);
		Ball dino = withSub(3);
		assertEquals(2, on(() -> HexGrid.neighborsOf(dino.cell).size));
		// A ball below the screen is off it.
		assertTrue(on(() -> {
			// A throwaway ball is attached to cell (0, 0) and moved to y -700 on the stage; it is
			// removed again so the board is left as it was.
			Ball below = Ball.create().attachTo(new HexCell(0, 0));
			AppContext.getInstance().getStage().addActor(below);
			below.setPosition(0, -700);
			boolean off = round.isOffScreen(below.cell);
			below.remove();
			return off;
		}));
		shootUpTo(2);
		// Two shots are enough to complete the rule and end the level.
		assertTrue(round.rule.isComplete());
		assertTrue(round.levelOver);
	}
}
