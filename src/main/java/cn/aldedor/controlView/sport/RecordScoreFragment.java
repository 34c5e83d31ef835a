/*
 * Shows a paged list of score rows for a student, with previous and next buttons and a title taken
 * from each page. The student id comes from the arguments or from an EventBus TextHolder reply to
 * a posted StudentIdRequestEvent. loadPage asks HomeRequest for a report page, and
 * RecordScoreHandler passes a success to showScoreData, which fills the ImageAdapter with
 * ScoreItemHolder rows. page is shared with ScorePageClickListener, which steps it before loading,
 * and with the handler, which steps it back on failure.
 */
package cn.aldedor.controlView.sport;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.baselist.BaseListItemHolder;
import cn.aldedor.baselist.ImageAdapter;
import cn.aldedor.constants.Constants;
import cn.aldedor.controlView.common.RootViewManager;
import de.greenrobot.event.EventBus;
import cn.aldedor.format.NumberUtil;
import cn.aldedor.format.TextUtil;
import cn.aldedor.holder.Holders;
import cn.aldedor.moudleData.record.RecordItem;
import cn.aldedor.moudleData.record.PageParser;
import cn.aldedor.moudleData.record.ScoreItem;
import cn.aldedor.net.request.HomeRequest;
import cn.aldedor.ui.Listview.MyListView;

public class RecordScoreFragment extends BaseFragment {
    private MyListView listView;
    private TextView titleView;
    private View nextButton;
    private View previousButton;
    private View contentView;
    private String studentId;
    private ImageAdapter listAdapter;
    private HomeRequest requestManager;
    /**
     * Last page shown; null until the first success. While it is null, loads show the loading view
     * and failures show the full error view.
     */
    PageParser scoreData;
    RootViewManager loadingView;
    /**
     * Page number, 1 being the newest; it is changed before the request is sent, so it holds the
     * page asked for, not always the page shown.
     */
    int page = 1;
    private Handler handler = new RecordScoreHandler(this);
    private View.OnClickListener clickListener = new ScorePageClickListener(this);
    public static RecordScoreFragment newInstance(String student_id) {
        RecordScoreFragment fragment = new RecordScoreFragment();
        Bundle args = new Bundle();
        args.putString("student_id", student_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive the student id; doRelease unregisters.
        EventBus.getDefault().register(this);
        requestManager = new HomeRequest(hostActivity);
        Bundle args = getArguments();
        if (args != null) {
            studentId = args.getString("student_id");
        }

    }
    
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	loadingView = RootViewManager.create(hostActivity,inflater, container);
        contentView = inflater.inflate(Constants.layoutSet.fm10_record_socure, container, false);
        loadingView.setCustomView(contentView);
        return loadingView.getRootView();
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        loadingView.hideTitleGroup();
		listView = (MyListView) contentView.findViewById(Constants.idSet.fm10_record_socure_listview);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		nextButton = contentView.findViewById(Constants.idSet.fm10_record_socure_next);
		previousButton = contentView.findViewById(Constants.idSet.fm10_record_socure_previous);
		titleView = (TextView) contentView.findViewById(Constants.idSet.fm10_record_socure_tittle);
		nextButton.setOnClickListener(clickListener);
        previousButton.setOnClickListener(clickListener);
        // Created once here; showScoreData later fills it with each page's items and sets it on
        // the list.
        listAdapter = new ImageAdapter(listView, new ScoreListCallback(this));
		if (!TextUtils.isEmpty(studentId)) {
			// Direction 0: a failure after data is shown adds 0 to page, leaving it unchanged.
			loadPage(page, 0);
		} else {
			loadingView.showLoadingView();
			// ask for the student id; the answer comes back in onEventMainThread
			EventBus.getDefault().post(new Holders.StudentIdRequestEvent());
		}
	}
	
	/**
	 * direction travels with the request and returns as the reply's extra; the handler adds it to
	 * page when the request fails after data is shown. Example: on page 2, previous sets page 3
	 * and sends -1; a failure adds -1, giving 2 again.
	 */
	final void loadPage(int page, int direction) {
        if (scoreData == null) {
            loadingView.showLoadingView();
        }
        if (TextUtils.isEmpty(studentId)) {
            showError(Constants.stringSet.fm10_loding_error_son);
            return;
        }
        // The page is sent as its decimal string, so page 3 becomes "3".
        requestManager.fetchReport("" + page, handler,direction);
    }
	
