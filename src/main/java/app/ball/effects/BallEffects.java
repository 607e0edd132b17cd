package app.ball.effects;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import d.c.a.a0.a.b_2;
import d.c.a.a0.a.e_2;
import d.c.a.x.s.p;

import app.ads.ActionFactory;
import app.event.EventBus;
import app.event.GameEvent;
import app.ball.Ball;
import app.game.BallPhysics;
import app.game.BoardLayout;
import app.game.GameStage;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import app.game.reward.Reward;
import app.gameplay.round.RoundController;
import game.shared.SkeletonActors;
import game.shared.anim.FrameAnimActor;
import app.pool.ActorPool;
import app.sound.SoundManager;
import app.state.GameSession;
import app.asset.SpineAssets;
import app.screen2.AppContext;
import app.ui.ActorBuilder;
import app.ui.ManagedSprite;
import app.ui.ScalingGroup;
import game.util.ActorUtils;

import extend.gameplay.model.BallUtil;
import extend.logic.dto.BallDTO;

import java.util.Iterator;

public class BallEffects {
	public static e_2 stage;
	public static ActorCache cache;
	public static ScalingGroup fontActor;

	static {
		stage = AppContext.getInstance().getDialogLayer();
		cache = new ActorCache(stage);

		d.c.a.x.s.c_2 font = SpineAssets.getFont("font_obelix");
		fontActor = cache.getActorFor(font.x());
	}

	public static void flyInBall(Ball ball, Runnable onComplete) {
		ActorBuilder gunBall = ActorBuilder.ofImagePath(BallDTO.getDtoById(MathUtils.random(1, 3)).texture).addTo(stage).setPositionVector(BoardLayout.gunPosition).setHeight(0.7f);
		gunBall.addListener(d.c.a.a0.a.j.a.I(d.c.a.a0.a.j.a.p(ball.v0(1), ball.x0(1) - 20f, 1, 0.7f),
				d.c.a.a0.a.j.a.C(0.0f, 0.0f, 0.2f), d.c.a.a0.a.j.a.y(onComplete), d.c.a.a0.a.j.a.s()));
	}
	
	public static void showSwingIcon(Reward reward) {
		SoundManager.getInstance().swingSwitchSound.play();
		ActorBuilder.ofImagePath(reward.getIconName()).addTo(stage).setHeight(0.0f).addListener(d.c.a.a0.a.j.a.I(d.c.a.a0.a.j.a.e(2.0f),
				d.c.a.a0.a.j.a.D(2.0f, 2.0f, 1.0f, Interpolation.swingOut), d.c.a.a0.a.j.a.D(0.0f, 0.0f, 0.5f, Interpolation.swingOut), d.c.a.a0.a.j.a.s()));

	}

	/**
	 * Tiles within three cells of the hit cell, plus the hit cell itself, shake outward; the hit
	 * cell is pushed along the given direction, the others away from it.
	 */
	public static void pushNeighbours(HexCell cell, Vector2 direction) {
		Array<HexCell> array = new Array();
		HexGrid.cellsInRange(cell, 3, array);
		array.add(cell);
		Vector2 tmp = ActorPool.obtain(Vector2.class).set(0.0f, 0.0f);
		Vector2 v2 = ActorPool.obtain(Vector2.class).set(0.0f, 0.0f);
		tmp.set(direction);
		Iterator iterator = array.iterator();

		while (iterator.hasNext()) {
			HexCell neighbour = (HexCell) iterator.next();
			float distance = HexGrid.hexDistance(neighbour, cell);
			if (neighbour == cell) {
				tmp.set(direction);
			} else {
				tmp.set(neighbour.getTile().v0(1) - cell.getTile().v0(1), neighbour.getTile().x0(1) - cell.getTile().x0(1));
			}

			tmp.nor();
			// Push strength falls linearly with hex distance: 10 at distance 0, about 6.7 at 1,
			// about 3.3 at 2, and 0 at 3.
			tmp.scl(MathUtils.lerp(10.0f, 0.0f, distance / 3));
			// The second, smaller shake uses half the first offset, so each tile moves out, back,
			// out by half, and back to where it started.
			v2.set(tmp).scl(0.5f);
			// The start delay grows with distance, 0.16s per ring beyond the first, so the push
			// spreads outward as a wave.
			neighbour.getTile().U(d.c.a.a0.a.j.a.J(d.c.a.a0.a.j.a.e((distance - 1.0f) * 0.16f), d.c.a.a0.a.j.a.k(tmp.x, tmp.y, 0.2f), d.c.a.a0.a.j.a.k(-tmp.x, -tmp.y, 0.2f), d.c.a.a0.a.j.a.k(v2.x, v2.y, 0.2f),
					d.c.a.a0.a.j.a.k(-v2.x, -v2.y, 0.2f)));
		}

	}

