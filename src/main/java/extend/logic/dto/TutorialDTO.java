/*
 * One row of data/tutorialData.csv. All rows load into map on first use, keyed by level, so
 * getDtoByLevel returns null for a level with no row.
 */
package extend.logic.dto;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import game.util.CollectionUtils;
import game.util.CsvUtils;

public class TutorialDTO {

    public String desc;

    public int level;

    public int mainId;

    public int subId;

    public static ObjectMap<Integer, TutorialDTO> map;

    static {
        loadMap();
    }

    public static void loadMap() {
        String json = CsvUtils.csvFileToJson("data/tutorialData.csv");
        map = CollectionUtils.groupByField(json, TutorialDTO[].class, "level", false);
    }

    public static TutorialDTO getDtoByLevel(int selectedLevel) {
        return map.get(selectedLevel);
    }
}
