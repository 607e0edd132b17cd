package extend.gameplay.model;

import com.badlogic.gdx.utils.Array;

import d.c.a.t.c_2;
import d.c.a.t.f.b_2;
import d.c.a.t.f.e_2;

public class LevelLoader extends b_2<Level, LevelLoader.LevelLoaderParameter> {
    public Level level;
    public LevelLoader(e_2 resolver) {
        super(resolver);
    }

    /**
     * The parsed level is stored on the loader so the sync step can return it without reading the
     * file again.
     */
    @Override
    public void loadAsync(d.c.a.t.e_2 manager, String fileName, d.c.a.w.a fileHandle, LevelLoaderParameter parameter) {
        level = Level.load(fileHandle);
    }

    @Override
    public Level loadSync(d.c.a.t.e_2 manager, String fileName, d.c.a.w.a file, LevelLoaderParameter parameter) {
        // Loads here only when the async step left nothing; a level already held is returned as
        // is.
        if (level == null) {
            level = Level.load(file);
        }
        return level;
    }

    @Override
    public Array<d.c.a.t.a> getDependencies(String fileName, d.c.a.w.a file, LevelLoaderParameter parameter) {
        // Levels depend on no other assets.
        return null;
    }

    public static class LevelLoaderParameter extends c_2<Level> {

    }
}
