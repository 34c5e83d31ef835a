/*
 * Stores bitmaps, byte arrays or streams as files in one directory, each named by the key's
 * String.hashCode plus "dtd", and keeps an index from that hash to the file name so reads can find
 * them. All three save methods go through save, which drops any earlier file for the hash, writes
 * through FileCache and records the name only when the write succeeds. IndexMap caps the index at
 * 200 entries and deletes evicted files. A directory must be set, or restored by readExternal,
 * before saving or reading, because paths are plain concatenations of directory and file name.
 */
package cn.aldedor.net.cache;

import android.graphics.Bitmap;


import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**Special:serializable
 * 
 * not thread-safe
 * 
 */
public class IndexedFileCache implements Externalizable {
	String directory;
	LinkedHashMap<Integer, String> index = null;
	
	private final int indexCapacity = 200;
	
	/**
	 * Type codes select the write branch in save; being constants, they can serve as case labels.
	 */
	private final int bytesType = 10;
	private final int bitmapType = 20;
	private final int streamType = 30;

	public IndexedFileCache() {
		initIndex();
	}

	private void initIndex() {
		index = new IndexMap(this);
	}

	/**
	 * Requires a non-blank absolute path ending in "/", since file paths are formed as directory +
	 * fileName; setDirectory does not call this check.
	 */
	public static void validateDirectory(final String directory) {
		if (null == directory || directory.trim().equals("")) {
			throw new IllegalArgumentException("FileCache GetInstance() 无效 文件夹路径");
		} else if (!new File(directory).isAbsolute()) {
			throw new IllegalArgumentException(" FileCache GetInstance() 无效 文件夹路径");
		} else if (!directory.endsWith("/")) {
			throw new IllegalArgumentException(" FileCache GetInstance() 文件夹结尾应该以/");
		}
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public boolean saveStream(String key, InputStream stream) {
		return save(key, stream, streamType);
	}

	public boolean saveBitmap(String key, Bitmap bitmap) {
		return save(key, bitmap, bitmapType);
	}

	public boolean saveBytes(String key, byte[] data) {
		return save(key, data, bytesType);
	}

	/**
	 * middle process
	 * 
	 * @param type
	 *            types: Bitmap/Stream,byte[]
	 */
	@SuppressWarnings("unchecked")
	private boolean save(String key, Object data, int type) {
		boolean result = false;
		if (key != null && data != null) {
			// Distinct keys with equal hashes share a file and an index entry: "Aa" and "BB" both
			// hash to 2112, so saving one replaces the other.
			int hashCode = key.hashCode();
			String fileName = hashCode + "dtd";
			Integer hashKey = new Integer(hashCode);

			cn.aldedor.util.FileCache instance = cn.aldedor.util.FileCache.getInstance();
			String pathFile = directory + fileName;
			// The old file is removed before writing, so a failed write below leaves neither the
			// old data nor an index entry.
			if (index.containsKey(hashKey)) {
				// drop the file saved earlier under the same key
				instance.ensureAbsent(pathFile);
				index.remove(hashKey);
			}

			boolean saved = false;
			// An unknown type code leaves saved false, so save returns false.
			switch (type) {
				case bitmapType :
					saved = instance.saveBitmap(pathFile, (Bitmap) data, 100);
					break;
				case bytesType :
					saved = instance.saveBytes(pathFile, (byte[]) data);
					break;
				case streamType :
					saved = instance.saveStream(pathFile, (InputStream) data);
					break;
				default :
					break;
			}

			if (saved) {
				index.put(hashKey, fileName);
				result = true;
			} else{
				result = false;
			}
		}

		return result;
	}

	/**
	 * 
	 * @param key
	 * @param useLocalCache
	 * @return the cached bitmap ,return Null if there isn't any provided cached
	 *         corresponding to the key
	 */
	public Bitmap getBitmap(String key, boolean useLocalCache, int size, boolean androidK) {
		if (key == null) {
			return null;
		} else if (index == null) {
			return null;
		}
		int hashCode = key.hashCode();
		Integer hashKey = new Integer(hashCode);
		// Reads go only through the index; a file on disk with no index entry returns null.
		String fileName = index.get(hashKey);

		if (fileName == null) {
			return null;
		} else {
			String pathFile = directory + fileName;
			// The single size is passed as both the width and the height bound.
			return cn.aldedor.util.FileCache.loadBitmap(pathFile, useLocalCache, size, size, androidK);
		}
	}

	public byte[] getBytes(String key) {
		if (key == null) {
			return null;
		} else if (index == null) {
			return null;
		}
		int hashCode = key.hashCode();
		Integer hashKey = new Integer(hashCode);
		String fileName = index.get(hashKey);

		if (fileName == null) {
			return null;
		} else {
			String pathFile = directory + fileName;
			return cn.aldedor.util.FileCache.getInstance().readBytes(pathFile);
		}
	}

	public void clear() {
		if (null != index) {
			// Deletes the whole directory tree, then empties the index to match it.
			cn.aldedor.util.FileCache.getInstance().deleteRecursive(directory);
			index.clear();
		}
	}

	public boolean isEmpty() {
		return null == index || index.isEmpty();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		directory = (String) in.readObject();
		// The count is read as a boxed Integer, mirroring writeExternal, which writes it with
		// writeObject.
		int size = (Integer) in.readObject();
		// recreate the index before filling it
		initIndex();
		if (size >= 1) {
			for (int i = 0; i < size; i++) {
				Integer hashKey = (Integer) in.readObject();
				String fileName = (String) in.readObject();
				index.put(hashKey, fileName);
			}
		}
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(directory);
		// number of index entries
		out.writeObject(new Integer(index.size()));

		if (!index.isEmpty()) {
			LinkedHashMap<Integer, String> converted = new LinkedHashMap<Integer, String>();
			Set<Map.Entry<Integer, String>> entrys = index.entrySet();
			java.util.Iterator<Map.Entry<Integer, String>> iter = entrys.iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, String> entry = iter.next();
				out.writeObject(entry.getKey());
				out.writeObject(entry.getValue());
			}
		}
	}
}
