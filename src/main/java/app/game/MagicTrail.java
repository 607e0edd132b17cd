/*
 * Shows where a booster ball would act. On each ITEM_PREDICT it briefly places the gun ball into
 * the predicted cell, asks the booster for its target cells and records their centers, then undoes
 * the placement. draw stamps the one looping spine animation at each recorded point, and TOUCH_UP
 * clears the points.
 */
package app.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.utils.SkeletonActor;

import app.event.EventBus;
import app.event.EventListener;
import app.event.GameEvent;
import app.event.Message;
import app.gameplay.round.RoundController;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import app.hex.link.TileLink;
import app.pool.ActorPool;
import app.ui.ActorBuilder;
import app.ui.ScalingGroup;
import game.shared.SkeletonActors;

public class MagicTrail extends ScalingGroup implements EventListener {
    public SkeletonActor magicSpine;
    public Array<Vector2> trailPoints = new Array<>();

    public MagicTrail() {
        magicSpine = ActorBuilder.of(new SkeletonActors("Magic.skel").setAnimation(0, "rolate", true).addTo(this).setScale(.38f).getActor()).getActor();
        EventBus.subscribe(this, GameEvent.ITEM_PREDICT, GameEvent.TOUCH_UP);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // super.draw is not called, so the spine child is drawn only at trail points and nothing
        // shows while the list is empty.
        for (int i = 0; i < trailPoints.size; i++) {
            Vector2 v = trailPoints.get(i);
            magicSpine.setPosition(v.x, v.y);
            magicSpine.draw(batch, parentAlpha);
        }
    }

    @Override
    public void onEvent(Message message) {
        switch (message.type) {
            case TOUCH_UP:
                trailPoints.clear();
                break;
            case ITEM_PREDICT:
                trailPoints.clear();
                TileLink link = (TileLink) message.data;
                if(link == null) {
                    return;
                }
                if (!link.ball.booster.needsTarget()) {
                    return;
                }
                // Ball and cell are linked both ways only for the getTargets call and unlinked
                // afterwards, which leaves the board as it was.
                link.cell.setTile(link.ball);
                link.ball.cell = link.cell;
                RoundController.getInstance().boardFill.prepare();
                for (HexCell cell : link.ball.booster.getTargets(link.cell)) {
                    // Targets are mapped to the grid's own cells; coordinates with no cell give
                    // null and are skipped.
                    cell = HexGrid.cellAt(cell.getQ(), cell.getR());
                    if (cell != null) {
                        Actor tile = cell.getTile();
                        // Each point sits 40 units below its tile's center.
                        Vector2 point = ActorPool.obtain(Vector2.class).set(tile.getX(Align.center), tile.getY(Align.center) - 40);
                        trailPoints.add(point);
                    }
                }
                link.cell.setTile(null);
                link.ball.cell = null;
                break;
        }
    }
}
