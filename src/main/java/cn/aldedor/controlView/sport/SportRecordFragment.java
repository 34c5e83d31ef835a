/*
 * Shows a month calendar of sport records for one student in a grid. Once a student id is known,
 * loadMonth asks HomeRequest for a year and month, and SportRecordHandler passes the CalendarData
 * reply to showRecords. showRecords stores the reply, sets the month title and arrows, and fills
 * the grid. todayString, dateString, recordData and pageLayout are package-visible so the
 * listener, callback and handler classes can read them. Without an id the page shows loading until
 * a TextHolder event supplies one.
 */
package cn.aldedor.controlView.sport;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.baselist.BaseListItemHolder;
import cn.aldedor.baselist.ImageAdapter;
import de.greenrobot.event.EventBus;
import cn.aldedor.constants.Constants;
import cn.aldedor.controlView.common.RootViewManager;
import cn.aldedor.holder.Holders;
import cn.aldedor.moudleData.home.CalendarData;
import cn.aldedor.moudleData.home.CalendarItemData;
import cn.aldedor.net.request.HomeRequest;
import cn.aldedor.ui.Listview.MyGridView;
import cn.aldedor.format.DateUtil;

import java.util.Date;

/**
 * 记录
 * 
 */
public class SportRecordFragment extends BaseFragment{

	/**
	 * Today in the slash pattern, set in onActivityCreated; day cells and the click listener
	 * compare each item's dateText against it.
	 */
	String todayString;
	
	/**
	 * Month title from the last reply, in chineseMonthPattern. It stays empty until the first
	 * reply, so loadMonth sends a blank year and month.
	 */
	String dateString;
	
	private MyGridView gridView;

	private ImageAdapter gridAdapter;

	private TextView dateText;

	private View nextButton;

	private View prevButton;
	
	private String studentId;

	private HomeRequest netClient;

	/**
	 * Last successful calendar, null until one arrives. It decides between full-page loading and
	 * error views and a plain toast.
	 */
	CalendarData recordData;
	
	RootViewManager pageLayout;
	
	private View recordView;

	private Handler handler = new SportRecordHandler(SportRecordFragment.this);
	
	/**
	 * The id stored here is read back in onCreate; a null or empty id leads to the waiting path in
	 * onActivityCreated.
	 */
	public static SportRecordFragment newInstance(String studentId){
		SportRecordFragment fragment = new SportRecordFragment();
		Bundle args = new Bundle();
		args.putString("student_id", studentId);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		netClient = new HomeRequest(hostActivity);
		Bundle args = getArguments();
		if(args != null){
			studentId = args.getString("student_id");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pageLayout = RootViewManager.create(hostActivity, inflater, container);
		recordView = inflater.inflate(Constants.layoutSet.fm10_record_sport, container, false);
		pageLayout.setCustomView(recordView);
		return pageLayout.getRootView();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set before any request, so cells bound from the first reply can compare against it.
		todayString= DateUtil.formatNow(DateUtil.slashDatePattern);

		pageLayout.hideTitleGroup();
		gridView = (MyGridView) recordView.findViewById(Constants.idSet.fm10_record_sport_gridview);
		// 取消滚动到顶部和底部的阴影
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		dateText = (TextView) recordView.findViewById(Constants.idSet.fm10_record_sport_date);
		prevButton = recordView.findViewById(Constants.idSet.fm10_record_sport_previous);
		nextButton = recordView.findViewById(Constants.idSet.fm10_record_sport_next);
		prevButton.setOnClickListener(navListener);
		nextButton.setOnClickListener(navListener);

		
		// The adapter must exist before loadMonth, because showRecords fills it.
		gridAdapter = new ImageAdapter(gridView, new RecordItemClickListener(this));
		if (!TextUtils.isEmpty(studentId)) {
			loadMonth();
		} else {//首页没有学生，等待主页选择孩子后刷新数据
			pageLayout.showLoadingView();
			EventBus.getDefault().post(new Holders.StudentIdRequestEvent());
		}
	}

	/**
	 * A null reply or null items are ignored and the screen stays as it is. The arrows follow the
	 * reply's next and last flags, and INVISIBLE keeps their space in the layout.
	 */
	void showRecords(CalendarData data) {
		if (data != null && data.items != null) {
			pageLayout.showContent();
			this.recordData = data;
			dateString = recordData.date;
			dateText.setText(dateString);
			if (data.next) {
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.INVISIBLE);
			}
			if (data.last) {
				prevButton.setVisibility(View.VISIBLE);
			} else {
				prevButton.setVisibility(View.INVISIBLE);
			}
			gridAdapter.replaceItems(recordData.items);
			gridView.setAdapter(gridAdapter);
		}
	}

