/*
 * Each frame, follows the target's centre in stage coordinates, adds it to a trail of at most five
 * points and rebuilds the renderer's mesh; drawing pauses the scene batch so the renderer can draw
 * with the stage camera's matrix.
 */
package app.trail;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.trail.render.TrailRenderer;

import app.screen2.AppContext;

public class TrailActor extends Actor {
    public Trail trail;
    public TrailRenderer renderer;
    public Actor target;
    public Vector2 position = new Vector2();

    public TrailActor() {
        renderer = new TrailRenderer();

        trail = new Trail(5);
        // With both distances at 0 the filter never drops a point.
        trail.minDistance = 0;
        trail.startDistance = 0;

        renderer.width = 60;
        renderer.tailLength = 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (target == null) return;

        // For a 100×40 target this sets (50, 20), then converts it in place to stage coordinates.
        position = target.localToStageCoordinates(position.set(target.getWidth() / 2, target.getHeight() / 2));
        followPoint(position);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // the trail is drawn with its own renderer outside the batch
        batch.end();
        renderer.render(AppContext.getInstance().getStage().getCamera().combined);
        // The batch is begun again because the stage expects it still open for later actors.
        batch.begin();
    }

    public void followPoint(Vector2 position) {
        trail.addPoint(position.x, position.y);
        renderer.build(trail.getPoints());
    }

    public void resetTrail() {
        renderer.clear();
        trail.clear();
    }

    public void setTarget(Actor target) {
        // Clearing the target hides the actor and drops both stored points and built mesh.
        this.target = target;
        setVisible(target != null);
        if (target == null) {
            resetTrail();
        }
    }

    public void setTint(Color color) {
        renderer.color.set(color);
    }
}
