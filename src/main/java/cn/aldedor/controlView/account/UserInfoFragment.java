/*
 * Shows and edits the parent's profile taken from the "genearchDate" argument. onCreate builds the
 * two request objects and the loading helper and reads the argument, and onActivityCreated then
 * wires clicks to ProfileClickListener and fills the fields, so user is read before any view is
 * filled. Replies to save and upload go to UserInfoHandler, which reads user and uploadWaiter from
 * this fragment. Image loads come back through onMessage.
 */
package cn.aldedor.controlView.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.app.baseStruct.DialogUtils;
import cn.aldedor.app.photo.PhotoPicker;
import cn.aldedor.moudleData.me.GenearchDate;
import cn.aldedor.net.cache.ImageLoader;
import cn.aldedor.net.callback_interface.MessageCallback;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.request.AccountRequest;
import cn.aldedor.net.request.UploadRequest;
import cn.aldedor.net.task.TaskResult;
import cn.aldedor.ui.widget.loading.LoadingHelper;
import cn.aldedor.util.AppUtils;
import cn.linpoo.lpty.R;

/**
 * The parent's own profile: name, phone, appellation and avatar. Save sends name and appellation
 * with mod_genearch_info; a new avatar is uploaded at once.
 */
public class UserInfoFragment extends BaseFragment implements MessageCallback {

	private View rootView;
	private ImageView avatarView;
	private EditText nameInput;
	private EditText roleInput;
	private PhotoPicker avatarPicker;
	private AccountRequest accountRequest;

	/**
	 * Package-private so UserInfoHandler can write name, appellation and avatarUrl back after a
	 * successful reply; without arguments it stays null, and the fields are then left as inflated.
	 */
	GenearchDate user;
	UploadRequest uploadRequest;
	LoadingHelper loadingHelper;
	/**
	 * UserInfoHandler releases and clears this when an upload reply (what 119) arrives, whether it
	 * succeeded or not.
	 */
	DialogUtils.DialogWaiter uploadWaiter;
	/**
	 * Created with the fragment using Handler's default constructor, so replies run on the thread
	 * that built the fragment; it is passed to modifyGenearchInfo so they reach UserInfoHandler.
	 */
	Handler handler = new UserInfoHandler(this);

	public static UserInfoFragment newInstance(GenearchDate user) {
		UserInfoFragment fragment = new UserInfoFragment();
		Bundle args = new Bundle();
		args.putParcelable("genearchDate", user);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountRequest = new AccountRequest(hostActivity);
		uploadRequest = new UploadRequest(hostActivity);
		loadingHelper = LoadingHelper.create(hostActivity);
		if (getArguments() != null) {
			user = getArguments().getParcelable("genearchDate");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fm10_wode_user, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View.OnClickListener listener = new ProfileClickListener(this);
		rootView.findViewById(R.id.fm10_back).setOnClickListener(listener);
		rootView.findViewById(R.id.fm10_save).setOnClickListener(listener);
		rootView.findViewById(R.id.fm10_wode_user_change_iv).setOnClickListener(listener);
		avatarView = (ImageView) rootView.findViewById(R.id.fm10_wode_user_imageview);
		nameInput = (EditText) rootView.findViewById(R.id.fm10_wode_user_name);
		roleInput = (EditText) rootView.findViewById(R.id.fm10_wode_user_role);
		if (user != null) {
			nameInput.setText(user.name);
			roleInput.setText(user.appellation);
			((TextView) rootView.findViewById(R.id.fm10_wode_user_phone)).setText(user.phone);
			loadAvatar(user.avatarUrl);
		}
	}

	void goBack() {
		removeFromStack();
	}

	/** Saves the name (which must not be empty) and the appellation. */
	void saveProfile() {
		String name = nameInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			// An empty or all-space name shakes the field, and nothing is sent.
			AppUtils.shakeView(nameInput);
		} else {
			String role = roleInput.getText().toString().trim();
			// Name and role are passed again as the extra array; UserInfoHandler reads them back
			// as saved[0] and saved[1] on what 106, so the order must stay name, then role.
			accountRequest.modifyGenearchInfo(name, role, handler, new String[] { name, role });
		}
	}

	void showAvatarPicker() {
		// The earlier picker stops listening, so only the new one gets the result.
		if (avatarPicker != null) {
			hostActivity.removeListener(avatarPicker);
		}
		avatarPicker = new PhotoPicker(hostActivity, false);
		avatarPicker.showPhotoChooser(true, new AvatarUploadCallback(this), rootView);
	}

	void loadAvatar(String path) {
		if (!TextUtils.isEmpty(path)) {
			PadMessage msg = new PadMessage();
			msg.obj = avatarView;
			// msg.obj carries the target ImageView so that onMessage can recover it through
			// getOriginalMessage; an empty path loads nothing and keeps the layout's image.
			hostActivity.getImageManager().load(this, msg, path.trim());
		}
	}

	@Override
	public void onMessage(PadMessage msg) {
		PadMessage origin = ImageLoader.getOriginalMessage(msg);
		TaskResult response = ImageLoader.getResponse(msg);
		// Only code 3 results are applied. The bitmap is set on the UI thread through
		// SetBitmapTask, and nothing is applied once the host has been cleaned up.
		if (response.code == 3 && !hostActivity.isCleanedUp()) {
			hostActivity.runOnUiThread(new SetBitmapTask(this, (Bitmap) response.result, (ImageView) origin.obj));
		}
	}

	@Override
	public void doRelease() {
	}
}
