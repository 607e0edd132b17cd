/*
 * Static builders for the tutorial visuals: egg sprites, an offset ball grid, dotted egg lines,
 * the finger animation and typed tip labels. showTutorialHint places a TutorialMask over a target
 * actor on the screen stack and zooms it from scale 10 to 1 over 0.3 seconds, adding the tip only
 * after the zoom. It also copies the target's listeners onto the mask image, so tapping the mask
 * image acts like tapping the target, and the mask removes itself on click.
 */
package app.tutorial;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.ads.ActionFactory;
import app.screen2.AppContext;
import app.ui.ActorBuilder;
import app.ui.ScalingGroup;

import game.shared.SkeletonActors;
import game.util.ActorUtils;

import java.util.Iterator;

public class TutorialUtils {
    /**
     * Places small eggs every 40 units from start toward end and stops before the distance reaches
     * the full length, so end itself gets no egg. For example, a length of 100 gives eggs at 0, 40
     * and 80. When start equals end, len is 0 and the loop adds nothing.
     */
    public static Group createEggLine(String eggName, Vector2 start, Vector2 end) {
        Group group = ActorBuilder.newScalingGroup().getActor();

        Vector2 step = new Vector2(end).sub(start);
        Vector2 offset = new Vector2(step).nor().scl(40);

        float len = step.len();
        Vector2 cur = new Vector2(start);
        while (cur.dst(start) < len) {
            ActorBuilder.ofImagePath(eggName).addTo(group)
                    .setScale(0.15f).setPositionVector(cur);
            cur.add(offset);
        }
        return group;
    }

    public static Actor createEgg(String name) {
        return ActorBuilder.ofImagePath(name).setScale(0.6f).getActor();
    }

    /**
     * Offset grid: odd rows shift right by 25 and each row moves down 50. For example, row 3,
     * column 2 goes to (125, -150).
     */
    public static Actor createBallAt(String name, int row, int col) {
        return ActorBuilder.of(createEgg(name))
                .setPosition(col * 50 + (row % 2 == 0 ? 0 : 25), -row * 50)
                .getActor();
    }

    public static Actor createFinger() {
        return ActorBuilder.of(
                new SkeletonActors("Finger.skel").setDefaultAnimation().setScale(0.7f).getActor())
                .getActor();
    }

    public static Label createTip(String text) {
        return ActorBuilder.ofDefaultLabel("").setSizeKeepCenter(660, 300)
                .addAction(ActionFactory.typeText(text, 0.02f))
                .setWrap(true)
                .setAlignment(Align.top)
                .setPositionAligned(0, 500, Align.top)
                .setDebug(false)
                .getActor();
    }

    public static TutorialMask showTutorialHint(Actor actor, String hint) {

        // Casts the screen stack to ScalingGroup, so it must be one.
        ScalingGroup root = (ScalingGroup) AppContext.getInstance().getScreenStack();

        // Centred on the target and started at scale 10, so the scaleTo below shrinks it down onto
        // the target.
        TutorialMask mask = ActorBuilder.of(new TutorialMask())
                .addTo(root)
                .setPositionVector(ActorUtils.getCenter(actor))
                .setScale(10)
                .getActor();

        ActorBuilder.of(mask).addAction(Actions.sequence(
                Actions.scaleTo(1, 1, 0.3f),
                Actions.run(() -> {

                    // The stage point (0, 100) is converted into mask space only after the zoom,
                    // so the conversion uses scale 1.
                    ActorBuilder.of(createTip(hint)).addTo(mask)
                            .setPositionVector(mask.stageToLocalCoordinates(new Vector2(0f, 100f)));

                })));

        // the mask forwards the target's listeners
        Iterator iterator = actor.getListeners().iterator();
        // Listeners are copied, not moved, so the target keeps its own and tapping the mask image
        // runs the same handlers.
        while (iterator.hasNext()) {
            EventListener eventListener = (EventListener) iterator.next();
            mask.mask.addListener(eventListener);
        }

        // at last
        mask.mask.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // This listener is added after the copied ones, so those handlers run first and
                // the hint closes afterwards.
                mask.remove();
            }
        });

        return mask;
    }
}
