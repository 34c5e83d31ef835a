/*
 * Shows a web page that may play HTML5 video, with support for fullscreen playback. The start
 * method passes the url and title as extras. onCreate configures the WebView, loads the url and
 * opens a waiting dialog, which PageWebViewClient releases when a page finishes. VideoChromeClient
 * moves the page's fullscreen view into fullScreenContainer, hides the WebView and requests
 * landscape, and hiding the view undoes all of this. A non-null customView is the shared
 * fullscreen state read by isFullScreen and the exit methods, and onCleanup tears the WebView
 * down, leaving the field null.
 */
package cn.aldedor.controlView.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.aldedor.app.baseFragment.MyFragmentActivity;
import cn.aldedor.app.baseStruct.DialogUtils;
import cn.linpoo.lpty.R;

/**
 * 实现Html页中视频播放
 */
public class HtmlVideoActivity extends MyFragmentActivity {

    /**
     * Created by showLoading and released by onPageFinished or onCleanup. Once released,
     * isReleased lets showLoading create a new one.
     */
    private DialogUtils.DialogWaiter loadingWaiter;

    WebView webView;

    private FrameLayout fullScreenContainer;

    private String url;

    private String title;

    private TextView titleView;

    /**
     * Non-null only while a page's fullscreen view is attached. It is set together with
     * customViewCallback and cleared in onHideCustomView.
     */
    private View customView;
    private VideoChromeClient chromeClient;

    private WebChromeClient.CustomViewCallback customViewCallback;

    public static void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, HtmlVideoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // The title may be null or empty. In that case onReceivedTitle shows the page's own
            // title instead.
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
        }
        disableSwipeBack();
        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.fm_video_html_activity);
        addListener(new VideoBackHandler(this,this));
        findViewById(R.id.fm_video_html_page_back).setOnClickListener(new VideoCloseListener(this));
        titleView = (TextView) findViewById(R.id.fm_video_html_page_title);
        webView = (WebView) findViewById(R.id.webView);
        fullScreenContainer = (FrameLayout) findViewById(R.id.video_fullView);
        final WebSettings settings = webView.getSettings();
        configureWebSettings(settings);

        // Kept in a field so exitFullScreen can call its onHideCustomView directly.
        chromeClient = new VideoChromeClient();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new PageWebViewClient());
        webView.loadUrl(url);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        showLoading();
    }

    /**
     * 退出全屏
     *
     * @return 正在全屏显示时返回true
     */
    final boolean exitFullScreenIfShowing() {
        // Returns whether a fullscreen view was actually closed, so a caller can tell if anything
        // happened.
        if (isFullScreen()) {
            exitFullScreen();
            return true;
        }
        return false;
    }


    @TargetApi(19)
    private void configureWebSettings(WebSettings settings) {
        // A null settings object is skipped without any change.
        if (null != settings) {
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setDefaultTextEncodingName("UTF-8");// 设置默认为utf-8
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);//开启本地DOM存储
            settings.setAppCacheEnabled(true);//开启缓存机制
            // 设置需要view能够进行缩放
            settings.setSupportZoom(true);
            settings.setUseWideViewPort(true);
            // With LOAD_NO_CACHE, each load goes to the network instead of using cached copies.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setLoadWithOverviewMode(true);
        }
    }


    public class VideoChromeClient extends WebChromeClient {

        private View loadingView;

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            //自定义全屏的时候，强制横屏，并隐藏原来Activity上的WebView
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The WebView is hidden even on the refusal path below, because this runs before the
            // check.
            webView.setVisibility(View.INVISIBLE);
            // A second fullscreen request while one is showing is refused by telling its callback
            // that it is hidden. The current view stays as it is.
            if (customView != null) {
                callback.onCustomViewHidden();
            } else {
                view.setBackgroundResource(cn.linpoo.lpty.R.color.black);
                fullScreenContainer.addView(view);
                customView = view;
                customViewCallback = callback;
                fullScreenContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHideCustomView() {
            // The guard makes a second hide a no-op, which is why exitFullScreen can call this
            // even when nothing is showing.
            if (customView != null) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                customView.setVisibility(View.GONE);
                fullScreenContainer.removeView(customView);
                customView = null;
                fullScreenContainer.setVisibility(View.GONE);
                // The page is told that fullscreen ended only after its view has left the
                // container.
                customViewCallback.onCustomViewHidden();
                //Show the web view.
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated once on first request and returned again on every later call.
            if (loadingView == null) {
                LayoutInflater inflater = LayoutInflater.from(HtmlVideoActivity.this);
                loadingView = inflater.inflate(R.layout.video_loading_progress, null);
            }
            return loadingView;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // This checks the activity's title field, not the parameter. For example, an empty
            // title extra lets the page title "Video" appear.
            if (TextUtils.isEmpty(HtmlVideoActivity.this.title)) {
                titleView.setText(title);
            }
        }
    }

    public class PageWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link opens in this same WebView instead of leaving the activity. Returning
            // true marks the URL as handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showToast("加载失败...");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The dialog closes on the first finished page. Later pages show none unless
            // showLoading runs again.
            if (loadingWaiter != null)
                loadingWaiter.release();
        }
    }

    private void showLoading() {
        // Avoids stacking a second dialog while one is still showing.
        if (null == loadingWaiter || loadingWaiter.isReleased()) {
            loadingWaiter = DialogUtils.showWaitDialog(this, new VideoLoadingCallback(this));
        }
    }

    public boolean isFullScreen() {
        return customView != null;
    }

    public void exitFullScreen() {
        chromeClient.onHideCustomView();
        // Portrait is requested even when nothing was fullscreen, since onHideCustomView only
        // changes orientation when a view was showing.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pauseTimers and resumeTimers act on all WebViews in the process, not only this one.
        webView.resumeTimers();
        // A fullscreen session keeps its landscape request. Any other state is forced back to
        // portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onCleanup() {
        if (loadingWaiter != null)
            loadingWaiter.release();
        // The page is blanked and its clients are detached before destroy, so no callback can
        // reach this activity afterwards. webView is null after this, so nothing that touches it
        // may run later.
        webView.loadData("", "text/html; charset=UTF-8", null);
        fullScreenContainer.removeAllViews();
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }
}
