/*
 * Builds a whole multipart/form-data body in an in-memory buffer, part by part, then serves it as
 * an HTTP entity. addField and addFile append delimited parts, encoding headers and text in the
 * given charset and copying file bytes as they are. finish must be called after the last part to
 * append the closing delimiter. Because every entity method reads the finished buffer, the body
 * can be sent more than once and its length is known up front.
 */
package cn.aldedor.net.task;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A multipart/form-data body: text fields and files, each part in its own boundary, closed by
 * finish().
 */
public class MultipartBody extends AbstractHttpEntity {
	private final String charset;
	private final String boundary;
	/**
	 * Holds the entire body, file contents included, so memory use grows with the size of the
	 * attached files.
	 */
	private final ByteArrayOutputStream parts = new ByteArrayOutputStream();

	private MultipartBody(String charset, String boundary) {
		this.charset = charset;
		this.boundary = boundary;
		// The header announces the same boundary that delimits each part, so both must come from
		// this one field.
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	public static MultipartBody create(String charset, String boundary) {
		return new MultipartBody(charset, boundary);
	}

	public static String defaultBoundary() {
		// The current time in hex, e.g. 255 ms gives "----lptyff".
		return "----lpty" + Long.toHexString(System.currentTimeMillis());
	}

	public String getBoundary() {
		return boundary;
	}

	private void write(String text) throws IOException {
		parts.write(text.getBytes(charset));
	}

	public void addField(String name, String value) {
		try {
			write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
					+ (value == null ? "" : value) + "\r\n");
		} catch (IOException e) {
			// IO errors are printed and swallowed, so the part may be left partly written.
			e.printStackTrace();
		}
	}

	/** A null fileName sends the last segment of the path. */
	public void addFile(String name, String filePath, String contentType, String fileName) {
		if (fileName == null) {
			// With no '/', lastIndexOf gives -1 and the whole path is used; "/sdcard/a.jpg" gives
			// "a.jpg".
			fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
		}
		try {
			write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
					+ "\"; filename=\"" + fileName + "\"\r\nContent-Type: " + contentType + "\r\n\r\n");
			InputStream in = new FileInputStream(filePath);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					parts.write(buffer, 0, n);
				}
			} finally {
				// Closes the file even if a read fails.
				in.close();
			}
			// Ends the file's bytes before the next delimiter.
			write("\r\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void finish() {
		try {
			// The trailing "--" marks the last delimiter; parts added after this land outside the
			// body.
			write("--" + boundary + "--\r\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public long getContentLength() {
		// Counts the bytes written so far, so it is only the full length once finish has run.
		return parts.size();
	}

	@Override
	public InputStream getContent() {
		return new ByteArrayInputStream(parts.toByteArray());
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		parts.writeTo(out);
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
