/*
 * Submits, lists, pages and deletes training score records. Every method encodes named string
 * fields as UTF-8 form data, wraps the caller's Handler and target on a PadMessage with a code,
 * and posts via requestManager with this object handling the reply. onData then turns the reply
 * into a BaseResponse or a record parser's result according to that code. Two methods post
 * identical fields to the same address and differ only in code, so the code alone decides how
 * their reply is read.
 */
package cn.aldedor.net.request;

import android.os.Handler;

import cn.aldedor.app.baseActivity.ActivityHost;
import cn.aldedor.moudleData.record.RecordDetailParser;
import cn.aldedor.moudleData.record.RecordItemsParser;
import cn.aldedor.moudleData.record.RecordPageParser;
import cn.aldedor.moudleData.response.BaseResponse;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.request2.HttpRequestManager;
import cn.aldedor.net.task.HttpTask;
import cn.aldedor.net.url.RecordUrls;
import cn.aldedor.net.params.ParamEncoder;
import cn.aldedor.value.DataMap;

import java.io.UnsupportedEncodingException;

public class RecordRequest extends BaseResponseHandler {
	public RecordRequest(ActivityHost act) {
		super(act);
	}

	public RecordRequest(HttpRequestManager httpManager) {
		super(httpManager);
	}

	/**
	 * Posts a new score with its sex, grade, item and ds; the answer comes back under code 116 and
	 * is read as a BaseResponse.
	 */
	public HttpTask submitRecord(String sex, String grade, String item,
			String score, String ds, Handler handler, Object o) {
		byte[] content = null;
		try {
			// The five values are matched to the five names by position.
			content = ParamEncoder.encode(new String[] { "sex", "grade", "item",
					"score", "ds" },
					new String[] { sex, grade, item, score, ds })
					.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(116);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(RecordUrls.recordTrainingItemUrl(), this,
				content, padMessage);
	}

	/** 获取项目 */
	public HttpTask fetchRecordItems(String item_id, String sex, String grade,
			Handler handler, Object o) {
		// Sends item_id, sex and grade, in that order, to RecordUrls.oilTableUrl(); code 121 sends
		// the reply to RecordItemsParser.
		byte[] content = null;
		try {
			content = ParamEncoder.encode(
					new String[] { "item_id", "sex", "grade" }, new String[] {
							item_id, sex, grade }).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(121);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(RecordUrls.oilTableUrl(), this, content,
				padMessage);
	}

	/** 获取详情 */
	public HttpTask fetchRecordDetail(String item_id, String sex,
			String grade, Handler handler, Object o) {
		// Uses the same fields and the same address as fetchRecordItems; only code 122 differs,
		// making onData use RecordDetailParser instead. Changing either code changes which parser
		// reads that reply.
		byte[] content = null;
		try {
			content = ParamEncoder.encode(
					new String[] { "item_id", "sex", "grade" }, new String[] {
							item_id, sex, grade }).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(122);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(RecordUrls.oilTableUrl(), this, content,
				padMessage);
	}

	/** 分页获取 */
	public HttpTask fetchRecordByPage(String item, RequestConfig config,
			Handler handler, Object o) {
		// config is dereferenced inside the try, whose catch handles only
		// UnsupportedEncodingException, so a null config throws NullPointerException out of this
		// method. pageIndex becomes text by string concatenation, e.g. 3 becomes "3".
		byte[] content = null;
		try {
			content = ParamEncoder.encode(new String[] { "item", "page" },
					new String[] { item, config.pageIndex + "" })
					.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(123);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(RecordUrls.historyRecordUrl(), this, content,
				padMessage);
	}

	/** 删除成绩（历史成绩） */
	public HttpTask deleteHistoryRecord(String level, String id, String score,
			String item, String ds, Handler handler, Object o) {
		// Identifies the record by level, id, score, item and ds, matched to the names by
		// position; code 124 reads the answer as a BaseResponse.
		byte[] content = null;
		try {
			content = ParamEncoder.encode(new String[] { "level", "id", "score",
					"item", "ds" },
					new String[] { level, id, score, item, ds })
					.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PadMessage padMessage = new PadMessage(124);
		HandlerTarget target = new HandlerTarget();
		target.handler = handler;
		target.target = o;
		padMessage.obj = target;
		return requestManager.sendWithData(RecordUrls.delHistoryRecordUrl(), this,
				content, padMessage);
	}

	/**
	 * Codes 116 and 124 both yield a BaseResponse, while 121, 122 and 123 each get their own
	 * parser; any other code leaves holder.body as it was.
	 */
	@Override
    protected void onData(DataMap data, ResultHolder holder, int what) {
		switch (what) {
		case 116:
			holder.body = BaseResponse.parse(data);
			break;
		case 121:
			holder.body = RecordItemsParser.parse(data);
			break;
		case 122:
			holder.body = RecordDetailParser.parse(data);
			break;
		case 123:
			holder.body = RecordPageParser.parse(data);
			break;
		case 124:
			holder.body = BaseResponse.parse(data);
			break;
		default:
			break;
		}
	}
}
