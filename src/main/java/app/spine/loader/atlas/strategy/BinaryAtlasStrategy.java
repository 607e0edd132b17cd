/*
 * Reads Spine binary skeleton files against a TextureAtlas that SpineAtlasLoader already declared
 * as a dependency, so manager.get finds it loaded. Shared mode uses the single shared atlas and
 * prefixes region names with the skeleton's folder. Named mode uses the atlas beside the file with
 * names unchanged. Both modes return the skeleton data paired with a new AnimationStateData for
 * it.
 */
package app.spine.loader.atlas.strategy;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import app.game.asset.decode.loader.atlas.SpineAtlasLoader;

public class BinaryAtlasStrategy implements AtlasStrategy {

    @Override
    public SpineAtlasLoader.AtlasData loadSharedAtlas(AssetManager manager, String fileName,
                                                      FileHandle file,
                                                      SpineAtlasLoader.AtlasParameter parameter) {
        // This string must equal the path in SpineAtlasLoader.getDependencies, or manager.get
        // fails because that asset is not loaded.
        TextureAtlas atlas = manager.get("spine/atlas/spine.atlas", TextureAtlas.class);
        // Only the immediate parent folder name is taken, so "spine/hero/hero.skel" gives "hero".
        String folder = file.parent().name();
        // In the shared atlas, region paths are prefixed with the skeleton file's folder
        SkeletonData skeletonData =
            new SkeletonBinary(new AtlasAttachmentLoader(atlas) {
                @Override
                public RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
                    // In the hero skeleton, a region named "arm" is looked up as "hero/arm".
                    return super.newRegionAttachment(skin, name, folder + "/" + path);
                }

                @Override
                public MeshAttachment newMeshAttachment(Skin skin, String name, String path) {
                    // Meshes get the same prefix as regions, and other attachment types keep the
                    // base loader's behaviour.
                    return super.newMeshAttachment(skin, name, folder + "/" + path);
                }
            }
            ).readSkeletonData(file);
        SpineAtlasLoader.AtlasData atlasData = new SpineAtlasLoader.AtlasData();
        atlasData.skeletonData = skeletonData;
        // A new AnimationStateData with no mixes set.
        atlasData.stateData = new AnimationStateData(skeletonData);
        return atlasData;
    }

    @Override
    public SpineAtlasLoader.AtlasData loadNamedAtlas(AssetManager manager, String fileName, FileHandle file, SpineAtlasLoader.AtlasParameter parameter) {
        // "spine/hero/hero.skel" uses "spine/hero/hero.atlas", which matches the dependency path.
        TextureAtlas atlas = manager.get(file.pathWithoutExtension() + ".atlas", TextureAtlas.class);
        SkeletonData skeletonData = new SkeletonBinary(new AtlasAttachmentLoader(atlas)).readSkeletonData(file);
        SpineAtlasLoader.AtlasData atlasData = new SpineAtlasLoader.AtlasData();
        atlasData.skeletonData = skeletonData;
        atlasData.stateData = new AnimationStateData(skeletonData);
        return atlasData;
    }

}
