package app.asset;

import d.c.a.x.m_2;
import d.c.a.x.s.g_2;
import d.c.a.x.s.o;
import d.c.a.x.s.p;

import app.spine.loader.atlas.AtlasData;

/**
 * Fallback assets that the getters return when a name is not found.
 */
public class AssetRefs {
	public d.c.a.x.s.c_2 font;
	public d.c.a.u.a bgMusic;
	public g_2 particleEffect;
	public d.c.a.u.b_2 clickSound;
	public p defaultRegion;
	public m_2 skin;
	public AtlasData spine;
	public o atlas;
}
