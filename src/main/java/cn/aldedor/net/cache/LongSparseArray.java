package cn.aldedor.net.cache;

import android.util.Log;

import java.lang.reflect.Array;

/**
 * SparseArray<E> 的变体，key 的类型为 long。
 * Maps longs to Objects. Unlike a normal array of Objects,
 * there can be gaps in the indices.
 */
public final class LongSparseArray<E> {
	/**
	 * Marker stored in values for deleted keys. The slot keeps its key until gc() compacts the
	 * arrays, so a delete never shifts entries.
	 */
	private static final Object DELETED = new Object();
	/**
	 * True while any slot holds DELETED. Every index-based accessor compacts first, so indices
	 * 0..size()-1 are dense.
	 */
	private boolean needsGarbageCollection = false;

	/**
	 * keys[0..size) are strictly ascending, and values[i] belongs to keys[i]. A value slot may
	 * hold DELETED.
	 */
	private long[] keys;
	private Object[] values;
	private int size;

	/**
	 * Creates a new SparseArray containing no mappings.
	 */
	public LongSparseArray() {
		this(10);
	}
	/**
	 * Creates a new SparseArray containing no mappings that will not
	 * require any additional memory allocation to store the specified
	 * number of mappings.
	 */
	public LongSparseArray(int initialCapacity) {
		// The default of 10 gives idealByteArraySize(40) = 52, so 13 slots.
		int initialSize = ArrayHelper.idealIntArraySize(initialCapacity);
		keys = new long[initialSize];
		values = new Object[initialSize];
		size = 0;
	}

	/**
	 * Gets the Object mapped from the specified key, or <code>null</code>
	 * if no such mapping has been made.
	 */
	public E get(long key) {
		return get(key, null);
	}

	/**
	 * Gets the Object mapped from the specified key, or the specified Object
	 * if no such mapping has been made.
	 */
	public E get(long key, E valueIfKeyNotFound) {
		int i = binarySearch(keys, 0, size, key);
		// A deleted slot still holds its key, so a hit on DELETED counts as missing.
		if (i < 0 || values[i] == DELETED) {
			return valueIfKeyNotFound;
		} else {
			return (E) values[i];
		}
	}

	/**
	 * Removes the mapping from the specified key, if there was any.
	 */
	public void delete(long key) {
		int i = binarySearch(keys, 0, size, key);
		if (i >= 0) {
			// Only the first delete of a key marks the array for compaction. Deleting an absent
			// key does nothing.
			if (values[i] != DELETED) {
				values[i] = DELETED;
				needsGarbageCollection = true;
			}
		}
	}

	/**
	 * Alias for {@link #delete(long)}.
	 */
	public void remove(long key) {
		delete(key);
	}

	/**
	 * Moves live entries to the front in order, so keys stay sorted; o is the next write slot.
	 * Slots from the new size onward are left as they were.
	 */
	private void gc() {
		int n = size;
		int o = 0;
		long[] keys = this.keys;
		Object[] values = this.values;

		for (int i = 0; i < n; i++) {
			Object val = values[i];

			if (val != DELETED) {
				if (i != o) {
					keys[o] = keys[i];
					values[o] = val;
				}

				o++;
			}
		}

		needsGarbageCollection = false;
		size = o;
	}

	/**
	 * Adds a mapping from the specified key to the specified value,
	 * replacing the previous mapping from the specified key if there
	 * was one.
	 */
	public void put(long key, E value) {
		int i = binarySearch(keys, 0, size, key);

		if (i >= 0) {
			// Overwriting also brings back a DELETED slot for this key.
			values[i] = value;
		} else {
			// The key is absent, and i is now its insertion point.
			i = ~i;

			// Reusing this slot keeps keys sorted, since keys[i] is the first key above key and
			// keys[i-1] is below it.
			if (i < size && values[i] == DELETED) {
				keys[i] = key;
				values[i] = value;
				return;
			}

			// Compacts only when full, so freed slots are used before the arrays grow.
			if (needsGarbageCollection && size >= keys.length) {
				gc();

				// Search again because indices may have changed.
				i = ~binarySearch(keys, 0, size, key);
			}

			if (size >= keys.length) {
				// For example, from 13 slots, size+1 = 14 gives idealByteArraySize(56) = 116, so
				// 29 slots.
				int n = ArrayHelper.idealIntArraySize(size + 1);

				long[] nkeys = new long[n];
				Object[] nvalues = new Object[n];

				System.arraycopy(keys, 0, nkeys, 0, keys.length);
				System.arraycopy(values, 0, nvalues, 0, values.length);

				keys = nkeys;
				values = nvalues;
			}

			// Shifts the tail right by one; System.arraycopy handles the overlapping ranges.
			if (size - i != 0) {
				System.arraycopy(keys, i, keys, i + 1, size - i);
				System.arraycopy(values, i, values, i + 1, size - i);
			}

			keys[i] = key;
			values[i] = value;
			size++;
		}
	}

