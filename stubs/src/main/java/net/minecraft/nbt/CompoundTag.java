// Stand-in for Minecraft's CompoundTag: named int, float, double and string values, written as binary data.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128350_(String key, float value) {
        values.put(key, value);
    }

    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public float m_128457_(String key) {
        return values.get(key) instanceof Number n ? n.floatValue() : 0;
    }

    public double m_128459_(String key) {
        return values.get(key) instanceof Number n ? n.doubleValue() : 0;
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    /** Writes each value with a type letter: i int, f float, d double, s string. */
    public void write(DataOutput out) throws IOException {
        // This stub writes an entry count, then each key before its type letter; Minecraft's NBT
        // writes each entry as a numeric tag id, name and payload, and ends with a zero byte.
        out.writeInt(values.size());
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            out.writeUTF(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof Integer i) {
                out.writeByte('i');
                out.writeInt(i);
            } else if (value instanceof Float f) {
                out.writeByte('f');
                out.writeFloat(f);
            } else if (value instanceof Double d) {
                out.writeByte('d');
                out.writeDouble(d);
            } else {
                out.writeByte('s');
                out.writeUTF((String) value);
            }
        }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int n = in.readInt(); n > 0; n--) {
            String key = in.readUTF();
            switch (in.readByte()) {
                case 'i' -> tag.values.put(key, in.readInt());
                case 'f' -> tag.values.put(key, in.readFloat());
                case 'd' -> tag.values.put(key, in.readDouble());
                case 's' -> tag.values.put(key, in.readUTF());
                default -> throw new IOException("Bad tag type for " + key);
            }
        }
        return tag;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
