/*
 * Reacts to level starts and full power charges by opening the matching tutorial. On LEVEL_START,
 * levels 1 and 2 get a new egg or ball popup, and level 3 gets a masked hint over the gun's change
 * button with a finger. Every level then also goes through showTutorial, which opens the shared
 * new-ball popup when TutorialDTO has an entry for that level. POWER_FULL_CHARGE on level 16 shows
 * a hint over the power button straight away. The subscription is made in the constructor, so an
 * instance must exist before any events are received.
 */
package app.tutorial;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.event.EventBus;
import app.event.EventListener;
import app.event.GameEvent;
import app.event.Message;
import app.gameplay.round.RoundController;
import app.game.GameStage;
import app.locale.LocaleManager;
import app.session.GameController;
import app.ui.ActorBuilder;

import extend.logic.dto.TutorialDTO;

public class TutorialListener implements EventListener {

    /**
     * Seconds between the event and the tutorial appearing; every LEVEL_START case uses it, but
     * the power hint does not.
     */
    public float delay = 2.5f;

    public TutorialListener() {
        EventBus.subscribe(this, GameEvent.LEVEL_START, GameEvent.POWER_FULL_CHARGE);
    }

    /**
     * A null DTO means the level has no new-ball step. The DTO is captured now, but the popup is
     * fetched from GameController only when the delay expires.
     */
    public final void showTutorial(int level) {
        TutorialDTO dto = TutorialDTO.getDtoByLevel(level);
        if (dto != null) {
            GameStage.delayRun(delay, () -> GameController.getInstance().newBallTutorial.showStep(dto));
        }
    }

    @Override
    public void onEvent(Message msg) {
        switch (msg.type) {
            case LEVEL_START:
                // The level is read from RoundController when the event arrives, not from the
                // message.
                int level = RoundController.getInstance().level.levelId;
                switch (level) {
                    case 1:
                        GameStage.delayRun(delay, () -> {
                            (new EggTutorialStage()).showDialog();
                        });
                        break;
                    case 2:
                        GameStage.delayRun(delay, () -> {
                            (new BallTutorialStage()).showDialog();
                        });
                        break;
                    case 3:
                        GameStage.delayRun(delay, () -> {
                            // The finger is added to the mask hidden and shows after one second,
                            // offset by (20, -100) from the mask image. Because it is a child of
                            // the mask, it goes away when the mask removes itself on click.
                            TutorialMask mask = TutorialUtils.showTutorialHint(GameStage.getInstance().gunLayer.changeButton, LocaleManager.getInstance().translate("TUTSTART2"));

                            ActorBuilder.of(TutorialUtils.createFinger())
                                    .addTo(mask)
                                    .setPositionFrom(mask.mask)
                                    .setVisible(false)
                                    .translate(20, -100)
                                    .addAction(Actions.sequence(
                                            Actions.delay(1.0f),
                                            Actions.visible(true)));

                        });
                        break;
                }
                // Runs after the inner switch, so levels 1 to 3 can also get a new-ball step.
                showTutorial(level);
                break;

            case POWER_FULL_CHARGE:
                // Reuses the level variable declared in the LEVEL_START case, which is legal
                // because all switch cases share one scope; it is assigned afresh here.
                level = RoundController.getInstance().level.levelId;
                // No flag is kept, so the hint appears again on every full charge in level 16.
                if (level == 16) {
                    TutorialMask mask = TutorialUtils.showTutorialHint(GameStage.getInstance().gunLayer.powerMeter.powerButton,LocaleManager.getInstance().translate("TUTSTART3"));

                    ActorBuilder.of(TutorialUtils.createFinger())
                            .addTo(mask)
                            .setPositionFrom(mask.mask)
                            .setVisible(false)
                            .translate(20, -100)
                            .addAction(Actions.sequence(
                                    Actions.delay(1.0f),
                                    Actions.visible(true)));
                }
                break;
            default:
                break;
        }
    }

}
