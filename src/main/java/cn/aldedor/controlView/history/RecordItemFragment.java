/*
 * Shows one record item as a coloured panel with a date and a score, and loads the item's panel
 * data from the server. onCreate reads the item and builds the request helper. onActivityCreated
 * wires the buttons and the time row and calls loadItem, which shows the loading view and fetches
 * the items with the user's sex and grade, replying on handler. applyRecord takes a parsed
 * RecordItemsParser and sets the panel colours, the step and the score range, then shows the last
 * saved score. The icon comes from a bitmap cache or from an async load that returns through
 * onMessage.
 */
package cn.aldedor.controlView.history;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.app.baseStruct.DialogUtils;
import cn.aldedor.controlView.common.RootViewManager;
import cn.aldedor.moudleData.record.RecordItemData;
import cn.aldedor.moudleData.record.RecordItemsParser;
import cn.aldedor.net.cache.ImageLoader;
import cn.aldedor.net.callback_interface.MessageCallback;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.request.RecordRequest;
import cn.aldedor.net.task.TaskResult;
import cn.aldedor.ui.LongClickButton;
import cn.aldedor.ui.panel.PanelItem;
import cn.aldedor.ui.panel.PanelView;
import cn.aldedor.ui.widget.loading.LoadingHelper;
import cn.aldedor.format.DateUtil;
import cn.aldedor.format.NumberUtil;
import cn.aldedor.format.TextUtil;
import cn.aldedor.prefs.SettingOtherPrefs;
import cn.aldedor.support.UserPrefs;
import cn.linpoo.lpty.R;

public class RecordItemFragment extends BaseFragment implements MessageCallback {

    private View contentView;

    /**
     * Item passed through newInstance; it stays null without arguments, and then loadItem sends no
     * request.
     */
    RecordItemData recordItem;
    RecordRequest netRequest;
    RootViewManager statusView;

    float scaleFactor = 1.5f;
    /**
     * step is the amount added or removed per repeat. The default range of 0 to 100 is
     * replaced by updateRange once the server sends usable end values.
     */
    float step = 0.1f, minScore = 0, maxScore = 100;

    PanelView panelView;
    TextView dateView;
    EditText scoreEdit;

    Handler handler = new ResponseHandler(this);
    /**
     * Panel segments from the last applied reply; updateRange reads the boundaries of the first
     * and last segments.
     */
    private ArrayList<PanelItem> panelColors;
    DialogUtils.DialogWaiter dialog;
    LoadingHelper loadingHelper;

    public static RecordItemFragment newInstance(RecordItemData recordItem) {
        RecordItemFragment fragment = new RecordItemFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putParcelable("recordItemData", recordItem);
        fragment.setArguments(args);
        return fragment;
    }

    public RecordItemFragment() {
        // Required empty public constructor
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
        statusView = RootViewManager.create(hostActivity, inflater, container);
        // The inflated layout goes into the status view, and the status view's root is what is
        // returned, so state switches cover the content.
        contentView = inflater.inflate(R.layout.fm10_record_item, container, false);

        statusView.setCustomView(contentView);

        return statusView.getRootView();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity.disableSwipeBack();

        statusView.showBack(hostActivity);
        statusView.setTitleText(hostActivity.getResources().getString(R.string.fm10_record_item_title));
        statusView.setRightTextAction(hostActivity.getResources().getString(R.string.fm10_record_item_history), new ActivityLaunchClickListener(this));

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

        panelView = (PanelView) contentView.findViewById(R.id.panelView);

        scoreEdit.addTextChangedListener(textWatcher);

        // This runs last because loadItem() writes dateView and the status view, which are set
        // up above.
        loadItem();
    }

    /**
     * With no date on the item the row shows today; otherwise the slash-pattern date is rewritten
     * in the Chinese pattern.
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

            // The reply is delivered to handler, a ResponseHandler built on this fragment.
            netRequest.fetchRecordItems(recordItem.itemId, UserPrefs.getInstance().getSex(), UserPrefs.getInstance().getGrade(), handler, null);
        }
    }

    @Override
    public void doRelease() {
    }

    private TextWatcher textWatcher = new SliderInputWatcher(this);

    private LongClickButton.OnRepeatListener repeatListener = new StepRepeatListener(this);


    private View.OnClickListener clickListener = new EditorClickListener(this);


    /**
     * The content view is shown before the body is checked, so a null body switches straight to
     * the error view with RefreshCallback.
     */
    void applyRecord(RecordItemsParser record) {
        statusView.showContent();

        if (record == null) {
            statusView.showError(new RefreshCallback(this), null);
            return;
        }

        panelColors = record.items;
        // A step of zero or below keeps the previous step, which is 0.1 by default.
        if (record.step > 0) {
            step = record.step;
        }
        // The panel draws its coloured segments from the items of this reply.
        panelView.setPercentColors(panelColors);
        panelView.setText(TextUtil.appendBracketed(recordItem.name, recordItem.unit));

        loadImage(recordItem.iconUrl, panelView);
        // The range must be set before reading the saved score below, because minScore is that
        // read's default.
        updateRange(panelColors);

        // The last saved score for this project and student. minScore is used when nothing has
        // been saved.
        float score = SettingOtherPrefs.getInstance().
                getFloat(recordItem.itemId, UserPrefs.getInstance().getStudentId(), minScore);

        String value = NumberUtil.formatFloat(score, NumberUtil.zeroTwoDecimalPattern);
        scoreEdit.setText(NumberUtil.trimTrailingZeros(value));
    }

    /**
     * At least two items are needed. The first item's boundary text becomes the minimum and the last
     * one's the maximum. Equal ends leave the previous range. Non-numeric ends fall back to 0 and
     * 100.
     */
    private void updateRange(ArrayList<PanelItem> panelData) {
        // For example, boundaries 0, 60 and 100 set minScore 0 and maxScore 100, while a single
        // item leaves the 0 to 100 range.
        if (panelData != null && panelData.size() >= 2) {
            String maxText = panelData.get((panelData.size() - 1)).getBoundary();
            String minText = panelData.get(0).getBoundary();
            if (TextUtils.equals(maxText, minText)) return;
            maxScore = NumberUtil.parseFloatOrDefault(maxText, 100);
            minScore = NumberUtil.parseFloatOrDefault(minText, 0);
        }
    }

    /**
     * The trimmed url's hashCode is the cache key. A cached bitmap that is not recycled is set at
     * once. Otherwise the view is stored in the message's obj, so onMessage can recover it after
     * the async load.
     */
    private void loadImage(String url, PanelView view) {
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
     * A result is applied only when the response code is 3 and the host is not cleaned up. Setting
     * the bitmap is posted through runOnUiThread, so the view is changed on the main thread.
     */
    @Override
    public void onMessage(PadMessage message) {
        PadMessage original = ImageLoader.getOriginalMessage(message);
        final TaskResult response = ImageLoader.getResponse(message);

        if (response.code == 3 && !hostActivity.isCleanedUp()) {
            final Bitmap bitmap = (Bitmap) response.result;
            final PanelView view = (PanelView) original.obj;
            hostActivity.runOnUiThread(new BitmapLoadTask(this, bitmap, view));
        }
    }

}
