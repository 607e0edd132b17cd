package app.spine.loader.atlas.strategy;

import d.c.a.t.e_2;

import app.game.asset.decode.loader.atlas.SpineAtlasLoader;

/**
 * Each method expects its atlas to be already loaded by the manager as the dependency declared in
 * SpineAtlasLoader.
 */
public interface AtlasStrategy {
    SpineAtlasLoader.AtlasData loadSharedAtlas(e_2 manager, String fileName, d.c.a.w.a file, SpineAtlasLoader.AtlasParameter parameter);
    SpineAtlasLoader.AtlasData loadNamedAtlas(e_2 manager, String fileName, d.c.a.w.a file, SpineAtlasLoader.AtlasParameter parameter);
}
