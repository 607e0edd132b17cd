/*
 * Lazily created singleton that maps particle asset names to ParticleEffectPools, built from the
 * asset index once effects are loaded.
 */
package app.asset;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Entry;
import com.badlogic.gdx.utils.Pool;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import game.core.load.serialize.AssetNode;

public class ParticlePools {
	public static ParticlePools instance;

	public static ParticlePools getInstance() {
		if (instance == null) {
			instance = new ParticlePools();
		}
		return instance;
	}

	public ObjectMap<String, ParticleEffectPool> pools;

	public ParticlePools() {
		pools = new ObjectMap<String, ParticleEffectPool>();
	}

	/**
	 * Returns null for a name that has no pool.
	 */
	public ParticleEffectPool getPool(String name) {
		return pools.get(name);
	}

	/**
	 * Only PARTICLE nodes get a pool, keyed by node name. Each pool starts with capacity 30, keeps
	 * at most 30 free effects, and creates 10 up front.
	 */
	public void createPools(ObjectMap<String, AssetNode> nodes) {
		for (Entry<String, AssetNode> entry : nodes) {
			if (entry.value.type == AssetNode.Type.PARTICLE) {
				Pool<ParticleEffectPool.PooledEffect> pool = new ParticleEffectPool(SpineAssets.getParticleEffect(entry.key), 30, 30);
				pool.fill(10);
				((ObjectMap) pools).put(entry.key, pool);
			}
		}
	}
}
