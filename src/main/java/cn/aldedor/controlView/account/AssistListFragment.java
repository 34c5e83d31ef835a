/*
 * Shows the assist accounts in a list wrapped by a RootViewManager header, and lets the user add
 * or delete them. onActivityCreated sets up the header and footer, then runs the first load.
 * loadData sends fetchAssistList through AccountRequest, and AssistHandler feeds the answer into
 * showAssistData. A long press opens a DeleteDialog whose DeleteConfirmCallback sends
 * deleteAssistPhone through the same handler. The footer opens the add-user screen, whose result
 * triggers a reload.
 */
package cn.aldedor.controlView.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldedor.constants.Constants;
import cn.aldedor.controlView.common.RootViewManager;
import cn.aldedor.baselist.BaseListItemHolder;
import cn.aldedor.baselist.BaseListViewFragment;
import cn.aldedor.moudleData.assistant.AssistantInfo;
import cn.aldedor.moudleData.assistant.AssistantList;
import cn.aldedor.net.request.AccountRequest;
import cn.aldedor.ui.dialog.DeleteDialog;

import java.util.ArrayList;

/**
 * Lists the assist accounts inside a header view. The whole list comes from one fetchAssistList call,
 * with no paging or pull-to-refresh.
 */
public class AssistListFragment extends BaseListViewFragment {

	/**
	 * FooterClickListener starts the add-user screen with this code, so the list reloads on return.
	 */
	static final int REQUEST_CODE_ADD_USER = 1000;

	/**
	 * 头部
	 */
	private RootViewManager header;

	/**
	 * Holds the last non-null list given to showAssistData. onItemLongClick reads rows from it by
	 * position, so it is null until the first such result arrives.
	 */
	private AssistantList assistData;
	AccountRequest accountRequest;
	/**
	 * Created with the fragment, so list fetches and deletes both report to the same
	 * AssistHandler.
	 */
	Handler handler = new AssistHandler(this);

	/**
	 * A null list shows the empty view and keeps the previous assistData. A list with null items
	 * gets an empty ArrayList, so setItems receives a list rather than null.
	 */
	void showAssistData(final AssistantList assistData) {
		hideStateViews();
		if (assistData == null) {
			showEmptyView();
		} else {
			if (assistData.items == null) {
				assistData.items = new ArrayList<AssistantInfo>();
			}
			this.assistData = assistData;
			setItems(assistData.items);
		}
	}

	public static AssistListFragment newInstance() {
		return new AssistListFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here, before onActivityCreated calls loadData, so the first fetch already has a
		// request object.
		accountRequest = new AccountRequest(hostActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base list view is inflated into the header's content group and then set as its
		// custom view. The header's root view is what the fragment returns.
		header = RootViewManager.create(hostActivity, inflater, container);
		View superView = super.onCreateView(inflater, header.getContentGroup(), savedInstanceState);
		header.setCustomView(superView);

		return header.getRootView();
	}

	@Override
	public boolean canLoadMore() {
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		header.showBack(hostActivity);
		header.setTitleText(hostActivity.getResources().getString(Constants.stringSet.fm10_assist_title));
		disableRefresh();
		getListView().setBackgroundColor(hostActivity.getResources().getColor(Constants.colorSet.fm10_f5f5f5));

		// The footer layout is inflated against the list view without attaching, and only its
		// inner view is added as the list footer.
		View vFooterContainer = LayoutInflater.from(hostActivity).inflate(Constants.layoutSet.fm10_wode_assist_listview_footer, getListView(), false);
		View vSonFooter = vFooterContainer.findViewById(Constants.idSet.fm10_wode_son_footer);
		vSonFooter.setOnClickListener(footerClickListener);
		getListView().addFooterView(vSonFooter);

		loadData();
	}

	@Override
	public void loadData() {
		// The progress view appears only while there are no rows, so a reload after an add keeps
		// the current rows visible until the new result arrives.
		if (!hasItems()) {
			showProgress();
		}

		requestAssistList();
	}

	private void requestAssistList() {
		// The request is also created here if it is null, so a reload never calls through a null
		// request.
		if (accountRequest == null) accountRequest = new AccountRequest(hostActivity);
		accountRequest.fetchAssistList(handler, null);
	}

	@Override
	public void onItemClick(View parent, View view, int position, long id) {
	}

	@Override
	public void onItemLongClick(View parent, View view, int position, long id) {

		if (assistData != null && assistData.items != null) {
			// position is used directly as an index into assistData.items.
			final AssistantInfo assist = assistData.items.get(position);
			DeleteDialog dialog = new DeleteDialog(hostActivity, "删除辅助账号:" + assist.assistPhone);
			// The chosen AssistantInfo goes with the delete request, so the delete result can
			// remove that exact item.
			dialog.show(new DeleteConfirmCallback(this, assist));
		}

	}

	@Override
	public BaseListItemHolder getHolder() {
		return new AssistAdapter();
	}

	private View.OnClickListener footerClickListener = new FooterClickListener(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result intent of null, such as a cancelled add, leaves the list unchanged. Only
		// REQUEST_CODE_ADD_USER reloads the list.
		if (data != null) {
			switch (requestCode) {
				case REQUEST_CODE_ADD_USER:
					loadData();
					break;
			}
		}
	}

	/**
	 * Row holder for one assist account. initViews captures the phone and role views when a row
	 * view is created, and bindItem fills them.
	 */
	private class AssistAdapter extends BaseListItemHolder<AssistantInfo> {
		private TextView phoneView;
		private TextView roleView;

		@Override
		public View createView(ViewGroup parent, int position) {
			LayoutInflater inflater = hostActivity.getLayoutInflater();
			View view = inflater.inflate(Constants.layoutSet.fm10_wode_assist_listview_item, parent, false);

			initViews(view);
			return view;
		}

		private void initViews(View view) {
			addImageView((ImageView) view.findViewById(Constants.idSet.fm10_main_wode_listview_item_imageview));
			phoneView = (TextView) view.findViewById(Constants.idSet.fm10_main_wode_listview_item_phone);
			roleView = (TextView) view.findViewById(Constants.idSet.fm10_main_wode_listview_item_role);
		}

		@Override
		public void bindItem(AssistantInfo assist, final int position, View layout) {
			// A null item leaves the row's text views unchanged.
			if (assist != null) {

				phoneView.setText(assist.assistPhone);
				roleView.setText(assist.role);

			}
		}

		@Override
		public int getImageResId(int position) {
			// Every row uses the same user_normal shape for its image.
			return Constants.shapeSet.user_normal;
		}
	}
}
