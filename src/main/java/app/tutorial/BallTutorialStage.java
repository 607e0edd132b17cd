/*
 * Tutorial popup that types a localized hint and shows a small grid of balls together with two
 * dotted egg lines joining two eggs to one grid ball. The constructor builds every actor and
 * starts the text animation. When typing finishes, enable sets ready, and until then hideDialog
 * ignores both the next and exit buttons, which otherwise behave alike. Show and hide use slide
 * animations.
 */
package app.tutorial;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import app.ads.ActionFactory;
import app.locale.LocaleManager;
import app.pool.ActorPool;
import app.ui.ActorBuilder;
import app.ui.PopupDialog;

import game.shared.ActionPresets;
import game.util.ActorUtils;

import extend.logic.dto.BallDTO;

public class BallTutorialStage extends PopupDialog {

    /**
     * False while the hint is still typing; it guards hideDialog so neither button can close the
     * popup early.
     */
    public boolean ready = false;

    public BallTutorialStage() {
        ActorBuilder.ofImagePath("board_setting")
                .addTo(this);

        ActorBuilder.ofImage("button_next")
                .addTo(this)
                .onClick(this::onNext)
                .setPosition(0, -370);

        ActorBuilder.ofImage("button_exit")
                .addTo(this)
                .setPosition(250, 220)
                .onClick(this::onExit);

        // enable runs only after the typeText action completes, because Actions.sequence starts
        // each step only after the previous one ends.
        ActorBuilder.ofDefaultLabel("")
                .addTo(this)
                .addAction(Actions.sequence(ActionFactory.typeText(LocaleManager.getInstance().translate("TUTSTART1"), 0.01f),
                        Actions.run(this::enable)))
                .setSizeKeepCenter(400, 400)
                .setWrap(true)
                .setPositionAligned(0, 400, Align.top)
                .setScale(0.7f);

        buildBalls();

        ActionPresets.bindDefaultVisibility(this);
    }

    private void onNext() {
        hideDialog();
    }

    private void onExit() {
        hideDialog();
    }

    private void enable() {
        ready = true;
    }

    @Override
    public Action getHideAction() {
        return ActionPresets.slideOut();
    }

    @Override
    public Action getShowAction() {
        return ActionPresets.slideIn();
    }

    @Override
    public void hideDialog() {
        if (!ready)
            return;
        super.hideDialog();
    }

    public final void buildBalls() {
        Group ballGroup = ActorBuilder.newScalingGroup().addTo(this).getActor();

        // Rows of ball ids. A 0 marks an empty cell and is skipped; any other value is looked up
        // with BallDTO.getDtoById for its texture. Row 0 therefore holds three balls, in columns 1
        // to 3.
        int[][] ballData = new int[][] {

                new int[] { 0, 1, 1, 1 },
                new int[] { 2, 2, 2 },
                new int[] { 3, 3, 3, 3 },
                new int[] { 2, 2, 2 }

        };

        for (int row = 0; row < ballData.length; row++) {
            for (int col = 0; col < ballData[row].length; col++) {
                int ballId = ballData[row][col];
                if (ballId != 0) {
                    BallDTO dto = BallDTO.getDtoById(ballId);
                    // createBallAt spaces cells 50 apart and shifts odd rows right by 25, and the
                    // whole grid is then moved by (-140, 120). For example, row 1, column 0 goes
                    // to (25, -50) and then to (-115, 70).
                    ActorBuilder.of(TutorialUtils.createBallAt(dto.texture, row, col))
                            .addTo(ballGroup)
                            .translate(-140, 120);
                }
            }
        }

        Actor ball1 = ActorBuilder.of(TutorialUtils.createEgg("egg_red")).addTo(ballGroup).setPosition(0, -200).getActor();
        Actor ball2 = ActorBuilder.of(TutorialUtils.createEgg("egg_red")).addTo(ballGroup).setPosition(200, -50).getActor();
        // Relies on insertion order: the grid balls are the first children added, so index 2 is
        // row 0, column 3, the ball at the end of the second egg line.
        Actor ball3 = ballGroup.getChild(2);

        // Centres are copied into pooled vectors before the line is built. Both lines are added to
        // the popup itself rather than to ballGroup, and ballGroup.toFront then draws the balls on
        // top of them.
        ActorBuilder.of(TutorialUtils.createEggLine("egg_red",
                ActorPool.obtain(Vector2.class).set(ActorUtils.getCenter(ball1)),
                ActorPool.obtain(Vector2.class).set(ActorUtils.getCenter(ball2))))
                .addTo(this);

        ActorBuilder.of(TutorialUtils.createEggLine("egg_red",
                ActorPool.obtain(Vector2.class).set(ActorUtils.getCenter(ball2)),
                ActorPool.obtain(Vector2.class).set(ActorUtils.getCenter(ball3))))
                .addTo(this);

        ballGroup.toFront();
    }

}
