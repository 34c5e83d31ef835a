/*
 * Shows one record item's detail as an arc panel with a date and a score, and loads that detail
 * from the server. onCreate reads the item from the arguments. onActivityCreated wires the buttons
 * and the time row, then calls loadItem, which shows the loading view and requests the detail with
 * the user's sex and grade. RecordItemArcHandler receives the reply on handler and calls
 * applyRecord, which fills the panel, sets the score range and shows the last saved score. The
 * panel icon comes from a bitmap cache or, failing that, from an async image load that returns
 * through onMessage.
 */
package cn.aldedor.controlView.history;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Date;

import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.app.baseStruct.DialogUtils;
import cn.aldedor.controlView.common.RootViewManager;
import cn.aldedor.moudleData.record.RecordDetailParser;
import cn.aldedor.moudleData.record.RecordItemData;
import cn.aldedor.net.cache.ImageLoader;
import cn.aldedor.net.callback_interface.MessageCallback;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.request.RecordRequest;
import cn.aldedor.net.task.TaskResult;
import cn.aldedor.ui.LongClickButton;
import cn.aldedor.ui.panel.PanelViewXeight;
import cn.aldedor.ui.widget.loading.LoadingHelper;
import cn.aldedor.format.DateUtil;
import cn.aldedor.format.NumberUtil;
import cn.aldedor.format.TextUtil;
import cn.aldedor.prefs.SettingOtherPrefs;
import cn.aldedor.support.UserPrefs;
import cn.linpoo.lpty.R;

public class RecordItemArcFragment extends BaseFragment implements MessageCallback {

    private View contentView;

    /**
     * Item passed through newInstance and read back in onCreate; it stays null when the fragment
     * has no arguments, and then loadItem sends no request.
     */
    RecordItemData recordItem;
    RecordRequest netRequest;
    RootViewManager statusView;

    /**
     * minScore and maxScore bound the score. updateRange replaces them from the first and last
     * tick label.
     */
    float scaleFactor = 1.5f, minScore = 0, maxScore = 100, step = 0.1f;

    PanelViewXeight arcPanel;
    TextView dateView;
    EditText scoreEdit;
    /**
     * RecordItemArcHandler reads dialog and statusView through the fragment, and it releases and
     * clears dialog on every message it handles.
     */
    Handler handler = new RecordItemArcHandler(this);
    DialogUtils.DialogWaiter dialog;
    LoadingHelper loadingHelper;
    private RecordDetailParser arcRecord;

    public static RecordItemArcFragment newInstance(RecordItemData recordItem) {
        RecordItemArcFragment fragment = new RecordItemArcFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putParcelable("recordItemData", recordItem);
        fragment.setArguments(args);
        return fragment;
    }

    public RecordItemArcFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        netRequest = new RecordRequest(hostActivity);
        loadingHelper = LoadingHelper.create(hostActivity);

        Bundle bd = getArguments();
        if (bd != null) {
            recordItem = bd.getParcelable("recordItemData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The status view wraps the inflated layout so that loading, error and content states can
        // be swapped over it, which is why its root, not contentView, is returned.
        statusView = RootViewManager.create(hostActivity, inflater, container);
        contentView = inflater.inflate(R.layout.fm10_record_item_xeight, container, false);
        statusView.setCustomView(contentView);
        return statusView.getRootView();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity.disableSwipeBack();

        statusView.showBack(hostActivity);
        statusView.setTitleText(hostActivity.getResources().getString(R.string.fm10_record_item_title));
        statusView.setRightTextAction(hostActivity.getResources().getString(R.string.fm10_record_item_history), new CommActivityClickListener(this));

        scoreEdit = (EditText) contentView.findViewById(R.id.fm10_reocrd_time_score);
        // The score box cannot be typed in; its text is set in code, as applyRecord does.
        scoreEdit.setEnabled(false);
        dateView = (TextView) contentView.findViewById(R.id.fm10_reocrd_time_data);

        contentView.findViewById(R.id.fm10_record_item_submit).setOnClickListener(clickListener);
        // the time row is only clickable when the item does not hide it
        if (recordItem.hideTime) {
            contentView.findViewById(R.id.fm10_reocrd_time_view_click).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.fm10_reocrd_time_view_click).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.fm10_reocrd_time_view).setOnClickListener(clickListener);
        }

        LongClickButton less = (LongClickButton) contentView.findViewById(R.id.fm10_icon_record_reduce);
        less.setOnClickListener(clickListener);
        less.setRepeat(repeatListener, 5L);

        LongClickButton plus = (LongClickButton) contentView.findViewById(R.id.fm10_icon_record_plus);
        plus.setOnClickListener(clickListener);
        plus.setRepeat(repeatListener, 5L);

        arcPanel = (PanelViewXeight) contentView.findViewById(R.id.panelView);

        scoreEdit.addTextChangedListener(textWatcher);

