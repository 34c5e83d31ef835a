/*
 * Provides one shared instance that resolves an internal and an external storage root once, with
 * helpers to write, read and delete files, and static loaders that decode bitmaps at shrinking
 * sizes until memory allows. Every save method goes through createFile, which deletes any file
 * already at the path and creates an empty one before data is written. readBytes and readString
 * share readStream, which gathers a whole stream into memory. The two loadBitmap overloads follow
 * the same ladder: an optional plain decode, then a bounds-only decode, then sampled decodes at
 * the caller's size, at 384 and at 300.
 */
package cn.aldedor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import cn.aldedor.app.baseStruct.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import org.apache.http.util.ByteArrayBuffer;

public class FileCache {
	private static FileCache instance = null;
	/**
	 * Stays false until initPaths runs with a non-null context, so getInstance keeps retrying it
	 * and the roots remain null until then.
	 */
	private static boolean initialized = false;
	private static String internalRoot = null;
	private static String externalRoot = null;

	private static final void initPaths(Context context) {
		if (!initialized && context != null) {
			String state = Environment.getExternalStorageState();
			File internalFile = context.getFilesDir();
			// Falls back to the cache directory when getFilesDir returns null.
			if (internalFile == null ) {
				internalFile = context.getCacheDir();
			}
			internalRoot = internalFile.getAbsolutePath();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				File externalFile = Environment.getExternalStorageDirectory();
				externalRoot = externalFile.getAbsolutePath();
			} else {
				// When external storage is not mounted, both roots point at internal storage, so
				// callers always get a usable path once initialized.
				externalRoot = internalRoot;
			}
			initialized = true;
		}
	}

	public final String getExternalPath() {
		return externalRoot;
	}

	public final String getInternalPath() {
		return internalRoot;
	}
	
	public static FileCache getInstance() {
		if (!FileCache.initialized) {
			FileCache.initPaths(MyApplication.getInstance());
		}
		if (instance == null) {
			instance = new FileCache();
		}
		return instance;
	}

	private FileCache() {

	}

	public boolean saveStream(String path, InputStream inputStream) {
		if (path == null || inputStream == null) {
			return false;
		}
		boolean result = false;
		FileOutputStream outputStream = null;
		// createFile has already removed any old file and made an empty one, so createNewFile here
		// returns false and changes nothing. This method leaves inputStream open.
		File file = createFile(path);
		if (file != null) {
			try {
				file.createNewFile();
				outputStream = new FileOutputStream(file);
				BitmapUtil.copyStream(inputStream, outputStream);
				outputStream.flush();
				result = true;
			} catch (IOException e) {} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (Exception e2) {}
				}
			}
		}
		return result;
	}

	public boolean saveBytes(String path, byte[] data) {
		if (path == null || data == null) {
			return false;
		}
		boolean result = false;
		FileOutputStream outputStream = null;
		File file = createFile(path);
		// A null from createFile (parent missing from the path, an old file that could not be
		// deleted, or a creation failure) makes the method return false without writing.
		if (file != null) {
			try {
				file.createNewFile();
				outputStream = new FileOutputStream(file);
				outputStream.write(data);
				outputStream.flush();
				result = true;
			} catch (IOException e) {
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e2) {
					}
				}
			}
		}
		return result;
	}

	public String readString(String path) {
		if (path == null) {
			return null;
		}
		String result = null;
		byte[] data = readBytes(path);
		if (data != null) {
			try {
				result = new String(data, "UTF-8");
			} catch (Exception ex) {}
		}
		return result;
	}

	public boolean saveString(String path, String s) {
		if (path == null || s == null) {
			return false;
		}
		boolean result = false;
		try {
			byte[] data = s.getBytes("UTF-8");
			result = this.saveBytes(path, data);
		} catch (UnsupportedEncodingException e) {			
			e.printStackTrace();
		}

		return result;
	}

	public boolean saveBitmap(String path, Bitmap image, int quality) {
		if (path == null || image == null || image.isRecycled()) {
			return false;
		}
		// Quality is clamped to 50..100; 30 becomes 50 and 120 becomes 100.
		if (quality < 50) {
			quality = 50;
		}
		if (quality > 100) {
			quality = 100;
		}
		boolean result = false;
		FileOutputStream outputStream = null;
		File file = createFile(path);
		if (file != null) {
			try {
				file.createNewFile();
				outputStream = new FileOutputStream(file);
				// Always written as JPEG; true below means only that no IOException was thrown,
				// since compress's return value is not read.
				image.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
				outputStream.flush();
				result = true;
			} catch (IOException e) {				
				result = false;
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e2) {
					}
				}
			}
		}
		return result;
	}

	private boolean deleteFile(File file) {
		boolean result = false;
		FileOutputStream outputStream = null;
		try {
			// Returns File.delete's result, and an exception such as SecurityException leaves it
			// false.
			result = file.delete();
		} catch (Exception e) {
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e2) {
				}
			}
		}
		return result;
	}

	/**
	 * Tries the lock at once, then every 100 ms for up to 5 seconds. An exception from tryLock
	 * counts as not acquired, an interrupted sleep returns at once, and null means no lock.
	 */
	private FileLock tryLockChannel(FileChannel channel) {
		FileLock lock = null;
		if (channel != null) {
			try {
				lock = channel.tryLock();
			} catch (Exception e) {
			}

			long endTimeMillis = System.currentTimeMillis() + 5000;
			while (lock == null
					&& System.currentTimeMillis() < endTimeMillis) {
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					return lock;
				}

				try {
					lock = channel.tryLock();
				} catch (Exception e) {
				}
			}
		}
		return lock;
	}

	public byte[] readBytes(String path) {
		if (path == null) {
			return null;
		}
		byte[] result = null;
		File file = new File(path);
		if (file.exists()) {
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(file);
				// readStream closes the stream itself; the finally closes it again, and any error
				// is swallowed so the result stays null. A missing file also gives null.
				result = readStream(inputStream);
			} catch (Exception e) {
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e2) {
					}
				}
			}
		}
		return result;
	}

	public static Bitmap loadBitmap(String path, boolean lowQuality,
			int maxWidth, int maxHeight,
			boolean decodePlainFirst) {
		// If the file cannot be decoded, a second attempt goes through BitmapScaler with a file
		// Uri; any exception there leaves null.
		Bitmap result = decodeBitmapFile(path, lowQuality, maxWidth,
				maxHeight, decodePlainFirst);
		if (result == null) {
			Uri uri;
			try {
				uri = Uri.fromFile(new File(path));
				result = BitmapScaler.decodeUri(
						MyApplication.getInstance(), uri, false,
						maxWidth, maxHeight, false);
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Tries each step only while the result is still null: a plain decode when
	 * decodePlainFirst is set, then sampling to maxWidth x maxHeight, then 384 if not lowQuality
	 * and maxWidth > 380, then 300. OutOfMemoryError is caught at each step.
	 */
	private static Bitmap decodeBitmapFile(String path, boolean lowQuality,
			int maxWidth, int maxHeight,
			boolean decodePlainFirst) {
		Bitmap result = null;
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				if (decodePlainFirst) {
					try {
						result = BitmapFactory.decodeFile(path);
						if (result != null) {
							return result;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					} catch (OutOfMemoryError ex2) {
						ex2.printStackTrace();
					}
				}

				// inJustDecodeBounds fills only outWidth and outHeight, without pixel memory, so
				// the sampled decodes below can choose a sample size. The same options object is
				// reused and each attempt overwrites inSampleSize.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				options.inJustDecodeBounds = false;
				if (maxWidth > 0) {
					result = decodeSampledFile(path, options, maxWidth,
							maxHeight);
					if (result != null)
						return result;
				}
				// Runs only when the first sampled attempt was skipped or gave null; if this 384
				// decode succeeds, the 300 decode below is skipped.
				if (!lowQuality && maxWidth > 0 && maxWidth > 380) {
					result = decodeSampledFile(path, options, 384, 384);
				}

				if (result == null) {
					result = decodeSampledFile(path, options, 300, 300);
				}
			}
		}
		return result;
	}

	private static Bitmap decodeSampledFile(String path,
			BitmapFactory.Options options, int maxWidth, int maxHeight) {
		Bitmap result = null;
		// AppUtils.calculateInSampleSize turns the bounds in options and the target size into
		// inSampleSize. Decode exceptions and OutOfMemoryError both give null, so the caller can
		// try a smaller size.
		options.inSampleSize = AppUtils.calculateInSampleSize(options,
				maxWidth, maxHeight);
		try {
			result = BitmapFactory.decodeFile(path, options);
		} catch (Exception e2) {

		} catch (OutOfMemoryError e2) {

		}

		return result;
	}

	/**
	 * Same ladder as decodeBitmapFile, applied to bytes in memory. Only OutOfMemoryError is caught
	 * here and in decodeSampledBytes, so other throwables reach the caller. Null data gives null.
	 */
	public static Bitmap loadBitmap(byte[] data, boolean lowQuality,
			int maxWidth, int maxHeight,
			boolean decodePlainFirst) throws Exception {
		Bitmap result = null;

		if (data != null) {
			if (decodePlainFirst) {
				try {
					result = BitmapFactory.decodeByteArray(data, 0,
							data.length);
					if (result != null) {
						return result;
					}
				} catch (OutOfMemoryError ex2) {
					ex2.printStackTrace();
				}
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inJustDecodeBounds = false;

			if (maxWidth > 0) {
				result = decodeSampledBytes(data, options, maxWidth,
						maxHeight);
				if (result != null) {
					return result;
				}
			}

			if (!lowQuality && maxWidth > 0 && maxWidth > 380) {
				result = decodeSampledBytes(data, options, 384, 384);
			}

			if (result == null) {
				result = decodeSampledBytes(data, options, 300, 300);
			}
		}

		return result;
	}

	private static Bitmap decodeSampledBytes(byte[] data,
			BitmapFactory.Options options, int maxWidth, int maxHeight)
			throws Exception {
		Bitmap result = null;
		options.inSampleSize = AppUtils.calculateInSampleSize(options,
				maxWidth, maxHeight);

		try {
			// Unlike decodeSampledFile, only OutOfMemoryError is caught here.
			result = BitmapFactory.decodeByteArray(data, 0, data.length,
					options);
		} catch (OutOfMemoryError e) {
		}
		return result;
	}

	public static byte[] readStream(InputStream stream) throws IOException {
		if (stream == null) {
			return null;
		}
		byte[] result;
		// Copies in 4096-byte chunks into a buffer that grows as needed; an empty stream gives a
		// zero-length array. The stream is closed in finally, so the caller must not reuse it even
		// after an IOException.
		ByteArrayBuffer dst = new ByteArrayBuffer(4096);
		try {
			byte[] tmp = new byte[4096];
			int len;
			while ((len = stream.read(tmp)) != -1) {
				dst.append(tmp, 0, len);
			}
		} finally {
			stream.close();
		}
		result = dst.toByteArray();
		return result;
	}

	public File createFile(final String filePath) {
		File result = null;
		File file = new File(filePath);
		File parent = file.getParentFile();
		// A path with no parent, such as a bare file name, gives null. The result of mkdirs is not
		// checked, so a failure there shows up as an IOException from createNewFile.
		if (parent != null) {
			if (!parent.exists()) {
				parent.mkdirs();
			}
			// Any file already at filePath is deleted first; if that deletion fails, the method
			// returns null and leaves the old file in place.
			if (ensureAbsent(filePath)) {
				try {
					file.createNewFile();
					result = file;
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	public boolean ensureAbsent(String filePath) {
		if (filePath == null) {
			return false;
		}
		boolean result = false;
		File file = new File(filePath);
		// A missing path counts as success, and an existing one succeeds only if it can be
		// deleted; a non-empty directory cannot be, so it gives false.
		if (!file.exists()) {
			result = true;
		} else {
			result = this.deleteFile(file);
		}
		return result;
	}

	public boolean deleteRecursive(String path) {
		if (path == null) {
			return false;
		}
		boolean result = false;
		File file = new File(path);
		if (!file.exists()) {
			result = true;
		} else if (!file.isDirectory()) {
			file.delete();
			result = true;
		} else {
			// Children are deleted depth first before their directory. A trailing '/' is added so
			// that each child path can be built by concatenation.
			if (!path.endsWith("/")) {
				path = path + "/";
			}
			String[] children = file.list();
			// file.list returns null on an I/O error, and the method then returns true without
			// deleting anything.
			if (children == null) {
				return true;
			}
			for (int i = 0; i < children.length; i++) {
				this.deleteRecursive(path + children[i]);
			}
			// The results of this delete and of the recursive calls are not checked, so every
			// non-null path returns true.
			file.delete();
			result = true;
		}
		return result;
	}
}
