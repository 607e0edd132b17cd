/*
 * The shared and named methods match SpineAtlasLoader's sharedAtlas choice, so each implementation
 * must fetch the atlas path that getDependencies declared.
 */
package app.spine.loader.atlas.strategy;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;

import app.game.asset.decode.loader.atlas.SpineAtlasLoader;

public interface AtlasStrategy {
    SpineAtlasLoader.AtlasData loadSharedAtlas(AssetManager manager, String fileName, FileHandle file, SpineAtlasLoader.AtlasParameter parameter);
    SpineAtlasLoader.AtlasData loadNamedAtlas(AssetManager manager, String fileName, FileHandle file, SpineAtlasLoader.AtlasParameter parameter);
}
