/*
 * Shows one student's name, sex, school and avatar, and lets the user make that student the
 * selected one or change the avatar. newInstance packs the student, list position and isMajor into
 * arguments that onCreate reads back, and onActivityCreated binds and fills the views. Requests
 * report to StudentHandler, which reads student, position, pendingAvatar, pendingName and
 * avatarTask from this fragment. Avatar images come from the host activity's bitmap cache or from
 * its image manager, which answers through onMessage.
 */
package cn.aldedor.controlView.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.app.baseStruct.DialogUtils;
import cn.aldedor.app.photo.PhotoPicker;
import cn.aldedor.constants.Constants;
import cn.aldedor.moudleData.student.StudentItemData;
import cn.aldedor.net.cache.ImageLoader;
import cn.aldedor.net.callback_interface.MessageCallback;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.request.StudentBindRequest;
import cn.aldedor.net.request.UploadRequest;
import cn.aldedor.net.task.TaskResult;
import cn.aldedor.ui.widget.loading.LoadingHelper;

public class StudentFragment extends BaseFragment implements MessageCallback {

	private View rootView;
	private StudentBindRequest studentRequest;
	UploadRequest uploader;
	private ImageView avatarView;

	private StudentBindRequest requestLoader;
	StudentItemData student;
	/**
	 * List position from the arguments, -1 if absent; StudentHandler posts it with the student in
	 * StudentItemHolder events.
	 */
	int position;
	/**
	 * False by default; when true, StudentClickListener shows a toast instead of the avatar
	 * picker.
	 */
	boolean isMajor;

	/**
	 * One handler serves every request this screen sends, and it reads this fragment's fields when
	 * results arrive.
	 */
	Handler handler = new StudentHandler(this);


	private PhotoPicker avatarPicker;
	private PhotoPicker.PhotoCallback avatarPickerCallback;


	LoadingHelper loadingHelper;
	/**
	 * Progress task for the running avatar upload; StudentHandler releases it on any result while
	 * the host activity is not cleaned up.
	 */
	DialogUtils.DialogWaiter avatarTask;


	/**
	 * pendingName is copied into student.nickname on a successful 107 result; pendingAvatar is set
	 * by applyAvatar and copied into student.avatar on a 119 result.
	 */
	String pendingName;
	String pendingAvatar;

	/**
	 * The Bundle keys here must match those onCreate reads, and the student travels through
	 * putParcelable.
	 */
	public static StudentFragment newInstance(StudentItemData student, int position, boolean isMajor) {
		StudentFragment frag = new StudentFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putParcelable("studentitemdata", student);
		bundle.putBoolean("isMajor", isMajor);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		studentRequest = new StudentBindRequest(hostActivity);
		uploader = new UploadRequest(hostActivity);
		requestLoader = new StudentBindRequest(hostActivity);
		loadingHelper = LoadingHelper.create(hostActivity);

		Bundle bundle = getArguments();
		if (bundle != null) {
			student = bundle.getParcelable("studentitemdata");
			// Missing keys fall back to position -1 and isMajor false. A null Bundle leaves
			// student null, which bindStudent and selectStudent then skip.
			position = bundle.getInt("position", -1);
			isMajor = bundle.getBoolean("isMajor", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(Constants.layoutSet.fm10_wode_son, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first so avatarView is set before bindStudent loads the avatar into
		// it.
		initViews();
		bindStudent(student);
	}

	private void initViews() {
		rootView.findViewById(Constants.idSet.fm10_back).setOnClickListener(clickListener);
		rootView.findViewById(Constants.idSet.fm10_wode_son_change_iv).setOnClickListener(clickListener);
		rootView.findViewById(Constants.idSet.fm10_wode_son_select).setOnClickListener(clickListener);
		avatarView = (ImageView) rootView.findViewById(Constants.idSet.fm10_wode_son_imageview);
	}

	private void bindStudent(StudentItemData student) {
		if (student == null) return;
		TextView nameView = (TextView) rootView.findViewById(Constants.idSet.fm10_wode_son_name);
		TextView sexView = (TextView) rootView.findViewById(Constants.idSet.fm10_wode_son_sex);
		TextView schoolView = (TextView) rootView.findViewById(Constants.idSet.fm10_wode_son_schoole);

		nameView.setText(student.name);
		sexView.setText(student.sex);
		schoolView.setText(student.school);
		loadAvatar(student.avatar, avatarView);

		// The select view is hidden for a student that is already selected and shown for any
		// other.
		rootView.findViewById(Constants.idSet.fm10_wode_son_select_view).setVisibility(student.selected ? View.GONE : View.VISIBLE);
	}

	private void callSuperDestroy() {
	}

	final void selectStudent() {
		if(student != null)
			studentRequest.selectStudent(student.id, student.name, handler, null);
	}


	@Override
	public void doRelease() {
	}

	private View.OnClickListener clickListener = new StudentClickListener(this);

	final void showAvatarPicker() {
		// Any earlier picker stops listening first, so only the new one gets the result.
		if (avatarPicker != null) {
			hostActivity.removeListener(avatarPicker);
		}
		avatarPicker = new PhotoPicker(hostActivity, false);
		avatarPickerCallback = new AvatarSelectCallback(this);
		avatarPicker.showPhotoChooser(true, avatarPickerCallback, rootView);
	}


	void applyAvatar(String path) {
		// Without avatarView nothing is shown and pendingAvatar is not recorded.
		if (avatarView != null) {
			loadAvatar(path, avatarView);
			pendingAvatar = path;
		}
	}

	/**
	 * Example: " a.png" and "a.png" trim to the same string, so they share one cache key, the
	 * String hashCode widened to long. A missing or recycled bitmap falls back to the image
	 * manager, with target carried in the message so onMessage knows which view to fill.
	 */
	private void loadAvatar(String url, ImageView target) {
		if (TextUtils.isEmpty(url)) return;
		url = url.trim();

		long key = url.hashCode();

		Bitmap cache = hostActivity.getCachedBitmap(key);
		if (cache != null && !cache.isRecycled()) {
			target.setImageBitmap(cache);
		} else {
			PadMessage msg = new PadMessage();
			msg.obj = target;
			hostActivity.getImageManager().load(this, msg, url);
		}
	}

	@Override
	public void onMessage(PadMessage msg) {
		PadMessage originMsg = ImageLoader.getOriginalMessage(msg);
		TaskResult rsp = ImageLoader.getResponse(msg);
		// A response is applied only when its code is 3 and the host activity is not cleaned up.
		// The bitmap is then set on the UI thread through SetBitmapTask, on the view taken from
		// the original message.
		if (rsp.code == 3 && !hostActivity.isCleanedUp()) {
			Bitmap bm = (Bitmap) rsp.result;
			ImageView target = (ImageView) originMsg.obj;
			hostActivity.runOnUiThread(new SetBitmapTask(this, bm, target));
		}
	}

}
