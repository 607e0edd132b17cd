/*
 * Rescue objective, kept as a singleton. On start it counts the caged balls in a level layout as
 * the total and takes the cage kind from the first caged ball found. After that, each
 * BALL_RESCUE_EXPLOSE event adds one rescue and plays two sounds. Ratio, stars and completion
 * derive from these two counters, the icon follows the cage kind, and refresh defers to the turns
 * objective.
 */
package objective;

import com.badlogic.gdx.math.MathUtils;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.event.EventBus;
import app.event.EventListener;
import app.event.GameEvent;
import app.event.Message;
import app.ball.Ball;
import app.hex.grid.HexGrid;
import app.sound.SoundManager;
import app.ui.ActorBuilder;
import extend.gameplay.model.BallUtil;
import extend.gameplay.model.Level;

public class RescueObjective implements Objective, EventListener {

    public int total;
    public int progress = 0;
    public CageType type;
    /**
     * Built when the class loads, so its constructor subscribes it to the event bus; each further
     * instance built with the constructor subscribes as well.
     */
    public static RescueObjective instance = new RescueObjective();

    public enum CageType {
        CAGE, SIT, CAGE2
    }
    public RescueObjective() {
        EventBus.subscribe(this, GameEvent.BALL_RESCUE_EXPLOSE);
    }

    public static int countCaged(Level level) {
        int counter = 0;
        for (int row = 0; row < level.ballIds.length; row++) {
            // Rows can differ in width, so this row's end bounds the columns that count.
            int columnEnd = HexGrid.columnEnd(row);
            for (int column = 0; column < level.ballIds[row].length; column++) {
                // Stops at the first column whose shifted index reaches the row end, so later
                // layout entries in that row are not counted.
                if (HexGrid.columnShift(column, row) >= columnEnd) break;
                String[] parts = BallUtil.getPartsId(level.ballIds[row][column]);
                int ballId = BallUtil.getBallId(parts);
                int[] subIds = BallUtil.getSubIds(parts);
                if (BallUtil.isCagedBall(ballId, subIds)) counter++;
            }
        }
        return counter;
    }

    /**
     * Counts spin balls over every layout entry, with no row-end cut-off, unlike countCaged.
     */
    public static int countSpin(Level level) {
        int counter = 0;
        for (int row = 0; row < level.ballIds.length; row++) {
            for (int column = 0; column < level.ballIds[row].length; column++) {
                String[] parts = BallUtil.getPartsId(level.ballIds[row][column]);
                int[] subIds = BallUtil.getSubIds(parts);
                if (BallUtil.isSpinBall(subIds)) counter++;
            }
        }
        return counter;
    }


    public static RescueObjective getInstance() {
        return instance;
    }

    /**
     * Returns the first sub-id of the first caged ball in row-major order, or -1 when no ball is
     * caged.
     */
    public static int findCageType(Level level) {
        for (int i = 0; i < level.ballIds.length; i++) {
            for (int j = 0; j < level.ballIds[i].length; j++) {
                String[] parts = BallUtil.getPartsId(level.ballIds[i][j]);
                int ballId = BallUtil.getBallId(parts);
                int[] subs = BallUtil.getSubIds(parts);
                if (BallUtil.isCagedBall(ballId, subs)) return subs[0];
            }
        }
        return -1;
    }

    /**
     * Only 1, 2 and 4 map to a cage kind; any other value, including -1 from findCageType, gives
     * null.
     */
    public final CageType typeOf(int type) {

        switch (type) {

            case 1:
                return CageType.CAGE;
            case 2:
                return CageType.SIT;
            case 4:
                return CageType.CAGE2;

        }

        return null;
    }

    public RescueObjective start(Level level) {
        // Progress is reset before recounting, so the singleton can be reused from one level to
        // the next.
        progress = 0;
        total = countCaged(level);
        type = typeOf(findCageType(level));
        return this;
    }


    @Override
    public Actor getIcon() {
        Actor icon;
        // A null type cannot be switched on, so it takes the plain ball of the default case here.
        if (type == null) {
            return Ball.create().withColorId(1).applyChanges();
        }
        switch (type) {

            case SIT:
                icon = ActorBuilder.ofImagePath("icon_minifly").getActor();
                break;
            case CAGE:
                icon = ActorBuilder.ofImagePath("icon_dino").getActor();
                break;
            case CAGE2:
                icon = ActorBuilder.ofImagePath("icon_dino cage").getActor();
                break;
            default:
                icon = Ball.create().withColorId(1).applyChanges();
                break;
        }

        return icon;
    }

    @Override
    public void refresh() {
        TurnsObjective.getInstance().refresh();
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public void onStart() {

    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public float getRatio() {
        // For example, 2 of 4 rescued gives 0.5.
        return (float) getProgress() / getTotal();
    }

    @Override
    public int getStars() {
        // The 0..3 value is floored, so three stars need every ball rescued: a ratio of 0.5 gives
        // 1.5, which is 1 star, and 0.99 gives 2 stars.
        return MathUtils.floor(MathUtils.lerp(0, 3, getRatio()));
    }

    @Override
    public boolean isComplete() {
        // Complete only when progress equals total exactly.
        return progress == total;
    }

    @Override
    public void onEvent(Message e) {
        // Only the rescue event is handled; other event types leave the state unchanged.
        switch (e.type) {
            case BALL_RESCUE_EXPLOSE:
                SoundManager.getInstance().petFreeSound.play();
                SoundManager.getInstance().starSound.play();
                progress++;
                break;
        }
    }
}
