package app.ui;

public class ScalingGroup extends com.badlogic.gdx.scenes.scene2d.Group {

    public boolean locked;

    public ScalingGroup() {
        super();
        setTransform(false);
    }

    /**
     * Sets setTransform to true only when getScaleX or getScaleY differs from 1 or getRotation differs from 0.
     */
    public void updateVisibility() {
        boolean hasRest = getScaleX() != 1 ||
            getRotation() != 0
            || getScaleY() != 1;
        setTransform(hasRest);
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
        updateVisibility();
    }

    @Override
    public void scaleBy(float width, float height) {
        super.scaleBy(width, height);
        updateVisibility();
    }

    @Override
    public void act(float parentAlpha) {
        // When locked, nothing is drawn even if isVisible allows it.
        if (!isVisible()) return;
        if (!locked) {
            super.act(parentAlpha);
        }
    }

    @Override
    public void setScale(float height) {
        super.setScale(height);
        updateVisibility();
    }

    @Override
    public void setScale(float width, float height) {
        super.setScale(width, height);
        updateVisibility();
    }

    @Override
    public String toString() {
        // The returned name is used in debug output only.
        return "GGroup";
    }
}
