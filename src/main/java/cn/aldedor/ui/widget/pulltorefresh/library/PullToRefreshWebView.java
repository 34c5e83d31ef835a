package cn.aldedor.ui.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	/**
	 * Told when the page has fully loaded.
	 */
	public interface OnPageCompleteListener {
		void onPageComplete();
	}

	OnPageCompleteListener pageCompleteListener;

	public PullToRefreshWebView(Context context) {
		super(context);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageCompleteListener(OnPageCompleteListener listener) {
		pageCompleteListener = listener;
	}

	/**
	 * The default chrome client ends the refresh and tells the listener once the page reaches
	 * 100 %; a client set later by the caller replaces it.
	 */
	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		WebView webView = new WebView(context);
		webView.setWebChromeClient(new PageProgressClient(this));
		return webView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return !getRefreshableView().canScrollVertically(-1);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return !getRefreshableView().canScrollVertically(1);
	}
}
