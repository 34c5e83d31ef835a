/*
 * Acts as the update dialog's confirm button: it installs the already downloaded package file when
 * one was found, and otherwise starts downloading the update described by the response.
 */
package cn.aldedor.controlView.main;

import android.app.Activity;
import android.view.View;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

class InstallClickListener implements View.OnClickListener {
    final UpdateDialogManager owner;
    /**
     * Fixed when the dialog is built, from whether the downloaded file existed then; the click
     * does not check the file again.
     */
    final boolean downloaded;
    final Activity activity;
    final File file;
    final UpdateResponse updateResponse;

    InstallClickListener(UpdateDialogManager owner, boolean downloaded, Activity activity, File file, UpdateResponse updateResponse) {
        this.owner = owner;
        this.downloaded = downloaded;
        this.activity = activity;
        this.file = file;
        this.updateResponse = updateResponse;
    }


    @Override
    public void onClick(View view) {
        if (downloaded)
            UmengUpdateAgent.startInstall(activity, file);
        else
            UmengUpdateAgent.startDownload(activity, updateResponse);
    }
}
