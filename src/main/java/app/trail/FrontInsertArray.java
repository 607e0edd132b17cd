/*
 * Array of fixed capacity: pushFront shifts items one slot back and writes index 0, so once full
 * the last item falls off.
 */
package app.trail;

import com.badlogic.gdx.utils.Array;

public class FrontInsertArray<T> extends Array<T> {
    public FrontInsertArray(int initialCapacity, Class<T> arrayType) {
        super(false, initialCapacity, arrayType);
    }

    public void pushFront(T object) {
        T[] items = this.items;
        this.size = Math.min(this.size + 1, items.length);

        for (int i = this.size - 1; i > 0; i--) {
            items[i] = items[i - 1];
        }

        items[0] = object;
    }
}
