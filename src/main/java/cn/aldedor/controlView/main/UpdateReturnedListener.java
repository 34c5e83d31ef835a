/*
 * Reacts to the result of the update check, handling status 0 only. It reads the online "updata"
 * parameter as a version code and compares it with the app's version code. A newer code shows the
 * custom dialog that keys cannot close; otherwise the agent's standard dialog is shown.
 */
package cn.aldedor.controlView.main;

import android.app.Activity;

import cn.aldedor.net.params.ParamEncoder;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateReturnedListener implements UmengUpdateListener {
    final UpdateDialogManager owner;
    final Activity activity;

    UpdateReturnedListener(UpdateDialogManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }


    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
        switch (updateStatus) {
            case 0:
                String updata = MobclickAgent.getConfigParams(activity, "updata");
                // A missing or non-numeric parameter leaves -1, and then no dialog is shown at
                // all.
                int value = -1;
                try {
                    value = Integer.parseInt(updata);
                } catch (Exception e) {
                }
                if (value != -1) {
                    int versionCode = Integer.parseInt(ParamEncoder.getInstance().getVersionCode());
                    // Example: parameter 12 with app code 10 gives the custom dialog; a parameter
                    // of 10 or less gives the standard one.
                    if (value > versionCode)
                        owner.showUpdateDialog(activity, updateResponse);
                    else
                        UmengUpdateAgent.showUpdateDialog(activity, updateResponse);
                }
                break;
            default:
                break;
        }
    }
}
