/*
 * Shows a height record screen with fixed texts, a detail link and an embedded ChartFragment fed
 * by a network request. The student id comes from the arguments or, if that is empty, from an
 * EventBus TextHolder reply to a posted StudentIdRequestEvent. loadChart asks HomeRequest for item
 * "2", and RecordHeightHandler stores the reply in chartData and binds it to chartFragment.
 * loadingView wraps contentView and switches among loading, error and content states. The EventBus
 * registration made in onCreate is undone in doRelease.
 */
package cn.aldedor.controlView.sport;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.constants.Constants;
import cn.aldedor.controlView.chart.ChartFragment;
import cn.aldedor.controlView.common.RootViewManager;
import de.greenrobot.event.EventBus;
import cn.aldedor.holder.Holders;
import cn.aldedor.moudleData.home.ScoreChart;
import cn.aldedor.net.request.HomeRequest;

public class RecordHeightFragment extends BaseFragment {
    private View contentView;
	private String studentId;
    private HomeRequest requestManager;
    RootViewManager loadingView;
    /**
     * Null until the first successful reply; while it is null, loadChart shows the loading view
     * and failures show the full error view instead of a toast.
     */
    ScoreChart chartData;
    ChartFragment chartFragment;
    private Handler handler = new RecordHeightHandler(this);
    private View.OnClickListener clickListener = new RecordHeightClickListener(this);
    public static RecordHeightFragment newInstance(String student_id) {
        RecordHeightFragment fragment = new RecordHeightFragment();
        Bundle args = new Bundle();
        args.putString("student_id", student_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so that replies to StudentIdRequestEvent reach onEventMainThread;
        // doRelease unregisters.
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
        contentView = inflater.inflate(Constants.layoutSet.fm10_record_height, container, false);
        loadingView.setCustomView(contentView);
        return loadingView.getRootView();
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        loadingView.hideTitleGroup();
		TextView textLine1 = (TextView) contentView.findViewById(Constants.idSet.fm10_record_line1);
		TextView textInfo = (TextView) contentView.findViewById(Constants.idSet.fm10_record_info);
		textInfo.setText(hostActivity.getResources().getString(Constants.stringSet.fm10_record_height_info));
		textLine1.setText(hostActivity.getResources().getString(Constants.stringSet.fm10_record_height_line1));
		contentView.findViewById(Constants.idSet.fm10_record_xiangqing).setOnClickListener(clickListener);
		chartFragment = ChartFragment.newInstance();
	    FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
	    // commit is asynchronous, so a reply may arrive before the chart's views exist;
	    // ChartFragment.bindData keeps such data and binds it in its own onActivityCreated.
	    transaction.add(Constants.idSet.fm10_record_chart_fragment_height, chartFragment, "record_height");
	    transaction.show(chartFragment);
	    transaction.commit();
		if (!TextUtils.isEmpty(studentId)) {
			loadChart();
		} else {
			loadingView.showLoadingView();
			// ask for the student id; the answer comes back in onEventMainThread
			EventBus.getDefault().post(new Holders.StudentIdRequestEvent());
		}
	}
	
	public void loadChart() {
		if (chartData == null) {
			loadingView.showLoadingView();
		}
		if (TextUtils.isEmpty(studentId)) {
			showError(Constants.stringSet.fm10_loding_error_son);
			return;
		}
		// Item "2" is requested with this handler; RecordHeightHandler acts on a success only when
		// what is 112.
		requestManager.fetchItemDetail("2", handler,null);
	}
	
	public void onEventMainThread(Holders.TextHolder event) {
		// A null event is ignored; an empty id shows an error whose retry asks for the id again.
		if (event != null) {
			final String newStudentId = event.getText();
			if (!TextUtils.isEmpty(newStudentId)) {
				studentId = newStudentId;
				loadChart();
			} else {
				showError(Constants.stringSet.fm10_loding_error);
			}
		}
	}
	private void showError(int errorTextResId) {
        // Its retry asks for the student id again, while network errors use
        // RecordHeightRetryListener, which reloads the chart directly.
        loadingView.showError(new RecordHeightEmptyListener(this), getString(errorTextResId));
    }

	@Override
	public void doRelease() {
		EventBus.getDefault().unregister(this);
	}
	
	
	
	
}
