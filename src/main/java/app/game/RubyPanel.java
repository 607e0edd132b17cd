/*
 * Shows a row of 11 ruby images at the screen x of row-0 grid columns. A follower action keeps the
 * panel's y equal to the primary cell's ball y until the level is over. resetPanel must run before
 * buildRubies again to avoid duplicate rubies and followers.
 */
package app.game;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.ball.Ball;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import app.gameplay.round.RoundController;
import app.ui.ActorBuilder;
import app.ui.ScalingGroup;

public class RubyPanel
    extends ScalingGroup
{
    public Actor[] rubies;
    public Actor ballFollower = new Actor();

    public void resetPanel()
    {
        // The panel's rubies are removed and the follower's action is cleared, so buildRubies
        // can run again without duplicates.
        clearChildren();
        ballFollower.clearActions();
    }

    public void hideRubies()
    {
        for (Actor ruby : rubies) ruby.setVisible(false);
    }

    public void buildRubies()
    {
        // Only x comes from the grid cells; each ruby's y stays 0 inside the panel, and the
        // follower moves the whole panel vertically.
        rubies = new Actor[11];
        for (int i = 0; i < 11; ++i) {
            Vector2 rubyPos = HexGrid.cellToScreen(new HexCell(HexGrid.columnShift(i, 0), 0));
            rubies[i] = ActorBuilder.ofImagePath("ruby_red")
                .addTo(this)
                .setScale(0.8f)
                .setPosition(rubyPos.x, 0)
                .getActor();
        }
        Ball ball = HexGrid.primaryCell().getTile();
        if (ball == null) return;

        ballFollower.addAction(new Action() {
            @Override
            public boolean act(float delta)
            {
                // The action never completes, so it stays attached after the level ends but stops
                // moving the panel.
                if (RoundController.getInstance().levelOver) return false;
                RubyPanel.this.setY(ball.getY());
                return false;
            }
        });
    }

    public void showRubies()
    {
        for (Actor ruby : rubies) ruby.setVisible(true);
    }



    public void lightRuby(int index)
    {
        rubies[index].setVisible(true);
    }
}
