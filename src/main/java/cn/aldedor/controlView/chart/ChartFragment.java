package cn.aldedor.controlView.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.constants.Constants;
import cn.aldedor.moudleData.home.ScoreChart;
import cn.aldedor.ui.chart.BrokenLine;
import cn.aldedor.ui.chart.BrokenLineCusVisitView;
import cn.linpoo.lpty.R;

public class ChartFragment extends BaseFragment {
	private BrokenLineCusVisitView visitView;
	private BrokenLine brokenLine;
	private View rootView;
	private ScoreChart pendingData;

	public static ChartFragment newInstance() {
		return new ChartFragment();
	}

	/**
	 * Views are looked up in onActivityCreated; a chart given before that is kept and bound there. A
	 * null chart is ignored and the previous data stays on screen.
	 */
	public void bindData(ScoreChart chartData) {
		if (brokenLine == null) {
			pendingData = chartData;
		} else if (chartData != null) {
			brokenLine.setYLabels(chartData.labels);
			visitView.setYLabels(chartData.labels);
			visitView.setData(chartData.items);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(Constants.layoutSet.fm10_chart,container, false);
		return rootView;
	}

	@Override
	public void doRelease() {
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both ids are in the one R class, cn.linpoo.lpty.R, whether named short or in full.
		visitView = (BrokenLineCusVisitView) rootView.findViewById(R.id.brokenline);
		brokenLine = (BrokenLine) rootView.findViewById(cn.linpoo.lpty.R.id.line1);
		bindData(pendingData);
	}

}
