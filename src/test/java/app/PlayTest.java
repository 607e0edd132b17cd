package app;

import static app.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.function.Predicate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import app.ball.Ball;
import app.game.BallPhysics;
import app.game.BoardLayout;
import app.game.GameStage;
import app.game.GunLayer;
import app.gameplay.round.RoundController;
import app.gameplay.round.ScoreManager;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import app.session.GameController;
import app.trajectory.PolylinePath;
import app.sound.SoundManager;
import extend.gameplay.model.Level;

/** Start a level, aim, shoot, swap, match and pop, drop, score and HUD. */
public class PlayTest {
	@BeforeAll
	static void startGame() throws Exception {
		start();
	}

	static GunLayer gun() {
		return GameStage.getInstance().gunLayer;
	}

	/** The lowest ball of that colour on the board. */
	static Ball lowest(int colorId) throws Exception {
		// Null when no ball has that colour; center() of it would then fail.
		return on(() -> {
			Ball best = null;
			for (HexCell cell : HexGrid.listCells()) {
				Ball b = cell.getTile();
				// A larger r counts as lower; ties keep the first cell found.
				if (b.colorId == colorId && (best == null || cell.getR() > best.cell.getR())) best = b;
			}
			return best;
		});
	}

	/** The first ball on the board that passes the test. */
	static Ball ball(Predicate<Ball> test) throws Exception {
		return on(() -> {
			for (HexCell cell : HexGrid.listCells()) if (test.test(cell.getTile())) return cell.getTile();
			return null;
		});
	}

	/** Loads the gun with that colour and shoots at the point. */
	static void shoot(int colorId, Vector2 at) throws Exception {
		run(() -> {
			// The test picks the shot's colour instead of taking whatever the gun held; refresh()
			// updates its look.
			gun().getFirstBall().setColorId(colorId);
			gun().getFirstBall().refresh();
		});
		// The drag starts 150 above the gun and ends at the target.
		drag(BoardLayout.gunPosition.x, BoardLayout.gunPosition.y + 150, at.x, at.y);
		// 2.5 s of game time for the flight, the attach, the pops and the drops.
		sleep(2.5f);
	}

	/** Shoots that colour straight up from the gun to the height of its lowest ball. */
	static void shootUpTo(int colorId) throws Exception {
		// Straight up means the gun's x with the lowest matching ball's y.
		shoot(colorId, new Vector2(BoardLayout.gunPosition.x, center(lowest(colorId)).y));
	}

	@Test
	void aLevelStartsFromItsFileOrTheDefaultLevel() throws Exception {
		startLevel(18);
		RoundController round = RoundController.getInstance();
		assertEquals(18, round.level.levelId);
		// Level 18 starts with 74 cells.
		assertEquals(74, HexGrid.countCells());
		assertEquals(round.level.ballCount, round.ballsLeft);
		assertSame(SoundManager.getInstance().backgroundMusic, SoundManager.getInstance().currentMusic);
		// The target banner.
		assertEquals("x" + round.rule.getTotal(), GameController.getInstance().levelScreen.levelLabel.getText().toString());
		Level missing = on(() -> Level.load(9999));
		// Level 9999 has no file, so the default level comes back: 30 balls and 10 entries in
		// ballIds.
		assertEquals(30, missing.ballCount);
		assertEquals(10, missing.ballIds.length);
	}

	@Test
	void aimingDrawsThePathAndTurnsTheGun() throws Exception {
		startLevel(18);
		Vector2 target = center(lowest(2));
		press(BoardLayout.gunPosition.x, BoardLayout.gunPosition.y + 150);
		moveTo(BoardLayout.gunPosition.x, BoardLayout.gunPosition.y + 150, target.x - 300, target.y - 100);
		// aimPoints is read off the render thread while the finger is still down.
		assertTrue(GameStage.getInstance().aimController.aimPoints.size >= 2);
		assertNotEquals(0f, on(() -> gun().gunArm.getRotation()));
		// The drag is brought back beside the gun before release; the test checks nothing about a
		// shot.
		moveTo(target.x - 300, target.y - 100, BoardLayout.gunPosition.x, BoardLayout.gunPosition.y + 100);
		release();
		// The dots' path is cut to whole spacings, so each dot along it has a place.
		PolylinePath path = new PolylinePath().setSpacing(50)
				.setPoints(Array.with(new Vector2(0, 0), new Vector2(0, 120), new Vector2(75, 120)));
		// The raw polyline is 120 + 75 = 195 long; with spacing 50, the point just inside
		// path.length must still exist.
		assertNotNull(path.valueAt(new Vector2(), path.length - 1));
	}

	@Test
	void aShotFliesAttachesAndPopsThreeOfAColour() throws Exception {
		startLevel(18);
		RoundController round = RoundController.getInstance();
		int balls = round.ballsLeft;
		Ball pair = lowest(2);
		shoot(2, center(pair));
		assertEquals(balls - 1, round.ballsLeft);
		// 74 cells, plus the shot ball, minus the three popped: 72.
		assertEquals(72, HexGrid.countCells());
		// Score, combo and the top bar.
		ScoreManager score = ScoreManager.instance;
		// Three popped balls at the ball score each and no drop bonus.
		assertEquals(3 * score.getBallScore(), score.score);
		assertEquals(String.valueOf(score.score), GameController.getInstance().topBarScreen.scoreLabel.getText().toString());
		assertEquals(String.valueOf(round.ballsLeft), gun().countLabel.getText().toString());
		// A ball that meets no match stays on the board.
		shoot(5, center(lowest(2)));
		// 72 plus the unmatched ball: 73.
		assertEquals(73, HexGrid.countCells());
	}

	@Test
	void theChangeButtonSwapsTheNextBall() throws Exception {
		startLevel(18);
		Ball first = gun().getFirstBall(), second = gun().getSecondBall();
		tap(gun().changeButton);
		assertSame(second, gun().getFirstBall());
		assertSame(first, gun().getSecondBall());
	}

	@Test
	void ballsThatNoLongerHangFromTheTopDrop() throws Exception {
		startLevel(19);
		assertEquals(15, HexGrid.countCells());
		shootUpTo(2);
		// 15 cells, plus the shot, minus 3 popped and 2 dropped: 11.
		assertEquals(11, HexGrid.countCells());
		// Each dropped ball adds 50 on top of the pops, here 2 * 50.
		assertEquals(3 * ScoreManager.instance.getBallScore() + 2 * 50, ScoreManager.instance.score);
		// A falling ball past the side bound turns back once and keeps going back.
		float back = on(() -> {
			BallPhysics physics = new BallPhysics();
			physics.setActor(new Actor());
			// Starts at x 370 moving right at 100; after two 0.01 s steps the x velocity is
			// expected to be negative.
			physics.getActor().setX(370);
			physics.setVelocity(new Vector2(100, 0));
			physics.act(0.01f);
			physics.act(0.01f);
			return physics.velocity.x;
		});
		assertTrue(back < 0);
	}
}
