/*
 * Keeps one child group per texture under a single root group, which is added to the parent passed
 * to the constructor, so callers get a shared parent for every actor drawn from the same texture.
 * getActorFor creates and registers groups lazily, and reset empties both the root and the map.
 */
package app.ball.effects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.ObjectMap;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.screen2.AppContext;
import app.ui.ActorBuilder;
import app.ui.ScalingGroup;

public class ActorCache {
    public ObjectMap<Texture, ScalingGroup> actors;
    public ScalingGroup rootActor;

    public ActorCache(Group stage) {
        this.rootActor = ActorBuilder.newScalingGroup().addTo(stage).getActor();
        this.actors = new ObjectMap();
    }

    public static void setCullingArea(Group actor) {
        // The cull rectangle is centered on the origin and reaches 30 units past each side
        // horizontally: with halfWidth 400 and screenWidth 800 it spans x from -430 to 430.
        actor.setCullingArea(new Rectangle(-AppContext.getInstance().halfWidth - 30.0F, -AppContext.getInstance().halfHeight, AppContext.getInstance().screenWidth + 60.0F, AppContext.getInstance().screenHeight));
    }

    public void reset() {
        this.rootActor.clearChildren();
        this.actors.clear();
    }

    public ScalingGroup getActorFor(TextureRegion region) {
        // one child group per texture, created on first request
        Texture texture = region.getTexture();
        if (this.actors.get(texture) == null) {
            ScalingGroup newActor = new ScalingGroup();
            this.rootActor.addActor(newActor);
            this.actors.put(texture, newActor);
            setCullingArea(newActor);
        }

        return this.actors.get(texture);
    }
}
