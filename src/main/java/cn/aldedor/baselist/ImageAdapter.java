/*
 * Binds ListItem rows to holders and fills each row's image slots from URLs, using a ten-entry
 * bitmap cache and an asynchronous ImageLoader. onItemBound and bindView read each item's URLs,
 * and cache misses go to requestBitmap. The reply arrives in onMessage, is cached and is forwarded
 * through RefreshHandler, which calls the holder's applyBitmap on the handler's thread. Holders,
 * clicks and thumbnail mode come from the AdapterCallback.
 */
package cn.aldedor.baselist;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.aldedor.app.baseActivity.MonitoredActivity;
import cn.aldedor.data.list.ListItem;
import cn.aldedor.net.cache.ImageLoader;
import cn.aldedor.net.cache.ReferenceLruCache;
import cn.aldedor.net.callback_interface.MessageCallback;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.task.TaskResult;
import cn.aldedor.ui.Listview.ListViewHelper;

import java.util.ArrayList;

public class ImageAdapter extends ListViewHelper.HolderAdapter implements MessageCallback {
	public final String className = "com.module.baseListFragment.BaseListAdapter";

	private View.OnClickListener itemClickListener = new ItemClickListener(this);
	private View.OnLongClickListener itemLongClickListener = new ItemLongClickListener(
			this);

	public interface AdapterCallback {
		boolean isThumbnailMode();

		void onItemClick(View parent, View view, int position, long id);

		void onItemLongClick(View parent, View view, int position, long id);

		BaseListItemHolder getHolder();
	}

	/**
	 * Every request message carries this what value; onMessage drops replies that carry any other.
	 */
	private int requestId = -100;
	AdapterCallback callback;
	ViewGroup listView;

	private MonitoredActivity activity;
	private ImageLoader imageLoader;
	ReferenceLruCache<String, Bitmap> bitmapCache;

	public final int cacheSize = 10;

	
	public ArrayList<ListItem> items;

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the adapter, and
	 * bitmaps are applied on that thread.
	 */
	private Handler mainHandler = new RefreshHandler(this);

	/**
	 * The scroll source must be a ViewGroup whose context is a MonitoredActivity, or the casts
	 * below throw.
	 */
	public ImageAdapter(ListViewHelper.ScrollStateSource listView, AdapterCallback callback) {
		super(listView);

		this.callback = callback;
		this.listView = (ViewGroup) listView;
		this.activity = (MonitoredActivity) (this.listView.getContext());
		this.imageLoader = activity.getImageManager();

		// Holds at most 10 bitmaps strongly. Evicted ones stay until collected; BitmapRecycler
		// recycles those still held when the cache is cleared.
		bitmapCache = new ReferenceLruCache<String, Bitmap>(cacheSize);
		bitmapCache.setListener(new BitmapRecycler(this));

		new CacheClearListener(this, this.activity);
	}

	@Override
	public ListViewHelper.ItemHolder createHolder() {
		return getHolder();
	}

	/**
	 * Stores the given list itself, null included, and redraws; null means zero rows.
	 */
	@SuppressWarnings("unchecked")
	public <T extends ListItem> void replaceItems(ArrayList<T> items) {
		this.items = (ArrayList<ListItem>) (ArrayList) items;
		notifyDataSetChanged();
	}

