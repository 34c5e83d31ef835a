/*
 * Builds a page shell made of a title bar and a content area, and uses visibility to switch the
 * content area between a loading view, an error view and one caller-supplied custom view. create
 * either sets the activity's content view or inflates into a container; initViews then adds the
 * hidden loading and error views and finds the title parts. The title methods show the back button
 * or the close group and fill the right-hand area, looking up their child views in titleGroup on
 * each call. showLoadingView, showError and showContent each set all three content views, so one
 * state shows at a time.
 */
package cn.aldedor.controlView.common;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldedor.app.baseActivity.MonitoredActivity;
import cn.aldedor.app.baseFragment.MyFragmentActivity;
import cn.linpoo.lpty.R;

public class RootViewManager {
	public final String tag = "cn.aldedor.main.RootViewManager";
	
	private MyFragmentActivity activity  = null;
	private ViewGroup rootView = null;
	private View titleGroup = null;
	private View loadingView = null;
	private View errorView = null;
	private TextView titleView = null;
	private ViewGroup contentGroup = null;
	/**
	 * The last view added through setCustomLayout or setCustomView; earlier ones stay in
	 * contentGroup but are no longer tracked.
	 */
	private View customView = null;
	/**
	 * The message text inside errorView; showError replaces it only with non-empty text.
	 */
	private TextView errorText = null;
	
	/**
	 * With a null container the activity's content view is replaced and the root is found by id.
	 * Otherwise the layout is inflated unattached, and the caller must add getRootView to a
	 * parent.
	 */
	private RootViewManager(MyFragmentActivity activity,LayoutInflater inflater, ViewGroup container) {
		this.activity = activity;
		if(container==null){
			activity.setContentView(R.layout.allview_root_layout);
			rootView = (ViewGroup) activity.findViewById(R.id.rootview);
		}else{
			rootView = (ViewGroup) inflater.inflate(R.layout.allview_root_layout, container,false);
		}
		initViews();
	}
	
	public ViewGroup getRootView() {
		return rootView;
	}
	
	public static RootViewManager create(MyFragmentActivity activity,LayoutInflater inflater, ViewGroup container){
		return new RootViewManager(activity,inflater,container);
	}

	/**
	 * Needs rootView to be set. The loading and error views are added first and hidden, so they
	 * come before any custom view in contentGroup's child order. The title text stays invisible
	 * until setTitle or setTitleText runs.
	 */
	private void initViews(){
		this.contentGroup = (ViewGroup) rootView.findViewById(R.id.fh_page_content);
		//初始化三个布局,内容，错误 ，加载中 布局
		this.loadingView = activity.getLayoutInflater().inflate(R.layout.baseload_onlyprocess, contentGroup,false);
		this.errorView = activity.getLayoutInflater().inflate(R.layout.baseload_error, contentGroup,false);
		this.errorText = (TextView) errorView.findViewById(R.id.error_loading_text);
		this.contentGroup.addView(loadingView);
		this.contentGroup.addView(errorView);
		this.loadingView.setVisibility(View.GONE);
		this.errorView.setVisibility(View.GONE);
		
		this.titleGroup = rootView.findViewById(R.id.fh_page_title_group);
		this.titleView = (TextView) titleGroup.findViewById(R.id.fh_page_title);
		this.titleView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Each call attaches a new listener that finishes the activity passed here, which may differ
	 * from the one the manager was built with.
	 */
	public void showBack(final MonitoredActivity activity){
		View back = titleGroup.findViewById(R.id.fh_page_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new BackClickListener(this,activity));
	}
	
	/**
	 * Sets the back label before showing the button; the arrow icon keeps its current visibility.
	 */
	public void showBackWithText(final MonitoredActivity activity,String text){
		View back = titleGroup.findViewById(R.id.fh_page_back);
		TextView textView = (TextView) titleGroup.findViewById(R.id.fm_back_text);
		textView.setText(text);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new BackTextClickListener(this,activity));
	}
	
