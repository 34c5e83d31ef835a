/*
 * Strips every space character from an EditText's text each time the text changes; only
 * afterTextChanged does any work.
 */
package cn.aldedor.controlView.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps spaces out of the student number and the check code, which hold none.
 */
class InputWatcher implements TextWatcher {
	final AddSonFragment owner;
	final EditText input;

	InputWatcher(AddSonFragment owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Scanning from the end means a delete at i shifts only the characters after i, so the
		// lower indexes still to be checked stay valid.
		for (int i = s.length() - 1; i >= 0; i--) {
			if (s.charAt(i) == ' ') {
				s.delete(i, i + 1);
			}
		}
	}
}
