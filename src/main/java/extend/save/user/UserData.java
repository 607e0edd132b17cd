/*
 * Player progress saved under the "userData" key and loaded once through get. Each save helper
 * applies its change first and then writes the whole object.
 */
package extend.save.user;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;

import extend.save.DataSave;

import app.RemoteConfig;

import game.util.LabelUtils;

public class UserData extends DataSave {
    private static UserData instance;

    public static UserData get() {
        if (instance == null) {
            instance = DataSave.getNewOrFromData("userData", UserData.class);
        }
        return instance;
    }

    public int maxLevel = 1;

    public int curLevel = 1;

    public boolean ratePopupShowed = false;

    public IntIntMap mapStars = new IntIntMap();

    /**
     * Read whenever a UserData is built, so RemoteConfig's instance and config must exist by then.
     */
    public String language = RemoteConfig.getInstance().getConfig().getLanguage();

    public SkinData skinData = new SkinData();

    public void save(LabelUtils.Callback<UserData> call) {
        if (call != null) {
            call.accept(this);
        }
        save();
    }

    /**
     * Sets a field by name through reflection and saves. An unknown name or a value of the wrong
     * type only prints the exception, and nothing is saved.
     */
    public void setValue(String name, Object value) {
        try {
            ClassReflection.getField(getClass(), name).set(this, value);
            save();
        } catch (ReflectionException e) {
            e.printStackTrace();
        }
    }

    public void save(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
        save();
    }

    @Override
    public void save() {
        super.save();
    }
}
