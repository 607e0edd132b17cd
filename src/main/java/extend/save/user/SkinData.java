/*
 * Skin state kept inside UserData; it starts by owning and choosing skin id 0.
 */
package extend.save.user;

import com.badlogic.gdx.utils.Array;

public class SkinData {

    public Array<Integer> onwedSkinId = Array.with(0);

    public int choosingSkinId = 0;

}
