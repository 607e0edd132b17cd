/*
 * Ruby objective, kept as a singleton. Its progress is the number of empty cells in the top row,
 * counted fresh on each query, and each count also updates the ruby panel lights. It is complete
 * when that count reaches the target given to setTarget. Its event handler acts only while it is
 * the round's current rule: it exits the round at the end of each turn and shows the rubies on a
 * win.
 */
package objective;

import com.badlogic.gdx.math.MathUtils;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.event.EventBus;
import app.event.EventListener;
import app.event.GameEvent;
import app.event.Message;
import app.hex.grid.HexGrid;
import app.gameplay.round.RoundController;
import app.game.GameStage;
import app.ui.ActorBuilder;

public class RubyObjective implements Objective, EventListener {

    public int target;
    public static RubyObjective instance = new RubyObjective();

    public RubyObjective() {
        EventBus.subscribe(this, GameEvent.END_TURN, GameEvent.GAME_WIN);
    }

    public static RubyObjective getInstance() {
        return instance;
    }

    @Override
    public Actor getIcon() {
        return ActorBuilder.ofImagePath("ruby_red").setScale(0.7f).getActor();
    }

    @Override
    public void refresh() {
        TurnsObjective.getInstance().refresh();
    }

    @Override
    public int getTotal() {
        return target;
    }

    @Override
    public void onStart() {

    }

    @Override
    public int getProgress() {
        // Capped at the target, so the ratio stays within 0..1 even when more top cells are free.
        return Math.min(countFreed(), getTotal());
    }

    @Override
    public float getRatio() {

        return (float)getProgress() / getTotal();
    }

    @Override
    public int getStars() {
        // The result is rounded: 2 of 3 freed gives a ratio of 0.667 and a lerp of 2.0, which is 2
        // stars.
        return MathUtils.round(MathUtils.lerp(0, 3, getRatio()));
    }

    @Override
    public boolean isComplete() {
        // Counts again, so every check also refreshes the panel lights.
        return countFreed() >= target;
    }

    // counts the empty cells of the top row and marks them on the score bar
    public int countFreed() {
        // All lights are cleared first, so only the columns that are empty now end up lit.
        GameStage.getInstance().rubyPanel.hideRubies();
        int count = 0;
        // Checks the 11 columns of row 0, shifting each index to the grid's column coordinate
        // before the lookup.
        for(int i = 0; i < 11; i++) {
            if(HexGrid.cellAt(HexGrid.columnShift(i, 0), 0) == null) {
                count++;
                GameStage.getInstance().rubyPanel.lightRuby(i);
            };
        }

        return count;
    }

    public RubyObjective setTarget(int t) {
        this.target = t;
        return this;
    }

    @Override
    public void onEvent(Message e) {
        // The singleton stays subscribed, so events are ignored unless this instance is the
        // round's current rule.
        if(RoundController.getInstance().rule != this) return;
        switch (e.type) {
            case END_TURN:
                RoundController.getInstance().onExit();
                break;
            case GAME_WIN:
                GameStage.getInstance().rubyPanel.showRubies();
                break;
        }
    }
}
