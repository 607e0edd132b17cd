/*
 * Runs one level of the hex ball board from loading to win or loss, as a singleton that listens on
 * the event bus. A SHOOT event spends one ball and animates it along the aimed path; on arrival
 * resolveHit attaches it to its cell, fires its booster and neighbour hits, drops cells the flood
 * fill no longer reaches, and ends the turn. In bonus mode the board is first rotated around the
 * selected ball, and cells that leave the screen during the turn are dropped. endTurn updates cell
 * states, reports whether anything exploded this turn, refreshes objective progress, then checks
 * for a win before checking for running out of balls. loadLevel must run first, because level,
 * rule and ballsLeft are set there and most other methods read them.
 */
package app.gameplay.round;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;

import app.ads.ActionFactory;
import app.event.EventBus;
import app.event.EventListener;
import app.event.GameEvent;
import app.event.Message;
import app.ball.Ball;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import app.hex.link.PathRoute;
import objective.Objective;
import objective.RescueObjective;
import objective.RubyObjective;
import objective.TurnsObjective;
import objective.WaterDinoObjective;
import app.game.reward.Reward;
import game.shared.SaveHelper;
import game.shared.fill.FloodFill;
import app.pool.ActorPool;
import app.sound.SoundManager;
import app.game.BoardLayout;
import app.game.GameStage;
import app.ball.effects.BallEffects;
import app.tutorial.TutorialListener;
import app.session.Analytics;
import app.session.GameController;
import app.trail.TrailActor;

import game.util.ActorUtils;
import game.util.Logger;
import app.ui.ActorBuilder;

import extend.gameplay.model.BallUtil;
import extend.gameplay.model.Level;
import extend.save.user.UserData;

import java.util.HashSet;

// 游戏回合管理器，处理发射、连锁反应、关卡目标等完整游戏流程
public class RoundController implements EventListener {

    /**
     * Built when the class initialises, so the constructor's bus subscriptions exist from then on.
     */
    public static RoundController instance = new RoundController();

    /**
     * Shots remaining; changeBallCount keeps it at zero or above, and isOutOfBalls treats zero as
     * a loss.
     */
    public int ballsLeft = 0;
    public boolean levelOver = false;
    /**
     * Type ids of the normal-coloured balls currently visible, rebuilt by refreshBallIds and
     * sampled by randomBallId.
     */
    public HashSet<Integer> ballIds = new HashSet<>();
    /**
     * Shared by handleBallRemoved, which prepares it, and explodeFallingBalls, which reads its
     * unreached count and visited cells.
     */
    public FloodFill boardFill;

    public Ball currentBall;
    public Reward callback;
    /**
     * Set by the fall action when it drops a cell during a rotation, and read once the rotation
     * ends.
     */
    public boolean needsBallCheck = false;
    /**
     * Scratch vector reused by isOffScreen on every call.
     */
    public Vector2 tmpVector = new Vector2();
    public boolean firstClear;
    public Level level;
    public long startTime;
    public int shotCount;
    /**
     * Counts multi-ball hits in the current turn; endTurn resets it to zero.
     */
    public int multiBallCount = 0;
    /**
     * Whether anything exploded this turn; endTurn sends it with EXPLOSE_IN_TURN and then clears
     * it.
     */
    public boolean explodeInTurn = false;
    /**
     * The active level objective; isBonusMode compares it by identity with the WaterDino
     * singleton.
     */
    public Objective rule;

    public static RoundController getInstance() {
        return instance;
    }

    public RoundController() {
        boardFill = new FloodFill();
        // Creating these is enough to register them; ScoreManager stores itself and subscribes in
        // its own constructor.
        new ScoreManager();
        new TutorialListener();
        EventBus.subscribe(this, GameEvent.SHOOT, GameEvent.ON_BOOSTER, GameEvent.GAME_WIN, GameEvent.GAME_OVER, GameEvent.GAME_RESUME);
    }

