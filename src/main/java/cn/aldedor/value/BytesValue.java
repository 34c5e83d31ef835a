/*
 * Byte-array node of the DataValue tree. In JSON it is Base64 text via Base64Codec. In binary it
 * is a marker byte, an int length, then the raw bytes, and readFrom expects the marker already
 * consumed. A null array is written with length -1, so null survives a binary round trip.
 */
package cn.aldedor.value;

import cn.aldedor.util.Base64Codec;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BytesValue extends DataValue {

    private byte[] bytes = null;

    public BytesValue() {
    }

    public BytesValue(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    @Override
    public String toJsonString() {
        // A null array yields a Java null, not the JSON literal null.
        if (bytes == null) {
            return null;
        }
        return Base64Codec.encodeToString(bytes);
    }

    protected static BytesValue parse(String json) {
        byte[] bytes = Base64Codec.decodeString(json);
        return new BytesValue(bytes);
    }

    @Override
    protected void readFrom(DataInputStream in) throws IOException {
        int size = in.readInt();
        // A negative size leaves the field as it was, which is null for a new instance.
        if (size > -1) {
            bytes = new byte[size];
            in.readFully(bytes);
        }
    }

    @Override
    protected void writeTo(DataOutputStream out) throws IOException {
        out.writeByte(0x05);
        if (bytes != null) {
            out.writeInt(bytes.length);
            out.write(bytes);
        } else {
            out.writeInt(-1);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(bytes);
    }
}