	public static void showFloatingScore(Ball ball, int value, String str) {
		// The ball count changes at once; the flying icon and its events only show that change
		// after it lands.
		RoundController.getInstance().changeBallCount(value);
		Vector2 from = ActorPool.obtain(Vector2.class).set(ball.v0(1), ball.x0(1));
		// Subtracting -50 in y puts the target 50 units above the gun position.
		Vector2 goal = ActorPool.obtain(Vector2.class).set(BoardLayout.gunPosition).sub(0.0f, -50.0f);
		ActorBuilder.ofImagePath(str).addTo(stage).setHeight(0.75f).setPositionVector(from).addListener(d.c.a.a0.a.j.a.H(
				ActionFactory.bezierMove(MathUtils.random(0.8f, 1.5f), from, ActorPool.obtain(Vector2.class).set((from.x + goal.x) / 2.0f, from.y + 340.0f), goal), d.c.a.a0.a.j.a.y(() -> {
					SoundManager.getInstance().updateMoveSound.play();
					EventBus.dispatch(EventBus.obtain(GameEvent.BALL_COUNT_EXPLOSE));
					EventBus.dispatch(EventBus.obtain(GameEvent.BALL_COUNT_UPDATED));
					// A floating label is shown only for negative values and rises 70 units over
					// half a second.
					if (value < 0) {
						ActorBuilder.ofLabel(value + "").addTo(stage).setColor(d.c.a.x.b_2.A).setPositionVector(goal)
								.addListener(d.c.a.a0.a.j.a.G(d.c.a.a0.a.j.a.k(0.0f, 70.0f, 0.5f), d.c.a.a0.a.j.a.s()));
					}

				}), d.c.a.a0.a.j.a.s()));
	}

	public static void explodeNeighbours(Iterable<HexCell> list, HexCell starter) {
		Iterator iterator = list.iterator();

		while (iterator.hasNext()) {
			HexCell cell = (HexCell) iterator.next();
			// Cells whose ball is no longer active are skipped, so a ball already being released
			// is not released or removed twice.
			if (!cell.getTile().state.isActive()) {
				continue;
			}

			Ball ball = cell.getTile();
			// Removal is staggered by distance from the starter: 0.2s at distance 0, then 0.1s
			// more per ring, so breaks ripple outward.
			GameStage.delayRun(0.2f + HexGrid.hexDistance(cell, starter) * 0.1f, () -> {
				ball.state.release();
				SoundManager.getInstance().bubbleNormalBreakSound.play();
				EventBus.dispatch(EventBus.obtainWithData(GameEvent.BALL_EXPLOSE, ball));
				ball.L0();
			});
		}

	}