	public void onEventMainThread(Holders.TextHolder event) {
		if (event != null) {
			final String newStudentId = event.getText();
			if (!TextUtils.isEmpty(newStudentId)) {
				studentId = newStudentId;
				// A new student starts again from the newest page.
				page =1;
				loadPage(page,0);
			} else {
				showError(Constants.stringSet.fm10_loding_error);
			}
		}
	}
	
	void showScoreData(PageParser data) {
        // A null page or item list is ignored, leaving the view state and page as they are.
        if ((data == null) || (data.items == null)) {
            return;
        }
        loadingView.showContent();
        scoreData = data;
        titleView.setText(scoreData.title);
        // Previous is hidden by hasPrevious from the reply, next only by page being 1, since page
        // 1 is the newest; INVISIBLE keeps the buttons' space.
        if (!scoreData.hasPrevious) {
            previousButton.setVisibility(View.INVISIBLE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
        }
        if (page == 1) {
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
       listAdapter.replaceItems(data.items);
       listView.setAdapter(listAdapter);
    }
	private void showError(int errorTextResId) {
        // Used for missing-id errors; its retry asks for the student id again, while network
        // errors use RecordScoreRetryListener.
        loadingView.showError(new RecordScoreEmptyListener(this), getString(errorTextResId));
    }

	@Override
	public void doRelease() {
		
		// Undoes the registration made in onCreate, so no id replies reach this fragment
		// afterwards.
		EventBus.getDefault().unregister(this);
	}

	
	/**
	 * Row holder for one ScoreItem; being inner, it uses the fragment's hostActivity.
	 * ScoreListCallback makes a new one each time a holder is asked for.
	 */
	class ScoreItemHolder extends BaseListItemHolder<ScoreItem> {
        private View itemLayout;
        private View divider;
        private TextView sportText;
        private TextView socureText;
        private TextView scoreText;
        private TextView gradeText;
        private ImageView sportIcon;
        @Override
        public View createView(ViewGroup parent, int type) {
            final LayoutInflater inflater = hostActivity.getLayoutInflater();
            View itemView = inflater.inflate(Constants.layoutSet.fm10_record_socure_item, parent, false);
            initViews(itemView);
            return itemView;
        }
        private void initViews(View convertView) {
        	sportText = (TextView) convertView.findViewById(Constants.idSet.fm10_record_sport_item_text);
            socureText = (TextView) convertView.findViewById(Constants.idSet.fm10_record_socure_item_text);
            scoreText = (TextView) convertView.findViewById(Constants.idSet.fm10_record_score_item_text);
            gradeText = (TextView) convertView.findViewById(Constants.idSet.fm10_record_socure_chengji);
            itemLayout = convertView.findViewById(Constants.idSet.fm10_record_socure_item_view);
            divider = convertView.findViewById(Constants.idSet.fm10_record_socure_view);
            sportIcon = (ImageView) convertView.findViewById(Constants.idSet.fm10_record_sport_item_view);
            addImageView(sportIcon);
        }
        @Override
        public void bindItem(ScoreItem item, int position, View convertView) {
        	if (item != null) {
        		// these item types carry a time value
        		if (TextUtils.equals(item.itemId,"9") ||TextUtils.equals(item.itemId,"12") ||TextUtils.equals(item.itemId,"13")) {
        			// For those three ids the score goes through formatMinutesSeconds; every other
        			// id shows score as given.
        			scoreText.setText(TextUtil.formatMinutesSeconds(item.score));
                } else {
                	scoreText.setText(item.score);
                }
            	sportText.setText(TextUtil.appendBracketed(item.sportName, item.sportDetail));
            	// A missing or non-integer level becomes -1 before createBmiItem. Visibility is
            	// set in both branches because a row may be bound again with another item.
            	// INVISIBLE keeps the space the views take.
            	RecordItem recordItem = RecordItem.createBmiItem(hostActivity,
            			NumberUtil.parseIntOrDefault(item.level, -1),
                        item.itemId);
            	// A null RecordItem hides the level text, its background and the divider;
            	// gradeText keeps whatever text it had before.
            	if (recordItem != null) {
                    socureText.setVisibility(View.VISIBLE);
                    itemLayout.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    socureText.setText(recordItem.name);
                    itemLayout.setBackgroundResource(recordItem.iconRes);
                    gradeText.setText(item.grade);
                } else {
                	socureText.setVisibility(View.INVISIBLE);
                    itemLayout.setVisibility(View.INVISIBLE);
                    divider.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
