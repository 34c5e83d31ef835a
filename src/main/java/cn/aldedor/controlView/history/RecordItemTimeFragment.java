/*
 * Screen for entering one timed record item: it loads the item's scoring scale, lets the user step
 * a score up or down and pick a date, and then submits the result. onCreate reads the
 * RecordItemData argument and builds the request sender. onActivityCreated wires the views and
 * listeners and calls loadItem, whose response reaches TimeResponseHandler and then bindPanel. The
 * helper classes in this package keep a back reference to the fragment and read or write its
 * package-private fields (score, minScore, maxScore, step, pendingRequest) directly, so those
 * fields are shared state. The score edit is disabled, so its text changes only through
 * setScoreText, and each change makes ScoreTextWatcher move the panel's percent.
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

import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.app.baseStruct.DialogUtils.DialogWaiter;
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
import cn.aldedor.format.DateUtil;
import cn.aldedor.format.NumberUtil;
import cn.aldedor.format.TextUtil;
import cn.aldedor.support.UserPrefs;
import cn.aldedor.prefs.SettingOtherPrefs;
import cn.aldedor.ui.widget.loading.LoadingHelper;
import cn.linpoo.lpty.R;

import java.util.ArrayList;

public class RecordItemTimeFragment extends BaseFragment implements MessageCallback {
	/**
	 * Created in the field initializer, so this Handler binds to the looper of the thread that
	 * constructs the fragment; both the scale load and the submit post their results to it.
	 */
	Handler handler = new TimeResponseHandler(this);

	/**
	 * Unformatted scale items as received; updateRange reads their boundary strings as numbers,
	 * which the formatted copies given to the panel could not serve.
	 */
	private ArrayList<PanelItem> panelItems;
	RecordItemData itemData;
	
	RecordRequest requestSender;
	
	/**
	 * Sets how far stepping may go past the range: plus stops at maxScore * 1.5 and minus at
	 * minScore * 0.5.
	 */
	float maxFactor = 1.5f;
	/**
	 * Amount added or removed per tap or repeat; bindPanel replaces it only when the scale's step
	 * is positive.
	 */
	float step = 1.0f;
	/**
	 * score is the current value; minScore and maxScore stay 0 and 100 until updateRange replaces
	 * them from the scale.
	 */
	float score;
	float minScore = 0.0f;
	float maxScore = 100.0f;

	private TextWatcher textWatcher = new ScoreTextWatcher(this);

	private LongClickButton.OnRepeatListener longClickListener = new StepButtonListener(this);

	private View.OnClickListener clickListener = new TimeEditorClickListener(this);

	RootViewManager statusView;
	/**
	 * Non-null while a submit is in progress; TimeEditorClickListener sets it and
	 * TimeResponseHandler releases it on any response.
	 */
	DialogWaiter pendingRequest;
	
	private View rootView;

	/**
	 * Stores the record under the key "recordItemData", which onCreate reads back; a fragment
	 * created without these arguments leaves itemData null.
	 */
	public static RecordItemTimeFragment newInstance(RecordItemData recordData) {
		RecordItemTimeFragment fragment = new RecordItemTimeFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("recordItemData", recordData);
		fragment.setArguments(bundle);
		return fragment;
	}

	LoadingHelper loadingHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestSender = new RecordRequest(hostActivity);
		loadingHelper = LoadingHelper.create(hostActivity);
	
		Bundle bundle = getArguments();
		if (bundle != null) {
			itemData = bundle.getParcelable("recordItemData");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// RootViewManager wraps the inflated layout in a frame that switches between loading,
		// error and content; the fragment returns that frame, not the layout itself.
		statusView = RootViewManager.create(hostActivity, inflater, container);

		rootView = inflater.inflate(R.layout.fm10_record_item, container, false);
		statusView.setCustomView(rootView);
		return statusView.getRootView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		hostActivity.disableSwipeBack();
		statusView.showBack(hostActivity);
		statusView.setTitleText(hostActivity.getResources().getString(R.string.fm10_record_item_title));
		statusView.setRightTextAction(
				hostActivity.getResources().getString(R.string.fm10_record_item_history), 
				new ShowHistoryListener(this));
		
		scoreEdit = (EditText) rootView.findViewById(R.id.fm10_reocrd_time_score);
		// Disabled so the user cannot type, which makes the stepping buttons the only way to
		// change the score.
		scoreEdit.setEnabled(false);
		timeView = (TextView) rootView.findViewById(R.id.fm10_reocrd_time_data);
		rootView.findViewById(R.id.fm10_record_item_submit).setOnClickListener(clickListener);

		// hideTime removes the whole date row; otherwise a tap on it opens the date picker through
		// TimeEditorClickListener.
		if (itemData.hideTime) {
			rootView.findViewById(R.id.fm10_reocrd_time_view_click).setVisibility(View.GONE);
		} else {
			rootView.findViewById(R.id.fm10_reocrd_time_view_click).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.fm10_reocrd_time_view).setOnClickListener(clickListener);
			
		}
		
		LongClickButton btn = (LongClickButton) rootView.findViewById(R.id.fm10_icon_record_reduce);
		btn.setOnClickListener(clickListener);
		// Holding a button calls StepButtonListener repeatedly, while a tap goes through
		// TimeEditorClickListener.
		btn.setRepeat(longClickListener, 5L);
		
		btn = (LongClickButton) rootView.findViewById(R.id.fm10_icon_record_plus);
		btn.setOnClickListener(clickListener);
		btn.setRepeat(longClickListener, 5L);
		
		scorePanel = (PanelView) rootView.findViewById(R.id.panelView);
		scoreEdit.addTextChangedListener(textWatcher);

		// Starts the first load; later retries reach loadItem again through TimeRefreshCallback
		// and TimeRetryCallback.
		loadItem();
	}
	
	/**
	 * Shows loading, fills the date and requests the item's scale. It also serves as the retry
	 * action. An empty itemData.recordDate shows today; otherwise the slash-pattern date is shown in the
	 * Chinese pattern.
	 */
	void loadItem() {
		statusView.showLoadingView();
		
		if (itemData != null) {
			if (TextUtils.isEmpty(itemData.recordDate)) {
				timeView.setText(DateUtil.formatNow(DateUtil.chineseDatePattern));
			} else {
				timeView.setText(DateUtil.format2(
						DateUtil.parseDate(itemData.recordDate, DateUtil.slashDatePattern),
						DateUtil.chineseDatePattern));
			}
			
			// The result comes back to handler, where TimeResponseHandler routes what 121 to
			// bindPanel on success or to the error view on failure.
			requestSender.fetchRecordItems(itemData.itemId, UserPrefs.getInstance().getSex(), 
					UserPrefs.getInstance().getGrade(), handler, null);
		}
	}

	TextView timeView;
	EditText scoreEdit;
	PanelView scorePanel;
	
	void bindPanel(RecordItemsParser data) {
		// Content is shown first, then replaced by the error view with a retry if the body or its
		// items are null.
		statusView.showContent();
		
		if (data == null || data.items == null) {
			statusView.showError(new TimeRefreshCallback(this), null);
		} else {
			panelItems = data.items;
			ArrayList<PanelItem> items = new ArrayList<PanelItem>();
			for (int i = 0; i < data.items.size(); i++) {
				PanelItem item = data.items.get(i);
				// Each item is copied with its boundary value passed through formatMinutesSeconds.
				// panelItems keeps the unformatted originals, which updateRange reads.
				PanelItem panelItem = new PanelItem(item.getAmount(), item.getColor(), item.getLevelName(), 
						item.getBoundary());
				panelItem.setBoundary( TextUtil.formatMinutesSeconds(panelItem.getBoundary()) );
				items.add(panelItem);
			}
			// A zero or negative step from the scale keeps the previous step, which starts at 1.
			if (data.step > 0) {
				step = data.step;
			}
			scorePanel.setPercentColors(items);
			scorePanel.setText(TextUtil.appendBracketed(itemData.name, itemData.unit));
			loadAvatar(itemData.iconUrl, scorePanel);
			
			updateRange(panelItems);
			
			// Read after updateRange so an item with no saved score for this student starts at the
			// scale's lower end.
			score = SettingOtherPrefs.getInstance().getFloat(itemData.itemId, 
					UserPrefs.getInstance().getStudentId(), minScore);
			
			// Setting the text fires ScoreTextWatcher, which positions the panel for the starting
			// score.
			setScoreText(scoreEdit, score);
		}
	}
	
	/**
	 * Takes the range from the first and last items' boundary values. With fewer than two items or
	 * equal ends, the range is left unchanged. Unparseable ends fall back to 100 and 0.
	 */
	private void updateRange(ArrayList<PanelItem> items) {
		if (items != null && items.size() >= 2) {
			String maxVal = items.get(items.size() - 1).getBoundary();
			String minVal = items.get(0).getBoundary();
			if (!TextUtils.equals(maxVal, minVal)) {
				// For first and last boundaries "10" and "60", minScore becomes 10 and maxScore
				// 60.
				maxScore = NumberUtil.parseFloatOrDefault(maxVal, 100.0f);
				minScore = NumberUtil.parseFloatOrDefault(minVal, 0.0f);
			}
		}
	}

	void setScoreText(EditText scoreEdit, float score) {
		// The float becomes text by concatenation, so 65.0f is passed to formatMinutesSeconds as
		// "65.0".
		scoreEdit.setText(TextUtil.formatMinutesSeconds("" + score));
	}

	/**
	 * Uses the cached bitmap, keyed by the trimmed URL's hashCode, while it is not recycled;
	 * otherwise it asks the image manager to load it, carrying the panel in the message so
	 * onMessage knows where to put it. An empty or null URL shows no image.
	 */
	private void loadAvatar(String url, PanelView panel) {
		if (!TextUtils.isEmpty(url)) {
			url = url.trim();
			Bitmap bitmap = hostActivity.getCachedBitmap(url.hashCode());
			if (bitmap != null && !bitmap.isRecycled()) {
				panel.setImageBitmap(bitmap);
			} else {
				PadMessage msg = new PadMessage();
				msg.obj = panel;
				hostActivity.getImageManager().load(this, msg, url);
			}
		}
	}

	@Override
	public void onMessage(PadMessage msg) {
		// The original message is recovered to get the panel back; only code 3 with the activity
		// not cleaned up applies the bitmap, and that is posted through runOnUiThread.
		PadMessage origin = ImageLoader.getOriginalMessage(msg);
		TaskResult response = ImageLoader.getResponse(msg);
		if (response.code == 3 && !hostActivity.isCleanedUp()) {
			Bitmap bitmap = (Bitmap) response.result;
			PanelView view = (PanelView) origin.obj;
			hostActivity.runOnUiThread(new TimeBitmapApplyTask(this, bitmap, view));
		}
	}

	@Override
	public void doRelease() {
	}
}
