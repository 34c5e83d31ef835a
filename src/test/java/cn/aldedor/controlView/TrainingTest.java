package cn.aldedor.controlView;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import cn.aldedor.app.baseActivity.ActivityHost;
import cn.aldedor.controlView.Login.LoginActivity;
import cn.aldedor.controlView.common.HtmlVideoActivity;
import cn.aldedor.net.request.RecordRequest;
import cn.aldedor.net.session.SessionManager;
import cn.aldedor.support.UserPrefs;
import cn.aldedor.test.AppTest;
import cn.aldedor.test.RealSleepClock;
import cn.aldedor.ui.panel.PanelViewXeight;
import cn.aldedor.ui.wheel.WheelView;
import cn.linpoo.lpty.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Training tab, entering a score on the three entry screens, an item's score history and the
 * training guide, each reached from the main screen as a user reaches it, against the stand-in.
 */
@Config(shadows = RealSleepClock.class)
public class TrainingTest extends AppTest {
	private Activity main;

	/** Logs in on the login screen as a new parent, adds the child on the screen that follows, opens the Training tab. */
	private void trainingTab(String childId, String childName) throws Exception {
		start(LoginActivity.class, null);
		tap(withText(next(), "开始使用"));
		Activity login = next();
		((EditText) login.findViewById(R.id.fm10_login_phone)).setText("1390" + childId);
		tap(withText(login, "获取验证码"));
		waitUntil(() -> UserPrefs.getInstance().getPassword().length() > 0);
		((EditText) login.findViewById(R.id.fm10_login_code)).setText(UserPrefs.getInstance().getPassword());
		tap(withText(login, "登录"));
		Activity add = started();
		((EditText) add.findViewById(R.id.fm10_add_son_no)).setText(childId);
		((EditText) add.findViewById(R.id.fm10_add_son_name)).setText(childName);
		tap(withText(add, "添加"));
		main = started();
		tap(withText(main, "训练"));
		waitFor(main, "还没练的项目");
	}

	private Activity started() throws Exception {
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next();
	}

	private static void waitFor(final Activity activity, final String text) throws Exception {
		waitUntil(() -> texts(activity).contains(text));
	}

