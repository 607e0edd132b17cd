/*
 * Plugs Level into the libGDX AssetManager: the asynchronous phase parses the file and stores the
 * result in the level field, and the synchronous phase returns it, parsing there instead if the
 * asynchronous phase left it null. Levels declare no dependent assets.
 */
package extend.gameplay.model;

import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public class LevelLoader extends AsynchronousAssetLoader<Level, LevelLoader.LevelLoaderParameter> {
    public Level level;
    public LevelLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle fileHandle, LevelLoaderParameter parameter) {
        level = Level.load(fileHandle);
    }

    @Override
    public Level loadSync(AssetManager manager, String fileName, FileHandle file, LevelLoaderParameter parameter) {
        // Loading here as well ensures a level is returned even when the asynchronous phase did
        // not set one.
        if (level == null) {
            level = Level.load(file);
        }
        return level;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, LevelLoaderParameter parameter) {
        return null;
    }

    public static class LevelLoaderParameter extends AssetLoaderParameters<Level> {

    }
}
