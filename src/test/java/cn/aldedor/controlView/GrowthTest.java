/*
 * Runs the Growth tab of the main screen end to end. Each test logs a new phone in through the
 * login and add-child screens, stores scores through the app's own record request, then opens the
 * main screen and checks what the tabs show. mainScreen keeps the activity controller in main, so
 * closeMainScreen can tear the screen down after each test. Requests answer asynchronously, so
 * waits poll with waitUntil until a reply has arrived or a text appears. Dates are worked out from
 * today, and the calendar test skips its future-day check on the last day of a month.
 */
package cn.aldedor.controlView;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import cn.aldedor.baselist.ImageAdapter;
import cn.aldedor.controlView.Login.LoginActivity;
import cn.aldedor.controlView.chart.ChartFragment;
import cn.aldedor.controlView.main.MainlActivity;
import cn.aldedor.moudleData.home.CalendarItemData;
import cn.aldedor.moudleData.home.ScoreChart;
import cn.aldedor.moudleData.record.RecordItemData;
import cn.aldedor.moudleData.response.BaseResponse;
import cn.aldedor.net.request.BaseResponseHandler.ResultHolder;
import cn.aldedor.net.request.RecordRequest;
import cn.aldedor.net.request2.HttpRequestManager;
import cn.aldedor.support.UserPrefs;
import cn.aldedor.test.AppTest;
import cn.aldedor.value.DataMap;
import cn.linpoo.lpty.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Growth tab of the main screen: summary, charts, sport calendar, day detail, report, record popup. */
public class GrowthTest extends AppTest {
	/**
	 * Evaluated once when the class loads, and used for every recorded day and month label.
	 */
	private static final LocalDate TODAY = LocalDate.now();
	/** The 10th of last month: a past day in a month the calendar pages back to. */
	private static final LocalDate LAST_MONTH = TODAY.minusMonths(1).withDayOfMonth(10);
	/**
	 * Set by mainScreen and read by closeMainScreen and by the edit-button test's pause and
	 * resume; it stays null when a test never opens the main screen.
	 */
	private ActivityController<MainlActivity> main;

