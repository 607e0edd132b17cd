/*
 * Base for objects saved as JSON strings in SaveData under a per-object key. getNewOrFromData
 * restores an object from its key or builds a fresh one when parsing gives nothing, then stores
 * the key so save writes back to the same place.
 */
package extend.save;

import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;

import game.util.JsonUtils;
import game.util.SaveData;

public class DataSave implements IDataSave {
    /**
     * Set by getNewOrFromData after parsing, so the key always matches where the data was read
     * from.
     */
    public transient String prefName;

    public static <T extends DataSave> T getNewOrFromData(String key, Class<T> classOfT) {
        String value = SaveData.getString(key, "");
        T result = null;
        try {
            result = JsonUtils.fromJson(value, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when parsing returned null or threw. newInstance needs a no-argument
        // constructor.
        if (result == null) {
            try {
                result = ClassReflection.newInstance(classOfT);
            } catch (ReflectionException e) {
                e.printStackTrace();
            }
        }
        result.setPrefName(key);
        return result;
    }

    @Override
    public String toStringData() {
        return JsonUtils.toJson(this);
    }

    @Override
    public String getStringData() {
        return SaveData.getString(prefName, "");
    }

    @Override
    public void setPrefName(String name) {
        this.prefName = name;
    }

    @Override
    public void save() {
        SaveData.putString(prefName, toStringData());
    }

}
