/*
 * Binds an assist phone with a role label. Submit checks both trimmed fields and calls
 * bindAssistPhone with handler, so AddUserHandler gets the reply. Unlike AddSonFragment, no
 * progress is shown while the request runs.
 */
package cn.aldedor.controlView.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.controlView.common.RootViewManager;
import cn.aldedor.net.request.AccountRequest;
import cn.aldedor.util.AppUtils;
import cn.linpoo.lpty.R;

public class AddUserFragment extends BaseFragment {
    /**
     * Target for bindAssistPhone replies; AddUserHandler toasts the message and may finish the
     * host activity.
     */
    private Handler handler = new AddUserHandler(this);
    private EditText phoneInput;
    private EditText roleInput;
    private View rootView;
    private View.OnClickListener submitListener = new AddUserClickListener(this);
    private RootViewManager titleBar;
    /**
     * Created in onCreate; submit recreates it if it is null.
     */
    private AccountRequest userApi;

    public static AddUserFragment newInstance() {
        return new AddUserFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.userApi = new AccountRequest(this.hostActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.titleBar = RootViewManager.create(this.hostActivity, inflater, container);
        this.rootView = inflater.inflate(R.layout.fm10_wode_add_user, container, false);
        this.titleBar.setCustomView(this.rootView);
        // rootView is the inner content that initViews searches, not the returned title bar root.
        return this.titleBar.getRootView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.titleBar.setTitleText(this.hostActivity.getResources().getString(R.string.fm10_wode_add_user_title));
        this.titleBar.showBackWithTextHideIcon(this.hostActivity, getResources().getString(R.string.fm10_wode_add_user_cancel));
        // Must run after onCreateView, which sets titleBar and rootView used here.
        initViews();
    }

    private void initViews() {
        this.rootView.findViewById(R.id.fm10_add_user_submit).setOnClickListener(this.submitListener);
        this.phoneInput = (EditText) this.rootView.findViewById(R.id.fm10_add_user_phone);
        this.roleInput = (EditText) this.rootView.findViewById(R.id.fm10_add_user_chengwei);
    }

    /**
     * Phone is checked before role and only the first empty field shakes; values of only spaces
     * count as empty. Example: phone "  " with role "a" shakes the phone field and sends nothing.
     */
    final void submit() {
        String phone = this.phoneInput.getText().toString().trim();
        String role = this.roleInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            AppUtils.shakeView(this.phoneInput);
        } else if (TextUtils.isEmpty(role)) {
            AppUtils.shakeView(this.roleInput);
        } else {
            if (this.userApi == null) {
                this.userApi = new AccountRequest(this.hostActivity);
            }
            this.userApi.bindAssistPhone(phone, role, this.handler, null);
        }
    }

    @Override
    public void doRelease() {
    }
}