    /** 启动当前关卡，记录开始时间并上报分析 */
    public void startCurrentLevel() {
        level = Level.load(UserData.get().curLevel);
        loadLevel(level);
        startTime = System.currentTimeMillis();
        Analytics.logLevelStart();
    }

    /**
     * Continues a lost level with extra balls: clears levelOver, loads the next gun ball and
     * counts one more shot.
     */
    public void resumeGame(int extraBalls) {
        addBallCount(extraBalls);
        levelOver = false;
        GameStage.getInstance().gunLayer.shootNext();
        GameStage.getInstance().ballBoard.updateScroll();
        BallEffects.showPlusTenIcon();
        shotCount++;
    }

    /**
     * The event fires only on the hit that brings the count to exactly 15, so it is sent at most
     * once per turn.
     */
    public void countMultiBallHit() {
        explodeInTurn = true;
        multiBallCount++;
        if (multiBallCount == 15) {
            EventBus.send(GameEvent.MULTI_BALLS_EXPLOSE);
        }
    }

    public void setCallback(Reward callback) {
        this.callback = callback;
    }

    /**
     * Gathers the tile of every cell whose r is zero or more into one drop effect; cells with
     * negative r are left alone.
     */
    public final void collectBalls() {
        Array<Ball> balls = new Array<>();
        Array<HexCell> cells = HexGrid.listCells();
        for (HexCell cell : cells) {
            if (cell.getR() < 0) continue;
            balls.add(cell.getTile());
        }
        BallEffects.dropBalls(balls);
    }

    /**
     * Reparents every board ball into the overlay group, which is placed at the pivot ball with
     * the grid's current rotation, and then spins the group. Duration grows with the angle: t =
     * lerp(0.2, 1.5, |angle|/90), so 45 degrees gives 0.85 s and 90 gives 1.5 s.
     */
    public void rotateBoard(Ball ball, float angle, Runnable onArrive, Runnable onComplete) {
        Group overlay = GameStage.getInstance().stageOverlay;
        Group group = ActorBuilder.of(overlay)
                .clearActions()
                .addTo(GameStage.getInstance())
                .setPositionFrom(ball)
                .setRotation(HexGrid.rotation)
                .getActor();

        Array<Actor> balls = GameStage.getInstance().ballBoard.getAllBalls();
        for (Actor b : balls) {
            ActorUtils.reparentKeepCenter(b, group);
            b.setRotation(0f);
        }

        ball.toFront();
        Action fall = createFallAction();
        group.addAction(fall);

        float t = MathUtils.lerp(0.2f, 1.5f, Math.abs(angle) / 90f);
        // onArrive runs synchronously before the spin starts; the flag is cleared right after it,
        // so only cells dropped by the fall action while rotating trigger the later check.
        onArrive.run();
        needsBallCheck = false;

        group.addAction(Actions.sequence(
                Actions.rotateBy(angle, t, Interpolation.fastSlow),
                Actions.run(() -> afterBoardRotation(group, fall, onComplete))
        ));
    }

    /**
     * Stops the per-frame fall check, refreshes every remaining tile and stores the group's final
     * rotation in HexGrid so the next rotation starts from it. Falling balls are resolved only if
     * a cell was dropped during the spin, and onComplete runs last.
     */
    private void afterBoardRotation(Group group, Action fall, Runnable onComplete) {
        group.removeAction(fall);
        Array<HexCell> cells = HexGrid.listCells();
        for (HexCell cell : cells) {
            GameStage.getInstance().ballBoard.refreshBall(cell.getTile());
        }
        HexGrid.rotation = group.getRotation();
        if (needsBallCheck) {
            explodeFallingBalls();
        }
        onComplete.run();
    }

