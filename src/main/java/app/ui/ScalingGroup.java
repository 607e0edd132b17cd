package app.ui;

public class ScalingGroup extends d.c.a.a0.a.e_2 {

    public boolean locked;

    public ScalingGroup() {
        super();
        I1(false);
    }

    /**
     * Sets I1 to true only when o0 or p0 differs from 1 or n0 differs from 0.
     */
    public void updateVisibility() {
        boolean hasRest = o0() != 1 ||
            n0() != 0
            || p0() != 1;
        I1(hasRest);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Each of these overrides recomputes I1 after super, because the change may affect the values
     * it tests.
     */
    @Override
    public void O0() {
        super.O0();
        updateVisibility();
    }

    @Override
    public void P0(float width, float height) {
        super.P0(width, height);
        updateVisibility();
    }

    @Override
    public void T(float parentAlpha) {
        // When locked, nothing is drawn even if C0 allows it.
        if (!C0()) return;
        if (!locked) {
            super.T(parentAlpha);
        }
    }

    @Override
    public void a1(float height) {
        super.a1(height);
        updateVisibility();
    }

    @Override
    public void b1(float width, float height) {
        super.b1(width, height);
        updateVisibility();
    }

    @Override
    public String toString() {
        // The returned name is used in debug output only.
        return "GGroup";
    }
}
