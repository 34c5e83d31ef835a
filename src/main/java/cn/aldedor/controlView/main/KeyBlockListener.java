package cn.aldedor.controlView.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Attached only to the update dialog. Back is one of the swallowed keys.
 */
class KeyBlockListener implements DialogInterface.OnKeyListener {
    final UpdateDialogManager owner;

    KeyBlockListener(UpdateDialogManager owner) {
        this.owner = owner;
    }


    // consumes every key so the dialog cannot be dismissed with the keys
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
