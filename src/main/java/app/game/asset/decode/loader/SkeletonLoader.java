package app.game.asset.decode.loader;

import com.badlogic.gdx.utils.Array;

import d.c.a.t.f.b_2;
import d.c.a.t.f.e_2;
import d.c.a.t.f.p;
import d.c.a.x.k_2;
import d.c.a.x.m_2;

import app.RemoteConfig;
import app.spine.decode.AssetDecoder;
import game.util.FileUtils;

/**
 * Loads in two phases. loadAsync builds the data into the shared state field, and loadSync then
 * builds or fills the skeleton from it.
 */
public class SkeletonLoader extends b_2<m_2, p.b_2> {

    /**
     * A single LoadingData shared by every load through this loader, so loadSync returns the data
     * from the most recent loadAsync.
     */
    public LoadingData state;

    public SkeletonLoader(e_2 resolver) {
        super(resolver);
        state = new LoadingData();
    }

    @Override
    public void loadAsync(d.c.a.t.e_2 manager, String fileName, d.c.a.w.a file, p.b_2 parameter) {
        state.path = fileName;
        byte[] rawBytes = FileUtils.internalFile(fileName).q();

        // Marked files are decoded before parsing, and unmarked ones pass through unchanged.
        rawBytes = AssetDecoder.decodeIfMarked(rawBytes);

        // Data supplied in the parameter wins, and the file bytes read above are then not used.
        if (parameter != null && parameter.d_4 != null) {
            state.data = parameter.d_4;
            state.skeleton = parameter.c;
        } else {
            // Cleared so that a skeleton from an earlier load is not reused when no parameter
            // gives one.
            state.skeleton = null;
            k_2.c_2 constraints = null;
            boolean ignoreMissingImages = false;
            if (parameter != null) {
                constraints = parameter.a;
                ignoreMissingImages = parameter.b;
                state.skeleton = parameter.c;
            }
            state.data = new d.c.a.x.u.b_2(file, RemoteConfig.getInstance().getConfig().decodePixmap(rawBytes, file),
                constraints, ignoreMissingImages);
        }
        // Calls b() only when c() is false.
        if (!state.data.c()) state.data.b();

    }

    @Override
    public m_2 loadSync(d.c.a.t.e_2 manager, String fileName, d.c.a.w.a file, p.b_2 parameter) {
        // state is set in the constructor, so this check does not trigger here.
        if (state == null) return null;
        m_2 skeleton;
        // A skeleton passed in the parameter is filled with the new data rather than replaced.
        if (state.skeleton != null) {
            skeleton = state.skeleton;
            skeleton.f0(state.data);
        } else
            skeleton = new m_2(state.data);

        if (parameter != null) {
            skeleton.F(parameter.e, parameter.f);
            skeleton.L(parameter.g, parameter.h);
        }
        return skeleton;
    }

    @Override
    public Array<d.c.a.t.a> getDependencies(String fileName, d.c.a.w.a file, p.b_2 parameter) {
        // Reports no dependencies to the manager.
        return null;
    }

    static public class LoadingData {
        public String path;
        public d.c.a.x.p data;
        public m_2 skeleton;
    }
}
