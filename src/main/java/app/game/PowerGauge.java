/*
 * Tracks a power charge from 0 to 15 and shows it as a fill image whose height is tweened to
 * charge / 15. Reaching 15 makes the invisible button touchable and fires POWER_FULL_CHARGE.
 * Clicking the button while the touch layer is touchable sends USE_ITEM, and reset empties the
 * charge.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.ads.ActionFactory;
import app.event.EventBus;
import app.event.GameEvent;
import app.ui.ActorBuilder;
import app.ui.ScalingGroup;
import game.util.ActorUtils;

public class PowerGauge extends ScalingGroup {

    public TextureRegion powerRegion;
    public Image powerFill;
    public Actor powerButton;
    public float lastFill;
    public int charge = 0;

    public PowerGauge() {
        Actor shell = ActorBuilder.ofImagePath("Power_1").addTo(this).setPositionOnStage(4, 1).translate(300 , 160).getActor();
        powerFill = ActorBuilder.ofImagePath("Power_2").addTo(this).setPositionFrom(shell).getActor();
        powerRegion = ((TextureRegionDrawable) powerFill.getDrawable()).getRegion();
        powerButton = ActorBuilder.of(new Actor()).addTo(this).setSizeKeepCenter(100, 200).setDebug(false).setPosition(200, -470).onClick(() -> {
            if (!GameStage.getInstance().touchLayer.isTouchable()) {
                return;
            }
            EventBus.send(GameEvent.USE_ITEM);
        }).getActor();
    }

    private void applyFill(Float s) {
        ActorUtils.scaleHeight(powerFill, s, powerRegion);
    }

    public void addFullPower() {
        addCharge(15);
    }

    public void setFill(float fill) {
        ActorBuilder.of(powerFill).clearActions().addAction(ActionFactory.floatTween(lastFill, fill, this::applyFill));
        // lastFill takes the target at once, so the next tween starts from this target even if the
        // current tween has not finished.
        lastFill = fill;
    }

    public void addCharge(int amount) {
        // Once full, further charge is ignored until reset, so POWER_FULL_CHARGE fires once per
        // fill; e.g. 10 plus 8 is clamped to 15.
        if (charge >= 15) {
            return;
        }

        charge += amount;
        if (charge >= 15) {
            charge = 15;
            powerButton.setTouchable(Touchable.enabled);
            EventBus.dispatch(EventBus.obtain(GameEvent.POWER_FULL_CHARGE));
        } else {
            powerButton.setTouchable(Touchable.disabled);
        }
        updateFill();
    }

    public void updateFill() {
        setFill((float) charge / 15);
    }

    public void reset() {
        charge = 0;
        powerButton.setTouchable(Touchable.disabled);
        updateFill();
    }
}
