/*
 * Checks special balls, creatures and skills on fixed levels, using the shot helpers from
 * PlayTest. Balls are found by their dto id and are either shot at or have their effects called
 * directly. The direct calls change shared globals only for a moment: MathUtils.random gets a
 * chosen seed, and HexGrid.rotation is set to 90 and put back to 0 right after the rockets launch.
 */
package app;

import static app.GameHarness.*;
import static app.PlayTest.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import app.ball.Ball;
import app.ball.ItemType;
import app.ball.effect.special.BallEffectFactory;
import app.ball.effect.special.RocketEffect;
import app.ball.effects.BallEffects;
import app.creature.EmptyState;
import app.creature.CloudCounter;
import app.creature.GrassTile;
import app.game.BoardLayout;
import app.gameplay.round.RoundController;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import game.shared.anim.FrameAnimActor;

/** Special balls, creatures and skills on balls. */
public class SpecialTest {
	@BeforeAll
	static void startGame() throws Exception {
		start();
	}

	/**
	 * Gives the first board ball whose dto.id equals id, or null if there is none.
	 */
	static Ball withId(int id) throws Exception {
		return ball(b -> b.dto.id == id);
	}

	/** Shoots that colour straight up under the pair whose left ball is given. */
	static void shootUnder(int colorId, Ball left) throws Exception {
		// The aim is 33 units to the right of the left ball's centre, which is where the pair's
		// gap is taken to be.
		Vector2 at = center(left).add(33, 0);
		shoot(colorId, new Vector2(at.x, at.y));
	}

	@Test
	void everySpecialBallHasItsEffectAndABombClearsItsNeighbours() throws Exception {
		startLevel(15);
		// On level 15, ids 8 to 20 each hold a special ball. Each ball's first state must be the
		// same class that the factory makes for its type, and the type name is the failure
		// message.
		for (int id = 8; id <= 20; id++) {
			Ball ball = withId(id);
			ItemType type = ball.dto.ballType;
			assertSame(BallEffectFactory.create(type).getClass(), ball.stateMachine.first.getClass(), type.name());
		}
		Ball bomb = withId(11);
		HexCell cell = bomb.cell;
		// The neighbour count is taken before the shot, while those cells still exist. With 6
		// neighbours and 60 cells, at most 54 may be left after the bomb goes off.
		int around = on(() -> HexGrid.neighborsOf(cell).size);
		int before = HexGrid.countCells();
		shoot(1, center(bomb));
		assertNull(on(() -> HexGrid.cellAt(cell.getQ(), cell.getR())));
		assertTrue(HexGrid.countCells() <= before - around);
		// A firefly takes three other balls, then itself, and its fireflies scatter from it. The
		// seed makes the first pick fall on the firefly's own place in the board list.
		Ball firefly = withId(17);
		float[] seen = on(() -> {
			Array<HexCell> cells = HexGrid.listCells();
			int count = cells.size, own = cells.indexOf(firefly.cell, true), seed = 0;
			while (new RandomXS128(seed).nextInt(count) != own) seed++;
			MathUtils.random.setSeed(seed);
			// Children added after this count are the ones the hit creates.
			int flies = BallEffects.stage.getChildren().size;
			firefly.stateMachine.first.onHit(null);
			float far = 0;
			Actor[] children = BallEffects.stage.getChildren().toArray();
			for (int i = flies; i < children.length; i++) {
				Actor fly = children[i];
				// Only FrameAnimActor children are treated as fireflies.
				if (!(fly instanceof FrameAnimActor)) continue;
				float x = fly.getX(), y = fly.getY();
				fly.act(0.8f);
				// Each move is scaled by 100 across and 300 down or up, so a result of at most
				// 1.01 means no fly went further than about those distances in 0.8 seconds.
				far = Math.max(far, Math.max(Math.abs(fly.getX() - x) / 100, Math.abs(fly.getY() - y) / 300));
			}
			// The cells removed by the hit: the three taken balls and the firefly make at least 4.
			return new float[] {count - HexGrid.countCells(), far};
		});
		assertTrue(seen[0] >= 4);
		assertTrue(seen[1] <= 1.01f);
		// On a turned board the rockets fly along its turned row: at 90 degrees, down and up.
		Ball rocket = withId(13);
		Vector2 moved = on(() -> {
			RocketEffect effect = (RocketEffect) rocket.stateMachine.first;
			// Rotation is set only around the launch, since the rockets keep the direction they
			// got when launched.
			HexGrid.rotation = 90;
			effect.launchRockets();
			HexGrid.rotation = 0;
			// rockets[0] is the left rocket. At 90 degrees it should stay within 1 unit across and
			// drop by more than 300 in half a second.
			Actor left = effect.rockets[0];
			Vector2 from = new Vector2(left.getX(), left.getY());
			left.act(0.5f);
			return new Vector2(left.getX(), left.getY()).sub(from);
		});
		assertEquals(0, moved.x, 1);
		assertTrue(moved.y < -300);
	}

	@Test
	void skillsOnBallsChangeTheBallsLeftPopAVineAndCountTheCloudDown() throws Exception {
		startLevel(17);
		RoundController round = RoundController.getInstance();
		int balls = round.ballsLeft;
		shootUnder(2, withId(2));
		// Each shot costs one ball, and hitting ball 2 adds three. For example, starting at 20 the
		// count is 22; the next shot, at ball 3, leaves it at 18, that is balls minus 2.
		assertEquals(balls - 1 + 3, round.ballsLeft);
		shootUnder(3, withId(3));
		assertEquals(balls - 2, round.ballsLeft);
		Ball vine = withId(1);
		shootUnder(1, vine);
		// After one hit the vine ball keeps its cell, stays on the stage and goes back to its
		// default state.
		assertSame(vine, on(() -> HexGrid.tileOf(vine.cell)));
		assertNotNull(vine.getParent());
		assertTrue(vine.isDefaultState());
		// The cloud counter sits in the second state of ball 4.
		CloudCounter cloud = (CloudCounter) withId(4).stateMachine.second;
		assertEquals(2, cloud.count);
		// A shot at the vine's spot lands next to its ball.
		shoot(7, center(vine));
		HexCell landed = lowest(7).cell;
		assertTrue(on(() -> HexGrid.neighborsOf(vine.cell).contains(landed, true)));
	}

	@Test
	void aRandomEggBreaksIntoAColourAndGrassSpreadsToWhatHitsIt() throws Exception {
		startLevel(14);
		Ball egg = ObjectiveTest.withSub(11);
		// Each of these shots aims 40 units below the target's centre.
		shoot(6, center(egg).sub(0, 40));
		assertTrue(egg.stateMachine.second instanceof EmptyState);
		Ball grass = ObjectiveTest.withSub(12);
		shoot(7, center(grass).sub(0, 40));
		int grassy = on(() -> {
			int n = 0;
			// Counts the board balls whose second state is grass; two means the grass spread to
			// the ball that hit it.
			for (HexCell c : HexGrid.listCells()) if (c.getTile().stateMachine.second instanceof GrassTile) n++;
			return n;
		});
		assertEquals(2, grassy);
	}
}