	/** Logs in on the login screen and, with a child, binds it on the add-child screen; opens the main screen. */
	private MainlActivity mainScreen(String phone, String childNo, String childName, String... records) throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher intent starts the login activity, which first leads to a screen with a
		// start button; tapping it opens the login form that next() returns.
		start(LoginActivity.class, launch);
		tap(withText(next(), "开始使用"));
		final Activity login = next();
		((EditText) login.findViewById(R.id.fm10_login_phone)).setText(phone);
		tap(login.findViewById(R.id.fm10_login_code_button));
		// The code request stores the code in UserPrefs, so an empty password means no reply yet;
		// the test then types that code back.
		waitUntil(() -> !UserPrefs.getInstance().getPassword().isEmpty());
		((EditText) login.findViewById(R.id.fm10_login_code)).setText(UserPrefs.getInstance().getPassword());
		tap(withText(login, "登录"));
		waitUntil(login::isFinishing);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainlActivity.class);
		// With no child number, the add-child step is skipped and the main screen opens from a
		// plain intent.
		if (childNo != null) {
			final Activity addChild = next();
			((EditText) addChild.findViewById(R.id.fm10_add_son_no)).setText(childNo);
			((EditText) addChild.findViewById(R.id.fm10_add_son_name)).setText(childName);
			tap(addChild.findViewById(R.id.fm10_add_son_submit));
			waitUntil(addChild::isFinishing);
			// Uses the intent the add-child screen started for the main screen, so its extras
			// reach the activity built below.
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// item, score, day: scores recorded before the main screen opens
		for (int i = 0; i < records.length; i += 3) {
			record(records[i], records[i + 1], records[i + 2]);
		}
		// Built only after all records are stored, so the screen's first load already sees them.
		main = Robolectric.buildActivity(MainlActivity.class, intent).setup();
		final MainlActivity screen = main.get();
		if (childName != null) {
			// The child's name appearing marks the tab as filled by the first load.
			waitUntil(() -> texts(screen).contains(childName));
		}
		return screen;
	}

	/** Closes the main screen, so that a reply still on its way finds no window to lay out. */
	@After
	public void closeMainScreen() {
		if (main != null) {
			// Tears down in lifecycle order, so a late reply finds no live window.
			main.pause().stop().destroy();
		}
	}

	/** Records a score through the app's own request class. */
	private static void record(String item, String score, String day) throws Exception {
		// A one-element array lets the anonymous handler hand the reply out to the waiting loop.
		final Message[] reply = new Message[1];
		new RecordRequest(new HttpRequestManager(RuntimeEnvironment.getApplication())).submitRecord("", "", item, score,
				day, new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						// Copies the message because the looper recycles the original once
						// handleMessage returns.
						reply[0] = Message.obtain(msg);
					}
				}, null);
		waitUntil(() -> reply[0] != null);
		// The reply's obj must be a ResultHolder whose body is a BaseResponse, and the test fails
		// unless its result field is "1".
		assertEquals("1", ((BaseResponse) ((ResultHolder) reply[0].obj).body).result);
	}

	private static String month(LocalDate day) {
		// The month has no zero padding, so month 5 gives "5" and not "05"; the tests wait on this
		// label on the calendar and report pages.
		return day.getYear() + "年" + day.getMonthValue() + "月";
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The chart's width: one 50dp column per point. */
	private static int columns(View chart) {
		// Divides the width in pixels by 50dp converted to pixels, then rounds. At density 2, a
		// 300px chart gives 300 / 100 = 3 columns.
		return Math.round(chart.findViewById(R.id.brokenline).getWidth()
				/ (50 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density));
	}

	/** The item of a record screen. */
	private static String item(Activity record) {
		// The record screen's intent carries a RecordItemData under "recordItemData", whose itemId
		// names the item being recorded.
		return ((RecordItemData) record.getIntent().getParcelableExtra("recordItemData")).itemId;
	}

	/** Waits until the activity shows the text. */
	private static void shows(final Activity activity, final String text) throws Exception {
		waitUntil(() -> texts(activity).contains(text));
	}

	@Test
	public void summaryShowsTheChildsMeasuresAndScore() throws Exception {
		String today = TODAY.toString();
		MainlActivity screen = mainScreen("13700000001", "2101002", "李小红", "2", "130", today, "7", "28", today,
				"3", "12", today);
		assertEquals("130", text(screen, R.id.fm10_main_growth_height));
		assertEquals("28", text(screen, R.id.fm10_main_growth_weight));
		// 28 over 1.30 squared is about 16.57, which shows as 16.6.
		assertEquals("16.6", text(screen, R.id.fm10_main_growth_bmi));
		assertEquals("正常", text(screen, R.id.fm10_main_growth_bmi_type));
		// The score is only checked to be a run of digits.
		assertTrue(text(screen, R.id.fm10_main_growth_score).matches("\\d+"));
	}

	@Test
	public void noChildLeavesTheSummaryEmptyAndTheTabSaysSo() throws Exception {
		MainlActivity screen = mainScreen("13700000007", null, null);
		// index has no student_info: the tabs are told there is no child, nothing breaks.
		shows(screen, screen.getString(R.string.fm10_loding_error));
		// With no child, the height stays at its placeholder.
		assertEquals("---", text(screen, R.id.fm10_main_growth_height));
	}

	@Test
	public void heightAndWeightTabsDrawTheirCharts() throws Exception {
		final MainlActivity screen = mainScreen("13700000002", "2101003", "王子涵", "2", "140", TODAY.toString(),
				"2", "139", LAST_MONTH.toString(), "2", "138", LAST_MONTH.minusMonths(1).toString(),
				"7", "35", TODAY.toString(), "7", "34", LAST_MONTH.toString());
		final View height = screen.getSupportFragmentManager().findFragmentByTag("record_height").getView();
		// Three height records in three different months give three columns; the two weight
		// records give two.
		waitUntil(() -> columns(height) == 3);
		tap(withText(screen, "体重"));
		final View weight = screen.getSupportFragmentManager().findFragmentByTag("record_weight").getView();
		waitUntil(() -> columns(weight) == 2);

		// A chart answer that comes before the chart has its views is drawn once they exist.
		ChartFragment early = ChartFragment.newInstance();
		// commit() only queues the transaction, so bindData below runs before the fragment has
		// created its views.
		screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, early).commit();
		early.bindData(ScoreChart.parse(DataMap.parse("{\"x\":[{\"score\":\"30\",\"avg\":\"31\",\"ds\":\"01-02\"}],"
				+ "\"y\":[\"29\",\"30\",\"31\"]}")));
		// Running the queued transaction creates the views, and the already bound chart, with one
		// x point, then shows one column.
		idle();
		assertEquals(1, columns(early.getView()));
	}

	@Test
	public void calendarPagesMonthsAndOpensOnlyPastDaysWithSomethingToDo() throws Exception {
		final MainlActivity screen = mainScreen("13700000003", "2102001", "陈思雨", "3", "8", LAST_MONTH.toString());
		tap(withText(screen, "运动"));
		shows(screen, month(TODAY));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.fm10_record_sport_previous).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.fm10_record_sport_next).getVisibility());
		// Tomorrow's day number is on the current page only when tomorrow is in the same month, so
		// the check is skipped on a month's last day.
		if (TODAY.getMonth() == TODAY.plusDays(1).getMonth()) {
			// Tomorrow lies in the future, so the tap only raises the null-day toast.
			tap(withText(screen, String.valueOf(TODAY.getDayOfMonth() + 1)));
			assertEquals(screen.getString(R.string.fm10_sport_date_toast_null), ShadowToast.getTextOfLatestToast());
		}

		tap(screen.findViewById(R.id.fm10_record_sport_previous));
		shows(screen, month(LAST_MONTH));
		shows(screen, "1/6");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.fm10_record_sport_next).getVisibility());
		// A day whose plan is empty says so instead of opening.
		ImageAdapter days = (ImageAdapter) ((GridView) screen.findViewById(R.id.fm10_record_sport_gridview)).getAdapter();
		// Forces day 11's total to "0" in the adapter's own items, so the tap below takes the
		// empty-plan branch.
		for (Object day : days.items) {
			if ("11".equals(((CalendarItemData) day).dayText)) {
				((CalendarItemData) day).rateTotal = "0";
			}
		}
		tap(withText(screen, "11"));
		assertEquals(screen.getString(R.string.fm10_sport_date_toast), ShadowToast.getTextOfLatestToast());
		// No activity was queued, so the empty day did not open.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

		tap(withText(screen, "10"));
		// next() opens the day detail, whose date uses slashes; LocalDate's yyyy-MM-dd therefore
		// becomes yyyy/MM/dd.
		withText(next(), LAST_MONTH.toString().replace('-', '/'));
		tap(screen.findViewById(R.id.fm10_record_sport_next));
		shows(screen, month(TODAY));
	}

	@Test
	public void dayDetailOpensTheRecordScreenForANotDoneItemOnThatDay() throws Exception {
		final MainlActivity screen = mainScreen("13700000004", "2101001", "张小明", "2", "130", LAST_MONTH.toString());
		tap(withText(screen, "运动"));
		shows(screen, month(TODAY));
		tap(screen.findViewById(R.id.fm10_record_sport_previous));
		shows(screen, "1/8");
		// The 10th of last month holds the one recorded score.
		tap(withText(screen, "10"));
		final Activity day = next();
		shows(day, "已完成项目");
		// The recorded 130 shows under the done items, and a not-done section follows.
		withText(day, "130");
		withText(day, "未完成项目");

		tap(withText(day, "肺活量"));
		final Activity record = next();
		// Tapping that not-done item opens the record screen for item 6 on the same day.
		assertEquals("6", item(record));
		assertEquals(LAST_MONTH.getYear() + "年" + LAST_MONTH.getMonthValue() + "月10日",
				text(record, R.id.fm10_reocrd_time_data));
		// The date picker row is gone, so the day cannot be changed from here.
		assertEquals(View.GONE, record.findViewById(R.id.fm10_reocrd_time_view_click).getVisibility());
		((EditText) record.findViewById(R.id.fm10_reocrd_time_score)).setText("1200");
		tap(record.findViewById(R.id.fm10_record_item_submit));
		waitUntil(record::isFinishing);
		// The day detail and the calendar behind it show the new score.
		shows(day, "2/8");
		withText(day, "1200");
		shows(screen, "2/8");
	}

	@Test
	public void reportPagesToOlderAndNewerMonths() throws Exception {
		final MainlActivity screen = mainScreen("13700000005", "2102002", "刘浩然", "3", "9", LAST_MONTH.toString(),
				"3", "10", TODAY.toString(), "4", "30", TODAY.toString());
		tap(withText(screen, "成绩"));
		shows(screen, month(TODAY));
		withText(screen, "一分钟仰卧起坐(次)");
		// On the current month, next is hidden.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.fm10_record_socure_next).getVisibility());

		tap(screen.findViewById(R.id.fm10_record_socure_previous));
		shows(screen, month(LAST_MONTH));
		// The item recorded only today is absent from last month's report.
		assertFalse(texts(screen).contains("一分钟仰卧起坐(次)"));
		// Previous is hidden on last month's page.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.fm10_record_socure_previous).getVisibility());

		tap(screen.findViewById(R.id.fm10_record_socure_next));
		shows(screen, month(TODAY));
		withText(screen, "一分钟仰卧起坐(次)");
	}

	@Test
	public void editButtonRecordsHeightOrWeightAndTheTabShowsIt() throws Exception {
		final MainlActivity screen = mainScreen("13700000006", "2102003", "赵一诺");
		tap(withText(screen, "记录"));
		// The record button opens a popup, and its height entry starts the record screen for item
		// 2.
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.fm10_record_height));
		final Activity record = next();
		assertEquals("2", item(record));
		((EditText) record.findViewById(R.id.fm10_reocrd_time_score)).setText("131.5");
		tap(record.findViewById(R.id.fm10_record_item_submit));
		waitUntil(record::isFinishing);
		// Back on the main screen: the summary and the height chart show the new height.
		main.pause().resume();
		waitUntil(() -> "131.5".equals(text(screen, R.id.fm10_main_growth_height)));
		final View height = screen.getSupportFragmentManager().findFragmentByTag("record_height").getView();
		// The new height is the only one recorded, so the chart has one column.
		waitUntil(() -> columns(height) == 1);

		tap(withText(screen, "记录"));
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.fm10_record_weight));
		// The weight entry of the same popup opens item 7.
		assertEquals("7", item(next()));
	}
}