	/**
	 * Each ball is launched upward at a random angle between 10 and 170 degrees and a speed of 200
	 * to 300, then falls under the physics action.
	 */
	public static void dropBalls(Array<Ball> array) {
		Vector2 pool = ActorPool.obtain(Vector2.class).set(0.0f, 0.0f);
		Iterator iterator = array.iterator();

		while (iterator.hasNext()) {
			final Ball ball = (Ball) iterator.next();
			// A ball is taken off the board only when the grid reports a selection; otherwise it
			// is animated where it stands.
			if (HexGrid.hasSelection()) {
				GameStage.getInstance().ballBoard.removeBall(ball);
			}

			final BallPhysics ballPhysics = ActorPool.obtain(BallPhysics.class);
			ballPhysics.setVelocity(pool.set(1.0f, 0.0f).rotateDeg((float) MathUtils.random(10, 170)).scl((float) MathUtils.random(200, 300)));
			ball.Y();
			ball.U(d.c.a.a0.a.j.a.F(ballPhysics));
			ball.U(d.c.a.a0.a.j.a.H(new d.c.a.a0.a.a() {
				public int duration = MathUtils.random(450, 550);
				public float elapsed = 0.0f;

				// finishes once the ball has fallen below -duration
				@Override
				public boolean a(float deltaTime) {
					this.elapsed += deltaTime;
					// Each ball gets its own random threshold between 450 and 550, so the falling
					// balls do not all finish on the same frame.
					return ball.w0() < (float) (-this.duration);
				}
			}, d.c.a.a0.a.j.a.y(() -> {
				// The physics object goes back to the pool only after the fall ends, because the
				// running action still uses it until then.
				ActorPool.free(ballPhysics);
				EventBus.dispatch(EventBus.obtainWithData(GameEvent.BALL_FALL, ball));
				ball.state.release();
				SoundManager.getInstance().bubbleNormalBreakSound.play();
			}), d.c.a.a0.a.j.a.s()));
		}

	}

	public static b_2 playFbfAnimation(String animName, int frames, float timePerFrame, boolean repeat, Ball stickTo) {
		FrameAnimActor fbfActor = BallUtil.getFbfActor(animName, frames, timePerFrame, repeat);
		// Each animation goes into the cached group for the texture of its first frame, so actors
		// that share a texture are grouped together.
		ActorBuilder.of(fbfActor).addTo(getCachedActor(fbfActor.frameAction.animation.a(0.0f).q())).setPositionVector(stickTo.getCenterPosition())
				.addListener(d.c.a.a0.a.j.a.f(frames * timePerFrame, d.c.a.a0.a.j.a.s()));
		return fbfActor;
	}

	public static void playFirefliesEffect(Ball ball, Ball from) {
		Vector2 flyTo = ball.getCenterPosition();
		FrameAnimActor fbfActor = BallUtil.getFbfActor("fireflies-broke", 5, 0.07f, true);
		b_2 flyingActor = (b_2) ActorBuilder.of(fbfActor).addTo(stage).setHeight(0.3f).setPositionFrom(from).getActor();
		// The fireflies first scatter by a random offset, then fly to the target ball, and only on
		// arrival is the ball released and removed.
		flyingActor.U(d.c.a.a0.a.j.a.H(d.c.a.a0.a.j.a.p(MathUtils.random(-100, 100), MathUtils.random(-300, 300), 1, MathUtils.random(0.4f, 0.8f)),
				d.c.a.a0.a.j.a.p(flyTo.x, flyTo.y, 1, MathUtils.random(0.4f, 0.8f)), d.c.a.a0.a.j.a.y(() -> {
					ball.state.release();
					flyingActor.L0();
					ball.L0();
				})));
	}

	public static void playFlameEggFall(Ball ball, Runnable onComplete) {
		FrameAnimActor fbfActor = BallUtil.getFbfActor("flameegg-fall", 19, 0.03f, true);
		fbfActor.Y0(400.0f, 640.0f, 1);
		fbfActor.H0(MathUtils.random(0, 100), MathUtils.random(0, 100));
		Vector2 from = ActorPool.obtain(Vector2.class).set(fbfActor.v0(1), fbfActor.x0(1));
		Vector2 to = ActorPool.obtain(Vector2.class).set(ball.v0(1), ball.x0(1));
		Vector2 forward = ActorPool.obtain(Vector2.class).set(to.x - from.x, to.y - from.y);
		// Rotation is the angle between the down-left vector (-1, -1) and the flight path, which
		// turns the falling sprite to face its path.
		Vector2 direction = ActorPool.obtain(Vector2.class).set(-1.0f, -1.0f);
		float rotation = -direction.angleDeg(forward);
		fbfActor.Z0(rotation);
		ActorBuilder.of(fbfActor).addTo(stage).setHeight(0.5f)
				.addListener(d.c.a.a0.a.j.a.H(d.c.a.a0.a.j.a.e(MathUtils.random(0.0f, 1.0f)), ActionFactory.moveBySpeed(from, to, 1000.0f),
						d.c.a.a0.a.j.a.y(() -> {
							// onComplete runs before the ball is released and removed.
							onComplete.run();
							ball.state.release();
							ball.L0();
							fbfActor.L0();
						})));
	}

