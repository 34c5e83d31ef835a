/*
 * Shows one student's growth summary (photo, name, height, weight, BMI, BMI category and score)
 * above four record tabs. A home-overview request goes out through HomeRequest, and its reply
 * reaches GrowthHandler, which stores the StudentInfo in growthData and calls bindData. bindData
 * then posts the student id on EventBus. The fragment fetches again when it is unhidden, on the
 * first resume after a RecordUpdatedEvent, and on a StudentIdRequestEvent when no request is
 * pending. Tab clicks pass through TabClickListener to selectTab, which highlights one tab and
 * switches the child fragments tagged "record=N". The photo comes from the activity's bitmap
 * cache, or is loaded asynchronously and applied through ImageRunnable.
 */
package cn.aldedor.controlView.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldedor.app.baseFragment.BaseFragment;
import de.greenrobot.event.EventBus;
import cn.aldedor.constants.Constants;
import cn.aldedor.controlView.common.CommActivity;
import cn.aldedor.controlView.sport.RecordHeightFragment;
import cn.aldedor.controlView.sport.RecordScoreFragment;
import cn.aldedor.controlView.sport.SportRecordFragment;
import cn.aldedor.controlView.sport.WeightRecordFragment;
import cn.aldedor.holder.Holders.RecordUpdatedEvent;
import cn.aldedor.holder.Holders.StudentIdRequestEvent;
import cn.aldedor.holder.Holders.TextHolder;
import cn.aldedor.holder.Holders.TextPairHolder;
import cn.aldedor.moudleData.home.ExerciseInfo;
import cn.aldedor.moudleData.home.StudentInfo;
import cn.aldedor.net.cache.ImageLoader;
import cn.aldedor.net.callback_interface.MessageCallback;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.request.BaseResponseHandler;
import cn.aldedor.net.request.HomeRequest;
import cn.aldedor.net.task.Task;
import cn.aldedor.net.task.TaskResult;
import cn.aldedor.value.DataMap;
import cn.aldedor.ui.widget.loading.LoadingHelper;
import cn.aldedor.ui.popup.RecordPopup;
import cn.aldedor.prefs.ResItemStore;

/**
 * 成长
 */
