/*
 * Rating popup with five star buttons. onShown resets every star to unlit. Tapping one lights it
 * and every star to its left, closes the dialog and calls the remote config's rateApp, whatever
 * number was picked.
 */
package app.screen;

import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.RemoteConfig;
import app.ui.ActorBuilder;
import app.ui.PopupDialog;

import game.shared.ActionPresets;

public class RateDialog extends PopupDialog {


    public Image[] starButtons;
    /**
     * Lit and unlit star drawables; the stars are created with the unlit name.
     */
    public String rateOnDrawable = "icon_rate 1";
    public String rateOffDrawable = "icon_rate 2";

    @Override
    public void onInit() {
        super.onInit();
        Actor board = ActorBuilder.ofImagePath("board_rate").addTo(this).getActor();
        Actor tittle = ActorBuilder.ofImagePath("board_tittle").addTo(this)
                                   .setPositionFrom(board, Align.top, Align.center)
                                   .translateY(10)
                                   .getActor();
        ActorBuilder.ofImagePath("RATTING").addTo(this)
                    .setPositionFrom(tittle);
        ActorBuilder.ofImage("button_exit").addTo(this)
                    .setPositionFrom(board, Align.topRight, Align.center)
                    .translate(-25, -60)
                    .onClick(this::hideDialog);
        // Stars sit at x = (i - 2) * 90, which is -180, -90, 0, 90, 180, centred on the dialog.
        // Each click handler captures its own copy of the index in idx.
        starButtons = new Image[5];
        for (int i = 0; i < starButtons.length; i++) {
            final int idx = i;
            starButtons[i] = ActorBuilder.ofImage("icon_rate 2").addTo(this)
                                                 .setPosition((i - 2) * 90, 40)
                                                 .onClick(() -> onStarClicked(idx))
                                                 .getActor();
        }

        ActorBuilder.ofLabel("PLEASE RATE US").addTo(this).setPosition(0, -120)
                    .setFontScale(0.8f);

        ActionPresets.bindDefaultVisibility(this);
    }

    private void onStarClicked(int idx) {
        selectStars(idx);
    }

    @Override
    public void onShown() {
        super.onShown();
        for (Image star : starButtons) {
            ActorBuilder.of(star).setDrawableName(rateOffDrawable);
        }
    }

    /**
     * n is a zero-based index and the test is i <= n, so tapping the third star (n = 2) lights
     * indices 0, 1 and 2. The dialog then hides, and rateApp runs for every n.
     */
    public final void selectStars(int n) {
        for (int i = 0; i < starButtons.length; i++) {
            ActorBuilder.of(starButtons[i]).setDrawableName(i <= n ? rateOnDrawable : rateOffDrawable);
        }
        hideDialog();
        RemoteConfig.getInstance().getConfig().rateApp();
    }

    @Override
    public Action getHideAction() {
        return ActionPresets.slideOut();
    }

    @Override
    public Action getShowAction() {
        return ActionPresets.slideIn();
    }
}