	public static void rescueBall(SkeletonActors sb) {
		rescueBallWithMessage(sb, "");
	}

	public static void rescueBallWithMessage(SkeletonActors sb, String animationName) {
		ActorUtils.centerOn(sb.getActor(), stage);
		sb.setAnimation(0, "Out", true);
		d.e.a.z.a rescueActor = sb.getActor();

		Vector2 from = ActorPool.obtain(Vector2.class).set(rescueActor.u0(), rescueActor.w0());
		b_2 actorToFlyTo = GameSession.getInstance().shopState.iconActor;
		Vector2 to = ActorPool.obtain(Vector2.class).set(actorToFlyTo.v0(1), actorToFlyTo.x0(1));

		float duration = MathUtils.random(1.0f, 2.0f);

		// The control point lies 500 to the right of the start, halfway up between start and
		// target, so the flight bows sideways.
		Vector2 bezierStart = ActorPool.obtain(Vector2.class).set(from.x + 500.0f, (from.y + to.y) / 2.0f);

		// An empty name means no extra animation: "Out" is then left looping; otherwise it plays
		// once and the named animation is queued after it.
		if (!animationName.equals("")) {
			sb.setAnimation(0, "Out", false);
			sb.getActor().p1().b(0, animationName, true, 0.0f);
		}

		ActorBuilder.of(rescueActor).remove().addListener(d.c.a.a0.a.j.a.H(d.c.a.a0.a.j.a.e(1.0f), ActionFactory.bezierMove(duration, from, bezierStart, to), d.c.a.a0.a.j.a.y(() -> {
			GameSession.getInstance().shopState.iconActor
					.U(d.c.a.a0.a.j.a.G(d.c.a.a0.a.j.a.z(0.3f, 0.3f, 0.3f), d.c.a.a0.a.j.a.z(-0.3f, -0.3f, 0.3f)));
			playRescuedEffect(rescueActor);
			SoundManager.getInstance().starHitSound.play();
			rescueActor.L0();
		})));

		// The scale shrinks over the same random duration as the bezier flight, so the actor
		// reaches zero size as it arrives.
		ActorBuilder.of(rescueActor).addListener(d.c.a.a0.a.j.a.H(d.c.a.a0.a.j.a.D(0.5f, 0.5f, 0.5f, Interpolation.circleOut), d.c.a.a0.a.j.a.e(1.0f), d.c.a.a0.a.j.a.C(0.0f, 0.0f, duration)));
		ActorBuilder.of(rescueActor).addListener(ActionFactory.trackActor(sb.getActor()));
		EventBus.dispatch(EventBus.obtain(GameEvent.BALL_RESCUE_EXPLOSE));
	}

	public static void showPlusTenIcon() {
		SoundManager.getInstance().swingSwitchSound.play();
		ActorBuilder.ofImagePath("icon_+10").addTo(stage).setHeight(0.0f).addListener(d.c.a.a0.a.j.a.H(d.c.a.a0.a.j.a.D(2.0f, 2.0f, 1.0f, Interpolation.swingOut),
				d.c.a.a0.a.j.a.D(0.0f, 0.0f, 0.5f, Interpolation.swingOut), d.c.a.a0.a.j.a.s()));

	}

