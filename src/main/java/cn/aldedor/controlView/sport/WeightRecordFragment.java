/*
 * Shows a student's weight chart inside an embedded ChartFragment. The student id comes from the
 * arguments or from a TextHolder event. With no id at start, the fragment shows loading, posts
 * StudentIdRequestEvent and waits. Both paths end in loadChart, whose reply WeightRecordHandler
 * stores in weightData and binds to the chart, or else turns into an error view with a retry.
 * EventBus registration in onCreate is undone only by doRelease.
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
import cn.aldedor.controlView.chart.ChartFragment;
import cn.aldedor.controlView.common.RootViewManager;
import cn.aldedor.holder.Holders.StudentIdRequestEvent;
import cn.aldedor.holder.Holders.TextHolder;
import de.greenrobot.event.EventBus;
import cn.aldedor.moudleData.home.ScoreChart;
import cn.aldedor.net.request.HomeRequest;
import cn.linpoo.lpty.R;

public class WeightRecordFragment extends BaseFragment {

    private View contentView;
    private String studentId;
    private HomeRequest netRequest;

    RootViewManager statusView;
    ChartFragment chartFragment;
    /**
     * Last chart body; it is null until a successful reply arrives. Whether it is set decides both
     * whether loadChart shows loading and whether a failure shows a toast or the error view.
     */
    ScoreChart weightData;
    private Handler handler = new WeightRecordHandler(this);

    public static WeightRecordFragment newInstance(String studentId) {
        WeightRecordFragment fragment = new WeightRecordFragment();
        Bundle args = new Bundle();
        args.putString("student_id", studentId);
        fragment.setArguments(args);
        return fragment;
    }

    public WeightRecordFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onEventMainThread receive TextHolder events, and doRelease must
        // run to unregister.
        EventBus.getDefault().register(this);

        netRequest = new HomeRequest(hostActivity);
        Bundle bd = getArguments();
        if (bd != null) {
            studentId = bd.getString("student_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        statusView = RootViewManager.create(hostActivity, inflater, container);
        contentView = inflater.inflate(R.layout.fm10_record_weight, container, false);
        statusView.setCustomView(contentView);
        return statusView.getRootView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        statusView.hideTitleGroup();

        TextView line1 = (TextView) contentView.findViewById(R.id.fm10_record_line1);
        TextView info = (TextView) contentView.findViewById(R.id.fm10_record_info);
        info.setText(hostActivity.getResources().getString(R.string.fm10_record_weight_info));
        line1.setText(hostActivity.getResources().getString(R.string.fm10_record_weight_line1));

        contentView.findViewById(R.id.fm10_record_xiangqing).setOnClickListener(detailClickListener);

        chartFragment = ChartFragment.newInstance();
        FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
        // The chart is added by tag into its container, and WeightRecordHandler binds data to it
        // once the reply arrives.
        transaction.add(R.id.fm10_record_chart_fragment_weight, chartFragment, "record_weight");
        transaction.commit();

        if (!TextUtils.isEmpty(studentId)) {
            loadChart();
        } else {
            statusView.showLoadingView();
            EventBus.getDefault().post(new StudentIdRequestEvent());
        }
    }

    private View.OnClickListener detailClickListener = new WeightDetailClickListener(this);

    /**
     * The loading view is shown only while no chart data exists, so a reload keeps the current
     * chart on screen.
     */
    public void loadChart() {
        if (weightData == null) {
            statusView.showLoadingView();
        }

        // loadChart() is also reached from the retry callback, so the id is checked again here
        // rather than assumed.
        if (TextUtils.isEmpty(studentId)) {
            showErrorMessage(R.string.fm10_loding_error_son);
        } else {
            // The reply reaches WeightRecordHandler through handler.
            netRequest.fetchItemDetail("7", handler, null);
        }
    }

    /**
     * EventBus delivers this on the main thread. A non-empty text becomes the student id and loads
     * the chart, an empty text shows the error view, and a null event is ignored.
     */
    public void onEventMainThread(TextHolder event) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.getText())) {
                studentId = event.getText();
                loadChart();
            } else {
                showErrorMessage(R.string.fm10_loding_error);
            }
        }
    }

    /**
     * The retry here asks for the student id again through WeightEmptyListener rather than
     * refetching the chart.
     */
    private void showErrorMessage(int stringId) {
        statusView.showError(new WeightEmptyListener(this), getString(stringId));
    }

    @Override
    public void doRelease() {
        EventBus.getDefault().unregister(this);
    }

}
