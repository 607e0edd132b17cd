/*
 * Thin wrappers over Gdx.files: read from internal files bundled with the app, write to local
 * storage, read text as UTF-8.
 */
package game.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class FileUtils {
    public static FileHandle internalFile(String path) {
        return Gdx.files.internal(path);
    }

    public static FileHandle localFile(String path) {
        return Gdx.files.local(path);
    }

    public static String readText(FileHandle file) {
        return file.readString("UTF-8");
    }

    public static String readInternalText(String path) {
        return readText(internalFile(path));
    }

    public static void writeText(String path, String text, boolean append) {
        // With append false the text replaces the file's current contents.
        localFile(path).writeString(text, append);
    }
}
