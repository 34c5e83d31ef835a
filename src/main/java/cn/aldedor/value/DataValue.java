package cn.aldedor.value;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base of the JSON value tree. In the binary form each value starts with its tag byte: 0x01 map,
 * 0x02 array, 0x03 text, 0x04 bool, 0x05 bytes, 0x06 number, 0x07 null.
 */
public abstract class DataValue {

    public abstract String toJsonString();

    /**
     * Reads the payload that follows the tag byte.
     */
    protected abstract void readFrom(DataInputStream in) throws IOException;

    /**
     * Writes the tag byte and then the payload.
     */
    protected abstract void writeTo(DataOutputStream out) throws IOException;

    /**
     * Trims the text and picks the value type from it. Null or blank text gives null.
     */
    protected static DataValue parseJson(String json) {
        if (json == null)
            return null;
        json = json.trim();
        if (json.length() == 0)
            return null;

        char c = json.charAt(0);
        if (c == '{')
            return DataMap.parse(json);
        if (c == '[')
            return DataArray.parse(json.substring(1, json.length() - 1).trim());
        if (c == '"')
            return TextValue.parse(json);
        if (json.equalsIgnoreCase("true") || json.equalsIgnoreCase("false"))
            return BooleanValue.parse(json);
        if (json.equals("null"))
            return new NullValue();
        return NumberValue.parse(json);
    }

    protected static DataValue readFromStream(DataInputStream in) throws IOException {
        int tag = in.readByte();
        DataValue value;
        switch (tag) {
            case 0x01:
                value = new DataMap();
                break;
            case 0x02:
                value = new DataArray();
                break;
            case 0x03:
                value = new TextValue();
                break;
            case 0x04:
                value = new BooleanValue();
                break;
            case 0x05:
                value = new BytesValue();
                break;
            case 0x06:
                value = new NumberValue();
                break;
            case 0x07:
                value = new NullValue();
                break;
            default:
                throw new IOException("Unknown value tag " + tag);
        }
        value.readFrom(in);
        return value;
    }

    protected static void writeToStream(DataValue value, DataOutputStream out) throws IOException {
        value.writeTo(out);
    }
}
