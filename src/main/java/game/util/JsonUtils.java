/*
 * One shared, configured Json instance for turning beans into JSON and back; arrayFromJson parses
 * a top-level JSON array and deserializes each element on its own.
 */
package game.util;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

public class JsonUtils {
	static public Json json;
	static public JsonReader jsonReader;
	static {
		json = new Json();
		// With prototypes off, toJson writes every field, including fields left at their default
		// values.
		json.setUsePrototypes(false);
		// Ignoring unknown fields lets the JSON carry keys that the target class does not declare.
		json.setIgnoreUnknownFields(true);
		json.setOutputType(JsonWriter.OutputType.json);

		jsonReader = new JsonReader();
	}
	static public <T> T fromJson(String text, Class<T> type) {
		return json.fromJson(type, text);
	}
	static public <T> T[] arrayFromJson(String text, Class<T> type) {
		JsonValue jsonValue = jsonReader.parse(text);
		Array<T> items = new Array<>();
		for(int i=0;i<jsonValue.size;++i) {
			// Each element is written back to text and parsed again as type; an empty JSON array
			// yields an empty result array.
			items.add(JsonUtils.fromJson(jsonValue.get(i).toString(), type));
		}
		return items.toArray(type);
	}
	static public <T> String toJson(T bean) {
		return json.toJson(bean);
	}
}
