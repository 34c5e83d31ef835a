/*
 * Shows a url in a WebView inside a RootViewManager page shell, with a wait dialog while it loads.
 * onCreate reads the url and title arguments and registers a back handler. onCreateView builds the
 * shell with a pull-to-refresh wrapper, and onActivityCreated configures its WebView, installs the
 * clients and starts the load. WebClient shows the shell's error view on failure, whose retry
 * reloads the same url; on page finish it shows the content and releases the wait dialog shortly
 * after. The cancel listener and finish task share loadingWaiter, and doRelease releases it and
 * stops loading.
 */
package cn.aldedor.controlView.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.app.baseStruct.DialogUtils;
import cn.aldedor.ui.widget.pulltorefresh.library.PullToRefreshBase;
import cn.aldedor.ui.widget.pulltorefresh.library.PullToRefreshWebView;
import cn.aldedor.util.AppUtils;
import cn.linpoo.lpty.R;

public class WebViewFragment extends BaseFragment {
	
	/**
	 * Set in onCreate by casting getActivity, so the host must be a CommActivity.
	 */
	private CommActivity activity;
	/**
	 * Package-visible so the helper listeners can reach it; null until onActivityCreated takes it
	 * from refreshView.
	 */
	WebView webView;
	RootViewManager viewManager;
	/**
	 * The title argument; ChromeClient overwrites it with the page title when ChromeClient is
	 * installed.
	 */
	String title;
	String url;
	private boolean loaded = false;
	private PullToRefreshWebView refreshView;
	String pageTitle;
	/**
	 * Null until showLoading runs; the cancel listener, PageFinishedTask or doRelease releases it.
	 */
	DialogUtils.DialogWaiter loadingWaiter;
	
	/**
	 * Stores url and title under the same keys that onCreate reads back.
	 */
	public static WebViewFragment newInstance(String url,String title){
		WebViewFragment fragment = new WebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		activity = (CommActivity) getActivity();
		// The handler's onBackPressed calls goBackInPage, so a back press first walks the WebView
		// history.
		BackHandler handler = new BackHandler(this,activity);
		activity.addListener(handler);
		
		// Without arguments, url and title stay null.
		if(bundle!=null){
			url = bundle.getString("url");
			title = bundle.getString("title");
		}
	}
	
