/*
 * Static helpers for scene2d UI motion and popup sounds. Two methods attach open and close sounds
 * to a popup's visibility notifier, and the others build slide and fade actions or add up ancestor
 * rotation. Each action factory builds a new action on every call, so its result can go to one
 * actor.
 */
package game.shared;

import com.badlogic.gdx.math.Interpolation;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.sound.SoundEffect;
import app.sound.SoundManager;
import app.ui.PopupDialog;

public class ActionPresets {
    public static void bindDefaultVisibility(PopupDialog popupDialog) {
        bindVisibility(popupDialog,
                SoundManager.getInstance().popupOpenSound, SoundManager.getInstance().popupCloseSound);
    }

    public static void bindVisibility(PopupDialog popupDialog, SoundEffect showSound, SoundEffect hideSound) {

        // Each call adds another listener, so binding the same dialog twice plays each sound
        // twice. Visibility values other than HIDE and SHOW play nothing.
        popupDialog.visibilityNotifier.addListener(visibility -> {
            switch (visibility) {
                case HIDE: {
                    hideSound.play();
                    break;
                }
                case SHOW: {
                    showSound.play();
                    break;
                }
            }
        });
    }

    /**
     * Adds the rotation of every ancestor but not the actor's own. For example, a parent at 30 and
     * a grandparent at 15 give 45, and an actor with no parent gives 0.
     */
    public static float sumParentRotation(Actor actor) {
        float sum = 0;
        for (Actor current = actor.getParent(); current != null; current = current.getParent()) {
            sum += current.getRotation();
        }
        return sum;
    }

    public static Action slideOut() {
        return Actions.sequence(Actions.moveTo(0, 0),
                Actions.moveBy(0, 1000, 0.5f, Interpolation.swingIn));

    }

    public static Action fadeOut() {
        return Actions.sequence(Actions.alpha(0, 0.5f));
    }

    public static Action slideIn() {
        // Jumps to (0, -1000) at once, then eases back up to (0, 0) over half a second.
        return Actions.sequence(Actions.moveTo(0, 0), Actions.moveBy(0, -1000),
                Actions.moveBy(0, 1000, 0.5f, Interpolation.swingOut));
    }

    public static Action fadeIn() {
        return Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.5f));
    }

}