    /**
     * Needs at least two path points, because the impact direction is the vector from the
     * second-to-last point to the last. That direction is taken before the last point is replaced
     * with the target cell's screen position, so the ball ends exactly on its cell.
     */
    public void shoot(HexCell target, Array<Vector2> path) {
        EventBus.dispatch(EventBus.obtainWithData(GameEvent.SET_SHOOTABLE, Boolean.FALSE));
        Ball ball = GameStage.getInstance().gunLayer.getFirstBall();
        currentBall = ball;
        TrailActor trail = GameStage.getInstance().effects;
        trail.setTarget(ball);
        trail.setTint(BallUtil.getColorById(ball.colorId));

        Vector2 hit = path.get(path.size - 1);
        Vector2 before = path.get(path.size - 2);
        Vector2 direction = ActorPool.obtain(Vector2.class).set(hit).sub(before);

        GameStage.getInstance().ballBoard.addBall(ball);
        ActorBuilder.of(ball).setRotation(0);

        SequenceAction action = Actions.sequence();
        Vector2 current = ActorPool.obtain(Vector2.class).set(BoardLayout.gunPosition);
        path.set(path.size - 1, HexGrid.cellToScreen(target));

        // Each segment moves at speed 2500 from the previous point; a bounce sound plays after
        // each segment except the last, so a path of n points plays n-1 bounce sounds.
        for (int i = 0; i < path.size; i++) {
            Vector2 point = path.get(i);
            action.addAction(ActionFactory.moveBySpeed(current, point, 2500));
            if (i < path.size - 1) {
                action.addAction(Actions.run(() -> SoundManager.getInstance().bubbleBounceSound.play()));
            }
            current.set(point);
        }

        action.addAction(Actions.run(() -> onBallArrived(trail, ball, target, direction)));
        ball.addAction(action);
    }

    private void onBallArrived(TrailActor trail, Ball ball, HexCell target, Vector2 direction) {
        trail.setTarget(null);
        SoundManager.getInstance().bubbleShootSound.play();
        resolveHit(ball, target, direction);
    }

    public final void reportGameOver() {
        GameStage.delayRun(1, () -> GameController.getInstance().resumeScreen.showDialog());
    }

    /**
     * If no visible ball has a normal colour, id 1 is added so that randomBallId always has an id
     * to return.
     */
    public void refreshBallIds() {
        ballIds.clear();
        Array<HexCell> visible = HexGrid.visibleCells();
        for (HexCell cell : visible) {
            if (!BallUtil.checkIsNormalColor(cell.getTile())) continue;
            ballIds.add(cell.getTile().typeId);
        }
        if (ballIds.size() == 0) {
            Logger.log("ball id set empty!");
            ballIds.add(1);
        }
    }

    /**
     * Advances the saved current level to the next one in every case, but advances the max level
     * only when SaveHelper reports this level as the max. Stars are fixed at 3 and are written
     * only when above the saved value, which also asks the level select screen to refresh.
     */
    public final void saveLevelProgress() {
        firstClear = SaveHelper.isMaxLevel(level.levelId);
        if (firstClear) {
            SaveHelper.setMaxLevel(level.levelId + 1);
        }
        SaveHelper.setCurLevel(level.levelId + 1);
        int stars = 3;
        if (stars > SaveHelper.getStars(level.levelId)) {
            SaveHelper.setStars(level.levelId, stars);
            GameController.getInstance().levelSelectState.setRefresh(true);
        }
    }

    // 每帧根据网格返回的格子更新顶部栏位置
    public final void addTopBarFollower() {
        ActorBuilder.of(GameStage.getInstance().topBar)
                .clearActions()
                .setDebug(!isBonusMode())
                .addAction(new Action() {
                    // Returns false, so the action never finishes and repositions the bar every
                    // frame; after levelOver, or when there is no primary cell, it leaves the bar
                    // where it is.
                    @Override
                    public boolean act(float dt) {
                        if (RoundController.this.levelOver) {
                            return false;
                        }
                        HexCell cell = HexGrid.primaryCell();
                        if (cell == null) {
                            return false;
                        }
                        getActor().setY(cell.getTile().getY() + 10.0f);
                        return false;
                    }
                });
    }

    public void onExit() {
    }

    /**
     * Grants a pending booster reward once and clears it, so a second call does nothing.
     */
    public void releaseCallback() {
        if (callback == null) return;
        callback.grant();
        BallEffects.showSwingIcon(callback);
        callback = null;
    }

