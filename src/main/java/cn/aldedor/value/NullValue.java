/*
 * JSON null node. It prints as the literal null, and its binary form is a lone marker byte, so
 * readFrom has nothing further to read.
 */
package cn.aldedor.value;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NullValue extends DataValue {

    @Override
    public String toJsonString() {
        return "null";
    }

    @Override
    protected void readFrom(DataInputStream in) throws IOException {

    }

    @Override
    protected void writeTo(DataOutputStream out) throws IOException {
        out.writeByte(0x07);
    }

    @Override
    public String toString() {
        return String.valueOf("null");
    }
}
