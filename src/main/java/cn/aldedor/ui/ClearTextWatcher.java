package cn.aldedor.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows or hides the clear icon of its DeleteEditText as the text changes.
 */
class ClearTextWatcher implements TextWatcher {
    final DeleteEditText owner;

    ClearTextWatcher(DeleteEditText owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.updateClearIcon();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