    /** 处理弹球命中格子的核心逻辑：贴合、旋转模式下计算旋转角度、触发消除及回合结束 */
    public void resolveHit(Ball hitBall, HexCell target, Vector2 impactDirection) {
        currentBall = null;
        hitBall.attachTo(target);
        HexGrid.addCell(target);
        // Neighbours are pushed by the impact only when no cell is selected, which excludes bonus
        // mode because loadLevel selects the spin ball there.
        if (!HexGrid.hasSelection()) {
            BallEffects.pushNeighbours(hitBall.cell, impactDirection);
        }
        Runnable removeTask = () -> handleBallRemoved(hitBall);
        Runnable endTurnTask = () -> endTurn();

        if (!isBonusMode()) {
            removeTask.run();
            endTurnTask.run();
            return;
        }

        // In bonus mode the selected ball is the pivot; the summed neighbour offsets are clamped,
        // so three neighbours at 60 degrees each give 180 and the board turns only 90.
        Ball sourceBall = HexGrid.selected.getTile();
        float angle = sumAngleOffsets(sourceBall, hitBall, impactDirection);
        angle = MathUtils.clamp(angle, -90, 90);
        rotateBoard(sourceBall, angle, removeTask, endTurnTask);
    }

    /**
     * Adds one signed offset per neighbour of the landed ball's cell; a ball with no neighbours
     * gives 0 and no turn.
     */
    public float sumAngleOffsets(Ball source, Ball target, Vector2 direction) {
        Array<HexCell> neighbours = HexGrid.neighborsOf(target.cell, false);
        float sum = 0;
        for (HexCell n : neighbours) {
            sum += angleOffset(source, target, n.getTile(), direction);
        }
        return sum;
    }

    // 按邻居相对撞击方向的夹角映射到 [-90, 90]，保留符号
    public float angleOffset(Ball source, Ball center, Ball neighbour, Vector2 direction) {
        Vector2 dir = ActorPool.obtain(Vector2.class).set(direction);
        Vector2 toCenter = ActorPool.obtain(Vector2.class)
                .set(source.getX(Align.center) - neighbour.getX(Align.center), source.getY(Align.center) - neighbour.getY(Align.center));
        // angleDeg gives 0 to 360, and anything above 180 is folded to a negative value: 300
        // becomes -60. The lerp then caps the magnitude at 90 and keeps the sign, so 45 gives 45,
        // 120 gives 90 and -60 gives -60.
        float angle = toCenter.angleDeg(dir);
        if (angle > 180) angle = -(360 - angle);
        float offset = MathUtils.lerp(0, 90, MathUtils.clamp(Math.abs(angle) / 90f, 0, 1));
        return angle < 0 ? -offset : offset;
    }

    public void addBallCount(int n) {
        changeBallCount(n);
        EventBus.dispatch(EventBus.obtain(GameEvent.BALL_COUNT_UPDATED));
    }

    /**
     * Clamps at zero: 1 ball with a delta of -3 leaves 0, not -2.
     */
    public void changeBallCount(int delta) {
        ballsLeft += delta;
        ballsLeft = Math.max(ballsLeft, 0);
    }

    /** 回合结束：重置动画状态、更新目标进度、检查胜负 */
    public void endTurn() {
        // Each tile's state machine is updated and its flags are reset before progress is
        // measured, so the objective sees the board as it is after this turn.
        Array<HexCell> cells = HexGrid.listCells();
        for (HexCell cell : cells) {
            cell.getTile().stateMachine.onUpdate();
            cell.getTile().stateMachine.flags.reset();
        }

        EventBus.dispatch(EventBus.obtainWithData(GameEvent.EXPLOSE_IN_TURN, explodeInTurn));
        explodeInTurn = false;
        multiBallCount = 0;

        float ratio = rule.getRatio();
        int stars = rule.getStars();
        GameController.getInstance().topBarScreen.updateProgressAndStars(ratio, stars);

        EventBus.dispatch(EventBus.obtain(GameEvent.END_TURN));
        refreshBallIds();
        // Win is checked before running out of balls, so clearing the objective with the last ball
        // counts as a win.
        checkLevelEnd();

        // The gun and board are refreshed only when play continues, so a won or lost level shows
        // no new ball.
        if (!levelOver) {
            GameStage.getInstance().gunLayer.shootNext();
            GameStage.getInstance().ballBoard.updateScroll();
        }
    }

