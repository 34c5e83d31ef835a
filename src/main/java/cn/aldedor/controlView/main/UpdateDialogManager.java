/*
 * Checks for an app update through the Umeng update agent and can show a custom update dialog that
 * keys cannot close. checkUpdate turns off the agent's own popup and its Wi-Fi-only rule, then
 * registers UpdateReturnedListener. That listener chooses between this dialog and the agent's
 * standard one. The custom dialog offers only two ways out: exit, which finishes the activity, or
 * update, which installs a downloaded file or starts a download.
 */
package cn.aldedor.controlView.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.linpoo.lpty.R;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class UpdateDialogManager {
    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public final static UpdateDialogManager getInstance() {
        if (instance == null) instance = new UpdateDialogManager();
        return instance;
    }

    private static UpdateDialogManager instance;

    public void checkUpdate(Activity activity) {
        // Online config is refreshed before the check, because UpdateReturnedListener reads the
        // "updata" parameter from it.
        MobclickAgent.updateOnlineConfig(activity);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // With the auto popup off, the registered listener decides which dialog, if any, appears.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UpdateReturnedListener(this, activity));
        UmengUpdateAgent.update(activity);
    }

    private View createUpdateView(boolean downloaded, Activity activity, File file, UpdateResponse updateResponse) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reuses the agent's update dialog layout, hiding its check view and, further down, its
        // Wi-Fi indicator.
        View view = inflater.inflate(R.layout.umeng_update_dialog, null, false);
        view.findViewById(R.id.umeng_update_id_check).setVisibility(View.GONE);

        // 更新对话框
        TextView cancelButton = (TextView) view.findViewById(R.id.umeng_update_id_cancel);
        // The cancel button is relabelled as exit and finishes the activity, rather than only
        // closing the dialog.
        cancelButton.setText(cn.linpoo.lpty.R.string.fm_exit);
        cancelButton.setOnClickListener(new FinishClickListener(this, activity));
        TextView updateOKButton = (TextView) view.findViewById(R.id.umeng_update_id_ok);
        updateOKButton.setText(cn.linpoo.lpty.R.string.fm_updata);
        // If downloaded is true, a downloaded file exists and is installed; otherwise a download
        // starts.
        updateOKButton.setOnClickListener(new InstallClickListener(this, downloaded, activity, file, updateResponse));

        TextView contentText = (TextView) view.findViewById(R.id.umeng_update_content);
        contentText.setText(buildUpdateContent(activity, updateResponse, downloaded));
        view.findViewById(R.id.umeng_update_wifi_indicator).setVisibility(View.GONE);
        return view;
    }

    /**
     * Builds the version line, an optional "already downloaded" line when downloaded is true, a blank
     * line, then the update log.
     */
    private String buildUpdateContent(Context context, UpdateResponse updateResponse, boolean downloaded) {
        // For downloaded false, the text is the label, the version, then three CRLF pairs before
        // the log; true inserts the downloaded note after the first pair.
        StringBuffer sb = new StringBuffer();
        sb.append(context.getResources().getString(cn.linpoo.lpty.R.string.fm_new_verson)).append(updateResponse.version)
                .append("\r\n");
        if (downloaded)
            sb.append(context.getResources().getString(cn.linpoo.lpty.R.string.fm_new_verson_download));
        sb.append("\r\n").append("\r\n");
        sb.append(updateResponse.updateLog);
        return sb.toString();
    }

    public void showUpdateDialog(Activity activity, UpdateResponse updateResponse) {
        Dialog dialog = new Dialog(activity, cn.linpoo.lpty.R.style.Theme_Translucent);
        // KeyBlockListener swallows every key, including back, so only the two buttons act on the
        // dialog.
        dialog.setOnKeyListener(new KeyBlockListener(this));
        // The install path needs a non-null file that exists; otherwise the update button
        // downloads.
        File file = UmengUpdateAgent.downloadedFile(activity, updateResponse);
        dialog.setContentView(createUpdateView(file != null && file.exists(), activity, file, updateResponse));
        dialog.show();
    }
}
