/*
 * Ties list rows to reusable holder objects and reacts to scrolling. HolderAdapter.getView tags
 * each row view with a position-based integer and with its ItemHolder, so the static find methods
 * can later look a row up by position inside the parent. ScrollListenerImpl, shared by the list
 * views in this package, records the visible range, calls the adapter's onItemBound for rows
 * around it once scrolling settles, reports reaching the end, and moves a pinned section title.
 * ItemHolder keeps a row's data, position and image views with parallel loaded and pending flags,
 * and shows a bitmap only if the holder still shows the position it was requested for.
 */
package cn.aldedor.ui.Listview;

import android.graphics.Bitmap;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.aldedor.data.list.ListItem;
import cn.aldedor.ui.PLAListView.internal.PLA_AbsListView;

import java.util.ArrayList;

public class ListViewHelper {

	/**
	 * Offset added to position plus header count to form the plain view tag; position 3 with one
	 * header gives 110000004, and getPosition subtracts the same two values to get 3 back.
	 */
	private static final int tagBase = 110000000;

	/**
	 * Reports whether the list is in a touch scroll or a fling; the list views answer from their
	 * ScrollListenerImpl.
	 */
	public interface ScrollStateSource {
		boolean isScrolling();
	}

	/**
	 * Sets two tags: the plain tag that findViewWithTag matches by position, and the keyed tag
	 * holding the holder. findHolder and findViewByPosition rebuild the same sum, so every caller
	 * must pass the same header count.
	 */
	static void bindHolder(int position, View v, ItemHolder holder,
			int headerCount) {
		v.setTag(tagBase + position + headerCount);
		v.setTag(ItemHolder.HOLDER_TAG_KEY, holder);
	}

	/**
	 * Drops the holder but keeps the plain position tag; getView then finds no holder on this view
	 * and builds a new view instead of reusing it.
	 */
	public static void clearHolder(View v) {
		if(v != null)
		{
			v.setTag(ItemHolder.HOLDER_TAG_KEY, null);
		}
	}

	/**
	 * Throws if the view was never bound, since the plain tag is then null or not an Integer.
	 */
	public static int getPosition(View v, int headerCount) {
		return ((Integer) v.getTag()) - tagBase - headerCount;
	}

	public static ItemHolder getHolder(View v) {
		return (ItemHolder) v.getTag(ItemHolder.HOLDER_TAG_KEY);
	}

	/**
	 * Searches the parent's view tree for the row tagged with this position; returns null when
	 * that row is not a current child, for example when it has scrolled off screen.
	 */
	public static ItemHolder findHolder(View parent, int position,
			int headerCount) {
		ItemHolder ret = null;
		View child = parent.findViewWithTag(tagBase + position + headerCount);
		if (child != null) {
			ret = (ItemHolder) child.getTag(ItemHolder.HOLDER_TAG_KEY);
		}
		return ret;
	}

	public static View findViewByPosition(View parent, int position,
			int headerCount) {
		View ret = parent.findViewWithTag(tagBase + position + headerCount);
		return ret;
	}

	/**
	 * Scroll callback for both the platform AbsListView and PLA_AbsListView; both callback pairs
	 * funnel into handleScrollState and handleScroll. The range last seen in onScroll is kept in
	 * fields because onScrollStateChanged does not receive it.
	 */
	static class ScrollListenerImpl implements OnScrollListener, PLA_AbsListView.OnScrollListener {
		private HolderAdapter adapter;
		private ScrollEndListener scrollEndListener;
		private Parcelable savedState;
		private int firstVisibleItem;
		private int visibleItemCount;
		private int totalItemCount;
		private boolean isAtEnd;
		/**
		 * -1 matches no scroll state, so the fling-to-rest check cannot fire before the first
		 * state change.
		 */
		private int lastScrollState = -1;
		/**
		 * Read by the list views' isScrolling; true only during touch scroll and fling.
		 */
		boolean isScrolling;

		void setAdapter(HolderAdapter adapter) {
			this.adapter = adapter;
		}

		void setScrollEndListener(ScrollEndListener l) {
			this.scrollEndListener = l;
		}

