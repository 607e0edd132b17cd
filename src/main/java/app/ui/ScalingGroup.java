package app.ui;

import com.badlogic.gdx.scenes.scene2d.Group;

public class ScalingGroup extends Group {

    public boolean locked;

    public ScalingGroup() {
        super();
        setTransform(false);
    }

    /**
     * Sets setTransform to true only when getScaleX or getScaleY differs from 1 or getRotation differs from 0.
     */
    public void updateTransform() {
        boolean needsTransform = getScaleX() != 1 ||
            getRotation() != 0
            || getScaleY() != 1;
        setTransform(needsTransform);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Each of these overrides recomputes setTransform after super, because the change may affect the values
     * it tests.
     */
    @Override
    public void rotationChanged() {
        super.rotationChanged();
        updateTransform();
    }

    @Override
    public void scaleBy(float scaleX, float scaleY) {
        super.scaleBy(scaleX, scaleY);
        updateTransform();
    }

    @Override
    public void act(float delta) {
        // A hidden or locked group does not act, so its actions and children stand still.
        if (!isVisible()) return;
        if (!locked) {
            super.act(delta);
        }
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        updateTransform();
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        updateTransform();
    }

    @Override
    public String toString() {
        // The returned name is used in debug output only.
        return "GGroup";
    }
}
