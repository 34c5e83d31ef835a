package cn.aldedor.value;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p/>
 * A JSON object. Keys keep the order they were read or put in.
 */
public final class DataMap extends DataValue {

    private LinkedHashMap<String, DataValue> items = new LinkedHashMap<String, DataValue>();

    /**
     * Text of a string, number or boolean. A missing key or JSON null gives null.
     */
    public String getString(String key) {
        DataValue value = items.get(key);
        if (value == null || value instanceof NullValue)
            return null;
        return value.toString();
    }

    public DataMap getMap(String key) {
        DataValue value = items.get(key);
        return value instanceof DataMap ? (DataMap) value : null;
    }

    public DataArray getArray(String key) {
        DataValue value = items.get(key);
        return value instanceof DataArray ? (DataArray) value : null;
    }

    /**
     * Number or numeric text as a double. A missing key or other text gives 0.
     */
    public double getNumber(String key) {
        String text = getString(key);
        if (text == null)
            return 0;
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public long getLong(String key) {
        return (long) getNumber(key);
    }

    public String getText() {
        return toJsonString();
    }

    @Override
    public String toJsonString() {
        StringBuffer json = new StringBuffer();
        json.append('{');
        for (Map.Entry<String, DataValue> e : items.entrySet()) {
            json.append(new TextValue(e.getKey()).toJsonString()).append(':');
            json.append(e.getValue().toJsonString()).append(',');
        }
        // Drops the trailing comma, and an empty map yields "{}".
        if (items.size() > 0)
            json.deleteCharAt(json.length() - 1);
        return json.append('}').toString();
    }

    /**
     * Takes the whole object text, braces included. Null, blank or non-object text gives null.
     */
    public static DataMap parse(String json) {
        if (json == null)
            return null;
        json = json.trim();
        if (!json.startsWith("{"))
            return null;

        DataMap result = new DataMap();
        int end = json.length() - 1;
        int p = 0;
        // Each pass takes one "key":value pair that ends at a top-level comma or at the closing
        // brace.
        while (p < end) {
            int start = p + 1;
            p = indexOfTopLevel(json, ',', start, end);
            String part = json.substring(start, p);
            int colon = indexOfTopLevel(part, ':', 0, part.length());
            if (colon == part.length())
                continue;
            String key = parseJson(part.substring(0, colon)).toString();
            result.items.put(key, parseJson(part.substring(colon + 1)));
        }
        return result;
    }

    /**
     * Index of the first sep outside strings, braces and brackets, or end when there is none.
     */
    private static int indexOfTopLevel(String json, char sep, int from, int end) {
        int depth = 0;
        boolean isString = false;
        for (int p = from; p < end; p++) {
            char c = json.charAt(p);
            if (isString) {
                if (c == '\\')
                    p++;
                else if (c == '"')
                    isString = false;
            } else if (c == '"') {
                isString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            } else if (c == sep && depth == 0) {
                return p;
            }
        }
        return end;
    }

    @Override
    protected void readFrom(DataInputStream in) throws IOException {
        // Reads the count written by writeTo, then that many key and value pairs. The 0x01 tag
        // byte is not read here.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            String key = in.readUTF();
            items.put(key, readFromStream(in));
        }
    }

    @Override
    protected void writeTo(DataOutputStream out) throws IOException {
        // Layout is tag 0x01, then an int count, then each key by writeUTF and its value with
        // its own tag.
        out.writeByte(0x01);
        out.writeInt(items.size());
        for (Map.Entry<String, DataValue> e : items.entrySet()) {
            out.writeUTF(e.getKey());
            writeToStream(e.getValue(), out);
        }
    }
}
