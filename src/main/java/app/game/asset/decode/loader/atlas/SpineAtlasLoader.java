/*
 * Loads a Spine skeleton file through libGDX's AssetManager and returns its skeleton data together
 * with animation state data. getDependencies first declares a TextureAtlas, either the shared one
 * or the .atlas beside the file, so the manager loads it before load runs. load then picks a JSON
 * or binary strategy, which fetches that same atlas with manager.get and reads the skeleton
 * against it.
 */
package app.game.asset.decode.loader.atlas;

import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonData;

import app.spine.loader.atlas.strategy.AtlasStrategy;
import app.spine.loader.atlas.strategy.BinaryAtlasStrategy;
import app.spine.loader.atlas.strategy.JsonAtlasStrategy;

public class SpineAtlasLoader extends SynchronousAssetLoader<SpineAtlasLoader.AtlasData, SpineAtlasLoader.AtlasParameter> {

    /**
     * Public, so another AtlasStrategy can replace it; it is used only for files whose extension
     * is exactly json.
     */
    public AtlasStrategy jsonStrategy = new JsonAtlasStrategy();
    public AtlasStrategy binaryStrategy = new BinaryAtlasStrategy();

    public SpineAtlasLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AtlasParameter parameter) {
        Array<AssetDescriptor> dependencies = new Array<>();
        // Must name the same atlas path that the strategies fetch with manager.get, or the lookup
        // fails. Precondition: parameter is not null.
        String atlasPath = parameter.sharedAtlas ? "spine/atlas/spine.atlas" : file.pathWithoutExtension() + ".atlas";
        // When not shared, "spine/hero/hero.skel" depends on "spine/hero/hero.atlas".
        dependencies.add(new AssetDescriptor(atlasPath, TextureAtlas.class));
        return dependencies;
    }

    // Picks the reader by the file extension ("json" or anything else)
    @Override
    public AtlasData load(AssetManager manager, String fileName, FileHandle file, AtlasParameter parameter) {
        // The comparison is case-sensitive, so "JSON" or "skel" both go to binaryStrategy.
        AtlasStrategy strategy = file.extension().equals("json") ? jsonStrategy : binaryStrategy;

        // parameter must also be non-null here, because reading sharedAtlas from null throws
        // NullPointerException.
        return parameter.sharedAtlas ? strategy.loadSharedAtlas(manager, fileName, file, parameter) :
                strategy.loadNamedAtlas(manager, fileName, file, parameter);

    }


    public static class AtlasParameter extends AssetLoaderParameters<AtlasData> {
        /**
         * Defaults to false, which means the atlas beside the skeleton file is used.
         */
        public boolean sharedAtlas;
    }

    /**
     * The strategies fill both fields, and stateData is built from skeletonData.
     */
    public static class AtlasData {
        public SkeletonData skeletonData;
        public AnimationStateData stateData;
    }
}
