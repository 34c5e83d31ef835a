/*
 * Shows one day's exercise items as a list under a header holding a completed/total count. The day
 * arrives in the arguments as a CalendarItemData. fetchDay turns its slash date into a dash date
 * and asks HomeRequest for details, and SportDateHandler hands the reply to showDayData. While
 * registered on the event bus, record-update events refetch the same day. Tapping an item that has
 * no score opens the record entry screen for it.
 */
package cn.aldedor.controlView.sport;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldedor.baselist.BaseListItemHolder;
import cn.aldedor.baselist.BaseListViewFragment;
import de.greenrobot.event.EventBus;
import cn.aldedor.constants.Constants;
import cn.aldedor.controlView.common.CommActivity;
import cn.aldedor.controlView.common.RootViewManager;
import cn.aldedor.holder.Holders;
import cn.aldedor.moudleData.home.CalendarItemData;
import cn.aldedor.moudleData.home.ExerciseInfo;
import cn.aldedor.moudleData.home.ItemScore;
import cn.aldedor.moudleData.home.ItemScoreList;
import cn.aldedor.moudleData.record.RecordItem;
import cn.aldedor.net.request.HomeRequest;
import cn.aldedor.value.DataMap;
import cn.aldedor.format.DateUtil;
import cn.aldedor.format.NumberUtil;
import cn.aldedor.format.TextUtil;
import cn.aldedor.prefs.ResItemStore;

/**
 * 一日成绩记录
 * 
 */
public class SportDateFragment extends BaseListViewFragment{

	/**
	 * Day passed in through newInstance; it stays null if the fragment was created without
	 * arguments, and then fetchDay sends no request.
	 */
	private CalendarItemData calendarItem;

	private ItemScoreList dayData;

	private TextView titleText;

	private TextView dateText;

	private HomeRequest netClient;

	private View headerView;

	private RootViewManager pageLayout;

	/**
	 * Built along with the fragment, so it uses the looper of the thread that constructs the
	 * fragment.
	 */
	private Handler handler = new SportDateHandler(SportDateFragment.this);
	