	public static void showScorePopup(int score, Ball cell) {
		ActorBuilder.ofLabel(score + "").addTo(fontActor).setColor(cell.ballColor).setPositionVector(cell.getCenterPosition()).addListener(
				d.c.a.a0.a.j.a.H(d.c.a.a0.a.j.a.B(0.1f, 0.1f), d.c.a.a0.a.j.a.C(1.0f, 1.0f, 0.5f), d.c.a.a0.a.j.a.s()));

	}

	public static void flyStars(b_2 targetActor) {
		e_2 group = (e_2) ActorBuilder.newScalingGroup().addTo(stage).getActor();
		ActorBuilder.fromSprite("star.p").addTo(group).getActor(ManagedSprite.class).setOpacity(0.1F);
		ActorBuilder.ofImagePath("Topbar_star1").addTo(group);
		Vector2 from = ActorPool.obtain(Vector2.class).set(0.0f, 0.0f);
		Vector2 to = ActorPool.obtain(Vector2.class).set(targetActor.v0(1), targetActor.x0(1));
		ActorBuilder.of(group).setPositionVector(from).setHeight(0.0f).addListener(
				d.c.a.a0.a.j.a.I(d.c.a.a0.a.j.a.e(0.5f), ActionFactory.moveBySpeed(from, to, 600.0f), d.c.a.a0.a.j.a.y(() -> {
					ActorBuilder.fromSprite("starRemove.p").addTo(stage).setPositionVector(to);
				}), d.c.a.a0.a.j.a.s()));
		ActorBuilder.of(group).addListener(d.c.a.a0.a.j.a.r(d.c.a.a0.a.j.a.D(3.5f, 3.5f, 0.5f, Interpolation.circleOut), d.c.a.a0.a.j.a.u(360.0f, 0.5f)));
		// The fade to half alpha starts after 0.5s and runs in parallel with the movement chain.
		ActorBuilder.of(group).addListener(d.c.a.a0.a.j.a.F(d.c.a.a0.a.j.a.f(0.5f, d.c.a.a0.a.j.a.C(0.5f, 0.5f, 1.0f))));
	}

	public static void showColorBooster(Runnable whenComplete) {
		Vector2 start = ActorPool.obtain(Vector2.class).set(GameStage.getInstance().wallLayer.skeleton.getActor().u0(), GameStage.getInstance().wallLayer.skeleton.getActor().w0() + 150f);
		Vector2 end = ActorPool.obtain(Vector2.class).set(BoardLayout.gunPosition);
		b_2 image = (b_2) ActorBuilder.ofImagePath("ColorBooster-idle 00").setHeight(1.0f).setAlpha(0.0f).addTo(AppContext.getInstance().getStage().i0())
				.setPositionVector(start).addListener(d.c.a.a0.a.j.a.H(ActionFactory.bezierMove(0.8f, ActorPool.obtain(Vector2.class).set(start),
						ActorPool.obtain(Vector2.class).set((start.x + end.x) / 2.0f, start.y + 200.0f), end),
						d.c.a.a0.a.j.a.y(whenComplete), d.c.a.a0.a.j.a.s())).getActor();
		// The index counter is kept in a one-element array so the repeating lambda can change it;
		// the modulo cycles through the four colors.
		d.c.a.x.b_2[] colors = new d.c.a.x.b_2[]{d.c.a.x.b_2.A, d.c.a.x.b_2.t, d.c.a.x.b_2.o,
				d.c.a.x.b_2.h};
		// each light particle takes the next color in turn
		int[] index = new int[1];
		ActorBuilder.of(image).addListener(ActionFactory.delayedRun(0.1f, () -> {
			ActorBuilder.fromSprite("itemLight.p").addTo(AppContext.getInstance().getStage().i0())
					.setPositionFrom(image)
					.setColor(colors[index[0]++ % colors.length])
					.translate(MathUtils.random(-5, 5), MathUtils.random(-5, 5));
		}));
	}

	public static ScalingGroup getCachedActor(p region) {
		return cache.getActorFor(region);
	}

	public static void playRescuedEffect(b_2 actor) {
		ActorBuilder.fromSprite("ballRescued.p").addTo(stage).setPositionFrom(actor);
	}
}
