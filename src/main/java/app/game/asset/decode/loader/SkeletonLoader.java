package app.game.asset.decode.loader;

import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.files.FileHandle;

import app.RemoteConfig;
import app.spine.decode.AssetDecoder;
import game.util.FileUtils;

/**
 * Loads in two phases. loadAsync builds the data into the shared state field, and loadSync then
 * builds or fills the texture from it.
 */
public class SkeletonLoader extends AsynchronousAssetLoader<Texture, TextureLoader.TextureParameter> {

    /**
     * A single LoadingData shared by every load through this loader, so loadSync returns the data
     * from the most recent loadAsync.
     */
    public LoadingData state;

    public SkeletonLoader(FileHandleResolver resolver) {
        super(resolver);
        state = new LoadingData();
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        state.path = fileName;
        byte[] rawBytes = FileUtils.internalFile(fileName).readBytes();

        // Marked files are decoded before parsing, and unmarked ones pass through unchanged.
        rawBytes = AssetDecoder.decodeIfMarked(rawBytes);

        // Data supplied in the parameter wins, and the file bytes read above are then not used.
        if (parameter != null && parameter.textureData != null) {
            state.data = parameter.textureData;
            state.texture = parameter.texture;
        } else {
            // Cleared so that a texture from an earlier load is not reused when no parameter
            // gives one.
            state.texture = null;
            Pixmap.Format format = null;
            boolean genMipMaps = false;
            if (parameter != null) {
                format = parameter.format;
                genMipMaps = parameter.genMipMaps;
                state.texture = parameter.texture;
            }
            state.data = new FileTextureData(file, RemoteConfig.getInstance().getConfig().decodePixmap(rawBytes, file),
                format, genMipMaps);
        }
        // Calls prepare() only when isPrepared() is false.
        if (!state.data.isPrepared()) state.data.prepare();

    }

    @Override
    public Texture loadSync(AssetManager manager, String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        // state is set in the constructor, so this check does not trigger here.
        if (state == null) return null;
        Texture texture;
        // A texture passed in the parameter is filled with the new data rather than replaced.
        if (state.texture != null) {
            texture = state.texture;
            texture.load(state.data);
        } else
            texture = new Texture(state.data);

        if (parameter != null) {
            texture.setFilter(parameter.minFilter, parameter.magFilter);
            texture.setWrap(parameter.wrapU, parameter.wrapV);
        }
        return texture;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        // Reports no dependencies to the manager.
        return null;
    }

    static public class LoadingData {
        public String path;
        public TextureData data;
        public Texture texture;
    }
}