	/**
	 * Needs webView to be set. Returns true after going back one page and showing the title close
	 * button; returning false leaves the back press to other handlers.
	 */
	final boolean goBackInPage(){
		if(webView.canGoBack()){
			viewManager.showTitleClose(activity);
			webView.goBack();
			return true;
		}
		return false;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
			viewManager = RootViewManager.create(activity, inflater, container);
			container.setBackgroundResource(android.R.color.white);
			refreshView = new PullToRefreshWebView(activity);
			// Pulling is disabled, so the view serves only as the WebView's container.
			refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			refreshView.setLayoutParams(param);
			// Registering the wrapper as the shell's tracked content lets showContent and
			// showError toggle it.
			viewManager.setCustomView(refreshView);
	    return viewManager.getRootView();
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT) 
	private void configureSettings(WebSettings settings) {
		if(settings!=null){
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setJavaScriptEnabled(true);
			// TEXT_AUTOSIZING needs API level 19, KITKAT.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING); 
			}
			settings.setDomStorageEnabled(true);
			settings.setSupportZoom(true);
			settings.setLightTouchEnabled(true);
			settings.setLoadsImagesAutomatically(true);
			settings.setSavePassword(true);
			settings.setJavaScriptEnabled(true);
			settings.setLoadWithOverviewMode(true);
			settings.setUseWideViewPort(true);
			// Pages are fetched without the HTTP cache, while the app cache is enabled at
			// 1024*1024*8 = 8,388,608 bytes in the activity's cache directory.
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			settings.setAppCacheMaxSize(1024*1024*8);
			settings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
			settings.setAllowFileAccess(true);
			settings.setAppCacheEnabled(true);
		}
	}
	
	/**
	 * With no title argument, the app name acts as a placeholder and ChromeClient later shows the
	 * page's own title. With a title, no chrome client is set and the title stays fixed.
	 */
	private void initClients(){
		//设置title
		if(TextUtils.isEmpty(title)){
			viewManager.setTitle(R.string.app_name);
			ChromeClient chromeClient = new ChromeClient(this);
			webView.setWebChromeClient(chromeClient);
		}else{
			viewManager.setTitleText(title);
		}
		
		WebClient webClient = new WebClient();
		webView.setWebViewClient(webClient);
	}
	
	/**
	 * Returns an empty string once the activity is cleaned up and null when there is no active
	 * network or the network is Wi-Fi. Otherwise it returns the system default proxy host, which
	 * may itself be null.
	 */
	private String getProxyHost(){
	    String host = null;
	    if(activity.isCleanedUp()){
	    	return "";
	    }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            if (activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                host = Proxy.getDefaultHost();
            }
        }
        return host;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Depends on refreshView from onCreateView, which runs before this.
		webView = refreshView.getRefreshableView();
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); 
        
        WebSettings settings = webView.getSettings();
        configureSettings(settings);
        initClients();
        
        viewManager.showBack(activity);
        
        webView.setOnTouchListener(new WebTouchListener(this));
        webView.setOnClickListener(new WebClickListener(this));
        
        // Loading starts before the wait dialog opens; showLoading won't open a second dialog
        // while one is still unreleased.
        webView.loadUrl(url);
        showLoading();
        
        refreshView.setPageCompleteListener(new PageCompleteListener(this));
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	private void showLoading(){
		if(loadingWaiter==null||loadingWaiter.isReleased()){
			loadingWaiter = DialogUtils.showWaitDialog(activity, new LoadingCallback(this));
		}
	}

	/**
	 * Holds the error state between callbacks; RetryListener and PageFinishedTask read fragment
	 * and the flags.
	 */
	class WebClient extends WebViewClient{
		
		// owning fragment, used by the retry and page-finished callbacks
		final WebViewFragment fragment = WebViewFragment.this;
		
		/**
		 * Set by onReceivedError and cleared only by RetryListener; while it is set,
		 * onPageFinished leaves the error view showing.
		 */
		boolean hasError = false;
		
		boolean retrying = false;

		private WebClient() {
		}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	retrying = false;
			if(url.startsWith("tel:")){
	        	// "tel:123".split("tel:") gives ["", "123"], so parts[1] holds the number.
	        	String[] parts = url.split("tel:");
	        	if(parts.length<1){
	        		activity.showToast("暂时没有电话...");
	        	}else{
	        		AppUtils.dialPhone(parts[1]);
	        	}
	        }else{
	        	view.loadUrl(url);
	        }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String
                    description, String failingUrl) {
        	// Shows the shell's error view with a fixed message and a retry that reloads the
        	// original url.
        	hasError = true;
			viewManager.showError(new RetryListener(this), "获取数据失败");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Sets empty credentials for the proxy host on every page start; a null host is
            // skipped.
            String proxyHost = getProxyHost();
            if (proxyHost != null) {
                webView.setHttpAuthUsernamePassword(proxyHost,"","","");
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        	// After the content switch, PageFinishedTask releases the wait dialog 50 ms later on
        	// the view's handler.
        	refreshView.onRefreshComplete();
        	// A page that loaded (after a retry too) takes the place of the error view.
        	if(!hasError){
        		viewManager.showContent();
        	}
        	refreshView.postDelayed(new PageFinishedTask(this), 50);
        }
	}

	
	@Override
	public void doRelease() {
		if(loadingWaiter!=null){
			loadingWaiter.release();
		}
		if(webView!=null){
			webView.stopLoading();
		}
	}
}
