package cn.aldedor.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class Decompressor {

	/**
	 * Gunzips the data. Input that is not gzip throws.
	 */
	public static byte[] decompress(byte[] data) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		BitmapUtil.copyStream(new GZIPInputStream(new ByteArrayInputStream(data)), out);
		return out.toByteArray();
	}
}
