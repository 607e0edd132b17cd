/*
 * Plays short visual effects for balls and rewards by adding temporary actors and chaining scene2d
 * actions on them. A static initializer builds the shared ActorCache on the dialog layer and picks
 * the group for the score font, and most effects add their actors to that layer. Several effects
 * also change game state when an animation ends, running the ball's onBreak, a sound, EventBus
 * events and ball removal inside Actions.run. Temporary vectors come from ActorPool.
 */
package app.ball.effects;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import com.esotericsoftware.spine.utils.SkeletonActor;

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
	/**
	 * Cache group for the score font's texture; showScorePopup adds its labels here.
	 */
	public static ScalingGroup fontActor;

	static {
		// Runs on first use of the class, so the dialog layer and the font_obelix font are fetched
		// at that moment and never again.
		stage = AppContext.getInstance().getDialogLayer();
		cache = new ActorCache(stage);

		BitmapFont font = SpineAssets.getFont("font_obelix");
		fontActor = cache.getActorFor(font.getRegion());
	}

	public static void flyInBall(Ball ball, Runnable onComplete) {
		// The image is one of ball ids 1 to 3 (both bounds inclusive) chosen at random, not the
		// target ball's own look.
		ActorBuilder gunBall = ActorBuilder.ofImagePath(BallDTO.getDtoById(MathUtils.random(1, 3)).texture).addTo(stage).setPositionVector(BoardLayout.gunPosition).setScale(0.7f);
		// The flight takes 0.7s to a point 20 units below the ball's center, then a 0.2s shrink,
		// so onComplete runs 0.9s after the call, just before the image is removed.
		gunBall.addAction(Actions.sequence(Actions.moveToAligned(ball.getX(Align.center), ball.getY(Align.center) - 20f, Align.center, 0.7f),
				Actions.scaleTo(0.0f, 0.0f, 0.2f), Actions.run(onComplete), Actions.removeActor()));
	}
	
	public static void showSwingIcon(Reward reward) {
		// The sound plays at once, while the icon stays at scale 0 for 2s, grows to 2 over 1s and
		// shrinks over 0.5s, so it is removed after 3.5s.
		SoundManager.getInstance().boosterActiveSound.play();
		ActorBuilder.ofImagePath(reward.getIcon()).addTo(stage).setScale(0.0f).addAction(Actions.sequence(Actions.delay(2.0f),
				Actions.scaleTo(2.0f, 2.0f, 1.0f, Interpolation.swingOut), Actions.scaleTo(0.0f, 0.0f, 0.5f, Interpolation.swingOut), Actions.removeActor()));

	}

	/**
	 * Ripples the tiles within three cells of the hit cell: each tile moves out, back, half as far
	 * out and back again, ending where it started after 0.8s of movement.
	 */
	public static void pushNeighbours(HexCell cell, Vector2 direction) {
		Array<HexCell> array = new Array();
		HexGrid.cellsInRange(cell, 3, array);
		// The center cell is added so it joins the ripple, pushed along the given direction.
		array.add(cell);
		Vector2 push = ActorPool.obtain(Vector2.class).set(0.0f, 0.0f);
		Vector2 halfPush = ActorPool.obtain(Vector2.class).set(0.0f, 0.0f);
		push.set(direction);
		Iterator<HexCell> iterator = array.iterator();

		while (iterator.hasNext()) {
			HexCell neighbour = iterator.next();
			// Distance sets both strength and delay: the push is 10 at distance 0, about 6.7 at 1,
			// 3.3 at 2 and 0 at 3, and each ring starts 0.16s after the one inside it.
			float distance = HexGrid.hexDistance(neighbour, cell);
			if (neighbour == cell) {
				push.set(direction);
			} else {
				// A neighbour is pushed along the line from the center tile's center to its own
				// center.
				push.set(neighbour.getTile().getX(Align.center) - cell.getTile().getX(Align.center), neighbour.getTile().getY(Align.center) - cell.getTile().getY(Align.center));
			}

			push.nor();
			push.scl(MathUtils.lerp(10.0f, 0.0f, distance / 3));
			halfPush.set(push).scl(0.5f);
			// push.x and push.y are passed as plain floats, so reusing the same two vectors on the
			// next pass does not alter actions already queued.
			neighbour.getTile().addAction(Actions.sequence(Actions.delay((distance - 1.0f) * 0.16f), Actions.moveBy(push.x, push.y, 0.2f), Actions.moveBy(-push.x, -push.y, 0.2f), Actions.moveBy(halfPush.x, halfPush.y, 0.2f),
					Actions.moveBy(-halfPush.x, -halfPush.y, 0.2f)));
		}

	}

	/**
	 * The ball count changes at once; only the flying icon, the sound and the events wait for the
	 * flight.
	 */
	public static void showBallCountChange(Ball ball, int value, String iconName) {
		RoundController.getInstance().changeBallCount(value);
		Vector2 from = ActorPool.obtain(Vector2.class).set(ball.getX(Align.center), ball.getY(Align.center));
		// Subtracting -50 adds 50, so the goal is 50 units above the gun.
		Vector2 goal = ActorPool.obtain(Vector2.class).set(BoardLayout.gunPosition).sub(0.0f, -50.0f);
		// The curve bends through a control point halfway across and 340 above the start, and
		// takes a random 0.8 to 1.5s.
		ActorBuilder.ofImagePath(iconName).addTo(stage).setScale(0.75f).setPositionVector(from).addAction(Actions.sequence(
				ActionFactory.bezierMove(MathUtils.random(0.8f, 1.5f), from, ActorPool.obtain(Vector2.class).set((from.x + goal.x) / 2.0f, from.y + 340.0f), goal), Actions.run(() -> {
					SoundManager.getInstance().updateMoveSound.play();
					EventBus.dispatch(EventBus.obtain(GameEvent.BALL_COUNT_EXPLOSE));
					EventBus.dispatch(EventBus.obtain(GameEvent.BALL_COUNT_UPDATED));
					// Only losses show a red label, e.g. value -3 shows "-3" rising 70 units over
					// 0.5s; gains show none.
					if (value < 0) {
						ActorBuilder.ofLabel(value + "").addTo(stage).setColor(Color.RED).setPositionVector(goal)
								.addAction(Actions.sequence(Actions.moveBy(0.0f, 70.0f, 0.5f), Actions.removeActor()));
					}

				}), Actions.removeActor()));
	}

	/**
	 * Pops the given cells in waves from starter: each break waits 0.2s plus 0.1s per hex of
	 * distance, so the starter pops at 0.2s and a cell three away at 0.5s.
	 */
	public static void breakCells(Iterable<HexCell> list, HexCell starter) {
		Iterator<HexCell> iterator = list.iterator();

		while (iterator.hasNext()) {
			HexCell cell = iterator.next();
			// Cells whose ball is no longer active are skipped, so a ball already being released
			// is not released or removed twice; so is a ball that the grid keeps because its state
			// is not valid (a vine pops and leaves its ball).
			if (!cell.getTile().stateMachine.isActive() || !cell.getTile().stateMachine.isValid() && HexGrid.hasTile(cell)) {
				continue;
			}

			// The ball is captured now, so the delayed break acts on this ball even if the cell
			// holds another tile by then.
			Ball ball = cell.getTile();
			GameStage.delayRun(0.2f + HexGrid.hexDistance(cell, starter) * 0.1f, () -> {
				ball.stateMachine.onBreak();
				SoundManager.getInstance().bubbleNormalBreakSound.play();
				EventBus.dispatch(EventBus.obtainWithData(GameEvent.BALL_EXPLOSE, ball));
				ball.remove();
			});
		}

	}

	/**
	 * Throws each ball upward and lets BallPhysics move it until it falls below a random depth,
	 * then breaks and removes it.
	 */
	public static void dropBalls(Array<Ball> array) {
		// One vector serves every ball; it is reset for each ball before being handed to
		// setVelocity.
		Vector2 velocity = ActorPool.obtain(Vector2.class).set(0.0f, 0.0f);
		Iterator<Ball> iterator = array.iterator();

		while (iterator.hasNext()) {
			final Ball ball = iterator.next();
			if (HexGrid.hasSelection()) {
				GameStage.getInstance().ballBoard.refreshBall(ball);
			}

			final BallPhysics ballPhysics = ActorPool.obtain(BallPhysics.class);
			// The angle is 10 to 170 degrees from the +x axis, so the launch always points upward,
			// at 200 to 300 units/s; at 90 degrees and 250 the velocity is (0, 250).
			ballPhysics.setVelocity(velocity.set(1.0f, 0.0f).rotateDeg(MathUtils.random(10, 170)).scl(MathUtils.random(200, 300)));
			// Clearing first stops any running actions; the physics and the depth watcher then run
			// side by side as two separate actions.
			ball.clearActions();
			ball.addAction(Actions.sequence(ballPhysics));
			ball.addAction(Actions.sequence(new Action() {
				public int fallDepth = MathUtils.random(450, 550);
				public float elapsed = 0.0f;

				// finishes once the ball has fallen below -fallDepth
				@Override
				public boolean act(float deltaTime) {
					this.elapsed += deltaTime;
					return ball.getY() < -this.fallDepth;
				}
			}, Actions.run(() -> {
				// The physics action goes back to the pool only here, once the ball has passed the
				// depth.
				ActorPool.free(ballPhysics);
				EventBus.dispatch(EventBus.obtainWithData(GameEvent.BALL_FALL, ball));
				ball.stateMachine.onBreak();
				SoundManager.getInstance().bubbleNormalBreakSound.play();
			}), Actions.removeActor()));
		}

	}

	public static Actor playFbfAnimation(String animName, int frames, float timePerFrame, boolean repeat, Ball stickTo) {
		FrameAnimActor fbfActor = BallUtil.getFbfActor(animName, frames, timePerFrame, repeat);
		// The animation goes under the cache group for its first frame's texture, so animations
		// from one texture share one parent, and is removed after frames times timePerFrame, e.g.
		// 10 frames at 0.05s last 0.5s.
		ActorBuilder.of(fbfActor).addTo(getCachedActor(fbfActor.frameAction.frames.getKeyFrame(0.0f).getRegion())).setPositionVector(stickTo.getPosition())
				.addAction(Actions.delay(frames * timePerFrame, Actions.removeActor()));
		return fbfActor;
	}

	public static void playFirefliesEffect(Ball ball, Ball from) {
		// The target is read once here, so the fireflies fly to where the ball was at the call.
		Vector2 flyTo = ball.getPosition();
		FrameAnimActor fbfActor = BallUtil.getFbfActor("fireflies-broke", 5, 0.07f, true);
		Actor flyingActor = ActorBuilder.of(fbfActor).addTo(stage).setScale(0.3f).setPositionFrom(from).getActor();
		// First a random drift of up to 100 sideways and 300 vertically, then a flight to the
		// target, each lasting 0.4 to 0.8s, after which the ball is broken and both actors
		// removed.
		flyingActor.addAction(Actions.sequence(Actions.moveBy(MathUtils.random(-100, 100), MathUtils.random(-300, 300), MathUtils.random(0.4f, 0.8f)),
				Actions.moveToAligned(flyTo.x, flyTo.y, Align.center, MathUtils.random(0.4f, 0.8f)), Actions.run(() -> {
					ball.stateMachine.onBreak();
					flyingActor.remove();
					ball.remove();
				})));
	}

	public static void playFlameEggFall(Ball ball, Runnable onComplete) {
		FrameAnimActor fbfActor = BallUtil.getFbfActor("flameegg-fall", 19, 0.03f, true);
		// The start is around (400, 640) plus up to 100 on each axis.
		fbfActor.setPosition(400.0f, 640.0f, Align.center);
		fbfActor.moveBy(MathUtils.random(0, 100), MathUtils.random(0, 100));
		Vector2 from = ActorPool.obtain(Vector2.class).set(fbfActor.getX(Align.center), fbfActor.getY(Align.center));
		Vector2 to = ActorPool.obtain(Vector2.class).set(ball.getX(Align.center), ball.getY(Align.center));
		Vector2 forward = ActorPool.obtain(Vector2.class).set(to.x - from.x, to.y - from.y);
		Vector2 direction = ActorPool.obtain(Vector2.class).set(-1.0f, -1.0f);
		// Negating the angle of (-1,-1) relative to the travel vector turns the sprite's (-1,-1)
		// axis onto the path; travel straight down gives -315, the same turn as +45.
		float rotation = -direction.angleDeg(forward);
		fbfActor.setRotation(rotation);
		// After a random wait of up to 1s the egg moves at 1000 units/s, so travel time grows with
		// distance; onComplete runs before the ball is broken and removed.
		ActorBuilder.of(fbfActor).addTo(stage).setScale(0.5f)
				.addAction(Actions.sequence(Actions.delay(MathUtils.random(0.0f, 1.0f)), ActionFactory.moveBySpeed(from, to, 1000.0f),
						Actions.run(() -> {
							onComplete.run();
							ball.stateMachine.onBreak();
							ball.remove();
							fbfActor.remove();
						})));
	}

	public static void rescueBall(SkeletonActors skeleton) {
		// An empty name means no follow-up animation is queued.
		rescueBallWithAnimation(skeleton, "");
	}

	public static void rescueBallWithAnimation(SkeletonActors skeleton, String animationName) {
		ActorUtils.reparentKeepCenter(skeleton.getActor(), stage);
		skeleton.setAnimation(0, "Out", true);
		SkeletonActor rescueActor = skeleton.getActor();

		// The start uses the actor's corner position while the target is the egg icon's center.
		Vector2 from = ActorPool.obtain(Vector2.class).set(rescueActor.getX(), rescueActor.getY());
		Actor actorToFlyTo = GameController.getInstance().topBarScreen.eggIcon;
		Vector2 to = ActorPool.obtain(Vector2.class).set(actorToFlyTo.getX(Align.center), actorToFlyTo.getY(Align.center));

		float duration = MathUtils.random(1.0f, 2.0f);

		// The curve bows 500 units to the right of the start, halfway between the two heights.
		Vector2 controlPoint = ActorPool.obtain(Vector2.class).set(from.x + 500.0f, (from.y + to.y) / 2.0f);

		// With a name, "Out" plays once and the named animation is queued to loop after it.
		if (!animationName.equals("")) {
			skeleton.setAnimation(0, "Out", false);
			skeleton.getActor().getAnimationState().addAnimation(0, animationName, true, 0.0f);
		}

		// Only this builder clears actions, so the flight, the scale chain and the tracking added
		// below all run together. After a 1s wait the flight lasts the same random duration later
		// used for the shrink; on arrival the egg icon pulses by 0.3 over 0.6s, the rescued
		// particle plays and the actor is removed.
		ActorBuilder.of(rescueActor).clearActions().addAction(Actions.sequence(Actions.delay(1.0f), ActionFactory.bezierMove(duration, from, controlPoint, to), Actions.run(() -> {
			GameController.getInstance().topBarScreen.eggIcon
					.addAction(Actions.sequence(Actions.scaleBy(0.3f, 0.3f, 0.3f), Actions.scaleBy(-0.3f, -0.3f, 0.3f)));
			playRescuedEffect(rescueActor);
			SoundManager.getInstance().starHitSound.play();
			rescueActor.remove();
		})));

		// Scale eases to 0.5 over 0.5s, holds 1s, then shrinks to 0 over duration, starting 0.5s
		// after the flight does.
		ActorBuilder.of(rescueActor).addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.5f, Interpolation.circleOut), Actions.delay(1.0f), Actions.scaleTo(0.0f, 0.0f, duration)));
		ActorBuilder.of(rescueActor).addAction(ActionFactory.trackActor(skeleton.getActor()));
		// This event fires immediately, not on arrival.
		EventBus.dispatch(EventBus.obtain(GameEvent.BALL_RESCUE_EXPLOSE));
	}

	public static void showPlusTenIcon() {
		SoundManager.getInstance().boosterActiveSound.play();
		// Same pop as showSwingIcon without the 2s wait, so the icon is removed after 1.5s.
		ActorBuilder.ofImagePath("icon_+10").addTo(stage).setScale(0.0f).addAction(Actions.sequence(Actions.scaleTo(2.0f, 2.0f, 1.0f, Interpolation.swingOut),
				Actions.scaleTo(0.0f, 0.0f, 0.5f, Interpolation.swingOut), Actions.removeActor()));

	}

	public static void showScorePopup(int score, Ball ball) {
		// The label snaps to scale 0.1, grows back to 1 over 0.5s in the ball's color, then is
		// removed.
		ActorBuilder.ofLabel(score + "").addTo(fontActor).setColor(ball.color).setPositionVector(ball.getPosition()).addAction(
				Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.5f), Actions.removeActor()));

	}

	public static void flyStars(Actor targetActor) {
		// The particle and the star image share one group so they move, scale and spin together.
		Group group = ActorBuilder.newScalingGroup().addTo(stage).getActor();
		ActorBuilder.fromSprite("star.p").addTo(group).getActor(ManagedSprite.class).setEffectScale(0.1F);
		ActorBuilder.ofImagePath("Topbar_star1").addTo(group);
		// The group starts at the origin of the dialog layer, at scale 0 and so unseen.
		Vector2 from = ActorPool.obtain(Vector2.class).set(0.0f, 0.0f);
		Vector2 to = ActorPool.obtain(Vector2.class).set(targetActor.getX(Align.center), targetActor.getY(Align.center));
		// After 0.5s the group flies at 600 units/s, so a target 300 units away takes 0.5s; a
		// starRemove particle is left at the target on arrival.
		ActorBuilder.of(group).setPositionVector(from).setScale(0.0f).addAction(
				Actions.sequence(Actions.delay(0.5f), ActionFactory.moveBySpeed(from, to, 600.0f), Actions.run(() -> {
					ActorBuilder.fromSprite("starRemove.p").addTo(stage).setPositionVector(to);
				}), Actions.removeActor()));
		// During the first 0.5s the group grows to 3.5 with circleOut while turning a full circle.
		ActorBuilder.of(group).addAction(Actions.parallel(Actions.scaleTo(3.5f, 3.5f, 0.5f, Interpolation.circleOut), Actions.rotateBy(360.0f, 0.5f)));
		// The shrink to half scale starts after 0.5s and runs in parallel with the movement chain.
		ActorBuilder.of(group).addAction(Actions.sequence(Actions.delay(0.5f, Actions.scaleTo(0.5f, 0.5f, 1.0f))));
	}

	public static void showColorBooster(Runnable whenComplete) {
		// The image starts 150 units above the partner actor's position with alpha 0, so only its
		// trail of particles shows.
		Vector2 start = ActorPool.obtain(Vector2.class).set(GameStage.getInstance().gunLayer.partner.getActor().getX(), GameStage.getInstance().gunLayer.partner.getActor().getY() + 150f);
		Vector2 end = ActorPool.obtain(Vector2.class).set(BoardLayout.gunPosition);
		// It is added to the stage root, not the dialog layer, and curves over 0.8s to the gun
		// through a point halfway across and 200 above the start, then runs whenComplete and is
		// removed.
		Actor image = ActorBuilder.ofImagePath("ColorBooster-idle 00").setScale(1.0f).setAlpha(0.0f).addTo(AppContext.getInstance().getStage().getRoot())
				.setPositionVector(start).addAction(Actions.sequence(ActionFactory.bezierMove(0.8f, ActorPool.obtain(Vector2.class).set(start),
						ActorPool.obtain(Vector2.class).set((start.x + end.x) / 2.0f, start.y + 200.0f), end),
						Actions.run(whenComplete), Actions.removeActor())).getActor();
		Color[] colors = new Color[]{Color.RED, Color.YELLOW, Color.GREEN,
				Color.BLUE};
		// each light particle takes the next color in turn
		int[] index = new int[1];
		// Every 0.1s a particle is placed at the image with up to 5 units of random offset on each
		// axis.
		ActorBuilder.of(image).addAction(ActionFactory.runEvery(0.1f, () -> {
			ActorBuilder.fromSprite("itemLight.p").addTo(AppContext.getInstance().getStage().getRoot())
					.setPositionFrom(image)
					.setColor(colors[index[0]++ % colors.length])
					.translate(MathUtils.random(-5, 5), MathUtils.random(-5, 5));
		}));
	}

	public static ScalingGroup getCachedActor(TextureRegion region) {
		// All callers share the one cache built in the static initializer.
		return cache.getActorFor(region);
	}

	public static void playRescuedEffect(Actor actor) {
		// The particle is placed from the actor's current position, so the rescue calls this
		// before removing the actor.
		ActorBuilder.fromSprite("ballRescued.p").addTo(stage).setPositionFrom(actor);
	}
}
