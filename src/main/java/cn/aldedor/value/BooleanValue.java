/*
 * Boolean node of the DataValue tree. It converts to JSON text and to a binary form: one leading
 * marker byte, then the boolean. readFrom reads only the boolean, so whoever dispatches on the
 * marker must consume it first.
 */
package cn.aldedor.value;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class BooleanValue extends DataValue {

    private boolean value = false;

    public BooleanValue() {
    }

    public BooleanValue(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return this.value;
    }

    @Override
    public String toJsonString() {
        return String.valueOf(value);
    }

    protected static BooleanValue parse(String json) {
        // Matching ignores case, so "TRUE" parses. Any other text is logged to stderr and returns
        // null rather than throwing.
        json = json.toLowerCase();
        if (json.equals("true"))
            return new BooleanValue(true);
        if (json.equals("false"))
            return new BooleanValue(false);

        System.err.println("Boolean cast error!\n" + json);
        return null;
    }

    @Override
    protected void readFrom(DataInputStream in) throws IOException {
        value = in.readBoolean();
    }

    @Override
    protected void writeTo(DataOutputStream out) throws IOException {
        out.writeByte(0x04);
        out.writeBoolean(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
