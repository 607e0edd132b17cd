package game.shared;

import com.badlogic.gdx.math.Interpolation;

import d.c.a.a0.a.a;
import d.c.a.a0.a.b_2;

import app.sound.SoundEffect;
import app.sound.SoundManager;
import app.ui.PopupDialog;

public class ActionPresets {
    /**
     * Binds the popup's default open and close sounds from SoundManager.
     */
    public static void bindDefaultVisibility(PopupDialog popupDialog) {
        bindVisibility(popupDialog,
                SoundManager.getInstance().popupOpenSound, SoundManager.getInstance().popupCloseSound);
    }

    /**
     * Plays showSound on SHOW and hideSound on HIDE. Other visibility values play nothing.
     */
    public static void bindVisibility(PopupDialog popupDialog, SoundEffect showSound, SoundEffect hideSound) {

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

    public static float sumWidth(b_2 group) {
        group.n0();
        float sum = 0;
        for (b_2 current = group.m0(); current != null; current = current.m0()) {
            sum += current.n0();
        }
        return sum;
    }

    public static a slideIn() {
        return d.c.a.a0.a.j.a.G(d.c.a.a0.a.j.a.m(0, 0),
                d.c.a.a0.a.j.a.l(0, 1000, 0.5f, Interpolation.swingIn));

    }

    public static a fadeIn() {
        return d.c.a.a0.a.j.a.F(d.c.a.a0.a.j.a.c(0, 0.5f));
    }

    public static a slideOut() {
        return d.c.a.a0.a.j.a.H(d.c.a.a0.a.j.a.m(0, 0), d.c.a.a0.a.j.a.j(0, -1000),
                d.c.a.a0.a.j.a.l(0, 1000, 0.5f, Interpolation.swingOut));
    }

    public static a delayThenRemove() {
        return d.c.a.a0.a.j.a.G(d.c.a.a0.a.j.a.b(0), d.c.a.a0.a.j.a.g(0.5f));
    }

}
