/*
 * Fetches the home data: overview, per-item chart, a calendar month, training usage, a paged
 * report, motion guidance and one day's scores. Each fetch method encodes its few string arguments
 * as UTF-8 form data, tags a PadMessage with its own code plus the caller's Handler and target,
 * and posts to a HomeUrls address with this object handling the reply. onData maps that code back
 * to a parser, so a fetch method's code and its case in the switch must stay in step. A code
 * missing from the switch leaves the result unset.
 */
package cn.aldedor.net.request;

import android.os.Handler;

import cn.aldedor.app.baseActivity.ActivityHost;
import cn.aldedor.moudleData.home.CalendarData;
import cn.aldedor.moudleData.home.ItemScoreList;
import cn.aldedor.moudleData.home.ItemUsageList;
import cn.aldedor.moudleData.home.ScoreChart;
import cn.aldedor.moudleData.home.StudentInfo;
import cn.aldedor.moudleData.home.TrainingItemList;
import cn.aldedor.moudleData.record.PageParser;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.request2.HttpRequestManager;
import cn.aldedor.net.task.HttpTask;
import cn.aldedor.net.url.HomeUrls;
import cn.aldedor.net.params.ParamEncoder;
import cn.aldedor.value.DataMap;

import java.io.UnsupportedEncodingException;

public class HomeRequest extends BaseResponseHandler {

	public HomeRequest(ActivityHost act) {
		super(act);
	}

	public HomeRequest(HttpRequestManager httpManager) {
		super(httpManager);
	}

	/**
	 * Posts no form fields to the index address; code 102 has the reply parsed as StudentInfo.
	 */
	public HttpTask fetchHomeOverview(Handler handler, Object o) {
		byte[] content = null;
		try {
			// If UTF-8 encoding ever failed, content would remain null and the null body would
			// still be posted below.
			content = ParamEncoder.encode((String[]) null, (String[]) null).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(102);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(HomeUrls.indexUrl(), this, content, padMessage);
	}

	/**
	 * Sends a single item field; the reply under code 112 becomes a ScoreChart.
	 */
	public HttpTask fetchItemDetail(String item, Handler handler,
			Object o) {
		byte[] content = null;
		try {
			content = ParamEncoder.encode(new String[] { "item" },
					new String[] { item }).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(112);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(HomeUrls.childXeightUrl(), this, content,
				padMessage);
	}

	/**
	 * Year and month go out as the caller's strings with no range check here, e.g. "2" and "02"
	 * are sent differently; code 113 yields CalendarData.
	 */
	public HttpTask fetchCalendar(String year, String month,
			Handler handler, Object o) {
		byte[] content = null;
		try {
			content = ParamEncoder.encode(new String[] { "year", "month" },
					new String[] { year, month }).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(113);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(HomeUrls.calendarUrl(), this, content,
				padMessage);
	}

	/**
	 * Sends grade as the only field; code 114 has the reply parsed into an ItemUsageList.
	 */
	public HttpTask fetchTraining(String grade, Handler handler, Object o) {
		byte[] content = null;
		try {
			content = ParamEncoder.encode(new String[] { "grade" },
					new String[] { grade }).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(114);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(HomeUrls.trainingUrl(), this, content,
				padMessage);
	}

	/**
	 * page is sent as text exactly as the caller formats it, e.g. "1"; code 115 routes the reply
	 * to PageParser.
	 */
	public HttpTask fetchReport(String page, Handler handler, Object o) {
		byte[] content = null;
		try {
			content = ParamEncoder.encode(new String[] { "page" },
					new String[] { page }).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(115);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(HomeUrls.reportUrl(), this, content, padMessage);
	}

	/**
	 * No form fields; code 117 is parsed as a TrainingItemList.
	 */
	public HttpTask fetchMotionGuidance(Handler handler, Object o) {
		byte[] content = null;
		try {
			content = ParamEncoder.encode((String[]) null, (String[]) null).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(117);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(HomeUrls.motionGuidanceUrl(), this, content,
				padMessage);
	}

	/** 获取日期下对应的所有测试项目的所有成绩 */
	public HttpTask fetchDsDetail(String ds, Handler handler, Object o) {
		// Sends ds as the only field; code 118 makes onData build an ItemScoreList.
		byte[] content = null;
		try {
			content = ParamEncoder.encode(new String[] { "ds" },
					new String[] { ds }).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(118);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(HomeUrls.oneDayDetailUrl(), this, content,
				padMessage);
	}

	/**
	 * Cases 118 and 117 appear out of numeric order, which a switch ignores. A code with no case
	 * here, such as 100, leaves holder.body untouched.
	 */
	@Override
    protected void onData(DataMap data, ResultHolder holder, int what) {
		switch (what) {
		case 102:
			holder.body = StudentInfo.parse(data);
			break;
		case 112:
			holder.body = ScoreChart.parse(data);
			break;
		case 113:
			holder.body = CalendarData.parse(data);
			break;
		case 114:
			holder.body = ItemUsageList.parse(data);
			break;
		case 115:
			holder.body = PageParser.parse(data);
			break;
		case 118:
			holder.body = ItemScoreList.parse(data);
			break;
		case 117:
			holder.body = TrainingItemList.parse(data);
			break;
		default:
			break;
		}
	}
}