	private static void waitForToast(final String text) throws Exception {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static ListView list(View view) {
		if (view instanceof ListView && view.isShown()) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = list(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Scrolls the Training list down to the item and taps it; returns its entry screen once loaded. */
	private Activity openItem(final String name) throws Exception {
		final ListView list = list(main.getWindow().getDecorView());
		final int[] position = new int[1];
		waitUntil(() -> {
			list.setSelection(position[0]++);
			return texts(main).contains(name);
		});
		tap(withText(main, name));
		final Activity entry = next();
		waitUntil(() -> score(entry).length() > 0);
		return entry;
	}

	private static String score(Activity entry) {
		return ((TextView) entry.findViewById(R.id.fm10_reocrd_time_score)).getText().toString();
	}

	/** The user closes the screen on top and is back on the main screen. */
	private void comeBack() {
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
		idle();
	}

	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Scrolls the list to its end (or top) and pulls it up (or down). */
	private static void pull(Activity screen, ListView list, boolean up) {
		list.setSelection(up ? list.getCount() - 1 : 0);
		idle();
		View view = screen.findViewById(R.id.pull_refresh_list);
		float fromY = up ? 400 : 100;
		float toY = up ? 100 : 400;
		drag(view, fromY, toY);
	}

	@Test
	public void aSavedScoreMovesItsItemAmongTheDoneOnes() throws Exception {
		trainingTab("2101001", "张小明");
		assertFalse(texts(main).contains("已记录1次"));
		Activity entry = openItem("坐位体前屈");
		tap(withText(entry, "保存"));
		waitForToast("记录成功");
		assertTrue(entry.isFinishing());

		comeBack();
		waitFor(main, "已记录1次");
		assertTrue(texts(main).indexOf("练过的项目") < texts(main).indexOf("坐位体前屈"));
		assertTrue(texts(main).indexOf("坐位体前屈") < texts(main).indexOf("还没练的项目"));
	}

	@Test
	public void aScoreIsSteppedHeldDatedAndSubmittedAgainAfterARefusal() throws Exception {
		trainingTab("2101002", "李小红");
		final Activity entry = openItem("肺活量");
		Object gauge = entry.findViewById(R.id.panelView);
		assertEquals("500", score(entry));
		assertEquals(0f, (Float) ReflectionHelpers.getField(gauge, "percent"), 0f);
		tap(entry.findViewById(R.id.fm10_icon_record_plus));
		assertEquals("510", score(entry));
		assertEquals(100f * 10 / 3500, (Float) ReflectionHelpers.getField(gauge, "percent"), 0.01f);

		// Held down, - repeats down to the bound that taps stop at too (half the lowest band value).
		View less = entry.findViewById(R.id.fm10_icon_record_reduce);
		less.setPressed(true);
		less.performLongClick();
		waitUntil(() -> score(entry).equals("250"));
		less.setPressed(false);
		Thread.sleep(100);
		idle();
		assertEquals("250", score(entry));
		tap(less);
		assertEquals("250", score(entry));

		// The date row opens the wheels; a year back is written into the row.
		tap(entry.findViewById(R.id.fm10_reocrd_time_view));
		View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		WheelView year = (WheelView) wheels.findViewById(R.id.year);
		year.setCurrentItem(year.getCurrentItem() - 1);
		tap(wheels.findViewById(R.id.cm_wheel_complete));
		Calendar yearAgo = Calendar.getInstance();
		yearAgo.add(Calendar.YEAR, -1);
		withText(entry, new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(yearAgo.getTime()));

		// A refused submit is told and leaves the screen ready for the next one.
		String session = SessionManager.getInstance().getSessionId();
		SessionManager.getInstance().setSessionId("");
		tap(withText(entry, "保存"));
		waitForToast("请先登录");
		assertFalse(entry.isFinishing());
		SessionManager.getInstance().setSessionId(session);
		tap(withText(entry, "保存"));
		waitForToast("记录成功");
		assertTrue(entry.isFinishing());
	}

	@Test
	public void aTimedScoreShowsMinutesSecondsAndTenths() throws Exception {
		trainingTab("2101003", "王子涵");
		Activity entry = openItem("50米跑");
		assertEquals("0'06", score(entry));
		tap(entry.findViewById(R.id.fm10_icon_record_plus));
		assertEquals("0'06.1", score(entry));
		tap(withText(entry, "保存"));
		waitForToast("记录成功");
		assertTrue(entry.isFinishing());

		// Opened again, the screen starts from the score last saved for the item.
		assertEquals("0'06.1", score(openItem("50米跑")));
	}

	@Test
	public void heightIsEnteredOnTheArc() throws Exception {
		trainingTab("2102001", "陈思雨");
		Activity entry = openItem("身高");
		PanelViewXeight arc = (PanelViewXeight) entry.findViewById(R.id.panelView);
		assertArrayEquals(new String[] {"80", "100", "120", "140", "160", "180", "200"}, arc.getTickLabels());
		assertEquals("80", score(entry));
		tap(entry.findViewById(R.id.fm10_icon_record_plus));
		assertEquals("80.5", score(entry));
		assertEquals(100 * 0.5f / 120, (Float) ReflectionHelpers.getField(arc, "percent"), 0.01f);
		tap(withText(entry, "保存"));
		waitForToast("记录成功");
		assertTrue(entry.isFinishing());
	}

	@Test
	public void theHistoryPagesReloadsAndDeletes() throws Exception {
		trainingTab("2102002", "刘浩然");
		// Eleven scores of the rope skipping, on eleven days up to today.
		final int[] replies = new int[1];
		Handler handler = new Handler(Looper.getMainLooper(), msg -> ++replies[0] > 0);
		Calendar day = Calendar.getInstance();
		SimpleDateFormat dash = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		String today = dash.format(day.getTime());
		for (int i = 0; i < 11; i++) {
			new RecordRequest((ActivityHost) main).submitRecord("男", "6", "5", String.valueOf(100 + i),
					dash.format(day.getTime()), handler, null);
			day.add(Calendar.DAY_OF_MONTH, -1);
		}
		waitUntil(() -> replies[0] == 11);

		Activity entry = openItem("一分钟跳绳");
		tap(withText(entry, "历史记录"));
		final Activity history = next();
		final ListView list = list(history.getWindow().getDecorView());
		waitUntil(() -> rows(list) == 10);
		withText(history, "一分钟跳绳(次)");

		// Pulled up at the end: the next page, then word that it was the last.
		pull(history, list, true);
		waitUntil(() -> rows(list) == 11);
		pull(history, list, true);
		assertEquals(history.getString(R.string.content_lastpage), ShadowToast.getTextOfLatestToast());

		// Pulled down at the top: page one again.
		pull(history, list, false);
		waitUntil(() -> rows(list) == 10);

		// A long press asks, then the score is deleted and its row goes.
		View row = withText(history, today);
		while (!row.isLongClickable()) {
			row = (View) row.getParent();
		}
		row.performLongClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("删除" + today + "记录",
				((TextView) ask.findViewById(R.id.fm10_delete_dialog_text)).getText().toString());
		ask.findViewById(R.id.fm10_delete_dialog_view).performClick();
		waitForToast("删除成功");
		assertEquals(9, rows(list));
		assertFalse(texts(history).contains(today));
	}

	@Test
	public void theTitleBarOpensAGuideOfTheChosenSport() throws Exception {
		trainingTab("2102003", "赵一诺");
		tap(withText(main, "指导视频"));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup grid = (ViewGroup) popup.getContentView().findViewById(R.id.fm10_sport_select_gridview);
		idle();
		// The catalogue's last sport.
		tap(grid.getChildAt(grid.getChildCount() - 1));
		assertFalse(popup.isShowing());
		Activity guide = next();
		assertEquals(HtmlVideoActivity.class, guide.getClass());
		withText(guide, "800米跑");
		assertEquals(server.getBaseUrl() + "guide/13.html",
				shadowOf((android.webkit.WebView) guide.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
