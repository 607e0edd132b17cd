/*
 * Pause dialog that shows the level number and a "COMING SOON" notice. Both the exit and the
 * confirm buttons only hide the dialog.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.shared.ActionPresets;
import game.ui.DialogFactory;

import app.ui.ActorBuilder;
import app.ui.PopupDialog;

public class PausePopup extends PopupDialog {

    public Label levelLabel;

    @Override
    public Action getHideAction() {
        return ActionPresets.slideOut();
    }

    @Override
    public Action getShowAction() {
        return ActionPresets.slideIn();
    }

    @Override
    public void onInit() {
        super.onInit();
        ActorBuilder.ofImagePath("board_pause").addTo(this);

        ActorBuilder.ofImage("button_exit").addTo(this)
          .setPosition(250, 220)
          .onClick(this::hideDialog)
        ;

        levelLabel = ActorBuilder.ofLabel("LEVEL 1").addTo(this)
          .setPosition(0, 240)
          .getActor();


        ActorBuilder.of(DialogFactory.createIconButton("button_green", "icon_ok"))
          .addTo(this)
          .setPosition(0, -370)
          .onClick(() -> {
              onConfirm();
          })
        ;

        ActorBuilder.ofLabel("COMING SOON!")
          .bindLocaleKey("COMING SOON")
          .addTo(this);

        // Shifts all of the content up by 100 after layout, matching the other board popups.
        root.moveBy(0, 100);
        ActionPresets.bindDefaultVisibility(this);

    }
    /**
     * Updates only the label text, e.g. 7 gives "LEVEL 7"; the number itself is not stored.
     */
    public PausePopup setLevel(int level) {
        levelLabel.setText(("LEVEL " + level));
        return this;
    }
    private void onConfirm(){
        hideDialog();
    }


}