	/**
	 * Returns the number of key-value mappings that this SparseArray
	 * currently stores.
	 */
	public int size() {
		if (needsGarbageCollection) {
			gc();
		}

		return size;
	}

	/**
	 * Given an index in the range <code>0...size()-1</code>, returns
	 * the key from the <code>index</code>th key-value mapping that this
	 * SparseArray stores.
	 */
	public long keyAt(int index) {
		if (needsGarbageCollection) {
			gc();
		}

		return keys[index];
	}

	/**
	 * Given an index in the range <code>0...size()-1</code>, returns
	 * the value from the <code>index</code>th key-value mapping that this
	 * SparseArray stores.
	 */
	public E valueAt(int index) {
		if (needsGarbageCollection) {
			gc();
		}

		return (E) values[index];
	}

	/**
	 * Given an index in the range <code>0...size()-1</code>, sets a new
	 * value for the <code>index</code>th key-value mapping that this
	 * SparseArray stores.
	 */
	public void setValueAt(int index, E value) {
		if (needsGarbageCollection) {
			gc();
		}

		values[index] = value;
	}

	/**
	 * Returns the index for which {@link #keyAt} would return the
	 * specified key, or a negative number if the specified
	 * key is not mapped.
	 */
	public int indexOfKey(long key) {
		if (needsGarbageCollection) {
			gc();
		}

		return binarySearch(keys, 0, size, key);
	}

