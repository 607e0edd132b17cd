/*
 * Counts a cloud down from 5, one step per update, and shows the count by switching countImg to
 * the matching numbered image. At zero it removes that image and moves to a neighbouring cell
 * whose tile holds an EmptyState. Moving installs a fresh CloudCounter as that ball's second state
 * and refreshes the ball, with skipNext set so the new counter's next update does not count down.
 */
package app.creature;

import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.ball.Ball;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import extend.gameplay.model.BallUtil;
import app.asset.SpineAssets;
import app.ui.ActorBuilder;
import game.util.ActorUtils;

public class CloudCounter extends BaseSkill{

    public int count;

    public boolean skipNext = false;

    @Override
    public void onUpdate() {
        // Skips exactly one update, the one that attachTo asks for.
        if(skipNext){
            skipNext = false;
            return;
        }
        var _count = count;
        // At zero nothing changes, so a cloud that found no free neighbour stays at 0.
        if(_count > 0){
            _count-- ;
            updateCount(_count);
        }
    }

    @Override
    public void setupTextures() {
        var fbf = BallUtil.getFbfActor("Cloud-idle", 7, 0.08f);
        owner.actorsByName.put("texture",ActorBuilder.of(fbf)
                .setScale(.7f)
                .addTo(owner)
                .setPosition(0,0)
                .addAction(Actions.forever(Actions.sequence(Actions.run(()-> fbf.frameAction.playing = false),
                        Actions.delay(1.5f),
                        Actions.run(()->fbf.frameAction.playing = true),
                        Actions.delay(2f)
                )))
                .getActor());

        owner.actorsByName.put("countImg",ActorBuilder.ofImagePath("item_cloud 5")
                .setScale(.75f)
                .addTo(owner)
                .getActor());

        // This call must come after countImg is registered above, because updateCount reads it
        // back from actorsByName.
        updateCount(5);
    }

    public void attachTo(Ball other){
        other.clearEffects();
        var skill = new CloudCounter();
        other.stateMachine.second = skill;
        skill.skipNext = true;
        other.refresh();
    }

    public void updateCount(int count){
        this.count = count;
        var countImg = (Image) owner.actorsByName.get("countImg");
        if(this.count > 0){
            ActorUtils.setRegion(countImg
                    , SpineAssets.getTextureRegion("item_cloud "+ count));
        } else {
            countImg.remove();
            moveToEmptyNeighbour();
        }
    }

    public void moveToEmptyNeighbour(){
        Array neighbors = HexGrid.neighborsOf(owner.cell, false);

        // Walking backwards keeps removeIndex from shifting elements that are still to be checked.
        // If no neighbour is left, the cloud stays where it is.
        for(int i = neighbors.size-1; i >= 0 ; i--){
            if(!(((HexCell) neighbors.get(i)).getTile().stateMachine.second instanceof EmptyState)){
                neighbors.removeIndex(i);
            }
        }

        if(neighbors.size > 0){
            attachTo(((HexCell) neighbors.first()).getTile());
        }
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
