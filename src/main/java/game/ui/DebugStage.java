/*
 * Draws nothing; a never-finishing action polls keys each frame: R rebuilds the top screen, S
 * toggles auto-restart, holding U shows the lose state every frame. When skin settings ask, a
 * delayed repeating action restarts the top screen while auto-restart is on.
 */
package game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import app.ads.ActionFactory;
import app.session.GameController;

import settings.SkinState;

import app.screen2.AppContext;
import app.ui.PopupDialog;

public class DebugStage extends Actor {
    public static DebugStage instance;

    public boolean autoRestart = SkinState.getInstance().restartByDefault;

    public DebugStage() {
        // The latest constructed instance becomes the static reference.
        instance = this;

        addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (Gdx.input.isKeyJustPressed(Input.Keys.R)) {
                    restartScreen();
                }
                if (Gdx.input.isKeyJustPressed(Input.Keys.S)) {
                    autoRestart = !autoRestart;
                }
                if (Gdx.input.isKeyPressed(Input.Keys.U)) {
                    GameController.getInstance().showLoseState();
                }
                return false;
            }
        });

        if (SkinState.getInstance().scheduleRestarts) {
            // After a 2 second delay, checks every 0.1 seconds from then on and restarts whenever
            // autoRestart is on at that moment.
            addAction(Actions.delay(2, ActionFactory.runEvery(0.1f, () -> restartIfAutoRestart())));
        }
    }

    private void restartIfAutoRestart() {
        if (autoRestart) restartScreen();
    }

    /**
     * The last child of the screen stack, cast to PopupDialog, is the top screen; clearing its
     * root and calling onInit rebuilds it in place, and an empty stack does nothing.
     */
    public void restartScreen() {
        Array stack = AppContext.getInstance().getScreenStack().getChildren();
        if (stack.size == 0) return;
        PopupDialog top = (PopupDialog) stack.peek();
        top.root.clear();
        top.onInit();
    }
}