public class GrowthFragment extends BaseFragment implements
		MessageCallback {

	public static GrowthFragment newInstance() {
		return new GrowthFragment();
	}

	/**
	 * Result codes read from Message.arg2 in GrowthHandler. RESULT_SUCCESS carries student data; the
	 * other two carry toast text in the body.
	 */
	static final int RESULT_ERROR = BaseResponseHandler.ARG_ERROR_CODE;
	static final int RESULT_SUCCESS = BaseResponseHandler.ARG_SUCCESS;
	static final int RESULT_FAILURE = BaseResponseHandler.ARG_FAILURE_CODE;

	private LoadingHelper helper;
	private View rootView;
	/**
	 * The StudentInfo from the last successful reply. It is null before any reply and after a
	 * reply with no body; GrowthHandler shows an error toast only while it is null.
	 */
	StudentInfo growthData;
	private HomeRequest requester;
	Task request;
	/**
	 * This id is passed to record fragments when showFragment creates them. Successful replies and
	 * TextPairHolder events set it.
	 */
	String studentId;
	/**
	 * Assigned only in bindData for a non-null student. It is therefore set whenever growthData is
	 * non-null, which is the only case where the TextPairHolder handler uses it.
	 */
	private ImageView imageView;
	/**
	 * Created with the fragment, so it uses the Looper of the constructing thread. Replies to
	 * fetchHomeOverview arrive here.
	 */
	private Handler handler = new GrowthHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is undone only in doRelease. Between the two calls the
		// onEventMainThread methods receive events.
		EventBus.getDefault().register(this);
		requester = new HomeRequest(hostActivity);
		helper = LoadingHelper.create(hostActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				Constants.layoutSet.fm10_main_growth, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so rootView is already inflated. setupTabs must run before
		// selectTab(0), which adds or shows the height record fragment straight away.
		rootView.findViewById(
				Constants.idSet.fm10_main_growth_edit)
				.setOnClickListener(editClickListener);
		setupTabs();
		selectTab(0);
	}

	/**
	 * A null student posts an empty id and leaves every view unchanged. Otherwise the real id is
	 * posted first, then each field is written, with "---" shown for empty values. The BMI
	 * category view is hidden when its text is empty.
	 */
	void bindData(StudentInfo stuData) {
		if (stuData == null) {
			postStudentId("");
		} else {
			postStudentId(stuData.studentId);
			imageView = (ImageView) rootView
					.findViewById(Constants.idSet.fm10_main_growth_image);
			TextView name = (TextView) rootView
					.findViewById(Constants.idSet.fm10_main_growth_name);
			TextView stu_height = (TextView) rootView
					.findViewById(Constants.idSet.fm10_main_growth_height);
			TextView stu_weight = (TextView) rootView
					.findViewById(Constants.idSet.fm10_main_growth_weight);
			TextView stu_bmi = (TextView) rootView
					.findViewById(Constants.idSet.fm10_main_growth_bmi);
			TextView stu_health = (TextView) rootView
					.findViewById(Constants.idSet.fm10_main_growth_bmi_type);
			TextView stu_score = (TextView) rootView
					.findViewById(Constants.idSet.fm10_main_growth_score);

			loadImage(stuData.img, imageView);
			name.setText(valueOrDash(stuData.studentName));
			stu_height.setText(valueOrDash(stuData.height));
			stu_weight.setText(valueOrDash(stuData.weight));
			stu_bmi.setText(valueOrDash(stuData.bmi));
			stu_score.setText(valueOrDash(stuData.score));
			if (!TextUtils.isEmpty(stuData.bmiType)) {
				stu_health.setVisibility(View.VISIBLE);
				stu_health.setText(stuData.bmiType);
			} else {
				stu_health.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sends the id as a TextHolder. bindData and GrowthHandler post an empty string when they have
	 * no student.
	 */
	void postStudentId(String id) {
		EventBus.getDefault().post(new TextHolder(id));
	}

	/**
	 * For example, null or "" gives "---", and "152" comes back unchanged.
	 */
	private String valueOrDash(String value) {
		return TextUtils.isEmpty(value) ? "---" : value;
	}

	/**
	 * Starts the growth request with its reply going to handler. The task stays in request until
	 * GrowthHandler clears it, so StudentIdRequestEvent can tell whether a request is still in flight.
	 */
	public void loadOverview() {
		// This overwrites any task that is still pending, so request always holds the most recent
		// fetch.
		request = requester.fetchHomeOverview(handler,
				null);
	}

	/**
	 * Created when the field is initialized, so it exists before onActivityCreated attaches it to
	 * the edit button.
	 */
	private View.OnClickListener editClickListener = new EditClickListener(this);

	void showPicker(View target) {
		// PickerCallback turns the chosen popup position into an openDetail call.
		new RecordPopup(hostActivity)
				.show(target, new PickerCallback(this));
	}

	public void openDetail(String itemId) {
		// Reads the stored JSON for the item id and parses it into an ExerciseInfo. The record
		// screen opens only when parsing produces one; an empty string and false are passed for
		// the remaining arguments.
		String jsonTarget = ResItemStore.getInstance().getString(itemId);
		ExerciseInfo info = ExerciseInfo.parse(DataMap.parse(jsonTarget));
		if (info != null) {
			CommActivity.startRecordEight(hostActivity, info.itemId, info.nbIcon, info.name,
					"", info.unit, false);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Every change to visible starts a new fetch, even if a request is still pending.
		if (!hidden) {
			loadOverview();
		}
	}

	/**
	 * Set by RecordUpdatedEvent and consumed by the next onResume.
	 */
	private boolean pendingRefresh = false;

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared after the fetch, so several updates that arrive while paused cause
		// only one reload.
		if (pendingRefresh) {
			loadOverview();
			pendingRefresh = false;
		}
	}

	/**
	 * The first value is a student id and the second an image URL. The photo reloads only when the
	 * id matches the bound student and the URL is not empty.
	 */
	public void onEventMainThread(TextPairHolder holder) {
		if (holder != null) {
			if (growthData != null && TextUtils.equals(holder.getFirst(), growthData.studentId)) {
				if (TextUtils.isEmpty(holder.getSecond())) {
					return;
				}
				loadImage(holder.getSecond(), imageView);
			}
			// The early return above also skips this line. studentId is only given to record fragments
			// that are created later.
			studentId = holder.getFirst();
		}
	}

	/**
	 * Fetches only when nothing is pending, so repeated requests made while waiting are answered
	 * by one reply.
	 */
	public void onEventMainThread(StudentIdRequestEvent event) {
		if (request == null) {
			loadOverview();
		}
	}

	/**
	 * Defers the reload to onResume instead of fetching now.
	 */
	public void onEventMainThread(RecordUpdatedEvent event) {
		pendingRefresh = true;
	}

	private void setupTabs() {
		View heightTab = rootView.findViewById(Constants.idSet.fm10_growth_center_height);
		View weightTab = rootView.findViewById(Constants.idSet.fm10_growth_center_weight);
		View sportTab = rootView.findViewById(Constants.idSet.fm10_growth_center_sport);
		View scoreTab = rootView.findViewById(Constants.idSet.fm10_growth_center_socure);

		// One shared listener serves all four tabs and identifies which tab was clicked by
		// comparing view references.
		TabClickListener listener = new TabClickListener(this, heightTab, weightTab,
				sportTab, scoreTab);
		heightTab.setOnClickListener(listener);
		weightTab.setOnClickListener(listener);
		sportTab.setOnClickListener(listener);
		scoreTab.setOnClickListener(listener);
	}

	/**
	 * Clears the selected state on all four tabs and their underlines, then selects the pair for
	 * index 0 to 3. Any other index, such as 4 from an unmatched click, leaves everything cleared,
	 * and showFragment returns without a transaction.
	 */
	void selectTab(int selected) {
		View heightTab = rootView.findViewById(Constants.idSet.fm10_growth_center_height);
		View heightLine = rootView.findViewById(Constants.idSet.fm10_growth_center_height_line);
		heightTab.setSelected(false);
		heightLine.setSelected(false);

		View weightTab = rootView.findViewById(Constants.idSet.fm10_growth_center_weight);
		View weightLine = rootView.findViewById(Constants.idSet.fm10_growth_center_weight_line);
		weightTab.setSelected(false);
		weightLine.setSelected(false);

		View sportTab = rootView.findViewById(Constants.idSet.fm10_growth_center_sport);
		View sportLine = rootView.findViewById(Constants.idSet.fm10_growth_center_sport_line);
		sportTab.setSelected(false);
		sportLine.setSelected(false);

		View scoreTab = rootView.findViewById(Constants.idSet.fm10_growth_center_socure);
		View scoreLine = rootView.findViewById(Constants.idSet.fm10_growth_center_socure_line);
		scoreTab.setSelected(false);
		scoreLine.setSelected(false);

		switch (selected) {
		case 0: {
			heightTab.setSelected(true);
			heightLine.setSelected(true);
		}
			break;
		case 1: {
			weightTab.setSelected(true);
			weightLine.setSelected(true);
		}
			break;
		case 2: {
			sportTab.setSelected(true);
			sportLine.setSelected(true);
		}
			break;
		case 3: {
			scoreTab.setSelected(true);
			scoreLine.setSelected(true);
		}
			break;
		}
		showFragment(selected);
	}

	/**
	 * Each index owns the tag "record=N" in the host activity's fragment manager. An existing
	 * fragment is reused, and a new one receives the current student id. The other three are hidden so
	 * only one shows.
	 */
	private void showFragment(int type) {
		FragmentManager fm = hostActivity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		BaseFragment heightFragment = (BaseFragment) fm
				.findFragmentByTag("record=0");
		BaseFragment weightFragment = (BaseFragment) fm
				.findFragmentByTag("record=1");
		BaseFragment sportFragment = (BaseFragment) fm
				.findFragmentByTag("record=2");
		BaseFragment scoreFragment = (BaseFragment) fm
				.findFragmentByTag("record=3");
		BaseFragment fragmentTarget;
		// the three fragments to hide behind the shown one
		BaseFragment other1;
		BaseFragment other2;
		BaseFragment other3;
		String tag;
		switch (type) {
		case 0:
			tag = "record=0";
			fragmentTarget = heightFragment == null ? RecordHeightFragment
					.newInstance(studentId) : heightFragment;
			other1 = weightFragment;
			other2 = sportFragment;
			other3 = scoreFragment;
			break;
		case 1:
			tag = "record=1";
			fragmentTarget = weightFragment == null ? WeightRecordFragment
					.newInstance(studentId) : weightFragment;
			other1 = sportFragment;
			other2 = scoreFragment;
			other3 = heightFragment;
			break;
		case 2:
			tag = "record=2";
			fragmentTarget = sportFragment == null ? SportRecordFragment
					.newInstance(studentId) : sportFragment;
			other1 = scoreFragment;
			other2 = heightFragment;
			other3 = weightFragment;
			break;
		case 3:
			tag = "record=3";
			fragmentTarget = scoreFragment == null ? RecordScoreFragment
					.newInstance(studentId) : scoreFragment;
			other1 = heightFragment;
			other2 = weightFragment;
			other3 = sportFragment;
			break;
		default:
			return;
		}
		// A null lookup means fragmentTarget was just created, so it must be added to the
		// container. Otherwise the existing fragment only needs to be shown.
		Fragment temp = fm.findFragmentByTag(tag);
		if (temp == null) {
			ft.add(
					Constants.idSet.fm10_growth_center_fragment,
					fragmentTarget, tag);
		} else {
			ft.show(fragmentTarget);
		}
		if (other1 != null) {
			ft.hide(other1);
		}
		if (other2 != null) {
			ft.hide(other2);
		}
		if (other3 != null) {
			ft.hide(other3);
		}
		// commit schedules the transaction; it does not apply it immediately.
		ft.commit();
	}

	/**
	 * Does nothing for an empty URL. The trimmed URL's hashCode is the key into the activity's
	 * bitmap cache. A cached bitmap that is not recycled is set directly. Otherwise the image
	 * manager loads the URL, with the ImageView carried in PadMessage.obj so onMessage knows which
	 * view gets the result.
	 */
	private void loadImage(String url, ImageView image) {
		if (!TextUtils.isEmpty(url)) {
			url = url.trim();
			Bitmap cache = hostActivity.getCachedBitmap(url
					.hashCode());
			if (cache != null && !cache.isRecycled()) {
				image.setImageBitmap(cache);
			} else {
				PadMessage pm = new PadMessage();
				pm.obj = image;
				hostActivity.getImageManager().load(this,
						pm, url);
			}
		}
	}

	@Override
	public void onMessage(PadMessage msg) {
		PadMessage originalMessage = ImageLoader.getOriginalMessage(msg);
		TaskResult response = ImageLoader.getResponse(msg);
		// Only a response with code 3 is used, and only while the host activity has not been
		// cleaned up. The bitmap is posted to the UI thread through ImageRunnable, which checks
		// these conditions again when it runs.
		if ((response.code == 3) && !hostActivity.isCleanedUp()) {
			Bitmap bitmap = (Bitmap) response.result;
			ImageView view = (ImageView) originalMessage.obj;
			hostActivity.runOnUiThread(new ImageRunnable(this, bitmap, view));
		}
	}

	@Override
	public void doRelease() {
		// This is the counterpart of the registration in onCreate.
		EventBus.getDefault().unregister(this);
	}

}
