/*
 * Number node that keeps its value as text, so JSON output and the binary form (a marker byte plus
 * a writeUTF string) repeat the parsed text exactly. The constructors format through
 * String.valueOf, so 2L gives "2" and 2.0 gives "2.0"; the default is "0".
 */
package cn.aldedor.value;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class NumberValue extends DataValue {

    private String text = "0";

    public NumberValue() {
    }

    public NumberValue(double doubleValue) {
        this.text = String.valueOf(doubleValue);
    }

    public NumberValue(long longValue) {
        this.text = String.valueOf(longValue);
    }

    public String getText() {
        return text;
    }

    @Override
    public String toJsonString() {
        return String.valueOf(text);
    }

    /**
     * Stores the text as given, without checking that it is numeric.
     */
    protected static NumberValue parse(String text) {
        NumberValue result = new NumberValue();
        try {
            result.text = text;
        } catch (NumberFormatException ex) {
            System.err.println("Number cast error!\n" + text);
        }
        return result;
    }

    @Override
    protected void readFrom(DataInputStream in) throws IOException {
        text = in.readUTF();
    }

    @Override
    protected void writeTo(DataOutputStream out) throws IOException {
        out.writeByte(0x06);
        // writeUTF throws UTFDataFormatException if the encoded text exceeds 65535 bytes.
        out.writeUTF(text);
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }
}
