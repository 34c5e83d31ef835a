package cn.aldedor.controlView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.aldedor.controlView.Login.LoginActivity;
import cn.aldedor.controlView.main.MainlActivity;
import cn.aldedor.holder.Holders;
import cn.aldedor.moudleData.student.StudentItemData;
import cn.aldedor.support.UserPrefs;
import cn.aldedor.test.AppTest;
import cn.linpoo.lpty.R;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;
import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab and the account screens it opens, as a user works them against the stand-in backend,
 * on a phone tall enough to show two children and the add footer.
 */
@Config(qualifiers = "h720dp")
public class MeTest extends AppTest {

	/** Each case starts with an empty backend (on the same address), so the roster's children are free. */
	@Before
	public void freshBackend() throws Exception {
		int port = Integer.parseInt(server.getBaseUrl().replaceAll(".*:(\\d+)/$", "$1"));
		server.stop();
		server = BackendServer.start(port);
	}

	// Job 1: the Me tab shows the account, its children with the default one marked, and the
	// main account's rows.
	@Test
	public void meTabShowsTheAccountAndItsChildren() throws Exception {
		Activity main = mainWithChild("13800000001");
		List<String> shown = texts(main);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("用户0001", "13800000001", "张小明",
				"当前", "+ 添加孩子", "辅助账号管理")));
	}

	// Job 2: a refused child opens the error dialog and its contact page; then the first child
	// opens the main screen and a further one, added from the footer, joins the list.
	@Test
	public void addChildAfterLoginAndFromTheFooter() throws Exception {
		Activity add = login("13800000002");
		fill(add, "2101001", "张小");
		waitUntil(dialogShown());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("学号和姓名对不上，请联系学校核对",
				((TextView) dialog.findViewById(R.id.fm10_add_user_error_dialog_info)).getText().toString());
		tap(dialog.findViewById(R.id.fm10_wode_add_user_error_contect));
		withText(open(), "添加孩子遇到问题时，请联系孩子所在学校的体育老师，核对孩子的学籍号和姓名后再试。");
		tap(dialog.findViewById(R.id.fm10_wode_add_user_error_replace));
		fill(add, "2101001", "张小明");
		Activity main = started();
		assertEquals(MainlActivity.class, main.getClass());
		tap(withText(main, "我的"));
		waitUntil(shows(main, "张小明"));
		addByFooter(main, "2101002", "李小红");
	}

	// Job 3: a child's page makes the child the default one (the Me and Growth tabs follow) and
	// changes its avatar (shown on the page, in the list and on the Growth tab).
	@Test
	public void childPageMakesDefaultAndChangesAvatar() throws Exception {
		final Activity main = mainWithChild("13800000003");
		addByFooter(main, "2101002", "李小红");
		tap(withText(main, "李小红"));
		Activity page = open();
		assertTrue(texts(page).containsAll(Arrays.asList("李小红", "女", "阳光小学")));
		tap(withText(page, "设为当前孩子"));
		waitUntil(finished(page));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				frame();
				return !row(main, 0).findViewById(R.id.fm10_main_wode_listview_item_selector).isShown()
						&& row(main, 1).findViewById(R.id.fm10_main_wode_listview_item_selector).isShown();
			}
		});
		tap(withText(main, "成长"));
		waitUntil(shows(main, "李小红"));
		tap(withText(main, "我的"));

		tap(withText(main, "李小红"));
		Activity again = open();
		pickPhoto(again, R.id.fm10_wode_son_change_iv);
		waitUntil(picture((ImageView) again.findViewById(R.id.fm10_wode_son_imageview)));
		tap(withText(again, "< 返回"));
		waitUntil(picture((ImageView) row(main, 1).findViewById(R.id.fm10_main_wode_listview_item_imageview)));
		tap(withText(main, "成长"));
		waitUntil(picture((ImageView) main.findViewById(R.id.fm10_main_growth_image)));
	}

	// Job 4: a long press unbinds a child after asking; the default child is refused.
	@Test
	public void longPressUnbindsAChildButNotTheDefaultOne() throws Exception {
		Activity main = mainWithChild("13800000004");
		addByFooter(main, "2101002", "李小红");
		Dialog before = ShadowDialog.getLatestDialog();
		longPress(withText(main, "张小明"));
		assertEquals("默认孩子不能删除", ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowDialog.getLatestDialog());
		longPress(withText(main, "李小红"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		withText(dialog, "删除孩子:李小红");
		tap(dialog.findViewById(R.id.fm10_delete_dialog_view));
		waitUntil(hides(main, "李小红"));
	}

	// Job 5: the assistant accounts: the list, the add form, and a long press that deletes.
	@Test
	public void assistantAccountsAreAddedAndDeleted() throws Exception {
		Activity main = mainWithChild("13800000005");
		Activity list = addAssistant(main, "13900000005", "爷爷");
		longPress(withText(list, "13900000005"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		withText(dialog, "删除辅助账号:13900000005");
		tap(dialog.findViewById(R.id.fm10_delete_dialog_view));
		waitUntil(hides(list, "13900000005"));
	}

	// Job 6: the parent's profile saves name and appellation (the Me tab follows) and changes the
	// avatar.
	@Test
	public void profileSavesNameAndAppellationAndAvatar() throws Exception {
		Activity main = mainWithChild("13800000006");
		tap(main.findViewById(R.id.fm10_main_wode_user));
		Activity profile = open();
		assertEquals("用户0006", ((EditText) profile.findViewById(R.id.fm10_wode_user_name)).getText().toString());
		((EditText) profile.findViewById(R.id.fm10_wode_user_name)).setText("张伟");
		((EditText) profile.findViewById(R.id.fm10_wode_user_role)).setText("爸爸");
		tap(withText(profile, "保存"));
		waitUntil(finished(profile));
		waitUntil(shows(main, "张伟"));

		tap(main.findViewById(R.id.fm10_main_wode_user));
		Activity again = open();
		assertEquals("爸爸", ((EditText) again.findViewById(R.id.fm10_wode_user_role)).getText().toString());
		pickPhoto(again, R.id.fm10_wode_user_change_iv);
		waitUntil(picture((ImageView) main.findViewById(R.id.fm10_main_wode_img)));
	}

	// An assistant account sees neither the add-child footer nor the assistant row, and may
	// neither unbind a child nor change a child's avatar.
	@Test
	public void assistantAccountCannotManage() throws Exception {
		Activity main = mainWithChild("13800000007");
		addAssistant(main, "13900000007", "奶奶").finish();
		tap(withText(main, "设置"));
		Activity setting = open();
		tap(withText(setting, "退出登录"));
		tap(withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "退出登录"));
		Activity assistant = login(started(), "13900000007");
		tap(withText(assistant, "我的"));
		waitUntil(shows(assistant, "张小明"));
		assertFalse(texts(assistant).contains("+ 添加孩子"));
		assertFalse(texts(assistant).contains("辅助账号管理"));
		longPress(withText(assistant, "张小明"));
		assertEquals("该账号为辅助账号,不能删除孩子", ShadowToast.getTextOfLatestToast());
		tap(withText(assistant, "张小明"));
		tap(open().findViewById(R.id.fm10_wode_son_change_iv));
		assertEquals("辅助账号不能修改孩子的头像!", ShadowToast.getTextOfLatestToast());
	}

	// A child event without a list position (CommActivity's -1) leaves the list alone.
	@Test
	public void childEventWithoutPositionIsIgnored() throws Exception {
		Activity main = mainWithChild("13800000008");
		Failures watcher = new Failures();
		EventBus.getDefault().register(watcher);
		StudentItemData other = new StudentItemData();
		other.name = "李小红";
		other.selected = true;
		EventBus.getDefault().post(new Holders.StudentItemHolder(other, -1));
		EventBus.getDefault().unregister(watcher);
		idle();
		assertTrue(watcher.events.isEmpty());
		assertEquals("张小明", ((TextView) row(main, 0)
				.findViewById(R.id.fm10_main_wode_listview_item_name)).getText().toString());
	}

	/** Collects the exceptions thrown by event subscribers. */
	public static class Failures {
		final List<SubscriberExceptionEvent> events = new ArrayList<SubscriberExceptionEvent>();

		public void onEvent(SubscriberExceptionEvent event) {
			events.add(event);
		}
	}

	// ---- steps a user takes ----

	/** Logs in through the login screen with the code the stand-in sends; the next screen. */
	private Activity login(String phone) throws Exception {
		return login(start(LoginActivity.class, null), phone);
	}

	private Activity login(Activity login, String phone) throws Exception {
		if (login.isFinishing()) {
			Activity guide = next();
			tap(withText(guide, "开始使用"));
			login = next();
		}
		((EditText) login.findViewById(R.id.fm10_login_phone)).setText(phone);
		tap(withText(login, "获取验证码"));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return UserPrefs.getInstance().getPassword().length() > 0;
			}
		});
		((EditText) login.findViewById(R.id.fm10_login_code)).setText(UserPrefs.getInstance().getPassword());
		tap(withText(login, "登录"));
		return started();
	}

	/** A new account with its first child, on the Me tab. */
	private Activity mainWithChild(String phone) throws Exception {
		Activity add = login(phone);
		fill(add, "2101001", "张小明");
		Activity main = started();
		tap(withText(main, "我的"));
		waitUntil(shows(main, "张小明"));
		return main;
	}

	private void fill(Activity add, String number, String name) {
		((EditText) add.findViewById(R.id.fm10_add_son_no)).setText(number);
		((EditText) add.findViewById(R.id.fm10_add_son_name)).setText(name);
		tap(add.findViewById(R.id.fm10_add_son_submit));
	}

	private void addByFooter(Activity main, String number, String name) throws Exception {
		tap(withText(main, "+ 添加孩子"));
		Activity add = open();
		fill(add, number, name);
		waitUntil(finished(add));
		returnTo(main, add);
		waitUntil(shows(main, name));
	}

	/** Adds an assistant from the Me tab; the assistant list, showing it. */
	private Activity addAssistant(Activity main, String phone, String role) throws Exception {
		tap(withText(main, "辅助账号管理"));
		Activity list = open();
		// The footer shows once the first load has answered.
		waitUntil(shows(list, "+ 添加辅助账号"));
		tap(withText(list, "+ 添加辅助账号"));
		Activity add = open();
		((EditText) add.findViewById(R.id.fm10_add_user_phone)).setText(phone);
		((EditText) add.findViewById(R.id.fm10_add_user_chengwei)).setText(role);
		tap(add.findViewById(R.id.fm10_add_user_submit));
		waitUntil(finished(add));
		returnTo(list, add);
		waitUntil(shows(list, phone));
		withText(list, role);
		return list;
	}

	/**
	 * Taps the avatar row, picks "from the album" and answers the picker's request for an image with
	 * a picture file, then hands the picker's answer back to the screen.
	 */
	private void pickPhoto(Activity screen, int avatarRow) throws Exception {
		tap(screen.findViewById(avatarRow));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tap(popup.getContentView().findViewById(R.id.fm_select_photo));
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(Class.forName(pick.getComponent().getClassName())
				.asSubclass(Activity.class), pick).setup().get();
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(picker).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		assertTrue(picker.isFinishing());
		shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private void longPress(View view) {
		while (!view.isLongClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performLongClick();
		idle();
	}

	// ---- the system's part ----

	/** Waits for the app to start an activity and starts it. */
	private Activity started() throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		return open();
	}

	private Activity open() throws Exception {
		return next();
	}

	/** Hands a finished screen's result back to the screen that asked for it. */
	private void returnTo(Activity caller, Activity finished) {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		idle();
	}

	// ---- what the user sees ----

	private View row(Activity main, int position) {
		return ((ListView) main.findViewById(R.id.fm10_main_wode_listview)).getChildAt(position);
	}

	private View withText(Dialog dialog, String text) {
		assertTrue(dialog.isShowing());
		return found(withText(dialog.getWindow().getDecorView(), text), text);
	}

	private View withText(PopupWindow popup, String text) {
		return found(withText(popup.getContentView(), text), text);
	}

	private View found(View view, String text) {
		assertNotNull("no view shows " + text, view);
		return view;
	}

	private View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Lets the clock run a frame, so that changed views are laid out again. */
	private static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	private static Callable<Boolean> shows(final Activity activity, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				frame();
				return texts(activity).contains(text);
			}
		};
	}

	private static Callable<Boolean> hides(final Activity activity, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				frame();
				return !texts(activity).contains(text);
			}
		};
	}

	private static Callable<Boolean> finished(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	/** The add-child error dialog, not the wait dialog before it. */
	private static Callable<Boolean> dialogShown() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& ShadowDialog.getLatestDialog().findViewById(R.id.fm10_add_user_error_dialog_info) != null;
			}
		};
	}

	/** The view shows a picture read from a file, not its placeholder. */
	private static Callable<Boolean> picture(final ImageView view) {
		return new Callable<Boolean>() {
			public Boolean call() {
				frame();
				return view.getDrawable() instanceof BitmapDrawable
						&& shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromPath() != null;
			}
		};
	}
}
