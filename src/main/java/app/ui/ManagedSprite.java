package app.ui;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.ui.ParticleEffectActor;

import app.asset.ParticlePools;

public class ManagedSprite extends ParticleEffectActor {
    public ManagedSprite(String path) {
        // Takes its object from the pool for this path.
        super(ParticlePools.getInstance().getPool(path).obtain(), true);
        start();
    }

    // Releases the held object through free() when it is a ParticleEffectPool.PooledEffect, otherwise disposes it
    @Override
    public boolean remove() {
        // Chooses free() or dispose() by type before super.remove runs.
        if (getEffect() instanceof ParticleEffectPool.PooledEffect) {
            ((ParticleEffectPool.PooledEffect) getEffect()).free();
        } else {
            getEffect().dispose();
        }
        return super.remove();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    public ManagedSprite setEffectScale(float opacity) {
        getEffect().scaleEffect(opacity);
        return this;
    }
}
