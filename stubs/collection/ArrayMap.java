// Stand-in for AndroidX's ArrayMap.
package collection;

import java.util.HashMap;

public class ArrayMap<K, V> extends HashMap<K, V> {
    public ArrayMap(int capacity) {
        super(capacity);
    }
}
