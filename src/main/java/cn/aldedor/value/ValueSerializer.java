/*
 * Turns a DataValue tree into bytes and back, optionally through GZIP, and parses JSON text, all
 * by delegating to DataValue's stream and JSON methods. toBytes and fromBytes must be given the
 * same isGzip flag, because compressed output can only be read through a GZIPInputStream.
 */
package cn.aldedor.value;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ValueSerializer {

    public static DataValue fromJson(String json) {
        return DataValue.parseJson(json);
    }

    public static void writeValue(DataValue value, DataOutputStream out) throws IOException {
        DataValue.writeToStream(value, out);
    }

    public static byte[] toBytes(DataValue value, boolean isGzip) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream out;

        if (isGzip) {
            GZIPOutputStream zipos = new GZIPOutputStream(bos);
            out = new DataOutputStream(zipos);
        } else {
            out = new DataOutputStream(bos);
        }
        writeValue(value, out);
        // Closing also finishes the GZIP stream and writes its trailer into bos. Reading bos
        // before the close would give an incomplete stream.
        out.close();

        byte[] bytes = bos.toByteArray();
        return bytes;
    }

    public static DataValue readValue(DataInputStream in) throws IOException {
        DataValue item = DataValue.readFromStream(in);
        try {
            // Drains any bytes left after the value. For gzip input this reaches the trailer, and
            // an IOException there is ignored so the value already read is still returned.
            while (in.read() != -1)
                ;
        } catch (IOException ex)
        {
        }
        return item;
    }

    public static DataValue fromBytes(byte[] data, boolean isGzip) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        DataInputStream in;

        if (isGzip) {
            // The GZIPInputStream constructor reads the header at once and throws IOException if
            // the data is not gzip.
            GZIPInputStream zipis = new GZIPInputStream(bis);
            in = new DataInputStream(zipis);
        } else {
            in = new DataInputStream(bis);
        }

        try {
            return readValue(in);
        } finally {
            // Closes the stream even when reading throws.
            in.close();
        }
    }
}
