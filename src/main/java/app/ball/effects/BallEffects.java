package app.ball.effects;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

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
import app.session.GameController;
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
	public static Group stage;
	public static ActorCache cache;
	public static ScalingGroup fontActor;

	static {
		stage = AppContext.getInstance().getDialogLayer();
		cache = new ActorCache(stage);

		com.badlogic.gdx.graphics.g2d.BitmapFont font = SpineAssets.getFont("font_obelix");
		fontActor = cache.getActorFor(font.getRegion());
	}

	public static void flyInBall(Ball ball, Runnable onComplete) {
		ActorBuilder gunBall = ActorBuilder.ofImagePath(BallDTO.getDtoById(MathUtils.random(1, 3)).texture).addTo(stage).setPositionVector(BoardLayout.gunPosition).setHeight(0.7f);
		gunBall.addListener(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned(ball.getX(1), ball.getY(1) - 20f, 1, 0.7f),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.0f, 0.0f, 0.2f), com.badlogic.gdx.scenes.scene2d.actions.Actions.run(onComplete), com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor()));
	}
	
	public static void showSwingIcon(Reward reward) {
		SoundManager.getInstance().boosterActiveSound.play();
		ActorBuilder.ofImagePath(reward.getIcon()).addTo(stage).setHeight(0.0f).addListener(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(2.0f),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(2.0f, 2.0f, 1.0f, Interpolation.swingOut), com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.0f, 0.0f, 0.5f, Interpolation.swingOut), com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor()));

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
				tmp.set(neighbour.getTile().getX(1) - cell.getTile().getX(1), neighbour.getTile().getY(1) - cell.getTile().getY(1));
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
			neighbour.getTile().addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay((distance - 1.0f) * 0.16f), com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(tmp.x, tmp.y, 0.2f), com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(-tmp.x, -tmp.y, 0.2f), com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(v2.x, v2.y, 0.2f),
					com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(-v2.x, -v2.y, 0.2f)));
		}

	}

	public static void showFloatingScore(Ball ball, int value, String str) {
		// The ball count changes at once; the flying icon and its events only show that change
		// after it lands.
		RoundController.getInstance().changeBallCount(value);
		Vector2 from = ActorPool.obtain(Vector2.class).set(ball.getX(1), ball.getY(1));
		// Subtracting -50 in y puts the target 50 units above the gun position.
		Vector2 goal = ActorPool.obtain(Vector2.class).set(BoardLayout.gunPosition).sub(0.0f, -50.0f);
		ActorBuilder.ofImagePath(str).addTo(stage).setHeight(0.75f).setPositionVector(from).addListener(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
				ActionFactory.bezierMove(MathUtils.random(0.8f, 1.5f), from, ActorPool.obtain(Vector2.class).set((from.x + goal.x) / 2.0f, from.y + 340.0f), goal), com.badlogic.gdx.scenes.scene2d.actions.Actions.run(() -> {
					SoundManager.getInstance().updateMoveSound.play();
					EventBus.dispatch(EventBus.obtain(GameEvent.BALL_COUNT_EXPLOSE));
					EventBus.dispatch(EventBus.obtain(GameEvent.BALL_COUNT_UPDATED));
					// A floating label is shown only for negative values and rises 70 units over
					// half a second.
					if (value < 0) {
						ActorBuilder.ofLabel(value + "").addTo(stage).setColor(com.badlogic.gdx.graphics.Color.RED).setPositionVector(goal)
								.addListener(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0.0f, 70.0f, 0.5f), com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor()));
					}

				}), com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor()));
	}

	public static void explodeNeighbours(Iterable<HexCell> list, HexCell starter) {
		Iterator iterator = list.iterator();

		while (iterator.hasNext()) {
			HexCell cell = (HexCell) iterator.next();
			// Cells whose ball is no longer active are skipped, so a ball already being released
			// is not released or removed twice; so is a ball that the grid keeps because its state
			// is not valid (a vine pops and leaves its ball).
			if (!cell.getTile().stateMachine.isActive() || !cell.getTile().stateMachine.isValid() && HexGrid.hasTile(cell)) {
				continue;
			}

			Ball ball = cell.getTile();
			// Removal is staggered by distance from the starter: 0.2s at distance 0, then 0.1s
			// more per ring, so breaks ripple outward.
			GameStage.delayRun(0.2f + HexGrid.hexDistance(cell, starter) * 0.1f, () -> {
				ball.stateMachine.onBreak();
				SoundManager.getInstance().bubbleNormalBreakSound.play();
				EventBus.dispatch(EventBus.obtainWithData(GameEvent.BALL_EXPLOSE, ball));
				ball.remove();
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
				GameStage.getInstance().ballBoard.refreshBall(ball);
			}

			final BallPhysics ballPhysics = ActorPool.obtain(BallPhysics.class);
			ballPhysics.setVelocity(pool.set(1.0f, 0.0f).rotateDeg((float) MathUtils.random(10, 170)).scl((float) MathUtils.random(200, 300)));
			ball.clearActions();
			ball.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(ballPhysics));
			ball.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(new com.badlogic.gdx.scenes.scene2d.Action() {
				public int duration = MathUtils.random(450, 550);
				public float elapsed = 0.0f;

				// finishes once the ball has fallen below -duration
				@Override
				public boolean act(float deltaTime) {
					this.elapsed += deltaTime;
					// Each ball gets its own random threshold between 450 and 550, so the falling
					// balls do not all finish on the same frame.
					return ball.getY() < (float) (-this.duration);
				}
			}, com.badlogic.gdx.scenes.scene2d.actions.Actions.run(() -> {
				// The physics object goes back to the pool only after the fall ends, because the
				// running action still uses it until then.
				ActorPool.free(ballPhysics);
				EventBus.dispatch(EventBus.obtainWithData(GameEvent.BALL_FALL, ball));
				ball.stateMachine.onBreak();
				SoundManager.getInstance().bubbleNormalBreakSound.play();
			}), com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor()));
		}

	}

	public static Actor playFbfAnimation(String animName, int frames, float timePerFrame, boolean repeat, Ball stickTo) {
		FrameAnimActor fbfActor = BallUtil.getFbfActor(animName, frames, timePerFrame, repeat);
		// Each animation goes into the cached group for the texture of its first frame, so actors
		// that share a texture are grouped together.
		ActorBuilder.of(fbfActor).addTo(getCachedActor(fbfActor.frameAction.frames.getKeyFrame(0.0f).getRegion())).setPositionVector(stickTo.getPosition())
				.addListener(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(frames * timePerFrame, com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor()));
		return fbfActor;
	}

	public static void playFirefliesEffect(Ball ball, Ball from) {
		Vector2 flyTo = ball.getPosition();
		FrameAnimActor fbfActor = BallUtil.getFbfActor("fireflies-broke", 5, 0.07f, true);
		Actor flyingActor = (Actor) ActorBuilder.of(fbfActor).addTo(stage).setHeight(0.3f).setPositionFrom(from).getActor();
		// The fireflies first scatter by a random offset, then fly to the target ball, and only on
		// arrival is the ball released and removed.
		flyingActor.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(MathUtils.random(-100, 100), MathUtils.random(-300, 300), MathUtils.random(0.4f, 0.8f)),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned(flyTo.x, flyTo.y, 1, MathUtils.random(0.4f, 0.8f)), com.badlogic.gdx.scenes.scene2d.actions.Actions.run(() -> {
					ball.stateMachine.onBreak();
					flyingActor.remove();
					ball.remove();
				})));
	}

	public static void playFlameEggFall(Ball ball, Runnable onComplete) {
		FrameAnimActor fbfActor = BallUtil.getFbfActor("flameegg-fall", 19, 0.03f, true);
		fbfActor.setPosition(400.0f, 640.0f, 1);
		fbfActor.moveBy(MathUtils.random(0, 100), MathUtils.random(0, 100));
		Vector2 from = ActorPool.obtain(Vector2.class).set(fbfActor.getX(1), fbfActor.getY(1));
		Vector2 to = ActorPool.obtain(Vector2.class).set(ball.getX(1), ball.getY(1));
		Vector2 forward = ActorPool.obtain(Vector2.class).set(to.x - from.x, to.y - from.y);
		// Rotation is the angle between the down-left vector (-1, -1) and the flight path, which
		// turns the falling sprite to face its path.
		Vector2 direction = ActorPool.obtain(Vector2.class).set(-1.0f, -1.0f);
		float rotation = -direction.angleDeg(forward);
		fbfActor.setRotation(rotation);
		ActorBuilder.of(fbfActor).addTo(stage).setHeight(0.5f)
				.addListener(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(MathUtils.random(0.0f, 1.0f)), ActionFactory.moveBySpeed(from, to, 1000.0f),
						com.badlogic.gdx.scenes.scene2d.actions.Actions.run(() -> {
							// onComplete runs before the ball is released and removed.
							onComplete.run();
							ball.stateMachine.onBreak();
							ball.remove();
							fbfActor.remove();
						})));
	}

	public static void rescueBall(SkeletonActors sb) {
		rescueBallWithMessage(sb, "");
	}

	public static void rescueBallWithMessage(SkeletonActors sb, String animationName) {
		ActorUtils.centerOn(sb.getActor(), stage);
		sb.setAnimation(0, "Out", true);
		com.esotericsoftware.spine.utils.SkeletonActor rescueActor = sb.getActor();

		Vector2 from = ActorPool.obtain(Vector2.class).set(rescueActor.getX(), rescueActor.getY());
		Actor actorToFlyTo = GameController.getInstance().shopState.eggIcon;
		Vector2 to = ActorPool.obtain(Vector2.class).set(actorToFlyTo.getX(1), actorToFlyTo.getY(1));

		float duration = MathUtils.random(1.0f, 2.0f);

		// The control point lies 500 to the right of the start, halfway up between start and
		// target, so the flight bows sideways.
		Vector2 bezierStart = ActorPool.obtain(Vector2.class).set(from.x + 500.0f, (from.y + to.y) / 2.0f);

		// An empty name means no extra animation: "Out" is then left looping; otherwise it plays
		// once and the named animation is queued after it.
		if (!animationName.equals("")) {
			sb.setAnimation(0, "Out", false);
			sb.getActor().getAnimationState().addAnimation(0, animationName, true, 0.0f);
		}

		ActorBuilder.of(rescueActor).remove().addListener(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(1.0f), ActionFactory.bezierMove(duration, from, bezierStart, to), com.badlogic.gdx.scenes.scene2d.actions.Actions.run(() -> {
			GameController.getInstance().shopState.eggIcon
					.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy(0.3f, 0.3f, 0.3f), com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy(-0.3f, -0.3f, 0.3f)));
			playRescuedEffect(rescueActor);
			SoundManager.getInstance().starHitSound.play();
			rescueActor.remove();
		})));

		// The scale shrinks over the same random duration as the bezier flight, so the actor
		// reaches zero size as it arrives.
		ActorBuilder.of(rescueActor).addListener(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.5f, 0.5f, 0.5f, Interpolation.circleOut), com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(1.0f), com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.0f, 0.0f, duration)));
		ActorBuilder.of(rescueActor).addListener(ActionFactory.trackActor(sb.getActor()));
		EventBus.dispatch(EventBus.obtain(GameEvent.BALL_RESCUE_EXPLOSE));
	}

	public static void showPlusTenIcon() {
		SoundManager.getInstance().boosterActiveSound.play();
		ActorBuilder.ofImagePath("icon_+10").addTo(stage).setHeight(0.0f).addListener(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(2.0f, 2.0f, 1.0f, Interpolation.swingOut),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.0f, 0.0f, 0.5f, Interpolation.swingOut), com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor()));

	}

	public static void showScorePopup(int score, Ball cell) {
		ActorBuilder.ofLabel(score + "").addTo(fontActor).setColor(cell.color).setPositionVector(cell.getPosition()).addListener(
				com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.1f, 0.1f), com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.0f, 1.0f, 0.5f), com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor()));

	}

	public static void flyStars(Actor targetActor) {
		Group group = (Group) ActorBuilder.newScalingGroup().addTo(stage).getActor();
		ActorBuilder.fromSprite("star.p").addTo(group).getActor(ManagedSprite.class).setOpacity(0.1F);
		ActorBuilder.ofImagePath("Topbar_star1").addTo(group);
		Vector2 from = ActorPool.obtain(Vector2.class).set(0.0f, 0.0f);
		Vector2 to = ActorPool.obtain(Vector2.class).set(targetActor.getX(1), targetActor.getY(1));
		ActorBuilder.of(group).setPositionVector(from).setHeight(0.0f).addListener(
				com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.5f), ActionFactory.moveBySpeed(from, to, 600.0f), com.badlogic.gdx.scenes.scene2d.actions.Actions.run(() -> {
					ActorBuilder.fromSprite("starRemove.p").addTo(stage).setPositionVector(to);
				}), com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor()));
		ActorBuilder.of(group).addListener(com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(3.5f, 3.5f, 0.5f, Interpolation.circleOut), com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy(360.0f, 0.5f)));
		// The fade to half alpha starts after 0.5s and runs in parallel with the movement chain.
		ActorBuilder.of(group).addListener(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.5f, com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.5f, 0.5f, 1.0f))));
	}

	public static void showColorBooster(Runnable whenComplete) {
		Vector2 start = ActorPool.obtain(Vector2.class).set(GameStage.getInstance().wallLayer.partner.getActor().getX(), GameStage.getInstance().wallLayer.partner.getActor().getY() + 150f);
		Vector2 end = ActorPool.obtain(Vector2.class).set(BoardLayout.gunPosition);
		Actor image = (Actor) ActorBuilder.ofImagePath("ColorBooster-idle 00").setHeight(1.0f).setAlpha(0.0f).addTo(AppContext.getInstance().getStage().getRoot())
				.setPositionVector(start).addListener(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(ActionFactory.bezierMove(0.8f, ActorPool.obtain(Vector2.class).set(start),
						ActorPool.obtain(Vector2.class).set((start.x + end.x) / 2.0f, start.y + 200.0f), end),
						com.badlogic.gdx.scenes.scene2d.actions.Actions.run(whenComplete), com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor())).getActor();
		// The index counter is kept in a one-element array so the repeating lambda can change it;
		// the modulo cycles through the four colors.
		com.badlogic.gdx.graphics.Color[] colors = new com.badlogic.gdx.graphics.Color[]{com.badlogic.gdx.graphics.Color.RED, com.badlogic.gdx.graphics.Color.YELLOW, com.badlogic.gdx.graphics.Color.GREEN,
				com.badlogic.gdx.graphics.Color.BLUE};
		// each light particle takes the next color in turn
		int[] index = new int[1];
		ActorBuilder.of(image).addListener(ActionFactory.delayedRun(0.1f, () -> {
			ActorBuilder.fromSprite("itemLight.p").addTo(AppContext.getInstance().getStage().getRoot())
					.setPositionFrom(image)
					.setColor(colors[index[0]++ % colors.length])
					.translate(MathUtils.random(-5, 5), MathUtils.random(-5, 5));
		}));
	}

	public static ScalingGroup getCachedActor(TextureRegion region) {
		return cache.getActorFor(region);
	}

	public static void playRescuedEffect(Actor actor) {
		ActorBuilder.fromSprite("ballRescued.p").addTo(stage).setPositionFrom(actor);
	}
}
