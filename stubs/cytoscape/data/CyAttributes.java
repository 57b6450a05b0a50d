/*
 * Stand-in for the Cytoscape 2 host (not the real program): node or edge attributes, values kept
 * by object identifier and attribute name, the type taken from the first value set.
 */
package cytoscape.data;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CyAttributes {

    public static final byte TYPE_UNDEFINED = -1;
    public static final byte TYPE_FLOATING = 2;
    public static final byte TYPE_STRING = 4;

    private final Map<String, Byte> types = new LinkedHashMap<String, Byte>();
    private final Map<String, Map<String, Object>> values = new HashMap<String, Map<String, Object>>();

    public String[] getAttributeNames() {
        return types.keySet().toArray(new String[0]);
    }

    public byte getType(String name) {
        return types.containsKey(name) ? types.get(name) : TYPE_UNDEFINED;
    }

    public Object getAttribute(String id, String name) {
        Map<String, Object> byId = values.get(name);
        return byId == null ? null : byId.get(id);
    }

    public Double getDoubleAttribute(String id, String name) {
        Object value = getAttribute(id, name);
        return value instanceof Double ? (Double) value : null;
    }

    /**
     * Later values are stored whatever their type in this stub, while Cytoscape 2 rejects a value
     * whose type differs from the attribute's.
     */
    public void setAttribute(String id, String name, Object value) {
        if (!types.containsKey(name)) {
            types.put(name, value instanceof Double ? TYPE_FLOATING : TYPE_STRING);
            values.put(name, new HashMap<String, Object>());
        }
        values.get(name).put(id, value);
    }
}