        // Every view that loadItem and applyRecord touch is found above, so the request is only
        // started after that.
        loadItem();
    }

    /**
     * ArcRetryCallback also calls this after a failed fetch. With no date on the item the row
     * shows today; otherwise the slash-pattern date is rewritten in the Chinese pattern.
     */
    final void loadItem() {
        //原有数据也展示loding
        statusView.showLoadingView();

        if (recordItem != null) {
            if (TextUtils.isEmpty(recordItem.recordDate)) {
                dateView.setText(DateUtil.formatNow(DateUtil.chineseDatePattern));
            } else {
                Date date = DateUtil.parseDate(recordItem.recordDate, DateUtil.slashDatePattern);
                String ft = DateUtil.format2(date, DateUtil.chineseDatePattern);
                dateView.setText(ft);
            }

            // The reply arrives on handler, and a successful body is passed to applyRecord.
            netRequest.fetchRecordDetail(recordItem.itemId, UserPrefs.getInstance().getSex(), UserPrefs.getInstance().getGrade(), handler, null);
        }
    }

    @Override
    public void doRelease() {
    }

    private TextWatcher textWatcher = new SliderTextWatcher(this);

    private LongClickButton.OnRepeatListener repeatListener = new StepLongClickListener(this);


    private View.OnClickListener clickListener = new ArcEditorClickListener(this);


    /**
     * RecordItemArcHandler calls this on a successful detail reply. The content view is shown
     * first, so a missing panel or body then switches straight to the error view with a refresh
     * callback.
     */
    void applyRecord(RecordDetailParser record) {
        statusView.showContent();

        if (arcPanel == null || record == null) {
            statusView.showError(new ArcRefreshCallback(this), null);
            return;
        }

        arcRecord = record;
        // A step of zero or less keeps the current step, which is 0.1 by default.
        if (record.step > 0) {
            step = record.step;
        }
        arcPanel.setTickLabels(record.tickLabels);
        arcPanel.setText(TextUtil.appendBracketed(recordItem.name, recordItem.unit));
        // Colour text that cannot be parsed falls back to the fixed colour in parseColor.
        int color = parseColor(record.arcColor);
        arcPanel.setArcColor(color);

        loadImage(recordItem.iconUrl, arcPanel);
        // The range must be set before reading the saved score below, because minScore is that
        // read's default.
        updateRange(record.tickLabels);

        // The saved score is keyed by item id and student id, and minScore is returned when
        // nothing has been saved.
        float score = SettingOtherPrefs.getInstance().
                getFloat(recordItem.itemId, UserPrefs.getInstance().getStudentId(), minScore);

        String value = NumberUtil.formatFloat(score, NumberUtil.zeroTwoDecimalPattern);
        scoreEdit.setText(NumberUtil.trimTrailingZeros(value));
    }

    /**
     * Needs at least two labels, or the range stays as it is, and equal end labels are still
     * applied. For example, labels 40, 60 and 80 give minScore 40 and maxScore 80, with 0 and 100
     * passed as the parse defaults.
     */
    private void updateRange(String[] labels) {
        if (labels != null && labels.length >= 2) {
            String maxText = labels[(labels.length - 1)];
            String minText = labels[0];
            maxScore = NumberUtil.parseFloatOrDefault(maxText, 100);
            minScore = NumberUtil.parseFloatOrDefault(minText, 0);
        }
    }

    /**
     * The trimmed url's hashCode is the cache key. A cached bitmap that is not recycled is set at
     * once. Otherwise the target view rides in the message's obj, so onMessage can find it when
     * the load returns.
     */
    private void loadImage(String url, PanelViewXeight view) {
        if (TextUtils.isEmpty(url)) return;
        url = url.trim();

        final Bitmap cacheBitmap = hostActivity.getCachedBitmap(url.hashCode());
        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            view.setImageBitmap(cacheBitmap);
        } else {
            PadMessage message = new PadMessage();
            message.obj = view;
            hostActivity.getImageManager().load(this, message, url);
        }

    }

    /**
     * A result is applied only when the response code is 3 and the host is not cleaned up. The
     * bitmap and the view from the original message are handed to runOnUiThread, so the panel is
     * changed on the main thread.
     */
    @Override
    public void onMessage(PadMessage message) {
        PadMessage original = ImageLoader.getOriginalMessage(message);
        final TaskResult response = ImageLoader.getResponse(message);

        if (response.code == 3 && !hostActivity.isCleanedUp()) {
            final Bitmap bitmap = (Bitmap) response.result;
            final PanelViewXeight view = (PanelViewXeight) original.obj;
            hostActivity.runOnUiThread(new ArcBitmapApplyTask(this, bitmap, view));
        }
    }


    /**
     * Any exception from Color.parseColor, such as one for malformed text, gives the fixed
     * fallback colour instead.
     */
    private int parseColor(String text) {
        int color = 0;
        try {
            color = Color.parseColor(text);
        } catch (Exception e) {
            color = Color.parseColor("#74cdbf");
        }
        return color;
    }
}
