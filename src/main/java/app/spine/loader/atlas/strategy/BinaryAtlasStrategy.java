package app.spine.loader.atlas.strategy;

import d.c.a.t.e_2;
import d.c.a.x.s.o;
import d.e.a.p;
import d.e.a.s;
import d.e.a.y.g_2;
import d.e.a.y.j_2;

import app.game.asset.decode.loader.atlas.SpineAtlasLoader;

public class BinaryAtlasStrategy implements AtlasStrategy {

    @Override
    public SpineAtlasLoader.AtlasData loadSharedAtlas(e_2 manager, String fileName,
                                                      d.c.a.w.a file,
                                                      SpineAtlasLoader.AtlasParameter parameter) {
        // Must match the shared path in SpineAtlasLoader.getDependencies.
        o atlas = manager.v("spine/atlas/spine.atlas", o.class);
        // Captured by the overrides below. For a file in "spine/hero", the path "arm" becomes
        // "spine/hero/arm".
        String folder = file.l().j();
        // In the shared atlas, region paths are prefixed with the skeleton file's folder
        p skeletonData =
            new d.e.a.o(new d.e.a.y.a(atlas) {
                @Override
                public j_2 b(s attachmentLoader, String name, String path) {
                    return super.b(attachmentLoader, name, folder + "/" + path);
                }

                @Override
                public g_2 c(s sequenceLoader, String name, String path) {
                    return super.c(sequenceLoader, name, folder + "/" + path);
                }
            }
            ).f(file);
        SpineAtlasLoader.AtlasData atlasData = new SpineAtlasLoader.AtlasData();
        atlasData.skeletonData = skeletonData;
        atlasData.atlas = new d.e.a.c_2(skeletonData);
        return atlasData;
    }

    @Override
    public SpineAtlasLoader.AtlasData loadNamedAtlas(e_2 manager, String fileName, d.c.a.w.a file, SpineAtlasLoader.AtlasParameter parameter) {
        // Resolves to the atlas next to the file, with the same base name plus ".atlas".
        o atlas = manager.v(file.n() + ".atlas", o.class);
        p skeletonData = new d.e.a.o(new d.e.a.y.a(atlas)).f(file);
        SpineAtlasLoader.AtlasData atlasData = new SpineAtlasLoader.AtlasData();
        atlasData.skeletonData = skeletonData;
        atlasData.atlas = new d.e.a.c_2(skeletonData);
        return atlasData;
    }

}
