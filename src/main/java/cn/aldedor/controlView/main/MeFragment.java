/*
 * Shows the signed-in account's profile and its bound children, and keeps both in step with other
 * screens. onCreate sets up the requests and the loading helper. onActivityCreated binds the views
 * and starts a profile fetch with a progress indicator, and MeHandler passes the parsed profile to
 * applyUserInfo, which fills the list and the header. EventBus events from the user and child
 * screens patch the cached data in place and fetch the profile again, as does showing the fragment
 * again. Avatars come from the host's bitmap cache or through the image manager, whose reply
 * arrives in onMessage.
 */
package cn.aldedor.controlView.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldedor.baselist.BaseListItemHolder;
import cn.aldedor.baselist.ImageAdapter;
import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.app.baseStruct.DialogUtils.DialogWaiter;
import cn.aldedor.controlView.common.RootViewManager;
import de.greenrobot.event.EventBus;
import cn.aldedor.holder.Holders.DateHolder;
import cn.aldedor.holder.Holders.StudentItemHolder;
import cn.aldedor.moudleData.me.GenearchDate;
import cn.aldedor.moudleData.me.ProfileParser;
import cn.aldedor.moudleData.student.StudentItemData;
import cn.aldedor.net.callback_interface.MessageCallback;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.cache.ImageLoader;
import cn.aldedor.net.request.StudentBindRequest;
import cn.aldedor.net.request.UploadRequest;
import cn.aldedor.net.task.TaskResult;
import cn.aldedor.ui.Listview.MyListView;
import cn.aldedor.ui.widget.loading.LoadingHelper;
import cn.linpoo.lpty.R;

public class MeFragment extends BaseFragment implements MessageCallback {

    public static MeFragment newInstance() {
        return new MeFragment();
    }


    /**
     * FooterClickListener starts the add-child screen with this code, so returning from it
     * reloads.
     */
    static final int REQUEST_CODE = 1000;
    private ImageView avatarView;
    private TextView nameText, phoneText;
    private View rootView;
    private RootViewManager rootManager;
    private MyListView listView;
    ImageAdapter adapter;
    /**
     * Last profile that had a non-null user; it stays null until the first good fetch, and
     * HeaderClickListener and MeHandler check it to decide whether to retry or toast.
     */
    ProfileParser data;
    UploadRequest loader;
    StudentBindRequest studentRequest;
    private LoadingHelper helper;
    /**
     * Returned by the progress runner; MeHandler releases it on each reply that arrives while the
     * host is not cleaned up, which ends the progress.
     */
    DialogWaiter loadingWaiter;
    /**
     * Set by bindDateInfo from the user's role: true for any role other than "0". It blocks child
     * deletion and is passed to the child screen.
     */
    boolean isAssistant = false;
    /**
     * Receives the replies of the profile fetches and of the unbind request, so all of them land
     * in MeHandler.
     */
    Handler handler = new MeHandler(this);

