/*
 * Saves text and bitmaps to files and loads bitmaps from a saved path, content Uri, resource id or
 * asset, all as tasks on a TaskQueue that takes the newest task first. Each finished job reports
 * through MessageCallback.onMessage on the thread that ran it, with a new PadMessage whose what is
 * textCode or bitmapCode and whose obj is Object[]{caller's msg, payload}. getOriginalMessage,
 * getText and getBitmap unpack such messages. Load paths first decode at full size, then downscale
 * with scaleBitmap or retry with sampling at shrinking bounds, and deliverBitmap caches and hands
 * out the result. release shuts down the queue and empties the cache.
 */
package cn.aldedor.net.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.linpoo.lpty.R;
import cn.aldedor.net.callback_interface.MessageCallback;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.task.FixedThreadPool;
import cn.aldedor.net.task.SingleThreadPool;
import cn.aldedor.net.task.Task;
import cn.aldedor.net.task.TaskQueue;
import cn.aldedor.util.AppUtils;
import cn.aldedor.util.BitmapScaler;
import cn.aldedor.util.FileCache;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LocalImageLoader {
	/**
	 * Marks messages whose payload is a String: a save result, or the SD-card error sent straight
	 * from saveText or saveBitmap.
	 */
	private final int textCode = 1000;
	/**
	 * Marks load results; obj[1] is the delivered Bitmap, or null when decoding failed.
	 */
	private final int bitmapCode = 2000;

    private Context context;
	/**
	 * Resource format string; the task's run fills it through String.format with the saved file's
	 * path.
	 */
	private String savePathFormat;
	private String savePathFailed;
	/**
	 * Base directory ending in a slash, so file names are appended directly; saves and
	 * loadSavedImage both build paths from it.
	 */
	public String savePath;

	/**
	 * Set to null by release.
	 */
	private TaskQueue executor;
	private ReferenceLruCache<String, Bitmap> bitmapCache;
	public LocalImageLoader(Context context) {
		this(context, 1);
	}

	public LocalImageLoader(Context context, int concurrentLoad) {

		this.context = context;
		savePathFormat = context.getResources().getString(R.string.save_path_wzg);
		savePathFailed = context.getResources().getString(R.string.save_path_fail_wzg);
		savePath = FileCache.getInstance().getExternalPath()
				+ "/fasthand/Image/";

		this.context = context;
		// Zero or negative values also get the single-thread queue.
		if (concurrentLoad > 1) {
			executor = new FixedThreadPool(concurrentLoad);
		} else {
			executor = new SingleThreadPool();
		}
		// 后进先出执行任务
		executor.setLifo(true);

		// The listener recycles the bitmaps still held when release clears this cache, so a
		// delivered bitmap becomes unusable after release.
		bitmapCache = new ReferenceLruCache<String, Bitmap>(2);
		bitmapCache.setListener(new BitmapEvictionListener(this));
	}

	/**
	 * The cache is only cleared inside the executor check, so a second call finds executor null
	 * and does nothing.
	 */
	public void release() {
		if (executor != null) {
			executor.shutdown();
			executor = null;
			if (bitmapCache != null) {
				bitmapCache.clear();
				bitmapCache = null;
			}
		}
	}

    /**
     * 存储字符串到SD卡
     *
     * @param callback  回调接口
     * @param msg       回调的消息数据
     * @param content   要存储的字符串
     * @param userSdCard 是否需要SD卡
     * @return 未提交存储时返回null，否则返回要存储到的绝对路径
     */
    public String saveText(final MessageCallback callback, final PadMessage msg, String content,
                           boolean userSdCard) {
        // A null name makes the five-argument overload generate a timestamped file name.
        return saveText(callback, msg, content, userSdCard, null);
    }

	/**
	 * @param content
	 *            要保存的字符串
	 * @param userSdCard
	 *            是否需要SD卡
	 * @param imageName
	 *            保存的文件名
	 * @return 未提交存储时返回null，否则返回要存储到的绝对路径
	 */
	public String saveText(final MessageCallback callback, final PadMessage msg, String content,
			boolean userSdCard, String imageName) {
		// Local shadows the field; it stays null, and so is returned, when content or callback is
		// null or the SD card check fails.
		String savePath = null;
		if (content != null && callback != null) {
			// The error text is delivered synchronously on the caller's thread, before this method
			// returns null.
			if (userSdCard && !isSdCardMounted()) {
				sendText("请装载sd卡", callback, msg);
			} else {
				// For example the name becomes savePath + "fasthand_<millis>.txt".
				if (TextUtils.isEmpty(imageName)) {
					savePath = this.savePath + "fasthand_"
							+ System.currentTimeMillis() + ".txt";
				} else {
					// The given name is appended as is; no extension is added.
					savePath = this.savePath + imageName;
				}
				ImageSaveTask task = new ImageSaveTask(callback, msg, content,
						savePath);
				// The path is returned as soon as the task is queued; whether the write worked is
				// only known from the later text message.
				executor.submit(task);
			}
		}
		return savePath;
	}

    /**
     * 存储位图到SD卡
     *
     * @param callback   回调接口
     * @param msg        回调的消息数据
     * @param bitmap     要存储的位图
     * @param userSdCard 是否需要SD卡
     * @return 未提交存储时返回null，否则返回要存储到的绝对路径
     */
    public String saveBitmap(final MessageCallback callback, final PadMessage msg, Bitmap bitmap,
                             boolean userSdCard) {
        // A null name makes the five-argument overload generate a timestamped .jpg name.
        return saveBitmap(callback, msg, bitmap, userSdCard, null);
    };

	/**
	 * @param callback
	 *            回调接口
	 * @param msg
	 *            回调的消息数据
	 * @param bitmap
	 *            要存储的位图
	 * @param userSdCard
	 *            是否需要SD卡
	 * @param imageName
	 *            位图名
	 * @return 未提交存储时返回null，否则返回要存储到的绝对路径
	 */
	public String saveBitmap(final MessageCallback callback, final PadMessage msg, Bitmap bitmap,
			boolean userSdCard, String imageName) {
		String savePath = null;
		// A recycled bitmap has no pixels to compress, so it is treated like null and nothing is
		// queued.
		if (bitmap != null && !bitmap.isRecycled() && callback != null) {
			if (userSdCard && !isSdCardMounted()) {
				sendText("请装载sd卡", callback, msg);
			} else {
				if (TextUtils.isEmpty(imageName)) {
					savePath = this.savePath + "fasthand_"
							+ System.currentTimeMillis() + ".jpg";
				} else {
					savePath = this.savePath + imageName;
				}
				ImageSaveTask task = new ImageSaveTask(callback, msg, bitmap,
						savePath);
				executor.submit(task);
			}

		}
		return savePath;
	}

	/**
	 * Only MEDIA_MOUNTED passes; a card mounted read-only counts as not mounted.
	 */
	private boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 根据图片路径 读取图片
	 * 
	 * @param uri
	 *            相对于保存目录的路径
	 * @param maxWidth
	 *            用于限制图片最大宽度
	 * @param maxHeight
	 *            用于限制图片最大高度
	 */
	public void loadSavedImage(final MessageCallback callback, final PadMessage msg,
			String uri, int maxWidth, int maxHeight) {
		// The uri is relative to savePath, so "a.jpg" is read from savePath + "a.jpg" in pathMode.
		if (!TextUtils.isEmpty(uri) && callback != null) {
			uri = savePath + uri;
			ImageLoadTask task = new ImageLoadTask(callback, msg, uri,
					maxWidth, maxHeight, false);
			executor.submit(task);
		}
	}

	public void loadImageFromUriString(final MessageCallback callback,
			final PadMessage msg, String uri, int maxWidth, int maxHeight) {
		if (!TextUtils.isEmpty(uri) && callback != null) {
			// Uri.parse builds a Uri from any string, then the uriMode path in loadImage applies.
			loadImage(callback, msg, Uri.parse(uri), maxWidth, maxHeight);
		}
	}

	public void loadAssetImage(final MessageCallback callback,
			final PadMessage msg, String uri, int maxWidth, int maxHeight) {
		if (!TextUtils.isEmpty(uri) && callback != null) {
			// true selects assetMode, which reads uri as an asset file name through
			// decodeAsset.
			ImageLoadTask task = new ImageLoadTask(callback, msg, uri,
					maxWidth, maxHeight, true);
			executor.submit(task);
		}
	}

	/**
	 * 根据Uri 异步加载图片
	 */
	public void loadImage(final MessageCallback callback, final PadMessage msg, Uri uri,
			int maxWidth, int maxHeight) {
		// The task reads the Uri through the ContentResolver in uriMode.
		if (uri != null && callback != null) {
			ImageLoadTask task = new ImageLoadTask(callback, msg, uri,
					maxWidth, maxHeight);
			executor.submit(task);
		}
	}

	/**
	 * 加载本地资源图片
	 */
	public void loadResourceImage(final MessageCallback callback,
			final PadMessage msg, int resId, int maxWidth, int maxHeight) {
		// The resource id is not checked here; a bad id simply yields a null bitmap in the
		// delivered message.
		if (callback != null) {
			ImageLoadTask task = new ImageLoadTask(callback, msg, resId,
					maxWidth, maxHeight);
			executor.submit(task);
		}
	}

	/**
	 * Wraps the caller's msg and the text in a textCode message and calls the callback on the
	 * current thread.
	 */
	private void sendText(final String text,
                           final MessageCallback callback, final PadMessage msg) {
		PadMessage errorMsg = new PadMessage();
		errorMsg.what = textCode;
		errorMsg.obj = new Object[] { msg, text };
		callback.onMessage(errorMsg);
	}

    /**
     * A bitmap with width or height below 1 is recycled and delivered as null; a message is always
     * sent, so failure shows as a null bitmap.
     */
    private void deliverBitmap(final String uri, final Bitmap bitmap,
                               final MessageCallback callback, final PadMessage msg) {
        Bitmap b = bitmap;
        if (b != null && (b.getWidth() < 1 || b.getHeight() < 1)) {
            b.recycle();
            b = null;
        }
        // Reading the field once keeps the null check and the put on the same reference if release
        // clears the field meanwhile.
        ReferenceLruCache<String, Bitmap> bitmapCache = this.bitmapCache;
        if (b != null && bitmapCache != null) {
            // Keys are the task's id: the saved path, the Uri string, the resource id as decimal
            // text, or the asset name.
            bitmapCache.put(uri, b);
        }
        PadMessage bitmapMsg = new PadMessage();
        bitmapMsg.what = bitmapCode;
        bitmapMsg.obj = new Object[] { msg, b };
        callback.onMessage(bitmapMsg);
    }

    /**
     * 获取原始数据
     *
     * @return 只能用于处理由本类中的异步方法返回的消息数据
     */
    public PadMessage getOriginalMessage(PadMessage msg) {
		// Expects a non-null message; for this class's codes obj must be the Object[] built by
		// sendText or deliverBitmap, other codes give null.
		if (msg.what == textCode || msg.what == bitmapCode) {
			return (PadMessage) ((Object[]) msg.obj)[0];
		}
		return null;
	}

	/**
	 * 返回保存（saveBitmap / saveText）完成或出错时的提示文本
	 */
	public String getText(PadMessage msg) {
		// Bitmap messages also hold index 1, but only textCode messages return it here.
		if (msg.what == textCode) {
			return (String) ((Object[]) msg.obj)[1];
		}
		return null;
	}

	/**
	 * 加载图片或读取已保存图片 成功后 调用
	 */
	public Bitmap getBitmap(PadMessage msg) {
		// The result may be null even for a bitmapCode message, since deliverBitmap sends null on
		// failure.
		if (msg.what == bitmapCode) {
			return (Bitmap) ((Object[]) msg.obj)[1];
		}
		return null;
	}

	/**
	 * Downscales only when the larger of the two target ratios rounds below 1, i.e. is under 0.5.
	 * For 1000x800 with limits 300x300, scale = max(0.3, 0.375) = 0.375, rounds to 0, so
	 * BitmapScaler.scale runs; for 400x400 the scale 0.75 rounds to 1 and the bitmap is returned
	 * unchanged.
	 */
	Bitmap scaleBitmap(Bitmap b, int maxWidth, int maxHeight) throws Exception,
			OutOfMemoryError {

		int bw = b.getWidth();
		int bh = b.getHeight();
		if (bw > maxWidth || bh > maxHeight) {
			final float scale = Math.max((float) maxWidth / bw,
					(float) maxHeight / bh);
			int rscale = Math.round(scale);
			if (rscale < 1) {
				Bitmap resized = BitmapScaler.scale(b, maxWidth, maxHeight);
				// The source is recycled only when the scaler produced a different object, so a
				// returned original is not destroyed.
				if (resized != b && !b.isRecycled()) {
					b.recycle();
				}
				b = resized;
			}
		}
		return b;
	}

    /**
     *
     * @param fileName
     *            assets 下文件名
     * @param maxWidth
     *            用于限制图片最大宽度
     * @param maxHeight
     *            用于限制图片最大高度
     */
    public Bitmap decodeAsset(String fileName, int maxWidth, int maxHeight) {
        // Decodes at full size first; on OutOfMemoryError or any Exception it reads only the
        // bounds, then retries with sampling sized for the requested limits and then for 600, 380
        // and 300 pixel boxes.
        Bitmap b = null;
        if (fileName != null) {
            try {
                InputStream is = context.getAssets().open(fileName);
                b = BitmapFactory.decodeStream(is);
            } catch (OutOfMemoryError e) {
                BitmapFactory.Options opts = new BitmapFactory.Options();

                // With this flag decodeStream only fills outWidth and outHeight, which
                // calculateInSampleSize reads for each retry.
                opts.inJustDecodeBounds = true;

                try {
                    InputStream is = context.getAssets().open(fileName);
                    BitmapFactory.decodeStream(is, null, opts);
                } catch (IOException e1) {
                    // b is still null here, because the full decode failed before assigning it.
                    return b;
                }

                opts.inJustDecodeBounds = false;
                // For 800x600 the product 480000 exceeds 600*600 = 360000, so one failed sampled
                // decode ends the search with null; for 500x500 (250000) the smaller boxes are
                // tried.
                int desiredSize = maxWidth * maxHeight;
                b = decodeAssetSampled(fileName, opts, maxWidth, maxHeight);
                if (b != null) {
                    return b;
                } else if (desiredSize > 600 * 600) {

                    return b;
                }
                // Each retry asks for a smaller box, so a larger inSampleSize and less memory; the
                // 300 box result is returned even if null.
                b = decodeAssetSampled(fileName, opts, 600, 600);
                if (b != null)
                    return b;
                b = decodeAssetSampled(fileName, opts, 380, 380);
                if (b != null)
                    return b;
                b = decodeAssetSampled(fileName, opts, 300, 300);
            } catch (Exception e) {
                // Same fallback as the OutOfMemoryError branch, reached for example when the first
                // open or decode throws.
                BitmapFactory.Options opts = new BitmapFactory.Options();

                opts.inJustDecodeBounds = true;

                try {
                    InputStream is = context.getAssets().open(fileName);
                    BitmapFactory.decodeStream(is, null, opts);
                } catch (IOException e1) {
                    return b;
                }

                opts.inJustDecodeBounds = false;
                int desiredSize = maxWidth * maxHeight;
                b = decodeAssetSampled(fileName, opts, maxWidth, maxHeight);
                if (b != null) {
                    return b;
                } else if (desiredSize > 600 * 600) {

                    return b;
                }
                b = decodeAssetSampled(fileName, opts, 600, 600);
                if (b != null)
                    return b;
                b = decodeAssetSampled(fileName, opts, 380, 380);
                if (b != null)
                    return b;
                b = decodeAssetSampled(fileName, opts, 300, 300);
            }
        }
        return b;
    }

	private Bitmap decodeAssetSampled(String fileName,
			BitmapFactory.Options opts, int maxWidth, int maxHeight) {

		// opts is shared across retries, so each call overwrites inSampleSize before decoding.
		opts.inSampleSize = AppUtils.calculateInSampleSize(opts, maxWidth,
				maxHeight);
		Bitmap b = null;
		try {
			InputStream is = context.getAssets().open(fileName);
			// Any OutOfMemoryError or Exception is swallowed and reported as null so the caller
			// can try a smaller box.
			b = BitmapFactory.decodeStream(is, null, opts);
		} catch (OutOfMemoryError e) {

		} catch (Exception e) {

		}
		return b;
	}

	/**
	 * Writes either a Bitmap or a String to path, chosen by kind set in the constructor, and
	 * always reports a text message afterwards.
	 */
	class ImageSaveTask extends Task {

		/**
		 * Constant values, which lets run use them as switch case labels.
		 */
		private final int bitmapKind = 10;

		private final int textKind = 20;

		private MessageCallback callback;
		private PadMessage msg;
		private Object content;
		private String path;
		private int kind;

        public ImageSaveTask(MessageCallback callback, PadMessage msg, Bitmap content, String path) {
            this.callback = callback;
            this.msg = msg;
            this.content = content;
            this.path = path;

            kind = bitmapKind;
        }

        public ImageSaveTask(MessageCallback callback, PadMessage msg, String content, String path) {
            this.callback = callback;
            this.msg = msg;
            this.content = content;
            this.path = path;

            kind = textKind;
        }

		@Override
		public void run() {

			FileCache cache = FileCache.getInstance();
			boolean isSuccess = false;
			switch (kind) {
			case bitmapKind:
				// Quality 100 is passed to FileCache; success also requires the MediaStore insert
				// below.
				isSuccess = cache.saveBitmap(path, (Bitmap) content, 100);
				if (isSuccess) {
					isSuccess = false;
					try {
						// The local path holds the MediaStore result; this.path is the written
						// file, and the message later formats the field.
						String path = MediaStore.Images.Media.insertImage(
								context.getContentResolver(), this.path, "", "");
						// insertImage returns null when the insert fails, which turns the result
						// into a failure.
						if (path != null) {
							isSuccess = true;
						}
					} catch (FileNotFoundException e) {
						isSuccess = false;
					}
				}

				break;
			case textKind:
				// Text saves skip the MediaStore step.
				isSuccess = cache.saveString(path, (String) content);
				break;
			default:
				break;
			}
			// Success and failure both go through sendText.
			sendText(isSuccess ? String.format(savePathFormat, path) : savePathFailed, callback, msg);
		}

		@Override
		public void cleanup() {
			

		}

		@Override
		public void onError() {
			

		}

	}

	/**
	 * Decodes one bitmap from a source chosen by mode and always ends with deliverBitmap.
	 */
	class ImageLoadTask extends Task {

		private final int resourceMode = 10;

		private final int pathMode = 20;

		private final int uriMode = 30;

		private final int assetMode = 40;

		private MessageCallback callback;
		private PadMessage msg;

		private Uri uri;
		private int resId;
		private String path;

		private int mode;
		private int maxWidth;
		private int maxHeight;

		/**
		 * Leaves mode at 0, which run treats as the default case; every public constructor sets
		 * mode after calling this one.
		 */
		private ImageLoadTask(MessageCallback callback, PadMessage msg, Uri uri,
				int resId, String path, int maxWidth, int maxHeight) {
			super();
			this.callback = callback;
			this.msg = msg;
			this.uri = uri;
			this.resId = resId;
			this.path = path;

			this.maxWidth = maxWidth;
			this.maxHeight = maxHeight;
		}

		public ImageLoadTask(MessageCallback callback, PadMessage msg,
				String path, int maxWidth, int maxHeight, boolean isAssets) {
			// The string is a full file path in pathMode.
			this(callback, msg, (Uri) null, 0, path, maxWidth, maxHeight);
			if (isAssets) {
				// In assetMode the path is an asset file name.
				mode = assetMode;
			} else {
				mode = pathMode;
			}
		}

		public ImageLoadTask(MessageCallback callback, PadMessage msg, Uri uri,
				int maxWidth, int maxHeight) {
			this(callback, msg, uri, 0, null, maxWidth, maxHeight);
			mode = uriMode;
		}

		public ImageLoadTask(MessageCallback callback, PadMessage msg,
				int resId, int maxWidth, int maxHeight) {
			this(callback, msg, (Uri) null, resId, null, maxWidth, maxHeight);
			mode = resourceMode;
		}

		@Override
		public void run() {
			// An unmatched mode leaves id and b null, and a null bitmap is still delivered.
			Bitmap b = null;
			String id = null;
			switch (mode) {
			case pathMode:
				id = path;
				b = decodeSavedPath(path, maxWidth, maxHeight);
				break;
			case uriMode:
				id = uri.toString();
				b = decodeFromUri(context, uri, maxWidth, maxHeight);
				break;
			case resourceMode:
				// The id is the decimal text of the id, e.g. 42 becomes "42".
				id = "" + resId;
				b = decodeResource(context, resId, maxWidth, maxHeight);
				break;
			case assetMode:
				id = path;
				b = decodeAsset(path, maxWidth, maxHeight);
				break;
			default:
				break;
			}
			deliverBitmap(id, b, callback, msg);

		}

		@Override
		public void cleanup() {

		}

		@Override
		public void onError() {

		}

		/**
		 * Reads the image bounds in one pass, then decodes with sampling, retrying at 600, 380 and
		 * 300 pixel boxes unless the requested area is over 600*600.
		 */
		private Bitmap decodeFromUri(Context context, Uri uri, int maxWidth,
				int maxHeight) {
			if (uri == null) {
				return null;
			}

			ContentResolver cr = context.getContentResolver();
			BitmapFactory.Options opts = new BitmapFactory.Options();

			opts.inJustDecodeBounds = true;

			try {
				InputStream is2 = cr.openInputStream(uri);
				// In bounds mode decodeStream returns no bitmap and only fills the size fields of
				// opts.
				BitmapFactory.decodeStream(is2, null, opts);
				is2.close();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}

			opts.inJustDecodeBounds = false;
			Bitmap b = null;
			// Example: limits 1000x1000 give 1000000 > 360000, so a failed first decode returns
			// null without smaller retries.
			int desiredSize = maxWidth * maxHeight;
			b = decodeUriSampled(cr, uri, opts, maxWidth, maxHeight);
			if (b != null) {
				return b;
			} else if (desiredSize > 600 * 600) {

				return b;
			}
			b = decodeUriSampled(cr, uri, opts, 600, 600);
			if (b != null)
				return b;
			b = decodeUriSampled(cr, uri, opts, 380, 380);
			if (b != null)
				return b;
			b = decodeUriSampled(cr, uri, opts, 300, 300);
			b = decodeUriSampled(cr, uri, opts, 300, 300);
			return b;
		}

		private Bitmap decodeUriSampled(ContentResolver cr, Uri uri,
				BitmapFactory.Options opts, int maxWidth, int maxHeight) {

			// Sample size comes from the bounds read earlier and is recomputed for each box.
			opts.inSampleSize = AppUtils.calculateInSampleSize(opts, maxWidth,
					maxHeight);

			Bitmap b = null;
			InputStream is;
			try {
				is = cr.openInputStream(uri);
				// Any Throwable, including OutOfMemoryError, leaves b null.
				b = BitmapFactory.decodeStream(is, null, opts);
				is.close();
			} catch (Throwable e) {

			}
			return b;
		}

		/**
		 * Loads through FileCache with the size limits, then applies scaleBitmap; a null load
		 * makes scaleBitmap throw, which is caught and yields null.
		 */
		private Bitmap decodeSavedPath(String savedPath, int maxWidth,
				int maxHeight) {
			if (savedPath == null)
				return null;
			Bitmap b = null;
			try {
				b = FileCache
						.loadBitmap(savedPath, true, maxWidth, maxHeight, true);
				Bitmap scaledBitmap = scaleBitmap(b, maxWidth, maxHeight);
				if (scaledBitmap != null)
					b = scaledBitmap;
			} catch (OutOfMemoryError e) {
				// do nothing

			} catch (Exception e) {

			}
			return b;
		}

		/**
		 * Sampled decode from a file path, following the same pattern as the other sampled
		 * helpers.
		 */
		private Bitmap decodeFileSampled(String pathName, int maxWidth,
				int maxHeight, BitmapFactory.Options opts) {

			opts.inSampleSize = AppUtils.calculateInSampleSize(opts, maxWidth,
					maxHeight);

			Bitmap b = null;
			try {
				b = BitmapFactory.decodeFile(pathName, opts);
			} catch (OutOfMemoryError e) {

			}
			return b;
		}

		/**
		 * Decodes at full size and scales down with scaleBitmap; on OutOfMemoryError or an
		 * Exception it reads the bounds and retries with sampling at the requested size, then at
		 * 600, 380 and 300 boxes.
		 */
		private Bitmap decodeResource(Context context,
				int resourceId, int maxWidth, int maxHeight) {

			Bitmap b = null;
			try {
				b = BitmapFactory.decodeResource(context.getResources(),
						resourceId);
				// A null decode makes scaleBitmap throw, which sends control to the Exception
				// branch below.
				Bitmap scaledBitmap = scaleBitmap(b, maxWidth, maxHeight);
				if (scaledBitmap != null)
					b = scaledBitmap;
				return b;

			} catch (OutOfMemoryError e) {

				// A fresh Options is needed because the failed full decode used none.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(context.getResources(),
						resourceId, opts);

				int desiredSize = maxWidth * maxHeight;
				opts.inJustDecodeBounds = false;
				b = decodeResourceSampled(context, resourceId, maxWidth,
						maxHeight, opts);
				if (b != null) {
					return b;
				} else if (desiredSize > 600 * 600) {

					return b;
				}
				b = decodeResourceSampled(context, resourceId, 600, 600, opts);
				if (b != null)
					return b;
				b = decodeResourceSampled(context, resourceId, 380, 380, opts);
				if (b != null)
					return b;
				// If the 300 box also fails, control falls through and null is returned at the
				// end.
				b = decodeResourceSampled(context, resourceId, 300, 300, opts);
				if (b != null)
					return b;

			} catch (Exception e) {

				// Same retry ladder as the OutOfMemoryError branch.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(context.getResources(),
						resourceId, opts);

				int desiredSize = maxWidth * maxHeight;
				opts.inJustDecodeBounds = false;
				b = decodeResourceSampled(context, resourceId, maxWidth,
						maxHeight, opts);
				if (b != null) {
					return b;
				} else if (desiredSize > 600 * 600) {

					return b;
				}
				b = decodeResourceSampled(context, resourceId, 600, 600, opts);
				if (b != null)
					return b;
				b = decodeResourceSampled(context, resourceId, 380, 380, opts);
				if (b != null)
					return b;
				b = decodeResourceSampled(context, resourceId, 300, 300, opts);
				if (b != null)
					return b;
			}
			return b;
		}

		private Bitmap decodeResourceSampled(Context context,
				int resourceId, int maxWidth, int maxHeight,
				BitmapFactory.Options opts) {

			// Only OutOfMemoryError is caught here; other exceptions propagate to decodeResource.
			opts.inSampleSize = AppUtils.calculateInSampleSize(opts, maxWidth,
					maxHeight);

			Bitmap b = null;
			try {
				b = BitmapFactory.decodeResource(context.getResources(),
						resourceId, opts);
			} catch (OutOfMemoryError e) {

			}
			return b;
		}
	}

}