		public Parcelable getSavedState() {
			return savedState;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			handleScrollState((View) view, scrollState);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			handleScroll((View) view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

		@Override
		public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
			handleScrollState((View) view, scrollState);

		}

		@Override
		public void onScroll(PLA_AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			handleScroll((View) view, firstVisibleItem, visibleItemCount,
					totalItemCount);

		}

		private void handleScrollState(View v, int scrollState) {

			isScrolling = scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == OnScrollListener.SCROLL_STATE_FLING;
			// Rows are rebound when the list goes idle, or when it leaves a fling for a
			// non-scrolling state, so onItemBound runs for the rows on screen once movement stops
			// rather than on every frame.
			if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE
					|| (!isScrolling && lastScrollState == OnScrollListener.SCROLL_STATE_FLING)) && adapter != null) {
				// check if visible items are available
				int len = firstVisibleItem + visibleItemCount;
				// Clamp to the adapter size, since the visible count can include header and footer
				// rows. Example: first 5 and count 4 with 7 items give len 9, clamped to 7.
				if (len > adapter.getCount()) {
					len = adapter.getCount();
				}
				// Starts two rows before the first visible one when possible; with first 5 the
				// loop covers positions 3 to 6, and with first 1 it starts at 1.
				int start = firstVisibleItem > 1 ? firstVisibleItem - 2
						: firstVisibleItem;
				while (start < len) {
					View view = ListViewHelper.findViewByPosition(v, start,
							adapter.getHeaderCount());
					// Rows whose tag is not found among the children are skipped.
					if (view != null) {
						adapter.onItemBound(start, view, ListViewHelper
								.getHolder(view));
					}
					start++;
				}
			}