    /**
     * Lets MeHandler, a separate class, reach the private applyUserInfo.
     */
    static void dispatchUserInfo(MeFragment fragment, ProfileParser data) {
        fragment.applyUserInfo(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in doRelease, so the onEventMainThread methods get events between these two
        // points.
        EventBus.getDefault().register(this);
        loader = new UploadRequest(hostActivity);
        studentRequest = new StudentBindRequest(hostActivity);
        // Must exist before onActivityCreated, because refreshWithProgress skips the load when helper
        // is null.
        helper = LoadingHelper.create(hostActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // RootViewManager wraps the inflated layout and supplies the title; rootView is the
        // content that bindViews searches.
        rootManager = RootViewManager.create(hostActivity, inflater, container);
        rootView = inflater.inflate(R.layout.fm10_main_wode, container, false);
        rootManager.setCustomView(rootView);
        return rootManager.getRootView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootManager.setTitleText(hostActivity.getResources().getString(R.string.fm10_wode_tittle));
        bindViews();
        // The load starts only after bindViews, because its reply writes into the adapter and the
        // text views.
        refreshWithProgress();
    }


    private void bindViews() {
        nameText = (TextView) rootView.findViewById(R.id.fm10_main_wode_name);
        phoneText = (TextView) rootView.findViewById(R.id.fm10_main_wode_phone);
        avatarView = (ImageView) rootView.findViewById(R.id.fm10_main_wode_img);
        rootView.findViewById(R.id.fm10_main_wode_setting).setOnClickListener(headerClickListener);
        rootView.findViewById(R.id.fm10_main_wode_user).setOnClickListener(headerClickListener);
        rootView.findViewById(R.id.fm10_main_wode_manager).setOnClickListener(headerClickListener);
        listView = (MyListView) rootView.findViewById(R.id.fm10_main_wode_listview);
        listView.setDivider(new ColorDrawable(getResources().getColor(cn.linpoo.lpty.R.color.transparent)));
        listView.setDividerHeight(1);
        // The adapter is created here, but it is attached to the list only when a profile with a
        // child list arrives.
        adapter = new ImageAdapter(listView, new ListItemListener(this));
    }

    private void applyUserInfo(ProfileParser data) {
        // A reply without a user is ignored, so the previous data and views stay as they are.
        if (data != null && data.user != null) {
            this.data = data;
            if (data.studentList != null && data.studentList.list != null) {
                adapter.replaceItems(data.studentList.list);
                listView.setAdapter(adapter);
            }
            bindDateInfo(data.user);
        }
    }

    private void bindDateInfo(GenearchDate user) {
        nameText.setText(user.name);
        phoneText.setText(user.phone);
        loadAvatar(user.avatarUrl, avatarView);
        // Role "0" is the main account: it gets the add-child footer and the manager view made
        // visible. Any other role marks the account as an assistant.
        if (TextUtils.equals(user.role, "0")) {
            isAssistant = false;
            View footerContainer = LayoutInflater.from(hostActivity).inflate(R.layout.fm10_main_wode_listview_footer, listView, false);
            View footerView = footerContainer.findViewById(R.id.fm10_main_wode_footer);
            footerView.setOnClickListener(footerClickListener);
            listView.addFooterView(footerView);
            rootView.findViewById(R.id.fm10_main_wode_manager_view).setVisibility(View.VISIBLE);
        } else {
            isAssistant = true;
        }
    }

    /**
     * Replaces the cached user with the edited one, redraws the header and fetches the profile
     * again; events that arrive before the first profile are dropped.
     */
    public void onEventMainThread(DateHolder genearchHolder) {
        GenearchDate user = genearchHolder.getDate();
        if (data != null && user != null) {
            data.user = user;
            bindDateInfo(user);
            loader.fetchProfile(handler, null);
        }
    }

    public void onEventMainThread(StudentItemHolder holder) {
        StudentItemData item = holder.getItem();
        int position = holder.getPosition();
        // Only a row of the list: 0 <= position < size (-1 is CommActivity's default).
        if (item != null && data != null && data.studentList != null && data.studentList.list != null && position >= 0 && position + 1 <= data.studentList.list.size()) {
            data.studentList.list.set(position, item);
            // When the changed child became selected on another row, the row last recorded as
            // selected is cleared and the profile is fetched again. Example: selectedIndex 0 and
            // an event for row 2 with selected true: row 0 is unselected and refreshed, then row 2
            // is refreshed.
            if (position != selectedIndex && item.selected) {
                if (selectedIndex >= 0 && selectedIndex < data.studentList.list.size()) {
                    data.studentList.list.get(selectedIndex).selected = false;
                    adapter.refreshItem(selectedIndex);
                }
                loader.fetchProfile(handler, null);
            }
            adapter.refreshItem(position);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs RefreshTask under a progress indicator with a loading message; the reply in MeHandler
     * releases loadingWaiter.
     */
    public void refreshWithProgress() {
        if (helper != null)
            loadingWaiter = helper.runWithProgress(new RefreshTask(this), hostActivity.getResources().getString(R.string.fm10_wode_getdate));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again fetches the profile without the progress indicator.
        if (!hidden) loader.fetchProfile(handler, null);
    }

    private View.OnClickListener headerClickListener = new HeaderClickListener(this);
    private View.OnClickListener footerClickListener = new FooterClickListener(this);
    /**
     * Row of the default child, recorded by StudentViewHolder.bindItem when a selected row is
     * bound; it stays -1 until then.
     */
    private int selectedIndex = -1;

    /**
     * Row holder for one child. Binding a selected row also updates the fragment's selectedIndex.
     */
    class StudentViewHolder extends BaseListItemHolder<StudentItemData> {
        private ImageView avatarView;
        private TextView nameView;
        private View selectorView;

        @Override
        public int getImageResId(int position) {
            return R.drawable.user_normal;
        }

        @Override
        public View createView(ViewGroup parent, int position) {
            View view = hostActivity.getLayoutInflater().inflate(R.layout.fm10_main_wode_listview_item, parent, false);
            bindViews(view);
            return view;
        }

        private void bindViews(View rootView) {
            avatarView = (ImageView) rootView.findViewById(R.id.fm10_main_wode_listview_item_imageview);
            addImageView(avatarView);
            selectorView = rootView.findViewById(R.id.fm10_main_wode_listview_item_selector);
            nameView = (TextView) rootView.findViewById(R.id.fm10_main_wode_listview_item_name);
        }

        @Override
        public void bindItem(StudentItemData data, int postion, View view) {
            if (data != null) {
                avatarView.setTag(postion);
                nameView.setText(data.name);
                // Only the default child shows the selector mark; INVISIBLE keeps the row's layout
                // the same size.
                selectorView.setVisibility(data.selected ? View.VISIBLE : View.INVISIBLE);
                if (data.selected)
                    selectedIndex = postion;
            }
        }
    }


    /**
     * Looks in the host's bitmap cache, keyed by the trimmed URL's hashCode. On a miss or a
     * recycled bitmap it asks the image manager, carrying the target view in the message so
     * onMessage knows where to put the result. An empty or null URL leaves the view unchanged.
     */
    private void loadAvatar(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
            Bitmap bitmap = hostActivity.getCachedBitmap(url.hashCode());
            if (bitmap == null || bitmap.isRecycled()) {
                PadMessage message = new PadMessage();
                message.obj = imageView;
                hostActivity.getImageManager().load(this, message, url);
            } else imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onMessage(PadMessage message) {
        PadMessage originalMessage = ImageLoader.getOriginalMessage(message);
        TaskResult response = ImageLoader.getResponse(message);
        // type 3 carries the loaded bitmap
        if (response.code == 3 && !hostActivity.isCleanedUp()) {
            Bitmap bitmap = (Bitmap) response.result;
            ImageView imageView = (ImageView) originalMessage.obj;
            // The view is changed only through runOnUiThread, and SetImageRunnable checks the
            // bitmap and the host again when it runs.
            hostActivity.runOnUiThread(new SetImageRunnable(this, bitmap, imageView));
        }
    }


    @Override
    public void doRelease() {
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result that carries an Intent reloads; a result whose data is null does nothing.
        if (data != null)
            switch (requestCode) {
                case REQUEST_CODE:
                    refreshWithProgress();
                    break;
            }
    }
}