	/**
	 * The loading view covers the page only before the first successful load. dateString is parsed
	 * with the month pattern, and its year and month are sent as strings, so a reload keeps the
	 * shown month. With no dateString, both values are sent empty.
	 */
	public void loadMonth() {
		if (recordData == null) {
			pageLayout.showLoadingView();
		}
		// Without a student id no request is made, and the error page offers EmptyStateCallback's
		// retry instead.
		if (TextUtils.isEmpty(studentId)) {
			showMessage(Constants.stringSet.fm10_loding_error_son);
		}else{
			if (!TextUtils.isEmpty(dateString)) {
				Date selectDate = DateUtil.parseDate(dateString, DateUtil.chineseMonthPattern);
				requestRecords("" + DateUtil.getYear(selectDate), "" + DateUtil.getMonth(selectDate));
			} else {
				requestRecords("", "");
			}
		}
	}

	/**
	 * Shared by loadMonth and the arrow listener; the reply goes to handler.
	 */
	public void requestRecords(String year, String month) {
		netClient.fetchCalendar(year, month, handler, null);
	}

	/**
	 * A field initialiser, so it exists at construction, well before onActivityCreated attaches it
	 * to both arrows.
	 */
	private View.OnClickListener navListener = new DateNavClickListener(this);

	/**
	 * A non-empty text becomes the student id and reloads the month. dateString is kept, so the
	 * same month is fetched for the new student.
	 */
	public void onEventMainThread(Holders.TextHolder event) {
		if (event != null) {//置换学生成功
			if(!TextUtils.isEmpty(event.getText())){
				studentId = event.getText();
				loadMonth();
			}else{//学生Id 为空时 showError
				showMessage(Constants.stringSet.fm10_loding_error);
			}
		}
	}
	
	/**
	 * Error page whose retry requests a student id again; used both when the id is missing and
	 * when an empty id arrives.
	 */
	private void showMessage(int messageId){
		pageLayout.showError(new EmptyStateCallback(this), getString(messageId));
	}

	/**
	 * Any record update reloads the month currently shown.
	 */
	public void onEventMainThread(Holders.RecordUpdatedEvent event) {
		loadMonth();
	}
	@Override
	public void doRelease() {
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Non-static inner class because bindItem reads the fragment's todayString and hostActivity.
	 */
	class DayCellHolder extends BaseListItemHolder<CalendarItemData>{

		private TextView itemDateText;

		private TextView itemInfoText;

		private View itemBackgroundView;

		private void bindViews(View view) {
			itemDateText = (TextView) view.findViewById(Constants.idSet.fm10_record_sport_item_date);
			itemInfoText = (TextView) view.findViewById(Constants.idSet.fm10_record_sport_item_info);
			itemBackgroundView = view.findViewById(Constants.idSet.fm10_record_sport_item_view);
		}

		@Override
		public void bindItem(CalendarItemData data, int position, View view) {
			// Cells without a record become INVISIBLE, keeping their slot in the grid empty.
			if (data.hasRecord) {
				view.setVisibility(View.VISIBLE);
				itemDateText.setText(data.dayText);
				// Example: rateFinish 2 and rateTotal 5 show "2/5".
				itemInfoText.setText(data.rateFinish + "/" + data.rateTotal);
				if (TextUtils.equals(data.dateText, todayString)) {
					itemBackgroundView.setBackgroundDrawable(hostActivity.getResources().getDrawable(Constants.shapeSet.fm10_circle_33c8cf));
					itemDateText.setTextColor(hostActivity.getResources().getColor(Constants.colorSet.white));
					itemInfoText.setTextColor(hostActivity.getResources().getColor(Constants.colorSet.white));
				} else {
					itemBackgroundView.setBackgroundDrawable(hostActivity.getResources().getDrawable(Constants.shapeSet.fm10_circle_33c8cf_select));
					itemInfoText.setTextColor(hostActivity.getResources().getColorStateList(
									data.achieved ? Constants.colorSet.fm10_record_sport_item_info
											: Constants.colorSet.fm10_record_sport_item_info_notfinish));
				}
				
				// When compareDates of this day against today returns 1, the count is hidden but
				// keeps its space. Both states are set on each bind.
				if(DateUtil.compareDates(data.dateText, todayString, DateUtil.slashDatePattern) == 1){
					itemInfoText.setVisibility(View.INVISIBLE);
				}else{
					itemInfoText.setVisibility(View.VISIBLE);
				}
			} else {
				view.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public View createView(ViewGroup parent, int position) {
			LayoutInflater layoutInflater = hostActivity.getLayoutInflater();
			View rowView = layoutInflater.inflate(Constants.layoutSet.fm10_record_sport_item, parent, false);
			bindViews(rowView);
			return rowView;
		}
	}

}
