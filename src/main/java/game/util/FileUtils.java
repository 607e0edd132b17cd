package game.util;

import d.c.a.Gdx;
import d.c.a.w.FileHandle;

public class FileUtils {
    /**
     * Internal files are read-only assets.
     */
    public static FileHandle internalFile(String path) {
        return Gdx.files.a(path);
    }

    /**
     * Local files are writable app storage.
     */
    public static FileHandle localFile(String path) {
        return Gdx.files.g(path);
    }

    public static String readText(FileHandle file) {
        return file.s("UTF-8");
    }

    public static String readInternalText(String path) {
        return readText(internalFile(path));
    }

    /**
     * With append false the file is overwritten.
     */
    public static void writeText(String path, String text, boolean append) {
        localFile(path).x(text, append);
    }
}