	/**
	 * Returns an index for which {@link #valueAt} would return the
	 * specified value, or a negative number if no keys map to the
	 * specified value.
	 * Beware that this is a linear search, unlike lookups by key,
	 * and that multiple keys can map to the same value and this will
	 * find only one of them.
	 */
	public int indexOfValue(E value) {
		if (needsGarbageCollection) {
			gc();
		}

		for (int i = 0; i < size; i++) {
			// Matches by identity (==), not equals().
			if (values[i] == value) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Removes all key-value mappings from this SparseArray.
	 */
	public void clear() {
		int n = size;
		Object[] values = this.values;

		for (int i = 0; i < n; i++) {
			// Drops the value references. Keys are left in place, since size 0 hides them.
			values[i] = null;
		}

		size = 0;
		needsGarbageCollection = false;
	}

	/**
	 * Puts a key/value pair into the array, optimizing for the case where
	 * the key is greater than all existing keys in the array.
	 */
	public void append(long key, E value) {
		// A key not above the current last key would break the order at the end, so it goes
		// through the sorted put instead.
		if (size != 0 && key <= keys[size - 1]) {
			put(key, value);
			return;
		}

		// Compaction keeps relative order, and the new key is above every remaining key, so the
		// position stays at size with no new search.
		if (needsGarbageCollection && size >= keys.length) {
			gc();
		}

		int pos = size;

		if (pos >= keys.length) {
			int n = ArrayHelper.idealIntArraySize(pos + 1);

			long[] nkeys = new long[n];
			Object[] nvalues = new Object[n];

			System.arraycopy(keys, 0, nkeys, 0, keys.length);
			System.arraycopy(values, 0, nvalues, 0, values.length);

			keys = nkeys;
			values = nvalues;
		}

		keys[pos] = key;
		values[pos] = value;
		size = pos + 1;
	}

	/**
	 * Returns the index of key in a[start, start+len), or ~insertionPoint (always negative) when
	 * absent. For example, with a = {3, 7}, key 5 gives ~1 = -2, key 9 gives ~2 = -3, and an empty
	 * range gives ~start.
	 */
	private static int binarySearch(long[] a, int start, int len, long key) {
		int high = start + len, low = start - 1, guess;

		// Invariant: a[low] < key <= a[high]. low = start-1 and high = start+len act as bounds and
		// are never read.
		while (high - low > 1) {
			guess = (high + low) / 2;

			if (a[guess] < key)
				low = guess;
			else
				high = guess;
		}

		if (high == start + len)
			high = ~(start + len);
		else if (a[high] != key)
			high = ~high;

		return high;
	}

	/**
	 * Checks that keys are strictly ascending. On the first out-of-order or duplicate key it logs
	 * every entry, then throws.
	 */
	private void verify() {
		for (int i = 1; i < size; i++) {
			if (keys[i] <= keys[i - 1]) {
				for (int j = 0; j < size; j++) {
					Log.e("FAIL", j + ": " + keys[j] + " -> " + values[j]);
				}
				throw new RuntimeException();
			}
		}
	}

	/**
	 * Utility methods for dealing with arrays.
	 */
	public static final class ArrayHelper {
		private ArrayHelper() {
		}

		/**
		 * Same as {@link #idealByteArraySize(int)}.
		 */
		public static int idealBooleanArraySize(int need) {
			return idealByteArraySize(need);
		}

		/**
		 * Array size for 2-byte elements, see {@link #idealByteArraySize(int)}.
		 */
		public static int idealShortArraySize(int need) {
			return idealByteArraySize(need * 2) / 2;
		}

		/**
		 * Array size for 2-byte elements, see {@link #idealByteArraySize(int)}.
		 */
		public static int idealCharArraySize(int need) {
			return idealByteArraySize(need * 2) / 2;
		}

		/**
		 * Array size for 4-byte elements, see {@link #idealByteArraySize(int)}.
		 */
		public static int idealIntArraySize(int need) {
			return idealByteArraySize(need * 4) / 4;
		}

		/**
		 * Array size for 4-byte elements, see {@link #idealByteArraySize(int)}.
		 */
		public static int idealFloatArraySize(int need) {
			return idealByteArraySize(need * 4) / 4;
		}

		/**
		 * Array size for 4-byte elements, see {@link #idealByteArraySize(int)}.
		 */
		public static int idealObjectArraySize(int need) {
			return idealByteArraySize(need * 4) / 4;
		}

		/**
		 * Array size for 8-byte elements, see {@link #idealByteArraySize(int)}.
		 */
		public static int idealLongArraySize(int need) {
			return idealByteArraySize(need * 8) / 8;
		}

		/**
		 * Returns the smallest size of the form 2^n - 12 that is >= need,
		 * or need itself if there is none.
		 */
		public static int idealByteArraySize(int need) {
			// Candidate sizes are 2^n - 12 for n = 4..31, i.e. 4, 20, 52, 116 and so on. A need of
			// 40 gives 52.
			for (int i = 4; i < 32; i++) {
				if (need <= (1 << i) - 12) {
					return (1 << i) - 12;
				}
			}

			// Above 2^31 - 12 no candidate fits, so need is returned unchanged.
			return need;
		}

		/**
		 * Return true if the first <code>length</code> bytes of both arrays
		 * are equal; false if either array is null or shorter than that.
		 */
		public static boolean equalBytes(byte[] array1, byte[] array2, int length) {
			boolean equals = true;
			// The same reference, including both null, counts as equal without checking length.
			if (array1 != array2) {
				if (array1 != null && array2 != null) {
					if (array1.length >= length && array2.length >= length) {
						for (int i = 0; i < length; i++) {
							if (array1[i] != array2[i]) {
								equals = false;
								break;
							}
						}
					} else {
						equals = false;
					}
				} else {
					equals = false;
				}
			}
			return equals;
		}

		private static Object[] EMPTY_ARRAY = new Object[0];

		private static Object[] arrayCache = new Object[9 * 8 + 1];

		/**
		 * 73 buckets, each holding one array. A type landing in a taken bucket replaces the cached
		 * array there.
		 */
		private static final int BUCKET_COUNT = 9 * 8 + 1; // should be prime

		/**
		 * Return entity of type T[] of length 0. Will return
		 * from an internal cache if this type has been used
		 * before.
		 */
		public static <T> T[] newArray(Class<T> clazz) {
			// A zero-length array has no elements to change, so one instance can be shared.
			if (clazz == Object.class)
				return (T[]) EMPTY_ARRAY;

			// Dividing by 8 drops the low hash bits. The mask clears the sign, so the bucket is
			// never negative.
			int bucket = ((System.identityHashCode(clazz) / 8) & 0x7FFFFFFF)
					% BUCKET_COUNT;

			Object cache = arrayCache[bucket];

			if (cache == null || cache.getClass().getComponentType() != clazz) {
				cache = Array.newInstance(clazz, 0);
				arrayCache[bucket] = cache;
			}

			return (T[]) (T[]) cache;
		}

		/**
		 * Returns whether the array contains the value, compared with equals().
		 */
		public static <T> boolean contains(T[] array, T value) {
			for (T element : array) {
				// A null entry matches only a null value; other entries use element.equals(value).
				if (element == null) {
					if (value == null) {
						return true;
					}
				} else {
					if (value != null && element.equals(value)) {
						return true;
					}
				}
			}
			return false;
		}
	}
}
