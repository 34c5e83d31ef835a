/*
 * Binds a student by number, name and optional code. A submit click reaches submit through
 * SubmitClickListener; submit checks the fields and hands an AddSonTask to a LoadingHelper under a
 * progress message. The task calls bindStudent with handler as reply target, and AddSonHandler
 * later calls releaseProgress and acts on the reply. The type argument read in onCreate decides
 * what both the cancel button and a successful reply do.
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
import cn.aldedor.app.baseStruct.DialogUtils;
import cn.aldedor.controlView.common.RootViewManager;
import cn.aldedor.net.request.StudentBindRequest;
import cn.aldedor.ui.widget.loading.LoadingHelper;
import cn.aldedor.util.AppUtils;
import cn.linpoo.lpty.R;

public class AddSonFragment extends BaseFragment {
    StudentBindRequest addSonRequest;
    /**
     * Reply target passed to bindStudent; AddSonHandler reads back type and calls releaseProgress
     * on this fragment.
     */
    Handler handler = new AddSonHandler(this);
    private LoadingHelper loadingHelper;
    private EditText numberInput;
    private EditText nameInput;
    private EditText codeInput;
    /**
     * Null until the first submit; releaseProgress does nothing while it is null.
     */
    private DialogUtils.DialogWaiter pendingTask;
    private View rootView;
    private View.OnClickListener submitListener = new SubmitClickListener(this);
    private RootViewManager titleBar;
    /**
     * Stays 0 when no arguments were set. AddSonHandler and CancelClickListener act on 0 and -1
     * and do nothing special for other values.
     */
    int type;

    public static AddSonFragment newInstance(int type) {
        AddSonFragment fragment = new AddSonFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addSonRequest = new StudentBindRequest(this.hostActivity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.type = bundle.getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.titleBar = RootViewManager.create(this.hostActivity, inflater, container);
        this.rootView = inflater.inflate(R.layout.fm10_wode_add_son, container, false);
        this.titleBar.setCustomView(this.rootView);
        // The title bar's root wraps the inflated layout, so rootView is only the content area,
        // and initViews looks views up there.
        return this.titleBar.getRootView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.titleBar.setTitleText(this.hostActivity.getResources().getString(R.string.fm10_wode_add_son_tittle));
        this.titleBar.showBackWithListenerHideIcon(new CancelClickListener(this), getResources().getString(R.string.fm10_wode_add_son_cancel));
        // Must run after onCreateView, which sets the titleBar and rootView used here.
        initViews();
    }

    private void initViews() {
        this.rootView.findViewById(R.id.fm10_add_son_submit).setOnClickListener(this.submitListener);
        this.numberInput = (EditText) this.rootView.findViewById(R.id.fm10_add_son_no);
        this.nameInput = (EditText) this.rootView.findViewById(R.id.fm10_add_son_name);
        this.codeInput = (EditText) this.rootView.findViewById(R.id.fm10_add_son_code);
        // Only number and code get watchers; the name field has none.
        watchInput(this.numberInput);
        watchInput(this.codeInput);
    }

    /**
     * Fields are trimmed first, so input of only spaces counts as empty. Number is checked before
     * name and only the first empty one shakes; code may be empty. Example: number "123" with name
     * "  " shakes the name field and sends nothing.
     */
    final void submit() {
        String number = this.numberInput.getText().toString().trim();
        String name = this.nameInput.getText().toString().trim();
        String code = this.codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            AppUtils.shakeView(this.numberInput);
        } else if (TextUtils.isEmpty(name)) {
            AppUtils.shakeView(this.nameInput);
        } else {
            submitAddSon(number, name, code);
        }
    }

    public void watchInput(EditText editText) {
        editText.addTextChangedListener(new InputWatcher(this, editText));
    }

    @Override
    public void doRelease() {
    }

    private void submitAddSon(String number, String name, String code) {
        // The helper is created on the first submit and reused for later ones.
        if (this.loadingHelper == null) {
            this.loadingHelper = LoadingHelper.create(this.hostActivity);
        }
        // The returned waiter is kept so releaseProgress can release it when the reply arrives.
        this.pendingTask = this.loadingHelper.runWithProgress(new AddSonTask(this, number, name, code), getString(R.string.fm10_wode_add_son_net_info));
    }

    /**
     * Called by AddSonHandler for replies with what 103, on errors as well as on success.
     */
    final void releaseProgress() {
        if (this.pendingTask != null) {
            this.pendingTask.release();
        }
    }
}
