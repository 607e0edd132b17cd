/*
 * Builds and runs the shooter area: a gun with a rotating arm, two skeleton characters, a swap
 * button, a power gauge and a two-slot ball queue with a remaining-count label. The constructor
 * builds the visuals, then subscribes to the event bus, and from there onEvent drives everything.
 * LEVEL_START refills the queue and resets animations and the gauge. GUN_ROTATE turns the arm and
 * the loaded ball, END_TURN charges the gauge, and USE_ITEM puts a booster on the loaded ball.
 * GAME_WIN starts a timed win sequence that ends in finishLevel. balls[0] is the loaded ball and
 * balls[1] the next one; shootNext shifts them and swapBalls exchanges them.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.event.EventBus;
import app.event.EventListener;
import app.event.GameEvent;
import app.event.Message;
import app.ball.Ball;
import booster.Booster;
import booster.BoosterType;
import booster.MatchBooster;
import app.hex.grid.HexGrid;
import app.gameplay.round.RoundController;
import game.shared.SkeletonActors;
import app.pool.ActorPool;
import app.sound.SoundManager;
import app.ball.effects.BallEffects;
import app.screen.WinPopup;
import app.session.GameController;
import app.RemoteConfig;
import app.asset.SpineAssets;
import app.ui.ActorBuilder;
import app.ui.ScalingGroup;
import game.util.CollectionUtils;
import settings.SkinState;

import extend.save.user.UserData;

public class GunLayer
    extends ScalingGroup
    implements EventListener
{
    /**
     * Two-slot queue: updateBallPositions moves slot 0 to gunPosition and slot 1 to
     * nextBallPosition. Both slots stay null until resetBalls runs on LEVEL_START.
     */
    public Ball[] balls;
    /**
     * Scratch vector that launchLeftoverBalls resets and rotates for each leftover ball's
     * velocity, instead of allocating a new one per ball.
     */
    public Vector2 aimVector = new Vector2();
    public Actor changeButton;
    public IdleTimer idleTimer;
    public SkeletonActors cowboy;
    public SkeletonActors partner;
    public Group gunArm;

    public PowerGauge powerMeter;
    /**
     * chooseItem uses this pool when HexGrid.hasSelection() is true; otherwise it uses luckyItems,
     * which adds SHURIKEN to the same two boosters.
     */
    public BoosterType[] normalItems = { BoosterType.BOMB, BoosterType.RAINBOW };
    public BoosterType[] luckyItems = { BoosterType.BOMB, BoosterType.SHURIKEN, BoosterType.RAINBOW };
    public Group ballGroup;
    /** For displaying the number of balls left. */
    public Label countLabel;

    /**
     * Scene2d draws children in the order they were added, so the gun and characters built first
     * sit beneath ballGroup, the gauge and the count label. The balls array is only allocated
     * here, with both slots null.
     */
    public GunLayer()
    {
        initGun();
        initCowboy();
        ballGroup = ActorBuilder.newScalingGroup().addTo(this).setEnabled(false).getActor();
        powerMeter = ActorBuilder.of(new PowerGauge()).addTo(this).setTouchableState(Touchable.enabled).getActor();
        balls = new Ball[2];

        countLabel = ActorBuilder.ofLabel("0")
            .setPositionVector(BoardLayout.gunPosition)
            .translateY(-50)
            .addTo(this)
            .setFontScale(0.7f)
            .setEnabled(false)
            .getActor();

        // Every type listed here has a case in onEvent; a type added here without a case is
        // silently ignored.
        EventBus.subscribe(
            this,
            GameEvent.BALL_COUNT_UPDATED,
            GameEvent.BALL_COUNT_EXPLOSE,
            GameEvent.SHOOT,
            GameEvent.GUN_ROTATE,
            GameEvent.GAME_WIN,
            GameEvent.GAME_OVER,
            GameEvent.LEVEL_START,
            GameEvent.END_TURN,
            GameEvent.POWER_FULL_CHARGE,
            GameEvent.USE_ITEM,
            GameEvent.GAME_RESUME,
            GameEvent.SET_SHOOTABLE,
            GameEvent.MULTI_BALLS_EXPLOSE
        );
    }

    private void onChangeButtonClicked()
    {
        swapBalls();
    }

    private void celebrate()
    {
        playCelebration();
    }

    private void clearGunBalls()
    {
        removeGunBalls();
    }

    private void launchLeftovers()
    {
        launchLeftoverBalls();
    }

    private void onLevelEnd()
    {
        finishLevel();
    }

    private void enableChangeButton()
    {
        changeButton.setTouchable(Touchable.enabled);
    }

    /**
     * Fires one decorative ball for each ball still counted in RoundController.ballsLeft, with a
     * random type from 1 to 4. Each ball waits 0 to 0.5 s, then flies from the gun with speed 600
     * to 1200, aimed straight up and tilted up to 25 degrees either way, under gravity of 800 to
     * 1000. One second after the flight starts it breaks and is removed. For example, 3 balls left
     * spawns 3 balls with independent random values.
     */
    public final void launchLeftoverBalls()
    {
        countLabel.setText("0");
        for (int i = 0; i < RoundController.getInstance().ballsLeft; i++) {
            Ball ball = createBall(MathUtils.random(1, 4));
            BallPhysics physics = ActorPool.obtain(BallPhysics.class);
            physics.gravity = MathUtils.random(800, 1000);
            physics.setMaxSpeed(3000);
            physics.setVelocity(aimVector
                .set(0, 1)
                .rotateDeg(MathUtils.random(-25, 25))
                .setLength(MathUtils.random(600, 1200)));
            ActorBuilder.of(ball)
                .setPositionVector(BoardLayout.gunPosition)
                .addAction(
                    Actions.delay(MathUtils.random(0, 0.5f),
                    Actions.parallel(physics,
                    Actions.sequence(Actions.delay(1), Actions.run(() -> {
                        // The physics action runs in parallel with this delayed callback, so it is
                        // returned to the pool here, at the break, just before removeActor ends
                        // the sequence.
                        ActorPool.free(physics);
                        ball.stateMachine.onBreak();
                        SoundManager.getInstance().bubbleNormalBreakSound.play();
                    }), Actions.removeActor()))));
        }
    }

    /**
     * Shows the win popup and, 0.5 s later, three stars. After that at most one extra dialog
     * opens. If the rate popup was never shown and curLevel is 21, the rate dialog opens.
     * Otherwise, on a first clear of a level whose id is a multiple of the remote "levelShowVideo"
     * value (default 15, so levels 15, 30, 45...), the skin popup offers a random skin the user
     * does not own. Nothing opens when every skin is owned.
     */
    public final void finishLevel()
    {
        final WinPopup winPopup = GameController.getInstance().winPopup;
        winPopup.showDialog();
        SoundManager.getInstance().fireworkSound.play();
        addAction(Actions.delay(0.5f, Actions.run(() -> {
            winPopup.showStars(3);
        })));

        boolean showRatePopup =
            !UserData.get().ratePopupShowed && (UserData.get().curLevel - 1 == 20);
        if (showRatePopup) {
            GameController.getInstance().rateDialog.showDialog();
            UserData.get().save(() -> {
                UserData.get().ratePopupShowed = true;
            });
        } else if (RoundController.getInstance().firstClear &&
            RoundController.getInstance().level.levelId %
                RemoteConfig.getInstance().getConfig().getInt("levelShowVideo", 15) ==
                0) {
            Array<Integer> unownedSkinIds = getUnownedSkinIds();
            if (unownedSkinIds.size > 0) {
                int skinId = unownedSkinIds.random();
                GameController.getInstance().skinPopup.setSkin(skinId).showDialog();
            }
        }
    }

    /**
     * Reads the animation name of the first entry on track 0. A Happy or Hurry animation is left
     * playing; anything else is replaced by a one-shot Throw with a looping Idle queued after it.
     */
    public void playThrow()
    {
        String name = cowboy.getActor().getAnimationState().getTracks().first().getAnimation().getName();
        if (!name.equals("Happy") && !name.equals("Hurry"))
            cowboy.setAnimation(0, "Throw", false).addAnimation(0, "Idle", true, 1);
    }

    public final void updatePowerVisibility()
    {
        // The gauge and the partner character appear only from level 16 on, which is also the
        // level where chooseItem always returns a bomb.
        boolean powerEnable = RoundController.getInstance().level.levelId >= 16;
        powerMeter.setVisible(powerEnable);
        partner.getActor().setVisible(powerEnable);
    }

    /** Plays the waiting animation once the elapsed time passes the threshold. */
    public class IdleTimer
            extends Action
    {
        public boolean paused = false;
        public float elapsed = 0;
        public float threshold = 10f;

        @Override
        public boolean act(float delta)
        {
            // While paused, elapsed is frozen rather than cleared, so only resetTimer both
            // unpauses and restarts the count.
            if (paused) return false;
            elapsed += delta;
            if (elapsed > threshold) {
                cowboy.queueAnimation(0, "Waitting");
                resetTimer();
            }
            return false;
        }

        public void resetTimer()
        {
            paused = false;
            elapsed = 0;
        }

        public void pause()
        {
            paused = true;
        }
    }

    /**
     * Both characters share one scaling group. The idle timer is attached to the cowboy actor so
     * it advances with the stage's act loop. The change button repeats an instant rotateBy(-1)
     * inside forever, so it turns one degree per frame and its speed follows the frame rate.
     */
    public final void initCowboy()
    {
        final Group cowboyParent = ActorBuilder.newScalingGroup()
            .addTo(this)
            .getActor();

        cowboy = new SkeletonActors("main.skel").addTo(cowboyParent)
            .setPosition(-230, -550)
            .setSkin("Cowboy")
            .setAnimation(0, "Idle", true);

        ActorBuilder.of(cowboy.getActor()).setPositionOnStage(4, 12).translate(-230, 130);

        idleTimer = new IdleTimer();
        cowboy.getActor().addAction(idleTimer);

        ActorBuilder.of(cowboy.getActor()).setEnabled(false);

        partner = new SkeletonActors("Flydinor.skel").addTo(cowboyParent)
            .setPosition(200, -570)
            .setScale(0.7f)
            .setSkin("Cowboy")
            .setAnimation(0, "Idle", true);
        ActorBuilder.of(partner.getActor())
            .setEnabled(false)
            .setPositionOnStage(4, 4)
            .translate(200, 110);

        changeButton = ActorBuilder
            .ofImage("button_change").setScale(0.4f)
            .setPositionVector(BoardLayout.nextBallPosition)
            .translate(0, -80)
            .addTo(this)
            .onClick(this::onChangeButtonClicked)
            .setEnabled(true)
            .addAction(Actions.forever(Actions.rotateBy(-1))).getActor();

    }

    /** Shift balls and create a new one. */
    public void shootNext()
    {
        balls[0] = balls[1];
        balls[1] = createRandomBall();

        ActorBuilder.of(balls[1]).translate(0, -200);

        playThrow();
        updateBallPositions();

        // Make sure the first ball id is in array
        Ball first = getFirstBall();

        boolean sync = first != null && !RoundController.getInstance().ballIds.contains(first.typeId);
        if (sync) {
            first.setColorId(RoundController.getInstance().randomBallId());
            first.refresh();
        }

        idleTimer.resetTimer();
    }

    /**
     * gunArm's origin (0, 60) is the pivot that GUN_ROTATE turns around. The barrel images sit
     * inside gunArm and rotate with it, while the two base images added straight to gunBase stay
     * fixed.
     */
    public final void initGun()
    {
        Group gunBase = ActorBuilder.newScalingGroup()
            .addTo(this)
            .setEnabled(false)
            .setPosition(0, BoardLayout.gunPosition.y - 63)
            .getActor();

        ActorBuilder.ofImagePath("be sung_2").addTo(gunBase);
        gunArm = ActorBuilder.newScalingGroup().addTo(gunBase).setOrigin(0, 60).getActor();
        ActorBuilder.ofImagePath("be sung_1").addTo(gunBase).translateY(53);

        ActorBuilder.ofImagePath("than sung").addTo(gunArm).consume(actor -> actor.toBack()).translateY(86);

        Group barrelGroup = ActorBuilder.newScalingGroup()
            .addTo(gunArm).translateY(150).getActor();

        ActorBuilder.ofImagePath("nong sung sau").addTo(barrelGroup).translateY(15);
        ActorBuilder.ofImagePath("nong sung truoc").addTo(barrelGroup);
    }

    /**
     * The sequence is added to GameStage rather than to this group, so clearing this layer's own
     * actions does not cancel it. It takes about 5 s in total.
     */
    public final void playWinSequence()
    {
        // Win timeline: celebrate, then the gun's balls go 1 s later, leftovers launch 2 s after
        // that with the win sound, and the level closes 2 s later.
        GameStage.getInstance().addAction(
            Actions.sequence(Actions.run(this::celebrate),
                Actions.delay(1),
                Actions.run(this::clearGunBalls),
                Actions.delay(2),
                Actions.run(this::launchLeftovers),
                Actions.run(() -> SoundManager.getInstance().winLevelSound.play()),
                Actions.delay(2),
                Actions.run(this::onLevelEnd)));
    }

    public Ball getFirstBall()
    {
        return balls[0];
    }

    public Ball getSecondBall()
    {
        return balls[1];
    }

    /**
     * Clearing ballGroup removes any balls left from the previous level before both slots are
     * refilled with random colours and animated into place.
     */
    public void resetBalls()
    {
        ballGroup.clearChildren();
        balls[0] = createRandomBall();
        balls[1] = createRandomBall();
        updateBallPositions();
    }

    /**
     * Collects every skin index of the cowboy skeleton and drops the owned ones. removeAll with
     * identity false compares by equals, so boxed Integers match by value. For example, 5 skins
     * with {0, 2} owned gives {1, 3, 4}.
     */
    public Array<Integer> getUnownedSkinIds()
    {
        Array<Integer> unownedSkinIds = new Array<>();
        for (int i = 0; i < cowboy.getActor().getSkeleton().getData().getSkins().size; ++i) {
            unownedSkinIds.add(i);
        }

        unownedSkinIds.removeAll(UserData.get().skinData.onwedSkinId, false);
        return unownedSkinIds;
    }

    public final Ball createRandomBall()
    {
        return createBall(RoundController.getInstance().randomBallId());
    }

    /**
     * New balls are placed 100 below the gun inside ballGroup; callers move them into their slot
     * afterwards.
     */
    public final Ball createBall(int typeId)
    {
        Ball ball = Ball.create();
        ball.setColorId(typeId);
        ball.refresh();
        ActorBuilder.of(ball).addTo(ballGroup).setPosition(
            BoardLayout.gunPosition.x,
            BoardLayout.gunPosition.y - 100);
        return ball;
    }

    /**
     * The booster is attached to the loaded ball at once, but shooting stays disabled until the
     * colour-booster effect calls back. The callback then clears the ball's effects, initialises
     * the booster on it and re-enables shooting. This expects balls[0] to be filled.
     */
    public final void useItem()
    {
        partner.setAnimation(0, "Idle", true).queueAnimation(0, "Dancing");
        Ball firstBall = getFirstBall();
        final Booster booster = chooseItem();
        firstBall.setBooster(booster);
        powerMeter.reset();
        GameStage.getInstance().touchLayer.setShootable(false);
        BallEffects.showColorBooster(() -> {
            firstBall.clearEffects();
            booster.initItem(firstBall);
            GameStage.getInstance().touchLayer.setShootable(true);
        });
    }

    /**
     * The checks run in order, so level 16 gives a bomb even when shuriken mode is on.
     */
    public Booster chooseItem()
    {
        // Level 16 always gets a bomb.
        if (RoundController.getInstance().level.levelId == 16) {
            return BoosterType.BOMB.item;
        } else if (SkinState.getInstance().shurikenMode) {
            return BoosterType.SHURIKEN.item;
        } else {
            return CollectionUtils.randomElement(HexGrid.hasSelection() ? normalItems : luckyItems).item;
        }
    }

    public final void removeGunBalls()
    {
        for (Ball ball : balls) {
            if (ball != null) {
                ball.remove();
            }
        }
    }

    @Override
    public void onEvent(Message message)
    {
        switch (message.type) {
            case BALL_COUNT_UPDATED:
                countLabel.setText(RoundController.getInstance().ballsLeft);
                // The Hurry animation and warning sound fire only when the count is exactly 10,
                // not on every count below it.
                if (RoundController.getInstance().ballsLeft == 10) {
                    cowboy.queueAnimation(0, "Hurry");
                    SoundManager.getInstance().fiveLeftWarningSound.play();
                }
                return;
            // A non-zero angle, or any angle while the first finger is down, is applied at once.
            // Zero with no touch means release: after 0.2 s the arm eases back over 0.2 s. When
            // the arm sits above 180 the target becomes 360 instead of 0, so 350 turns 10 degrees
            // forward rather than 350 back. The loaded ball takes the final target at once.
            case GUN_ROTATE:
                float rotation = (Float) message.data;
                if (rotation != 0 || Gdx.input.isTouched(0)) {
                    gunArm.setRotation(rotation);
                } else {
                    if (gunArm.getRotation() > 180) {
                        rotation = 360;
                    }
                    ActorBuilder.of(gunArm)
                        .clearActions()
                        .addAction(Actions.sequence(Actions.delay(0.2f), Actions.rotateTo(rotation, 0.2f)));
                }

                if (getFirstBall() != null) {
                    getFirstBall().setRotation(rotation);
                }
                return;
            case BALL_COUNT_EXPLOSE:
                // Pulses the label's actor scale up to 1 and back to 0.7 over 0.4 s in total.
                countLabel.addAction(Actions.sequence(
                    Actions.scaleTo(1, 1, 0.2f),
                    Actions.scaleTo(0.7f, 0.7f, 0.2f)));
                return;
            case GAME_WIN:
                playWinSequence();
                idleTimer.pause();
                return;
            case GAME_OVER:
                cowboy.setAnimation(0, "Sad", true);
                partner.setAnimation(0, "Cry", true);
                idleTimer.pause();
                return;
            // Ball refill, skin, animations, gauge, idle timer and the swap button are all reset
            // here. This undoes the effects of GAME_WIN, GAME_OVER and playCelebration's faster
            // playback from the previous level.
            case LEVEL_START:
                resetBalls();
                applySkin();
                cowboy.setAnimation(0, "Idle", true);
                partner.setAnimation(0, "Idle", true);
                setAnimationSpeed(1);

                powerMeter.reset();
                powerMeter.addFullPower();

                idleTimer.resetTimer();
                changeButton.setTouchable(Touchable.enabled);

                updatePowerVisibility();
                return;

            case END_TURN:
                powerMeter.addCharge(1);
                return;
            case POWER_FULL_CHARGE:
                partner.setAnimation(0, "Happy", true);
                return;
            case USE_ITEM:
                useItem();
                return;
            case GAME_RESUME:
                cowboy.setAnimation(0, "Idle", true);
                partner.setAnimation(0, "Idle", true);
                return;
            case SET_SHOOTABLE:
                // Even when shooting is requested, a finished level keeps input off. childrenOnly
                // lets children such as the swap button and the gauge receive touches while the
                // group itself does not; disabled blocks every touch.
                boolean acceptInput = (Boolean) message.data
                    && !RoundController.getInstance().levelOver;
                setTouchable(acceptInput ? Touchable.childrenOnly : Touchable.disabled);
                return;
            case MULTI_BALLS_EXPLOSE:
                cowboy.queueAnimation(0, "Happy");
                SoundManager.getInstance().happyMultiExplosionSound.play();
                return;
        }
    }

    /**
     * Playback speeds up to 1.4 for the cowboy only, since setAnimationSpeed touches only that
     * skeleton; LEVEL_START sets it back to 1.
     */
    public final void playCelebration()
    {
        setAnimationSpeed(1.4f);

        cowboy.setAnimation(0, "Happy", false)
            .addAnimation(0, "Play", false, 0)
            .addAnimation(0, "Dancing", true, 0);

        partner.setAnimation(0, "Happy", false)
            .addAnimation(0, "Dancing", true, 0);
    }

    public void setAnimationSpeed(float value)
    {
        cowboy.getActor().getAnimationState().setTimeScale(value);
    }

    /** Set the models skin */
    public final void applySkin()
    {
        int choosingSkinId = UserData.get().skinData.choosingSkinId;
        String modelSkin = SpineAssets.getSpine("main.skel").skeletonData.getSkins().get(choosingSkinId).getName();
        cowboy.setSkin(modelSkin);
        partner.setSkin(modelSkin);
    }

    /** Switch first and second ball. */
    public void swapBalls()
    {
        if (balls[0] == null || balls[1] == null) return;
        if (!(getFirstBall().booster instanceof MatchBooster)) return;
        if (GameStage.getInstance().touchLayer.getTouchable() != Touchable.enabled) return;
        // Show animation
        playThrow();

        // Switch balls
        Ball tmp = balls[0];
        balls[0] = balls[1];
        balls[1] = tmp;

        updateBallPositions();

        // Play swap sound
        SoundManager.getInstance().bubbleSwapSound.play();
        changeButton.setTouchable(Touchable.disabled);
        GameStage.delayRun(0.3f, this::enableChangeButton);
    }

    /**
     * clearActions cancels any move still running, so rapid calls never stack competing moveTo
     * actions. With one ball or fewer left, the next-ball slot is hidden.
     */
    public void updateBallPositions()
    {
        ActorBuilder
            .of(balls[0])
            .clearActions()
            .addAction(Actions.moveTo(BoardLayout.gunPosition.x, BoardLayout.gunPosition.y, 0.3f));
        ActorBuilder
            .of(balls[1])
            .clearActions()
            .addAction(Actions.moveTo(BoardLayout.nextBallPosition.x, BoardLayout.nextBallPosition.y, 0.3f));

        boolean visible = RoundController.getInstance().ballsLeft > 1;
        if (getSecondBall() != null) {
            getSecondBall().setVisible(visible);
        }
        if (getFirstBall() != null) {
            getFirstBall().setVisible(true);
        }

    }
}
