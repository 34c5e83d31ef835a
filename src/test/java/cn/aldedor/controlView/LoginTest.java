/*
 * Drives login, the main screen and settings from the app's launcher intent, reading the SMS code
 * the app stores in UserPrefs and typing it back. launch follows every activity the app starts
 * until none is queued, so it lands on the login form on a first start and on the main screen once
 * logged in. mainScreen runs a full sign-up (code, login, add-child form), then a second launch.
 * Tests build on it to check tab switching, the back key and the settings actions. Touch and key
 * events are dispatched directly where a tap is not enough.
 */
package cn.aldedor.controlView;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.aldedor.controlView.Login.LoginActivity;
import cn.aldedor.controlView.common.CommActivity;
import cn.aldedor.controlView.main.MainlActivity;
import cn.aldedor.prefs.ResItemStore;
import cn.aldedor.support.UserPrefs;
import cn.aldedor.test.AppTest;
import cn.linpoo.lpty.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with an SMS code, the main screen and the settings, from the launcher. */
public class LoginTest extends AppTest {

	private Activity launch() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Starts the login activity with the launcher intent, then takes each queued activity in
		// turn. A CommActivity among them gets its start button tapped, which queues the next one,
		// and the last screen started is returned.
		Activity launcher = start(LoginActivity.class, launch);
		while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
			launcher = next();
			if (launcher instanceof CommActivity) {
				tap(withText(launcher, "开始使用"));
			}
		}
		return launcher;
	}

	private static EditText field(Activity activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	/** Asks for a code for the phone and waits until it arrives. */
	private static void askCode(Activity login, String phone) throws Exception {
		// Fills the phone, taps the code button and waits until UserPrefs holds a non-empty code.
		field(login, R.id.fm10_login_phone).setText(phone);
		tap(login.findViewById(R.id.fm10_login_code_button));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !UserPrefs.getInstance().getPassword().isEmpty();
			}
		});
	}

	/** Logs a new account in and binds a child on the add-child screen it leads to. */
	private Activity mainScreen(String phone, String childId, String childName, String checkCode) throws Exception {
		Activity login = launch();
		askCode(login, phone);
		field(login, R.id.fm10_login_code).setText(UserPrefs.getInstance().getPassword());
		tap(withText(login, "登录"));
		waitUntil(() -> login.isFinishing());
		Activity addChild = next();
		field(addChild, R.id.fm10_add_son_no).setText(childId);
		field(addChild, R.id.fm10_add_son_name).setText(childName);
		// The add-child form also takes a check code.
		field(addChild, R.id.fm10_add_son_code).setText(checkCode);
		tap(addChild.findViewById(R.id.fm10_add_son_submit));
		waitUntil(() -> addChild.isFinishing());
		// Submitting the add-child form opens the main screen.
		assertEquals(MainlActivity.class, next().getClass());
		// A later start goes straight to the main screen, which loads the sport item catalogue.
		Activity main = launch();
		assertEquals(MainlActivity.class, main.getClass());
		// Waits until ResItemStore holds at least one item id.
		waitUntil(() -> !ResItemStore.getInstance().getItemIds().isEmpty());
		return main;
	}

	@Test
	public void askingForACodeChecksThePhoneAndCountsDown() throws Exception {
		Activity login = launch();
		// A five-digit number is refused: the phone row gets a shake animation and no code is
		// stored.
		field(login, R.id.fm10_login_phone).setText("12345");
		tap(login.findViewById(R.id.fm10_login_code_button));
		assertFalse(shadowOf((android.view.View) login.findViewById(R.id.fm10_login_phone_view)).getAnimations().isEmpty());
		assertEquals("", UserPrefs.getInstance().getPassword());

		// A tap on the number leaves it; a tap on the clear icon at the field's right end empties it.
		EditText phone = field(login, R.id.fm10_login_phone);
		// Events go to the decor view in window coordinates, so the field's window position is
		// added to each x.
		int[] at = new int[2];
		phone.getLocationInWindow(at);
		// Index 2 of the compound drawables is the right-end one, and its width places the two
		// touch points.
		int icon = phone.getCompoundDrawables()[2].getBounds().width();
		float y = at[1] + phone.getHeight() / 2f;
		// The first x lies left of the icon and keeps the text; the second lies 2px from the right
		// edge, on the icon, and clears it. Example: width 400 and icon 32 put the touches at 292
		// and 398.
		for (int x : new int[] {phone.getWidth() - 3 * icon - 12, phone.getWidth() - 2}) {
			long now = SystemClock.uptimeMillis();
			// A down and an up at the same time and spot make one tap.
			login.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, y, 0));
			login.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + x, y, 0));
			assertEquals(x == phone.getWidth() - 2 ? "" : "12345", phone.getText().toString());
		}

		askCode(login, "13900000001");
		TextView button = (TextView) login.findViewById(R.id.fm10_login_code_button_tv);
		// The button text turns into a seconds countdown, digits followed by "s".
		assertTrue(button.getText().toString().matches("\\d+s"));
		assertFalse(login.findViewById(R.id.fm10_login_code_button).isClickable());
	}

	@Test
	public void loginChecksTheCodeThenOpensTheAddChildScreen() throws Exception {
		Activity login = launch();
		askCode(login, "13900000002");
		// Empty or short code, another phone, a wrong code: each says so or shakes.
		field(login, R.id.fm10_login_code).setText("12");
		tap(withText(login, "登录"));
		assertFalse(shadowOf((android.view.View) login.findViewById(R.id.fm10_login_code_view)).getAnimations().isEmpty());
		field(login, R.id.fm10_login_code).setText(UserPrefs.getInstance().getPassword());
		// The right code with a different phone is refused with the get-code-first toast.
		field(login, R.id.fm10_login_phone).setText("13900000003");
		tap(withText(login, "登录"));
		assertEquals(login.getString(R.string.fm10_login_error_getcode_first), ShadowToast.getTextOfLatestToast());
		field(login, R.id.fm10_login_phone).setText("13900000002");
		// The right phone with a wrong code gives the code-error toast.
		field(login, R.id.fm10_login_code).setText("0000000");
		tap(withText(login, "登录"));
		assertEquals(login.getString(R.string.fm10_login_error_getcode_error), ShadowToast.getTextOfLatestToast());

		// Enter on the code field logs in; with no child bound the add-child screen opens.
		field(login, R.id.fm10_login_code).setText(UserPrefs.getInstance().getPassword());
		// A single Enter key-down on the code field is enough to log in.
		field(login, R.id.fm10_login_code).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitUntil(() -> login.isFinishing());
		Activity addChild = next();
		assertEquals(CommActivity.class, addChild.getClass());
		// The add-child screen is a CommActivity started with type -1.
		assertEquals(-1, addChild.getIntent().getIntExtra("type", 0));
	}

	@Test
	public void mainScreenSwitchesTabsAndLeavesOnTheSecondBack() throws Exception {
		MainlActivity main = (MainlActivity) mainScreen("13900000004", "2101001", "张小明", "3817");
		// Tab fragments are tagged "main=" plus their index; the first one exists once the screen
		// has attached it.
		waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("main=0") != null);
		tap(withText(main, "训练"));
		// Switching tabs hides the previous fragment rather than removing it.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("main=1").isVisible());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("main=0").isHidden());
		tap(withText(main, "我的"));
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("main=3").isVisible());
		// The update check ran at start and found this version the latest: no update dialog.
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			assertNull(dialog.findViewById(R.id.umeng_update_content));
		}
		// The first back press leaves the screen open; only the second finishes it.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void settingsShowVersionCheckUpdateAndLogOut() throws Exception {
		Activity main = mainScreen("13900000005", "2101002", "李小红", "5264");
		tap(withText(main, "我的"));
		waitUntil(() -> main.findViewById(R.id.fm10_main_wode_setting) != null);
		tap(main.findViewById(R.id.fm10_main_wode_setting));
		Activity settings = next();
		// The settings page shows the version name.
		assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.fm10_setting_version)).getText().toString());
		tap(settings.findViewById(R.id.fm10_setting_about));
		assertEquals("关于我们", ShadowToast.getTextOfLatestToast());
		tap(settings.findViewById(R.id.fm10_setting_update));
		assertEquals("当前版本为最新版本", ShadowToast.getTextOfLatestToast());

		// Logging out takes the confirm entry of the popup; after it, the uid is empty and the
		// login screen comes next.
		tap(settings.findViewById(R.id.fm10_setting_logout));
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.fm10_pop_login_out));
		assertEquals("", UserPrefs.getInstance().getUid());
		Activity login = next();
		withText(login, "获取验证码");
		// A later start shows the login screen again.
		withText(launch(), "获取验证码");
	}
}
