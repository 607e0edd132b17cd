/*
 * Counts hits on a thorn ball, changes its image to match the count, and breaks it on the third
 * hit. Every hit also removes the striking ball when that ball is a normal item.
 */
package app.ball.effect.special;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.ball.Ball;
import app.ball.effects.BallEffects;
import app.hex.grid.HexGrid;
import app.ui.ActorBuilder;

public class ThornEffect extends BaseBallEffect {
    public int hits = 0;
    public Image thornSprite;

    @Override
    public void onHit(Ball staticBall) {
        // The sprite name follows the count, so after two hits it shows item_thron2; at exactly 3
        // the thorn breaks.
        hits++;
        updateThorn();
        if (hits == 3) {
            ActorBuilder.of(BallEffects.playFbfAnimation("Thron-broke", 12, 0.07F, false, ball)).translate(0f, -40f);
            HexGrid.removeCell(ball.cell, true);
        }
        if (staticBall.isNormalItem()) {
            HexGrid.removeCell(staticBall.cell, true);
        }
    }

    @Override
    public void setupTextures() {
        thornSprite = ActorBuilder.ofImagePath(ball.dto.texture).setScale(0.75f).addTo(ball).getActor();
        ball.actorsByName.put("item_thron0", thornSprite);
        // Reset here, and updateThorn then replaces the data texture with the item_thron0 image.
        hits = 0;
        updateThorn();
    }

    public void updateThorn() {
        ActorBuilder.of(thornSprite).setDrawableName("item_thron" + hits);
    }
}
