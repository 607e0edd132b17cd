/*
 * One row of data/language.csv, with one text column per language code. A static block loads all
 * rows into map, keyed by the key column rather than id, when the class is first used; loadData
 * replaces the map if called again.
 */
package extend.logic.dto;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import game.util.CollectionUtils;
import game.util.CsvUtils;

public class LanguageDTO {

    public String id;

    public String key;

    public String en;

    public String th;

    public String hi;

    public String ja;

    public String de;

    public String fr;

    public String es;

    public String pt;

    public String vi;

    public static ObjectMap<String, LanguageDTO> map;

    static {
        loadData();
    }

    public static void loadData() {
        String json = CsvUtils.csvFileToJson("data/language.csv");
        map = CollectionUtils.groupByField(json, LanguageDTO[].class, "key", false);
    }
}