	public void removeAt(int position) {
		items.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * An index at or past the end returns null, e.g. index 3 of three items; a negative index
	 * makes ArrayList.get throw.
	 */
	public ListItem getItemAt(int index) {
		return items == null || index >= items.size() ? null : items.get(index);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Walks every URL slot. Slots the holder marks loaded are skipped, and empty URLs clear the
	 * image and mark the slot pending. Live cached bitmaps are applied at once; misses and
	 * recycled bitmaps start a request and leave a cleared, pending slot. For URLs [a, "", c] with
	 * only a cached, slot 0 shows a, slot 1 clears and slot 2 is requested.
	 */
	@Override
	public void onItemBound(int position, View convertView,
			ListViewHelper.ItemHolder holder) {
		ListItem item = getItemAt(position);
		ArrayList<String> itemUrls = item.getItems();
		boolean thumbnailMode = callback == null ? false : callback
				.isThumbnailMode();

		ArrayList<ImageView> imageViews = holder.getImageViews();
		BaseListItemHolder lpHolder = (BaseListItemHolder) holder;

		if (lpHolder == null || imageViews == null) {
			return;
		}

		if (itemUrls == null) {
			holder.resetImages();
		} else {
			for (int i = 0; i < itemUrls.size(); ++i) {
				if (lpHolder.isLoaded(i)) {
					continue;
				}

				String url = itemUrls.get(i);

				if (TextUtils.isEmpty(url)) {
					lpHolder.resetImage(i);
					lpHolder.setPending(true, i);
					continue;
				}

				Bitmap bitmap = bitmapCache.get(url);

				// A cached bitmap may already have been recycled by BitmapRecycler, so it is
				// treated like a miss.
				if (bitmap == null || bitmap.isRecycled()) {
					requestBitmap(url, lpHolder, item, position, i,
							thumbnailMode);
					lpHolder.resetImage(i);
					lpHolder.setPending(true, i);
				} else {
					lpHolder.applyBitmap(bitmap, position, i);
				}
			}
		}
	}

	/**
	 * A null item binds nothing, not even the click listeners. Otherwise the shared listeners are
	 * attached, the holder binds the item, and each non-empty URL gets whatever the cache holds,
	 * which is null on a miss.
	 */
	@Override
	public void bindView(int position, View convertView, ViewGroup parent,
			ListViewHelper.ItemHolder holder) {
		ListItem item = getItemAt(position);

		if (item == null) {
			return;
		}

		BaseListItemHolder lpHolder = (BaseListItemHolder) holder;
		convertView.setOnClickListener(itemClickListener);
		convertView.setOnLongClickListener(itemLongClickListener);

		lpHolder.bindItem(item, position, convertView);

		ArrayList<String> itemUrls = item.getItems();
		ArrayList<ImageView> imageViews = lpHolder.getImageViews();

		if (itemUrls != null && imageViews != null) {
			for (int i = 0; i < itemUrls.size(); ++i) {
				String url = itemUrls.get(i);

				if (TextUtils.isEmpty(url)) {
					continue;
				}

				Bitmap bitmap = bitmapCache.get(url);
				applyBitmap(bitmap, position, lpHolder, i);
			}
		}
	}

	private void applyBitmap(Bitmap bitmap, int position,
			BaseListItemHolder lpHolder, int index) {
		lpHolder.applyBitmap(bitmap, position, index);
	}

	public BaseListItemHolder getHolder() {
		return callback == null ? null : callback.getHolder();
	}

	private void requestBitmap(String url, final BaseListItemHolder holder,
			ListItem item, int position, int i, boolean isThumbnail) {
		PadMessage localMsg = new PadMessage(requestId);
		// holder, item, position, image index and url travel with the request
		localMsg.obj = new Object[] { holder, item, position, i, url };

		// Thumbnail mode asks the loader for a scaled 384 by 384 load; otherwise the full image is
		// loaded.
		if (isThumbnail) {
			imageLoader.loadScaled(this, localMsg, url, 384, 384);
		} else {
			imageLoader.load(this, localMsg, url);
		}
	}

	@Override
	public void onMessage(PadMessage message) {
		PadMessage original = ImageLoader.getOriginalMessage(message);
		TaskResult response = ImageLoader.getResponse(message);

		if (original.what != requestId) {
			return;
		}

		// These indexes must match the array order built in requestBitmap.
		Object[] tag = (Object[]) original.obj;
		BaseListItemHolder lpHolder = (BaseListItemHolder) tag[0];
		ListItem item = (ListItem) tag[1];
		int position = (Integer) tag[2];
		int i = (Integer) tag[3];
		String url = (String) tag[4];

		// The pending flag is cleared before the result is checked, so failed loads also stop
		// being pending.
		lpHolder.setPending(false, i);

		// Any response code other than 3 ends here, with nothing cached or drawn.
		if (response.code != 3) {
			return;
		}

		// Once the activity is cleaned up, the bitmap is neither cached nor applied.
		if (activity.isCleanedUp()) {
			return;
		}

		Bitmap bitmap = (Bitmap) response.result;

		bitmapCache.put(url, bitmap);
		sendBitmapMessage(position, bitmap, lpHolder, i);
	}

	private void sendBitmapMessage(int position, Bitmap bitmap,
			BaseListItemHolder lpHolder, int i) {
		// The what value 10 and the order {position, bitmap, holder, index} are what
		// RefreshHandler reads back.
		Message msg = Message.obtain();
		msg.what = 10;
		msg.obj = new Object[] { position, bitmap, lpHolder, i };
		mainHandler.sendMessage(msg);
	}
}
