/*
 * Turns a JSON array into a map keyed by one named field of each object, read by reflection, and
 * picks random array elements.
 */
package game.util;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Field;
import com.badlogic.gdx.utils.reflect.ReflectionException;

public class CollectionUtils {
	public static <K, V> ObjectMap groupByField(String json, Class<V[]> clazz, String field, boolean allowDuplicate) {
		ObjectMap map = new ObjectMap();
		V[] objects = JsonUtils.fromJson(json, clazz);
		try {
			// The field is looked up on the first element's class; an empty array throws here,
			// because only ReflectionException is caught.
			Field f = ClassReflection.getField(objects[0].getClass(), field);
			for (V obj : objects) {
				K key = (K)f.get(obj);
				// With duplicates allowed, each key maps to an Array of every matching object;
				// otherwise a later object with the same key replaces the earlier one.
				if (allowDuplicate) {
					if (!map.containsKey(key)) {
						map.put(key, new Array<V>());
					}
					((Array<V>)map.get(key)).add(obj);
				}
				else {
					map.put(key, obj);
				}
			}
		} catch (ReflectionException e) {
			// On a reflection error the map is returned holding whatever was added before the
			// failure.
			e.printStackTrace();
		}
		return map;
	}
	static public <T> T randomElement(T[] array) {
		// MathUtils.random(int, int) includes both ends, so every index from 0 to length - 1 can
		// be picked.
		return array[MathUtils.random(0, array.length - 1)];
	}
}
