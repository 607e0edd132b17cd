package app.ui;

import d.c.a.a0.a.k.i_2;

import app.game.asset.AssetPools;

public class ManagedSprite extends i_2 {
    public ManagedSprite(String path) {
        // Takes its object from the pool for this path.
        super(AssetPools.getInstance().getPool(path).obtain(), true);
        q1();
    }

    // Releases the held object through a0() when it is an h_2.a, otherwise disposes it
    @Override
    public boolean L0() {
        // Chooses a0() or dispose() by type before super.L0 runs.
        if (p1() instanceof d.c.a.x.s.h_2.a) {
            ((d.c.a.x.s.h_2.a) p1()).a0();
        } else {
            p1().dispose();
        }
        return super.L0();
    }

    @Override
    public void T(float delta) {
        super.T(delta);
    }

    public ManagedSprite setOpacity(float opacity) {
        p1().V(opacity);
        return this;
    }
}