			// The end is reported when a new touch scroll starts while the last onScroll left the
			// list at the end; a fling that reaches the end does not report it until the next
			// touch.
			if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && isAtEnd) {
				if (scrollEndListener != null) {
					scrollEndListener.onScrollEnd();
				}
			}
			// Kept for the fling-to-rest check on the next call.
			lastScrollState = scrollState;
		}

		/*
		 * Whether the item at position and the next one have different titles
		 */
		private boolean hasTitleChanged(int position) {

			// Both items must be ListItem or null; getValue serves as the section title, and the
			// result is false when either item or title is null, so the title is then shown flush
			// rather than pushed.
			boolean flag = false;
			ListItem currentItem = (ListItem) adapter.getItem(position);
			ListItem nextItem = (ListItem) adapter.getItem(position + 1);
			if (null != currentItem && null != nextItem) {

				String currentTitle = currentItem.getValue();
				String nextTitle = nextItem.getValue();
				if (null != currentTitle && null != nextTitle) {

					if (!currentTitle.equals(nextTitle)) {
						flag = true;
					}
				}
			}
			return flag;
		}

		/**
		 * Runs on every scroll frame: notifies the adapter of the visible range, stores the range
		 * for handleScrollState, recomputes isAtEnd, then updates the pinned title.
		 */
		private void handleScroll(View v, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			if (adapter != null) {
				adapter.onVisibleRangeChanged(firstVisibleItem, visibleItemCount);
			}
			this.firstVisibleItem = firstVisibleItem;
			this.visibleItemCount = visibleItemCount;
			this.totalItemCount = totalItemCount;

			// Example: first 10, visible 5 and total 15 give 15 >= 15, so the list is at the end;
			// an empty list with total 0 also counts as at the end.
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				isAtEnd = true;
			} else {
				isAtEnd = false;
			}

			if (adapter != null) {
				int firstItem = firstVisibleItem;
				/*
				 * The title is taken from the item just above the first visible one
				 */
				if (firstVisibleItem > 0) {
					firstItem = firstVisibleItem - 1;
				}

				// The casts require getItem to return ListItem, and the view to be a MyListView
				// whenever a non-empty title is found.
				ListItem listitem = (ListItem) adapter.getItem(firstItem);

				if (null != listitem) {
					String titleString = listitem.getValue();
					if (!TextUtils.isEmpty(titleString)) {
						// When the next item starts a new section, updatePinnedTitle shifts the
						// title up by the first child's overlap; otherwise the title is shown
						// flush at the top.
						if (hasTitleChanged(firstItem)) {

							((MyListView) (v)).updatePinnedTitle(titleString); // 显示当前分类标题，移头部titleview
						} else {

							((MyListView) (v)).showPinnedTitle(titleString);
						}
					}
				}
			}
		}
	}

	/**
	 * Base adapter whose getView is final: it creates or reuses a holder, tags the view, calls
	 * bindView on every call and calls onItemBound only when the item object changed.
	 */
	public static abstract class HolderAdapter extends BaseAdapter {
		private ScrollStateSource listView;
		/**
		 * Set by the owner to the number of list headers; it enters every view tag, so it must be
		 * set before rows are bound and kept unchanged while they are shown.
		 */
		private int headerCount;

		public HolderAdapter(ScrollStateSource source) {
			this.listView = source;
		}

		/**
		 * Called on every scroll frame with the first visible index and the visible count; empty
		 * by default.
		 */
		protected void onVisibleRangeChanged(int firstVisibleItemIndex,
				int visibleItemCount) {

		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {

			ItemHolder holder = null;
			Object oldData = null;
			// A view whose holder recycleChildren cleared is built anew.
			if (convertView == null || getHolder(convertView) == null) {
				holder = createHolder();
				convertView = holder.createView(parent, position);
			} else {
				holder = getHolder(convertView);
				oldData = holder.data;
			}
			Object newData = getItem(position);
			holder.setPosition(position);
			holder.setData(newData);
			// Tagging happens before onItemBound so that any lookup by position during that call
			// already finds this view.
			bindHolder(position, convertView, holder, getHeaderCount());

			// Reference comparison: the same object at a reused row skips the image reset and
			// onItemBound, while a new row (oldData null) always runs them unless getItem returns
			// null.
			if (newData != oldData) {
				holder.resetImages();
				onItemBound(position, convertView, holder);
			}
			bindView(position, convertView, parent, holder);
			return convertView;
		}

		/**
		 * Re-runs bindView for one row if it is on screen and does nothing otherwise; the scroll
		 * state source given to the constructor must be an AbsListView for the cast.
		 */
		public void refreshItem(int position) {

			AbsListView lv = ((AbsListView) listView);
			ItemHolder holder = findHolder(lv, position, getHeaderCount());
			View view = findViewByPosition(lv, position, getHeaderCount());

			if (holder != null && view != null) {
				bindView(position, view, lv, holder);
			}
		}

		public int getHeaderCount() {
			return headerCount;
		}

		public void setHeaderCount(int hc) {

			headerCount = hc;
		}

		public abstract void bindView(int position, View convertView,
				ViewGroup parent, ItemHolder holder);

		public abstract void onItemBound(int position, View view,
				ItemHolder holder);

		public abstract ItemHolder createHolder();
	}

	/**
	 * Per-row state kept as a keyed tag on the row view; imageViews, loadedFlags and pendingFlags
	 * are parallel lists indexed by subIndex.
	 */
	public static abstract class ItemHolder {
		public static final int HOLDER_TAG_KEY = 100000008;
		protected int position;
		private Object data;

		private ArrayList<ImageView> imageViews;
		public ArrayList<Boolean> loadedFlags;
		private ArrayList<Boolean> pendingFlags;

		public abstract View createView(ViewGroup parent, int position);

		public void setPosition(int position) {
			this.position = position;
		}

		public int getPosition() {
			return position;
		}

		public void setData(Object data) {
			this.data = data;
		}

		public Object getData() {
			return data;
		}

		/**
		 * Indexes outside the flag list are ignored.
		 */
		public void setLoaded(boolean isLoaded, int subIndex) {
			if (loadedFlags != null && subIndex + 1 <= loadedFlags.size()) {
				loadedFlags.set(subIndex, isLoaded);
			}
		}

		/*
		 * 设定当前imageview的等待状态
		 */
		public void setPending(boolean isPending, int subIndex) {
			if (pendingFlags != null && subIndex + 1 <= pendingFlags.size()) {
				pendingFlags.set(subIndex, isPending);
			}
		}

		/*
		 * 判断当前imageview是否处于等待状态
		 */
		public boolean isPending(int subIndex) {
			// An index outside the flags, or no flags at all, reads as pending, the same default
			// isLoaded uses.
			if (pendingFlags != null && subIndex + 1 <= pendingFlags.size()) {
				return pendingFlags.get(subIndex);
			}
			return true;
		}

		public boolean isLoaded(int subIndex) {
			// Returning true for unknown indexes makes applyBitmap leave such images alone.
			if (loadedFlags != null && subIndex + 1 <= loadedFlags.size()) {
				return loadedFlags.get(subIndex);
			}
			return true;
		}

		public void addImageView(ImageView img) {
			if (imageViews == null) {
				imageViews = new ArrayList<ImageView>();
			}
			imageViews.add(img);

			// Rebuilds both flag lists as all false, so adding a view clears the loaded and
			// pending states of views added earlier.
			initFlags();
		}
		
		
		 /*
         * 变更图片
         */
        public void replaceImageView(ImageView img, int pos) {
            // Insert-then-remove swaps the view at pos; a pos past the end appends through
            // addImageView, which also resets all flags. Nothing happens before the first image
            // view is added.
            if (imageViews != null) {
                if (pos > imageViews.size() - 1) {
                    addImageView(img);
                } else {
                    imageViews.add(pos, img);
                    imageViews.remove(pos + 1);
                }
            }
        }

		public void addImageViews(ArrayList<ImageView> imageViews) {
			if (this.imageViews != null) {
				this.imageViews.addAll(imageViews);
			} else {
				// The caller's list itself is kept, not a copy, so later additions go into that
				// same list.
				this.imageViews = imageViews;
			}

			initFlags();
		}

		private void initFlags() {

			if (imageViews != null) {
				this.loadedFlags = new ArrayList<Boolean>();
				this.pendingFlags = new ArrayList<Boolean>();
				for (int i = 0; i < imageViews.size(); ++i) {
					loadedFlags.add(false);
					pendingFlags.add(false);

				}
			}

		}

		public ArrayList<ImageView> getImageViews() {
			return imageViews;
		}

		public ImageView getImageView(int subIndex) {
			if (imageViews != null && subIndex + 1 <= imageViews.size()) {
				return imageViews.get(subIndex);
			}
			return null;
		}

		/**
		 * The default 0 means no placeholder; subclasses return a positive drawable resource to
		 * show, or -1 to hide the view.
		 */
		public int getImageResId(int subIndex) {
			return 0;
		}

		public void resetImage(int subIndex) {
			int resId = getImageResId(subIndex);
			if (imageViews != null) {
				ImageView iv = getImageView(subIndex);
				if (iv != null) {
					// Example: resId 0 takes the last branch, clearing the drawable but leaving
					// visibility as it was.
					if (resId > 0) {
						
							iv.setVisibility(View.VISIBLE);
							iv.setImageResource(resId);
						
					} else if (resId == -1) {
						iv.setVisibility(View.GONE);

					} else {
						iv.setImageDrawable(null);
					}
					// Flags are reset so a later applyBitmap for this index is accepted.
					setLoaded(false, subIndex);
					setPending(false, subIndex);
				}
			}
		}

		public void resetImages() {
			if (imageViews != null) {
				for (int i = 0; i < imageViews.size(); ++i) {
					resetImage(i);
				}
			}
		}

		/*
		 * Shows the bitmap only while this holder still shows the given position
		 * and the image at subIndex is not loaded yet.
		 */
		public void applyBitmap(Bitmap bitmap, int position, int subIndex) {
			if (bitmap != null && !bitmap.isRecycled()) {
				// A holder reused for another position ignores a bitmap that arrives late for its
				// old one.
				if (this.position == position) {
					if (imageViews != null) {
						if (!isLoaded(subIndex)) {
							// Marked loaded before showing, so a second bitmap for the same index
							// is ignored until resetImage runs.
							setLoaded(true, subIndex);
							ImageView iv = getImageView(subIndex);
							if (iv != null) {
								iv.setVisibility(View.VISIBLE);
								iv.setImageBitmap(bitmap);
							}
						}
					}
				}
			}
		}
	}

	public interface ScrollEndListener {
		void onScrollEnd();
	}
}
