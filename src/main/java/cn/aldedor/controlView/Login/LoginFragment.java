/*
 * Phone-and-code login screen. sendCode validates the number, stores it, starts a 60-second
 * countdown on a Timer, and asks PhoneRequest to send a code. The timer ticks post messages to
 * CodeCountdownHandler, so the button changes happen on the handler's thread. login checks the
 * input format, then checks that the number matches the stored one and that the code matches the
 * stored password. Only then does it call PhoneRequest.login, whose result LoginResponseHandler
 * processes.
 */
package cn.aldedor.controlView.Login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.constants.Constants;
import cn.aldedor.net.request.PhoneRequest;
import cn.aldedor.support.UserPrefs;
import cn.aldedor.ui.DeleteEditText;
import cn.aldedor.util.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户登录
 */
public class LoginFragment extends BaseFragment {

	// Handler数据映射
	static final int MSG_TICK = 1;
	/**
	 * Both values are read as msg.what by CodeCountdownHandler.
	 */
	static final int MSG_CODE_READY = 2;
	/**
	 * Responses to both sendPhoneCode and login are delivered here.
	 */
	private Handler requestHandler = new LoginResponseHandler(this);
	private Handler countdownHandler = new CodeCountdownHandler(this);
	// UI监听器
	private View.OnClickListener clickListener = new LoginClickListener(this);
	private View.OnKeyListener keyListener = new LoginKeyListener(this);

	/**
	 * Package-visible because CodeCountdownHandler reads rootView and codeButtonText.
	 */
	View rootView;
	private View phoneView, codeView;
	private DeleteEditText phoneInput, codeInput;
	TextView codeButtonText;
	// API
	private PhoneRequest userApi;
	/**
	 * One Timer runs every countdown. It is cancelled in doRelease.
	 */
	private Timer countdownTimer;

	public static LoginFragment newInstance() {
		return new LoginFragment();
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		countdownTimer = new Timer();
		userApi = new PhoneRequest(hostActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstance) {
		// Inflated without attaching; the framework attaches the returned view.
		rootView = inflater.inflate(Constants.layoutSet.fm10_login, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstance) {
		super.onActivityCreated(savedInstance);
		hostActivity.disableSwipeBack();
		initViews();
	}

	// 查找视图并设置监听器
	private void initViews() {
		phoneView = rootView.findViewById(Constants.idSet.fm10_login_phone_view);
		codeView = rootView.findViewById(Constants.idSet.fm10_login_code_view);
		phoneInput = (DeleteEditText) rootView
				.findViewById(Constants.idSet.fm10_login_phone);
		codeInput = (DeleteEditText) rootView
				.findViewById(Constants.idSet.fm10_login_code);
		// Only the code input gets the key listener, so Enter there triggers login.
		codeInput.setOnKeyListener(keyListener);
		codeButtonText = (TextView) rootView
				.findViewById(Constants.idSet.fm10_login_code_button_tv);
		rootView.findViewById(Constants.idSet.fm10_login_button)
				.setOnClickListener(clickListener);
		rootView.findViewById(Constants.idSet.fm10_login_code_button)
				.setOnClickListener(clickListener);
		rootView.findViewById(Constants.idSet.login_rootview)
				.setOnClickListener(clickListener);
	}

	/**
	 * 发送验证码
	 */
	final void sendCode() {
		String phone = phoneInput.getText().toString();
		if (!isPhoneValid(phone)) {
			AppUtils.shakeView(phoneView);
		} else { // 手机号码有效
			// The task starts at once and repeats every 1000 ms, so "60s" appears right away.
			countdownTimer.schedule(new CountdownTask(), 0L, 1000L);
			// 保存手机号码
			UserPrefs.getInstance()
					.setPhoneNumber(phone);
			userApi.sendPhoneCode(phone, requestHandler, null);
		}
	}

	/**
	 * Hold the inputs of the most recent login attempt.
	 */
	private String phone, code;

	/**
	 * 进行登录
	 */
	final void login() {
		phone = phoneInput.getText().toString();
		code = codeInput.getText().toString();
		if (!isPhoneValid(phone)) {
			AppUtils.shakeView(phoneView);
		} else if (!isCodeValid(code)) {
			AppUtils.shakeView(codeView);
		} else {
			// 检查输入的手机号是否与本机发送验证码号码一致
			String requestPhone = UserPrefs
					.getInstance()
					.getPhoneNumber();
			// TextUtils.equals also treats two nulls as equal and a null against a non-null as
			// different.
			if (!TextUtils.equals(requestPhone, phone)) {
				// The request is not start by this client
				hostActivity
						.showToast(hostActivity.getResources().getString(
								Constants.stringSet.fm10_login_error_getcode_first));
				AppUtils.shakeView(phoneView);
				return;
			}
			// 检查本地验证码
			String localCode = UserPrefs
					.getInstance().getPassword();
			if (!TextUtils.equals(localCode, code)) {
				// The request is eligible but code is wrong
				hostActivity
						.showToast(hostActivity.getResources().getString(
								Constants.stringSet.fm10_login_error_getcode_error));
				AppUtils.shakeView(codeView);
			} else {
				userApi.login(phone, requestHandler, phone);
			}
		}
	}

	// 判断输入合理性
	private boolean isPhoneValid(String phone) {
		// Rejects empty input before the mobile-number check.
		return !TextUtils.isEmpty(phone) && AppUtils.isMobileNumber(phone);
	}

	private boolean isCodeValid(String code) {
		// Any code of three or more characters passes; for example, "12" is rejected and "123" is
		// accepted.
		return !TextUtils.isEmpty(code) && code.length() >= 3;
	}

	private void resetCodeButton() {
		// Sent through countdownHandler so the button changes happen on that handler's thread
		// rather than on the Timer thread.
		Message msg = new Message();
		msg.what = MSG_CODE_READY;
		msg.obj = hostActivity.getResources().getString(
				Constants.stringSet.fm10_login_get_code);
		countdownHandler.sendMessage(msg);
	}

	private void showCountdown(int count) {
		Message msg = new Message();
		msg.what = MSG_TICK;
		// For example, a count of 60 gives "60s".
		msg.obj = count + "s";
		countdownHandler.sendMessage(msg);
	}

	// 每秒倒数一次，倒数结束后恢复获取验证码按钮
	private class CountdownTask extends TimerTask {
		/**
		 * Runs 1 through 61 show 60s down to 0s. Run 62, at about 61 s, finds -1, restores the
		 * button and cancels the task.
		 */
		private int remaining = 60;

		@Override
		public void run() {
			if (remaining < 0) {
				resetCodeButton();
				// TimerTask.cancel stops only this task; the shared Timer keeps running.
				cancel();
			} else {
				showCountdown(remaining);
				--remaining;
			}
		}
	}

	@Override
	public void doRelease() {
		// A cancelled Timer accepts no new tasks, so sendCode must not run after release.
		countdownTimer.cancel();
	}

}