	/**
	 * Like showBackWithText, but the caller's listener decides what a click does and replaces any
	 * earlier listener.
	 */
	public void showBackWithListener(View.OnClickListener onClickListener,String text){
		View back = titleGroup.findViewById(R.id.fh_page_back);
		TextView textView = (TextView) titleGroup.findViewById(R.id.fm_back_text);
		textView.setText(text);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(onClickListener);
	}
	
	/**
	 * WebViewFragment calls this after stepping back in page history, which gives the user a way
	 * to finish the activity directly.
	 */
	public void showTitleClose(MonitoredActivity activity){
		View close = titleGroup.findViewById(R.id.fh_page_title_close_group);
		close.setVisibility(View.VISIBLE);
		close.setOnClickListener(new TitleCloseListener(this,activity));
	}
	
	/**
	 * Hides the back arrow so only the label shows; no method here makes the icon visible again.
	 */
	public void showBackWithTextHideIcon(final MonitoredActivity activity,String text){
		View back = titleGroup.findViewById(R.id.fh_page_back);
		TextView textView = (TextView) titleGroup.findViewById(R.id.fm_back_text);
		textView.setText(text);
		back.setVisibility(View.VISIBLE);
		titleGroup.findViewById(R.id.fm_icon_back).setVisibility(View.GONE);
		back.setOnClickListener(new FinishOnClickListener(this,activity));
	}
	
	public void showBackWithListenerHideIcon(View.OnClickListener onClickListener,String text){
		View back = titleGroup.findViewById(R.id.fh_page_back);
		TextView textView = (TextView) titleGroup.findViewById(R.id.fm_back_text);
		textView.setText(text);
		back.setVisibility(View.VISIBLE);
		titleGroup.findViewById(R.id.fm_icon_back).setVisibility(View.GONE);
		back.setOnClickListener(onClickListener);
	}
	
