/*
 * Shows the paged history of one record item passed in the arguments, under a header with the
 * item's name, unit and icon. loadData resets to page 1, and fetchPage sends the request through
 * loader. ResultHandler, held in handler, passes each reply to applyRecords, which replaces or
 * extends historyData. canLoadMore advances the page index while the last page reported more. A
 * long press opens a DeleteDialog whose RecordDeleteCallback asks loader to delete the entry. The
 * header icon comes from the activity's bitmap cache or from the image manager, which answers
 * through onMessage.
 */
package cn.aldedor.controlView.history;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldedor.baselist.BaseListItemHolder;
import cn.aldedor.baselist.BaseListViewFragment;
import cn.aldedor.constants.Constants;
import cn.aldedor.controlView.common.RootViewManager;
import cn.aldedor.format.NumberUtil;
import cn.aldedor.format.TextUtil;
import cn.aldedor.moudleData.record.RecordItem;
import cn.aldedor.moudleData.record.RecordHistoryEntry;
import cn.aldedor.moudleData.record.RecordItemData;
import cn.aldedor.moudleData.record.RecordPageParser;
import cn.aldedor.net.cache.ImageLoader;
import cn.aldedor.net.callback_interface.MessageCallback;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.task.TaskResult;
import cn.aldedor.net.request.BaseResponseHandler;
import cn.aldedor.net.request.RecordRequest;
import cn.aldedor.net.task.HttpTask;
import cn.aldedor.ui.dialog.DeleteDialog;