	/**
	 * Stores the item under the same key that onCreate reads back; without it no day is ever
	 * loaded.
	 */
	public static SportDateFragment newInstance(CalendarItemData item){
		SportDateFragment sportFragment = new SportDateFragment();
		Bundle args = new Bundle();
		args.putParcelable("calendarItemData", item);
		sportFragment.setArguments(args);
		return sportFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in doRelease; the onEventMainThread methods receive
		// update events only in between.
		EventBus.getDefault().register(this);
		Bundle args = getArguments();
		if (args != null) {
			calendarItem = args.getParcelable("calendarItemData");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list built by the base class is placed inside the RootViewManager frame, and the
		// header is added to the list before the root is returned, so it sits above the score
		// rows.
		pageLayout = RootViewManager.create(hostActivity, inflater, container);
		View contentView = super.onCreateView(inflater, container, savedInstanceState);
		pageLayout.setCustomView(contentView);
		headerView = LayoutInflater.from(hostActivity).inflate(
				Constants.layoutSet.fm10_record_sport_date_top, getListView(), false);	
		getListView().addHeaderView(headerView);
		return pageLayout.getRootView();
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pageLayout.setTitleText(hostActivity.getResources().getString(Constants.stringSet.fm10_sport_date_title));
		pageLayout.showBack(hostActivity);
		disableRefresh();

		getListView().setDivider(new ColorDrawable(getResources().getColor(cn.linpoo.lpty.R.color.transparent)));
		titleText = (TextView) headerView.findViewById(Constants.idSet.fm10_record_sport_top_text);
		dateText = (TextView) headerView.findViewById(Constants.idSet.fm10_record_sport_top_date);
		headerView.setOnClickListener(null);
		loadData();
	}

	@Override
	public void loadData() {
		// The progress view appears only when the list is empty, so refetches after an update keep
		// the current rows on screen.
		if (!hasItems()) {
			showProgress();
		}
		fetchDay();
	}

	private void fetchDay() {
		if (netClient == null) {
			netClient = new HomeRequest(hostActivity);
		}
		if (calendarItem != null) {
			// The slash-pattern date is parsed and reformatted with the dash pattern before it is
			// sent; with no calendarItem nothing is requested.
			String date = DateUtil.format2(DateUtil.parseDate(calendarItem.dateText, DateUtil.slashDatePattern),
					DateUtil.dashDatePattern);
			netClient.fetchDsDetail(date, handler, null);
		}
	}

	/**
	 * Three outcomes. A null reply shows the empty view. A reply with null items shows its message
	 * as an error, or the empty view when the message is empty. Otherwise the items fill the list
	 * and the header is updated.
	 */
	void showDayData(ItemScoreList data) {
		hideStateViews();
		if (data == null) {
			showEmptyView();
		} else if (data.items == null) {
			String message = data.message;
			if (TextUtils.isEmpty(message)) {
				showEmptyView();
			} else {
				showError(message);
			}

		} else {
			dayData = data;
			setItems(data.items);
			// The header views are found in onActivityCreated; if a reply lands before that, the
			// list is filled but the header is left as it is.
			if (titleText == null || dateText == null) {
				return;
			}
			// Example: count 3 with 5 items gives "3/5"; the span runs from 0 to the slash index,
			// so only "3" takes the colour.
			String title = data.count + "/" + data.items.size();
			SpannableString spannableString = new SpannableString(title);
			int color = hostActivity.getResources().getColor(Constants.colorSet.fm10_33c8ce);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
			int index = title.indexOf("/");
			if (index != -1) {
				spannableString.setSpan(colorSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			titleText.setText(spannableString);
			dateText.setText(calendarItem.dateText);
		}
	}

	@Override
	public boolean canLoadMore() {
		return false;
	}

	@Override
	public void onItemClick(View adapterView, View itemView, int position, long resId) {
		// Ignores taps before day data has arrived or beyond the item list. Only items with
		// hasScore false open the entry screen, so scored items do nothing.
		if (dayData == null || dayData.items == null) {
			return;
		}
		if (dayData.items.size() < (position + 1)) {
			return;
		}
		ItemScore item = dayData.items.get(position);
		if (!item.hasScore) {//未录入
			openItemDetail(item);
		}
	}
	
	/**
	 * Either update event refetches the same day, so newly entered scores appear in the list.
	 */
	public void onEventMainThread(Holders.SpecialRecordUpdatedEvent event) {
		fetchDay();
	}
	
	public void onEventMainThread(Holders.RecordUpdatedEvent event) {
		fetchDay();
	}

	/**
	 * Looks up the stored resource entry for the item id, parses it into ExerciseInfo, and stops
	 * if that gives null. Item ids "2" and "7" go to startRecordEight, every other id goes to
	 * startRecord, and both get the day's dateText and a true flag.
	 */
	private void openItemDetail(ItemScore item) {
		if (item == null) {
			return;
		}
		DataMap dataMap = DataMap.parse(ResItemStore.getInstance().getString(item.itemId));
		ExerciseInfo exerciseInfo = ExerciseInfo.parse(dataMap);
		if (exerciseInfo == null) {
			return;
		}
		if (!TextUtils.equals(exerciseInfo.itemId, "2") && !TextUtils.equals(exerciseInfo.itemId, "7")) {
			CommActivity.startRecord(hostActivity, exerciseInfo.itemId, exerciseInfo.nbIcon, exerciseInfo.name,
					calendarItem.dateText, exerciseInfo.unit, true);
		} else {
			CommActivity.startRecordEight(hostActivity, exerciseInfo.itemId, exerciseInfo.nbIcon, exerciseInfo.name,
					calendarItem.dateText, exerciseInfo.unit, true);
		}
	}
	
	@Override
	public BaseListItemHolder getHolder() {
		return new DateItemHolder();
	}

	/**
	 * Binds one ItemScore row. A scored item shows the score block with an optional level badge,
	 * and an unscored item shows the placeholder. An item flagged isFirst also shows the section
	 * bar, labelled completed or not completed.
	 */
	private class DateItemHolder extends BaseListItemHolder<ItemScore> {
		
		private View scoreView;

		private View emptyScoreView;

		private TextView statusText;

		private View statusIndicator;

		private TextView nameText;

		private TextView scoreText;

		private View titleBar;

		private TextView infoText;

		private ImageView iconView;


		private void bindViews(View view) {
			statusText = (TextView) view.findViewById(Constants.idSet.fm10_record_socure_item_text);
			statusIndicator = view.findViewById(Constants.idSet.fm10_record_socure_item_view);
			nameText = (TextView) view.findViewById(Constants.idSet.fm10_record_sport_item_text);
			scoreText = (TextView) view.findViewById(Constants.idSet.fm10_record_score_item_text);
			iconView = (ImageView) view.findViewById(Constants.idSet.fm10_record_sport_item_view);
			titleBar = view.findViewById(Constants.idSet.fm10_record_sport_top_title);
			infoText = (TextView) view.findViewById(Constants.idSet.fm10_record_sport_top_info);
			emptyScoreView = view.findViewById(Constants.idSet.fm10_record_score_item_no_view);
			scoreView = view.findViewById(Constants.idSet.fm10_record_score_item_view);
			addImageView(iconView);
		}

		@Override
		public void bindItem(ItemScore item, int position, View view) {
			if (item.hasScore) {
				scoreView.setVisibility(View.VISIBLE);
				emptyScoreView.setVisibility(View.GONE);
				// The level is parsed with -1 as the fallback; when createBmiItem returns null,
				// the badge and its text become INVISIBLE and keep their space.
				RecordItem statusDisplay = RecordItem.createBmiItem(
								hostActivity,
								NumberUtil.parseIntOrDefault(item.level, -1),
								item.itemId);
				if (statusDisplay != null) {
					statusText.setVisibility(View.VISIBLE);
					statusIndicator.setVisibility(View.VISIBLE);
					statusText.setText(statusDisplay.name);
					statusIndicator.setBackgroundResource(statusDisplay.iconRes);
				} else {
					statusText.setVisibility(View.INVISIBLE);
					statusIndicator.setVisibility(View.INVISIBLE);
				}
			} else {
				scoreView.setVisibility(View.GONE);
				emptyScoreView.setVisibility(View.VISIBLE);
			}

			nameText.setTextColor(hostActivity.getResources().getColor(
					item.hasScore ? Constants.colorSet.fm10_333333
							: Constants.colorSet.fm10_cccccc));
			nameText.setText(item.name);
			
			// Ids "9", "12" and "13" pass their score through formatMinutesSeconds; every other id
			// shows the raw score string.
			if (TextUtils.equals(item.itemId, "9") || TextUtils.equals(item.itemId, "12")
					|| TextUtils.equals(item.itemId, "13")) {//需按照时间格式显示数据
				scoreText.setText(TextUtil.formatMinutesSeconds(item.score));
			} else {
				scoreText.setText(item.score);
			}
			
			// Each visibility here is set on every bind, so the row's look depends only on the
			// current item.
			if (item.isFirst) {
				titleBar.setVisibility(View.VISIBLE);
				infoText.setText(item.hasScore ? "已完成项目" : "未完成项目");
			} else {
				titleBar.setVisibility(View.GONE);
			}
		}

		/**
		 * Inflates a row and looks up its child views once; bindItem only updates them.
		 */
		@Override
		public View createView(ViewGroup parent, int position) {
			LayoutInflater layoutInflater = hostActivity.getLayoutInflater();
			View rowView = layoutInflater.inflate(
					Constants.layoutSet.fm10_sport_date_item, parent, false);
			bindViews(rowView);
			return rowView;
		}
	}
	@Override
	public void doRelease() {
		EventBus.getDefault().unregister(this);
	}

}
