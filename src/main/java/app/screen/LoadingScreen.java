/*
 * Plays a loading intro: a tall stack of background sheets scrolls down, and then the main menu
 * takes over. onInit builds a scaling group holding a stage-filling backdrop, five stacked sheets,
 * a loading icon and 40 confetti images, then offsets the group so the top sheet's centre sits at
 * the group origin. The group's action sequence plays a sound and swaps the icon's image, moves
 * the group back down over two seconds, then runs the default hooks and shows the animated main
 * menu.
 */
package app.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import core.hook.Hooks;
import app.asset.SpineAssets;
import app.screen2.AppContext;
import app.session.GameController;
import app.sound.SoundManager;
import app.ui.ActorBuilder;
import app.ui.PopupDialog;
import game.util.ActorUtils;

public class LoadingScreen extends PopupDialog {
    @Override
    public void onInit() {
        super.onInit();

        float h = AppContext.getInstance().getStage().getHeight();

        Group scene = ActorBuilder.newScalingGroup().addTo(this).getActor();

        // background
        ActorBuilder.ofImagePath("bg0")
          .addTo(scene)
          .fillStage();

        for (int i = 0; i < 5; i++) {
            // Sheet 0 is the main-screen background and sheets 1 to 4 are sky, each raised i stage
            // heights; with h = 1280, the last sheet sits 5120 above the first.
            String path = (i == 0) ? "BG_main screen" : "BG_sky";

            ActorBuilder.ofImagePath(path)
              .addTo(scene)
              .setPosition(0, 0)
              .fillStage()
              .translateY(i * h);
        }

        // UI
        Actor topSheet = scene.getChildren().peek();
        // peek returns the last child added, which is the highest sky sheet; negating its centre Y
        // gives the offset that brings that sheet to the group origin.
        float sheetTop = -topSheet.getY(Align.center);

        Image loadingIcon = ActorBuilder.ofImagePath("loading 1")
          .addTo(scene)
          .translateY(-sheetTop)
          .getActor();

        spawnConfetti(scene);

        ActorBuilder.of(scene)
          .clearActions()
          .translateY(sheetTop)
          .addAction(Actions.sequence(
            Actions.run(() -> {
                SoundManager.getInstance().popupCloseSound.play();
                ActorUtils.setRegion(loadingIcon, SpineAssets.getTextureRegion("loading 2"));
            }),
            Actions.moveBy(0, -sheetTop, 2, Interpolation.fastSlow),
            Actions.run(() -> {
                Hooks.run(Hooks.DEFAULT);
                GameController.getInstance().showMainMenu();
                GameController.getInstance().menuState.animateIn();
            })
        ));
    }

    public final void spawnConfetti(Group scene) {
        for (int i = 0; i < 40; i++) {
            // random(3, 5) includes both ends, so the names use 3, 4 or 5.
            String path = MathUtils.random(3, 5) + "_cl";
            ActorBuilder.ofImagePath(path)
              .addTo(scene)
              .setPosition(MathUtils.random(-300, 300), MathUtils.random(700, 3300));
        }
    }

    @Override
    public Action getShowAction() {
        // An empty sequence finishes at once, so the popup appears with no show transition.
        return Actions.sequence();
    }

}