public class RecordHistoryFragment
        extends BaseListViewFragment
        implements MessageCallback {

    private View headerView;

    private ImageView imageView;
    private TextView textView;
    private RootViewManager rootView;

    private RecordPageParser historyData;

    /**
     * Null when the arguments carry no item; then no page is fetched and the header is left
     * unfilled. RecordDeleteCallback and ResultHandler read it directly.
     */
    RecordItemData recordItem;
    /**
     * Copied from the last page that applyRecords accepted; once false, canLoadMore shows the
     * last-page state instead of fetching.
     */
    private boolean hasMore;

    /**
     * Created lazily in loadData. pageIndex 1 marks the first page, which applyRecords treats as a
     * replacement rather than an append.
     */
    private BaseResponseHandler.RequestConfig pageInfo;
    /**
     * The page fetch in flight. fetchPage cancels it before starting another, so only one page
     * request is outstanding at a time.
     */
    private HttpTask request;

    RecordRequest loader;
    /**
     * Receives both page replies and delete replies for this fragment.
     */
    Handler handler = new ResultHandler(this);

    /**
     * The item is stored under "itemData", the key onCreate reads back.
     */
    public static RecordHistoryFragment newInstance(RecordItemData item) {
        RecordHistoryFragment fragment = new RecordHistoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("itemData", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = new RecordRequest(hostActivity);
        Bundle args = getArguments();
        if (args != null) {
            recordItem = args.getParcelable("itemData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = RootViewManager.create(hostActivity, inflater, container);
        rootView.setCustomView(super.onCreateView(inflater, container, savedInstanceState));
        // The header is inflated against the list for its layout params but not attached, then
        // added as a list header.
        headerView = LayoutInflater.from(hostActivity).inflate(Constants.layoutSet.fm10_record_history_top, getListView(), false);
        getListView().addHeaderView(headerView);
        return rootView.getRootView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView.setTitleText(hostActivity.getResources().getString(Constants.stringSet.fm10_record_item_history));
        rootView.showBack(hostActivity);
        getListView().setDivider(new ColorDrawable(getResources().getColor(cn.linpoo.lpty.R.color.transparent)));
        imageView = (ImageView) headerView.findViewById(Constants.idSet.fm10_record_history_image);
        textView = (TextView) headerView.findViewById(Constants.idSet.fm10_record_history_text);
        headerView.setOnClickListener(null);
        // With no recordItem, the header text and icon stay unset, yet loadData still runs and
        // fetchPage then sends nothing.
        if (recordItem != null) {
            textView.setText(TextUtil.appendBracketed(recordItem.name, recordItem.unit));
            loadImage(recordItem.iconUrl, imageView);
        }
        loadData();
    }

    private void fetchPage() {
        // The progress view is shown only for an empty list, so later pages load under the rows
        // already visible.
        if (!hasItems()) {
            showProgress();
        }
        if (request != null) {
            request.cancel();
            request = null;
        }
        if (recordItem != null) {
            request = loader.fetchRecordByPage(recordItem.itemId, pageInfo, handler, null);
        }
    }

    /**
     * Pages are merged here. A null page or null records clears the list on page 1 and shows the
     * empty view. Otherwise page 1, or the first data seen, replaces historyData and resets the
     * adapter and footers. Any later page is appended to historyData.records, so two pages of 10
     * leave 20 rows.
     */
    void applyRecords(RecordPageParser page) {
        hideStateViews();
        if (page == null || page.records == null) {
            if (pageInfo.pageIndex == 1) {
                clearItems();
            }
            showEmptyView();
        } else {
            hasMore = page.hasMore;
            if (historyData == null || pageInfo.pageIndex == 1) {
                historyData = page;
                super.restoreAdapter();
                super.removeFooters();
            } else {
                this.historyData.records.addAll(page.records);
            }
            setItems(historyData.records);
        }
    }

    @Override
    public void loadData() {
        if (pageInfo == null) {
            pageInfo = new BaseResponseHandler.RequestConfig();
        }
        // Each call restarts from the first page, even when more pages were already loaded.
        pageInfo.pageIndex = 1;
        fetchPage();
    }

    @Override
    public boolean canLoadMore() {
        // Nothing more is loaded before the first page has produced items.
        if (pageInfo != null && hasItems()) {
            if (!hasMore) {
                showLastPage();
                return false;
            } else {
                // The page index is bumped before fetchPage() so that the fetch uses it.
                pageInfo.pageIndex++;
                fetchPage();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(View parent, View view, int position, long id) { }

    @Override
    public void onItemLongClick(View parent, View view, int position, long id) {
        if (historyData != null && historyData.records != null) {
            // The list position is used directly as the index into historyData.records.
            RecordHistoryEntry item = historyData.records.get(position);
            DeleteDialog dialog = new DeleteDialog(hostActivity, "删除" + item.time + "记录");
            dialog.show(new RecordDeleteCallback(this, item));
        }
    }

    @Override
    public BaseListItemHolder getHolder() {
        return new HistoryItemHolder();
    }


    /**
     * Blank URLs are skipped. The cache key is the hash code of the trimmed URL, and the same
     * trimmed text is passed to the image manager on a miss.
     */
    private void loadImage(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            String trimmed = url.trim();
            Bitmap bitmap = hostActivity.getCachedBitmap(trimmed.hashCode());
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            } else {
                PadMessage msg = new PadMessage();
                // The target view travels in the message, so onMessage can find it when the image
                // arrives.
                msg.obj = imageView;
                hostActivity.getImageManager().load(this, msg, trimmed);
            }
        }
    }

    @Override
    public void onMessage(PadMessage msg) {
        // Only replies whose code is 3 are shown, and only while the host activity is not cleaned
        // up.
        PadMessage originalMessage = ImageLoader.getOriginalMessage(msg);
        TaskResult response = ImageLoader.getResponse(msg);
        if (response.code == 3 && !hostActivity.isCleanedUp()) {
            Bitmap bitmap = (Bitmap)response.result;
            ImageView imageView = (ImageView)originalMessage.obj;
            // The bitmap is applied on the UI thread through ImageLoadTask, which checks the
            // bitmap and activity again.
            hostActivity.runOnUiThread(new ImageLoadTask(this, bitmap, imageView));
        }
    }

    /**
     * Fills one history row with the entry's time, score and an optional type badge. createView
     * inflates the row and binds the four views before bindItem fills them.
     */
    private class HistoryItemHolder
            extends BaseListItemHolder<RecordHistoryEntry> {

        private TextView timeView;
        private TextView scoreView;
        private View typeContainer;
        private TextView typeView;

        @Override
        public void bindItem(RecordHistoryEntry item, int position, View convertView) {
            if (item != null) {
                timeView.setText(item.time);
                // Item ids "9", "12" and "13" show the score through formatMinutesSeconds; every
                // other id shows the raw score text.
                if (TextUtils.equals(recordItem.itemId, "9") ||
                        TextUtils.equals(recordItem.itemId, "12") ||
                        TextUtils.equals(recordItem.itemId, "13")) {
                    scoreView.setText(TextUtil.formatMinutesSeconds(item.score));
                } else {
                    scoreView.setText(item.score);
                }
                // An unparseable level becomes -1. When createBmiItem returns null, the type badge
                // is hidden.
                RecordItem bmiItem = RecordItem.createBmiItem(hostActivity, NumberUtil.parseIntOrDefault(item.level, -1), recordItem.itemId);
                if (bmiItem != null) {
                    typeView.setText(bmiItem.name);
                    typeContainer.setVisibility(View.VISIBLE);
                    typeContainer.setBackgroundResource(bmiItem.iconRes);
                } else {
                    typeContainer.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public View createView(ViewGroup container, int position) {
            View view = hostActivity.getLayoutInflater().inflate(Constants.layoutSet.fm10_record_history_item, container, false);
            bindViews(view);
            return view;
        }

        private void bindViews(View view) {
            timeView = (TextView) view.findViewById(Constants.idSet.fm10_record_history_time);
            scoreView = (TextView) view.findViewById(Constants.idSet.fm10_record_history_score);
            typeContainer = view.findViewById(Constants.idSet.fm10_record_history_type_view);
            typeView = (TextView) view.findViewById(Constants.idSet.fm10_record_history_type);
        }
    }
}
