/*
 * Tutorial popup that demonstrates an egg shot. After the hint finishes typing, buildLayout places
 * a row of blue eggs, a row of red eggs, a red target egg and a rotating aim line carrying a
 * finger, and fades them in one after another. The aim then swings, launchEggs moves the target
 * along it and fades the red eggs, and finishLaunch rebuilds everything, so the demonstration
 * repeats. Until enable has run, started stays false and hideDialog ignores both buttons.
 */
package app.tutorial;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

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
import game.shared.SkeletonActors;

public class EggTutorialStage extends PopupDialog {

    /**
     * Cleared and refilled by every buildLayout call, so repeated launches do not pile up actors.
     */
    public Group eggTable;
    public boolean started = false;

    public EggTutorialStage() {
        ActorBuilder.ofImagePath("board_setting").addTo(this);

        ActorBuilder.ofImage("button_next")
                .addTo(this)
                .onClick(this::onNext)
                .setPosition(0, -370);

        ActorBuilder.ofImage("button_exit")
                .addTo(this)
                .setPosition(250, 220)
                .onClick(this::onExit);

        // After typing ends there is a 0.1 second pause, then enable builds the first layout and
        // allows the popup to close.
        ActorBuilder.ofDefaultLabel("")
                .setFontScale(0.5f)
                .addTo(this)
                .addAction(Actions.sequence(ActionFactory.typeText(LocaleManager.getInstance().translate("TUTSTART0"),
                                0.01f),
                        Actions.delay(0.1f), Actions.run(this::enable)))
                .setSizeKeepCenter(430, 400)
                .setWrap(true)
                .setPositionAligned(0, 400, Align.top)
                .setScale(0.5f);

        eggTable = ActorBuilder.newScalingGroup().addTo(this).getActor();

        ActionPresets.bindDefaultVisibility(this);
    }

    private void onNext() {
        hideDialog();
    }

    private void onExit() {
        hideDialog();
    }

    private void enable() {
        buildLayout();
        started = true;
    }

    /**
     * Runs at the end of every launch sequence; rebuilding from scratch restarts the
     * demonstration.
     */
    private void finishLaunch() {
        buildLayout();
    }

    /**
     * Hides the aim line, then moves the target 220 units along the aim, which is the up vector
     * (0, 1) rotated by the flight group's rotation. After the swing in buildLayout that rotation
     * is -20 + 30 = 10 degrees, so the target moves about 38 left and 217 up over 0.2 seconds.
     * After a one second pause the layout is rebuilt.
     */
    private void launchEggs(Group flight, Actor target, Array<Actor> eggsToRemove) {
        flight.setVisible(false);
        Vector2 dir = ActorPool.obtain(Vector2.class).set(0, 1).rotateDeg(flight.getRotation());
        dir.nor().scl(220f);

        target.addAction(Actions.sequence(
                Actions.moveBy(dir.x, dir.y, 0.2f),
                Actions.run(() -> {
                    // Runs once the target has arrived. It fades the three eggs of the red row
                    // together with the target itself, then empties the list.
                    for (Actor egg : eggsToRemove) {
                        egg.addAction(Actions.fadeOut(0.3f));
                    }
                    eggsToRemove.clear();
                }),
                Actions.delay(1.0f),
                Actions.run(this::finishLaunch)));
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
        if (!started)
            return;
        super.hideDialog();
    }

    public void buildLayout() {
        // Removes the actors of the previous run before new ones are added.
        eggTable.clear();
        eggTable.setY(-30f);

        Actor actor;
        Array<Actor> allBalls = new Array<>();
        // Four blue eggs 50 apart, shifted by -80, so x runs -80, -30, 20, 70 at y 120.
        for (int i = 0; i < 4; i++) {
            actor = ActorBuilder.ofImagePath("egg_blue")
                    .addTo(eggTable)
                    .setPosition(i * 50f, 120)
                    .setScale(0.6f)
                    .translateX(-80)
                    .getActor();
            allBalls.add(actor);
        }

        Array<Actor> eggsToRemove = new Array<>();
        // Three red eggs at y 70 with x at -50, 0 and 50; together with the target they are the
        // eggs that the launch fades.
        for (int i = 0; i < 3; i++) {
            actor = ActorBuilder.ofImagePath("egg_red")
                    .addTo(eggTable)
                    .setPosition(i * 50f, 70)
                    .setScale(0.6f)
                    .translateX(-50)
                    .getActor();
            eggsToRemove.add(actor);
            allBalls.add(actor);
        }

        Actor target = ActorBuilder.ofImagePath("egg_red")
                .addTo(eggTable)
                .setPosition(0, -200)
                .setScale(0.6f)
                .getActor();
        eggsToRemove.add(target);
        allBalls.add(target);

        // Aim line group placed on the target and raised by 50. Its six small eggs, spaced 35
        // apart, and the finger at height 130 all turn with it.
        Group flight = ActorBuilder.newScalingGroup()
                .addTo(eggTable)
                .setPositionFrom(target)
                .translateY(50)
                .getActor();

        for (int i = 0; i < 6; i++) {
            actor = ActorBuilder.ofImagePath("egg_red")
                    .setPosition(0, 0)
                    .addTo(flight)
                    .setScale(0.2f)
                    .translateY(i * 35)
                    .getActor();
            allBalls.add(actor);
        }

        ActorBuilder.of(new SkeletonActors("Finger.skel").setScale(0.5f).getActor())
                .addTo(flight).setPosition(0, 130);

        // stage counts up, so each actor starts fading in 0.05 seconds after the previous one. The
        // list holds 4 blue, 3 red, the target and 6 aim eggs, 14 actors in all, so the last one
        // starts at 0.65 seconds; the finger is not in the list.
        int stage = 0;
        for (Actor ball : allBalls) {
            ball.addAction(Actions.sequence(
                    Actions.fadeOut(0),
                    Actions.delay(stage++ * 0.05f),
                    Actions.fadeIn(0.5f)));
        }

        // launch
        flight.addAction(Actions.sequence(
                Actions.fadeOut(0),
                Actions.rotateBy(-20),
                Actions.delay(1.0f),
                Actions.fadeIn(0),
                Actions.delay(0.5f),
                Actions.rotateBy(30f, 0.7f),
                Actions.run(() -> launchEggs(flight, target, eggsToRemove))));

        // A tiny act step makes every new sequence take its first instant step, the fadeOut(0),
        // right away, so new actors do not appear opaque for one frame.
        act(0.00001f);
    }

}
