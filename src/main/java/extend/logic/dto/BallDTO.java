package extend.logic.dto;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import app.ball.ItemType;

import game.util.CollectionUtils;
import game.util.CsvUtils;
import game.util.Logger;

public class BallDTO {
    public int id;

    public String texture;

    public ItemType ballType;

    public String skin;

    public String animExplose;

    public static ObjectMap<Integer, BallDTO> map;

    static {
        loadMap();
    }

    /**
     * Rebuilds the id index from the CSV and replaces the previous map; of rows that share an id
     * only the last is kept, because groupByField is called without allowDuplicate.
     */
    public static void loadMap() {
        String json = CsvUtils.csvFileToJson("data/ballData.csv");
        map = CollectionUtils.groupByField(json, BallDTO[].class, "id", false);
    }

    public static BallDTO getDtoById(int id) {
        BallDTO dto = map.get(id);
        // An unknown id is logged and then resolved as id 1, so if id 1 itself is missing this
        // recursion never ends.
        if (dto == null) {
            Logger.logTagged("Ball DTO NULL", id);
            return getDtoById(1);
        }
        return dto;
    }

}