	/**
	 * Shows the back button with the given listener and leaves its label unchanged.
	 */
	public void setBackListener(View.OnClickListener listener){
		View back = titleGroup.findViewById(R.id.fh_page_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(listener);
	}
	
	public void setTitle(int strId){
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(strId);
	}
	
	/**
	 * removeAllViews makes repeated calls replace the area's content instead of stacking it. The
	 * inflated layout is attached directly, and the whole group takes the click.
	 */
	public void setRightAction(int layout, View.OnClickListener listener){
		ViewGroup group = (ViewGroup) titleGroup.findViewById(R.id.fh_page_title_right_group);
		group.removeAllViews();
		activity.getLayoutInflater().inflate(layout, group,true);
		group.setVisibility(View.VISIBLE);
		group.setOnClickListener(listener);
	}
	
	/**
	 * Follows the same replace-then-show steps as setRightAction with a ready-made view. That view
	 * must not already have a parent, or addView throws.
	 */
	public void setRightView(View v,View.OnClickListener listener){
		ViewGroup group = (ViewGroup) titleGroup.findViewById(R.id.fh_page_title_right_group);
		group.removeAllViews();
		group.addView(v);
		group.setVisibility(View.VISIBLE);
		group.setOnClickListener(listener);
	}
	
	/**
	 * Shows the right text from a string resource; unlike setRightAction, it keeps the group's
	 * existing children.
	 */
	public void setRightTextRes(int str,View.OnClickListener listener){
		ViewGroup group = (ViewGroup) titleGroup.findViewById(R.id.fh_page_title_right_group);
		TextView tv = (TextView) titleGroup.findViewById(R.id.fh20_title_right_text);
		tv.setVisibility(View.VISIBLE);
		group.setVisibility(View.VISIBLE);
		group.setOnClickListener(listener);
		tv.setText(str);
	}
	
	public void setRightTextAction(String str,View.OnClickListener listener){
		ViewGroup group = (ViewGroup) titleGroup.findViewById(R.id.fh_page_title_right_group);
		TextView tv = (TextView) titleGroup.findViewById(R.id.fh20_title_right_text);
		tv.setVisibility(View.VISIBLE);
		group.setVisibility(View.VISIBLE);
		group.setOnClickListener(listener);
		tv.setText(str);
	}
	
	/**
	 * Changes only the text; the right group's visibility and click listener stay as they were.
	 */
	public void setRightText(String str){
		TextView tv = (TextView) titleGroup.findViewById(R.id.fh20_title_right_text);
		tv.setVisibility(View.VISIBLE);
		tv.setText(str);
	}
	
	public View getTitleGroup() {
		return titleGroup;
	}
	
	public View getRightGroup(){
		return titleGroup.findViewById(R.id.fh_page_title_right_group);
	}
	
	public void hideTitleGroup(){
		titleGroup.setVisibility(View.GONE);
	}
	
	public void setTitleText(String title){
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	/**
	 * The resource id of the same content area that initViews looks up.
	 */
	public int getContentId(){
		return R.id.fh_page_content;
	}
	
	/**
	 * Also removes the loading and error views; initViews is the only place they are added.
	 */
	public void clearContent() {
		contentGroup.removeAllViews();
	}
	
	/**
	 * Inflates unattached and then adds the view, so the layout's own layout params are kept. The
	 * loading and error views are hidden, and the new view keeps its inflated visibility.
	 */
	public void setCustomLayout(int layoutId) {
		this.customView = activity.getLayoutInflater().inflate(layoutId,contentGroup,false);
		contentGroup.addView(customView);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}
	
	/**
	 * Returns null when nothing was set or when customView is one of the built-in views, so
	 * callers never toggle the loading or error view through it.
	 */
	public View getCustomView() {
		if(this.customView == loadingView||this.customView == errorView||this.customView ==null){
			return null;
		}else{
			return this.customView;
		}
	}

	public ViewGroup getContentGroup() {
		return contentGroup;
	}
	
	/**
	 * Adds the given view as the tracked content; WebViewFragment passes its pull-to-refresh view
	 * here.
	 */
	public void setCustomView(View v) {
		this.customView = v;
		contentGroup.addView(customView);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}
	
	public void setErrorImage(int id){
		ImageView imageView = (ImageView) errorView.findViewById(cn.linpoo.lpty.R.id.err_loading_img);
		imageView.setImageResource(id);
	}
	
	/**
	 * Makes the error page's inner content visible and gives it its own listener, separate from
	 * the one showError puts on the whole error view.
	 */
	public void setErrorAction(int loadText, View.OnClickListener listener){
		View v = this.errorView.findViewById(cn.linpoo.lpty.R.id.error_page_content);
		v.setVisibility(View.VISIBLE);
		v.setOnClickListener(listener);
		TextView tv = (TextView) v.findViewById(R.id.error_loading_text);
		tv.setText(loadText);
	}
	
	/**
	 * Hides the loading and custom views; a null or empty erText keeps the last message. Each call
	 * attaches a new CallbackOnClickListener, built from callback, to the whole error view.
	 */
	public void showError(RetryCallback callback,CharSequence erText) {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		if(getCustomView()!=null){
			getCustomView().setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(erText)){
			errorText.setText(erText);
		}
		errorView.setOnClickListener(new CallbackOnClickListener(this,callback));
	}
	
	/**
	 * Hides the error and custom views so only the loading indicator shows.
	 */
	public void showLoadingView() {
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		if(getCustomView()!=null){
			getCustomView().setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides the loading and error views; with no custom view set, the content area shows nothing.
	 */
	public void showContent() {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		if(getCustomView()!=null){
			getCustomView().setVisibility(View.VISIBLE);
		}

	}
	
	public static interface ManagerProvider {
		RootViewManager createManager();
	}
	
	/**
	 * Implemented by RetryListener, which reloads the page.
	 */
	public static interface RetryCallback {
		void onRetry();
	}
	
}