    /**
     * The cell list is captured once, when the action is created. The action never completes by
     * itself; afterBoardRotation removes it. Each frame, any listed cell that still has a tile and
     * is off screen is taken out of the grid and its tile moves to the effects stage.
     */
    public Action createFallAction() {
        return new Action() {
            public Array<HexCell> cells = HexGrid.listCells();

            @Override
            public boolean act(float dt) {
                for (HexCell cell : cells) {
                    if (!HexGrid.hasTile(cell) || !isOffScreen(cell)) continue;
                    HexGrid.removeCell(cell, false);
                    ActorUtils.reparentKeepCenter(cell.getTile(), BallEffects.stage);
                    cell.getTile().stateMachine.onStart();
                    cell.getTile().remove();
                    needsBallCheck = true;
                }
                return false;
            }
        };
    }

    /**
     * Both outcomes set levelOver, which stops the top bar follower and keeps endTurn from loading
     * another ball.
     */
    public void checkLevelEnd() {
        if (isWon()) {
            collectBalls();
            EventBus.dispatch(EventBus.obtain(GameEvent.GAME_WIN));
            levelOver = true;
        } else if (isOutOfBalls()) {
            EventBus.dispatch(EventBus.obtain(GameEvent.GAME_OVER));
            levelOver = true;
        }
    }

    // 移除弹球后触发状态回调和连锁检测
    public final void handleBallRemoved(Ball ball) {
        // The fill is prepared before the booster and the neighbour hits change the board, and
        // explodeFallingBalls reads it afterwards; falling balls are only checked when something
        // exploded this turn.
        boardFill.prepare();
        ball.booster.activate(ball);
        Array<HexCell> neighbours = HexGrid.neighborsOf(ball.cell);
        for (HexCell neighbour : neighbours) {
            neighbour.getTile().stateMachine.onHit(ball);
        }
        if (explodeInTurn) {
            explodeFallingBalls();
        }
    }

    // 查找悬空弹球并触发爆炸
    public final void explodeFallingBalls() {
        // Cells that are not in the fill's visited set but still hold a tile are detached with
        // their tile kept, then dropped together. The grid is compacted even when nothing fell.
        int num = boardFill.countUnreached();
        Array<Ball> balls = new Array<>();
        if (num > 0) {
            Array<HexCell> cells = HexGrid.listCells();
            for (HexCell cell : cells) {
                if (boardFill.visited.contains(cell) || !HexGrid.hasTile(cell)) continue;
                balls.add(cell.getTile());
                cell.getTile().stateMachine.onEnd();
                HexGrid.removeCellKeepTile(cell, false);
            }
            BallEffects.dropBalls(balls);
        }
        HexGrid.compact();
    }

    public void resetLevel() {
        GameStage.getInstance().clearActions();
        GameStage.getInstance().ballBoard.clearAll();
        GameStage.getInstance().rubyPanel.resetPanel();
        currentBall = null;
        ballIds.clear();
        HexGrid.clearGrid();
        clearBoard();
    }

    /**
     * Resets the overlay's rotation, removes it from its parent, then clears its actions and
     * children so that no rotated balls or fall actions carry over.
     */
    public void clearBoard() {
        Group group = GameStage.getInstance().stageOverlay;
        ActorBuilder.of(group)
                .clearActions()
                .setRotation(0)
                .getActor(Actor.class)
                .remove();
        group.clearActions();
        group.clear();
    }

