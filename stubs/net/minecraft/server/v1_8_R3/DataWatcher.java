// Stand-in for NMS v1_8_R3: an entity's metadata by index.
package net.minecraft.server.v1_8_R3;

import java.util.Map;
import java.util.TreeMap;

public class DataWatcher {

    final Map<Integer, Object> values = new TreeMap<>();

    public void watch(int index, Object value) {
        values.put(index, value);
    }
}
