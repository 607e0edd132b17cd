/*
 * Builds a pause board from the board image, the board_tittle image 300 up and an exit button at
 * (250, 220); addTitle lays a half-scaled image at the title spot and returns the board for
 * chaining.
 */
package game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.ui.ActorBuilder;
import app.ui.ScalingGroup;

public class PauseBoard extends ScalingGroup {
    public Actor exitButton;

    public static PauseBoard create() {
        return new PauseBoard();
    }

    public PauseBoard() {
        ActorBuilder.ofImagePath("board_pause").addTo(this);
        ActorBuilder.ofImagePath("board_tittle").addTo(this).setPosition(0, 300);
        exitButton = ActorBuilder.ofImage("button_exit").addTo(this).setPosition(250, 220).getActor();
    }

    public PauseBoard addTitle(String name) {
        ActorBuilder.ofImagePath(name).addTo(this).setScale(0.5f).setPosition(0, 300);
        return this;
    }
}