    /**
     * Changes background every 50 levels and cycles through four: levels 1 to 50 give bg0, 51 to
     * 100 give bg1, and level 201 gives (200/50)%4 = 0, so bg0 again.
     */
    public String backgroundName(int levelId) {
        int which = (levelId - 1) / 50 % 4;
        return "bg" + which;
    }

    /** 按关卡模式返回对应的关卡目标 */
    public Objective createLevelRule(Level level) {
        switch (level.mode) {
            case NORMAL:
                return TurnsObjective.getInstance();
            case CAGED:
                return RescueObjective.getInstance().start(level);
            case STAR:
                return RubyObjective.getInstance().setTarget(level.starTarget);
            case SPIN:
                return WaterDinoObjective.getInstance();
        }
        return null;
    }

    /**
     * Picks the r-th id in the set's iteration order, where r is uniform over the set's size, so
     * each id is equally likely.
     */
    public int randomBallId() {
        int max = ballIds.size() - 1;
        int r = MathUtils.random(0, max);
        int index = 0;
        for (int id : ballIds) {
            if (index == r) {
                return id;
            }
            index++;
        }
        Logger.log("getRandomId Failed!");
        return 1;
    }

    /**
     * The mode is resolved before anything reads it, and the rule must exist before isBonusMode is
     * used. In bonus mode the spin ball's cell is selected and its tile added to the board before
     * the flood fill storage is chosen. Any pending booster reward is granted last, once the board
     * is built.
     */
    public void loadLevel(Level level) {
        shotCount = 0;
        level.mode = Level.getAutoMode(level);
        resetLevel();
        levelOver = false;
        this.level = level;

        ActorBuilder.of(GameStage.getInstance().background).setDrawableName(backgroundName(level.levelId));
        ballsLeft = level.ballCount;
        rule = createLevelRule(level);

        GameStage.getInstance().ballBoard.loadLevel(level);
        if (level.mode == Level.Mode.STAR) {
            GameStage.getInstance().rubyPanel.buildRubies();
        }

        if (isBonusMode()) {
            HexCell cell = WaterDinoObjective.getInstance().spinBall.cell;
            HexGrid.setSelected(cell);
            GameStage.getInstance().ballBoard.addBall(cell.getTile());
        }

        addTopBarFollower();
        GameStage.getInstance().ballBoard.scrollBoard();
        // Bonus mode marks visited cells in the set-backed store, other levels in the grid; this
        // happens after the board is loaded and the selection is set.
        boardFill.setUseHashSet(isBonusMode());
        HexGrid.compact();

        EventBus.dispatch(EventBus.obtain(GameEvent.BALL_COUNT_UPDATED));
        EventBus.dispatch(EventBus.obtain(GameEvent.LEVEL_START));
        releaseCallback();
    }

    public boolean isOutOfBalls() {
        return ballsLeft <= 0;
    }

    public boolean isWon() {
        return rule.isComplete();
    }

    // 检查弹球是否已滑出屏幕可视范围
    public boolean isOffScreen(HexCell cell) {
        cell.getTile().localToStageCoordinates(tmpVector.set(0, 0));
        return Math.abs(tmpVector.y) > 640 || Math.abs(tmpVector.x) > 322;
    }

    public boolean isBonusMode() {
        return rule == WaterDinoObjective.getInstance();
    }

    @Override
    public void onEvent(Message msg) {
        switch (msg.type) {
            case SHOOT:
                // A shot with no balls left is ignored; otherwise one ball is spent before the
                // ball starts to fly.
                if (ballsLeft <= 0) return;
                addBallCount(-1);
                PathRoute route = (PathRoute) msg.data;
                shoot(route.cell, route.points);
                break;
            case ON_BOOSTER:
                setCallback((Reward) msg.data);
                break;
            case GAME_WIN:
                Analytics.logLevelCompleted();
                rule.onStart();
                saveLevelProgress();
                break;
            case GAME_OVER:
                reportGameOver();
                break;
            case GAME_RESUME:
                // Continuing after game over adds 10 balls.
                resumeGame(10);
                break;
        }
    }
}
