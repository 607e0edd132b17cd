/*
 * Covers the stage and turns touches into bus events: touch down sends TOUCH_DOWN and a drag
 * input, each drag sends a drag input, and touch up sends TOUCH_UP. It also listens for
 * SET_SHOOTABLE to switch itself on or off.
 */
package app.game;

import app.event.EventBus;
import app.event.EventListener;
import app.event.GameEvent;
import app.event.Message;
import app.gameplay.round.RoundController;
import app.hex.link.Vec2f;
import app.ui.ActorBuilder;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class TouchLayer extends Actor implements EventListener {

    public TouchLayer() {
        ActorBuilder.of(this).fillStage();
        addListener(new ClickListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                EventBus.send(GameEvent.TOUCH_DOWN);
                // Sending drag input on touch down lets a tap without any movement still aim.
                sendDragInput();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                sendDragInput();
            }

            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                EventBus.dispatch(EventBus.obtain(GameEvent.TOUCH_UP));
            }
        });

        EventBus.subscribe(this, GameEvent.SET_SHOOTABLE);
    }

    public void sendDragInput() {
        // The position comes from Gdx.input in screen pixels, not from the listener's x and y, so
        // receivers convert it to stage coordinates themselves.
        EventBus.dispatch(EventBus.obtainWithData(GameEvent.TOUCH_DRAG_INPUT, new Vec2f(Gdx.input.getX(), Gdx.input.getY())));
    }

    public void setShootable(boolean shootable) {
        ActorBuilder.of(this).setEnabled(shootable);
    }

    @Override
    public void onEvent(Message message) {
        switch (message.type) {
            case SET_SHOOTABLE:
                boolean shootable = (Boolean) message.data;
                boolean levelOver = RoundController.getInstance().levelOver;
                // Once the round reports levelOver, the layer stays disabled whatever the message
                // asks.
                setShootable(levelOver ? false : shootable);
                break;
        }
    }
}
