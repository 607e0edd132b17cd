package app.game.asset.decode.loader.atlas;

import com.badlogic.gdx.utils.Array;

import d.c.a.t.f.e_2;
import d.c.a.t.f.n_2;
import d.c.a.x.s.o;
import d.e.a.p;

import app.spine.loader.atlas.strategy.AtlasStrategy;
import app.spine.loader.atlas.strategy.BinaryAtlasStrategy;
import app.spine.loader.atlas.strategy.JsonAtlasStrategy;

/**
 * Loads skeleton data against a texture atlas that the manager loads first as a dependency.
 */
public class SpineAtlasLoader extends n_2<SpineAtlasLoader.AtlasData, SpineAtlasLoader.AtlasParameter> {

    public AtlasStrategy jsonStrategy = new JsonAtlasStrategy();
    public AtlasStrategy binaryStrategy = new BinaryAtlasStrategy();

    public SpineAtlasLoader(e_2 resolver) {
        super(resolver);
    }

    @Override
    public Array<d.c.a.t.a> getDependencies(String fileName, d.c.a.w.a file, AtlasParameter parameter) {
        Array<d.c.a.t.a> dependencies = new Array<>();
        // Must name the same atlas path that the strategies fetch with manager.v, or the lookup
        // fails. Precondition: parameter is not null.
        String atlasPath = parameter.sharedAtlas ? "spine/atlas/spine.atlas" : file.n() + ".atlas";
        dependencies.add(new d.c.a.t.a(atlasPath, o.class));
        return dependencies;
    }

    // Picks the reader by the file extension ("json" or anything else)
    @Override
    public AtlasData a(d.c.a.t.e_2 manager, String fileName, d.c.a.w.a file, AtlasParameter parameter) {
        // Compares the extension exactly, so "JSON" in upper case goes to the binary reader.
        AtlasStrategy strategy = file.d().equals("json") ? jsonStrategy : binaryStrategy;

        // parameter must be non-null here as well.
        return parameter.sharedAtlas ? strategy.loadSharedAtlas(manager, fileName, file, parameter) :
                strategy.loadNamedAtlas(manager, fileName, file, parameter);

    }


    /**
     * Picks between the one atlas shared by all skeletons and an atlas named after each skeleton
     * file.
     */
    public static class AtlasParameter extends d.c.a.t.c_2<AtlasData> {
        public boolean sharedAtlas;
    }

    public static class AtlasData {
        public p skeletonData;
        public d.e.a.c_2 atlas;
    }
}
