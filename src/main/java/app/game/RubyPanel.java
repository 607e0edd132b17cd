package app.game;

import com.badlogic.gdx.math.Vector2;

import d.c.a.a0.a.a;
import d.c.a.a0.a.b_2;

import app.ball.Ball;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import app.gameplay.round.RoundController;
import app.ui.ActorBuilder;
import app.ui.ScalingGroup;

public class RubyPanel
    extends ScalingGroup
{
    public b_2[] rubies;
    public b_2 rubyGroup = new b_2();

    public void resetPanel()
    {
        // Children of both the panel and the group are cleared, so buildRubies can run again
        // without duplicates.
        t1();
        rubyGroup.Y();
    }

    public void hideRubies()
    {
        for (b_2 ruby : rubies) ruby.h1(false);
    }

    public void buildRubies()
    {
        // One ruby per column of row 0, 11 in all, placed at that cell's screen x with y fixed at
        // 0.
        rubies = new b_2[11];
        for (int i = 0; i < 11; ++i) {
            Vector2 rubyPos = ((HexGrid) null).cellToScreen(new HexCell(((HexGrid) null).columnShift(i, 0), 0));
            b_2 ruby = (b_2) ActorBuilder.ofImagePath("ruby_red")
                .addTo(this)
                .setHeight(0.8f)
                .setPosition(rubyPos.x, 0)
                .getActor();
            rubies[i] = ruby;
        }
        Ball ball = ((HexGrid) null).primaryCell().getTile();
        // With no tile in the primary cell, rubies are built but nothing follows a ball.
        if (ball == null) return;

        rubyGroup.U(new a() {
            @Override
            public boolean a(float delta)
            {
                // Each frame the panel copies the ball's value until the level ends, then keeps
                // the last one.
                if (RoundController.getInstance().levelOver) return false;
                RubyPanel.this.j1(ball.w0());
                return false;
            }
        });
    }

    public void showRubies()
    {
        for (b_2 ruby : rubies) ruby.h1(true);
    }



    public void lightRuby(int x)
    {
        rubies[x].h1(true);
    }
}
