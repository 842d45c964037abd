/*
 * Serializes a named, typed message as five values: name, type, flags, creation time and an
 * attribute map. A null map is written as a null marker. Otherwise the map is first filtered into
 * a fresh copy, then written as its size followed by key-value pairs.
 */
package com.fentenix.wire;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MapMessage implements Packable {

    public String name = "";
    public String type = "";
    public int flags = 0;
    public long createTime;
    public Map attributes;

    @Override
	public final void write(com.fentenix.wire.PacketWriter pw) throws IOException {
        pw.writeCount(5);
        pw.writeString(name);
        pw.writeString(type);
        pw.writeInt(flags);
        pw.writeLong(createTime);

        Map<String, Object> nmap = attributes;
        if (attributes == null) {
            pw.writeNull();
        } else {
            // Only string and numeric values are sent; numbers go out as doubles
            Map<String, Object> tmp = new HashMap<>();
            Set<String> keys = nmap.keySet();
            for (String key : keys) {
                Object obj = nmap.get(key);
                if (obj instanceof String) {
                    tmp.put(key, obj.toString());
                } else if (obj instanceof Number) {
                    tmp.put(key, ((Number) obj).doubleValue());
                }
            }
            // The size comes from the filtered copy, so it matches the pairs written. For example,
            // {a=3, b="x", c=true} sends size 2, then a as 3.0 and b as "x", and c is dropped.
            // Pair order follows HashMap iteration and is not fixed.
            pw.writeSize(tmp.size());
            Set<Map.Entry<String, Object>> entrySet = tmp.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                pw.writeString(entry.getKey());
                Object value = entry.getValue();
                if (value instanceof Number) {
                    pw.writeDouble(((Number) value).doubleValue());
                } else if (value instanceof String) {
                    pw.writeString(value.toString());
                }
            }
        }

    }

}
