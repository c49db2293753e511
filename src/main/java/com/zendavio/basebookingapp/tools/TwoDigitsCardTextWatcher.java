/*
 * Rewrites the field in place while the user types. onTextChanged records whether the last edit
 * added characters. afterTextChanged then changes the Editable only after such an edit, and a flag
 * makes it ignore the nested calls its own edits cause.
 */
package com.zendavio.basebookingapp.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a card expiry field in the form "MM/yyyy" while the user types: the month gets two digits
 * and is followed by a slash, as in "04/2026". Deleting is left alone, so the slash can be removed.
 */
public class TwoDigitsCardTextWatcher implements TextWatcher {

    private static final char SEPARATOR = '/';

    private final EditText editText;
    private boolean typing;
    private boolean formatting;

    public TwoDigitsCardTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An edit counts as typing only when it adds more characters than it removes, so deletions
        // and one-for-one replacements are never reformatted.
        typing = count > before;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The edits below call this watcher again; those calls change nothing.
        if (formatting || !typing) {
            return;
        }
        formatting = true;
        String text = s.toString();
        if (text.matches("[2-9]")) {
            // No month starts with 2 to 9 and has a second digit: "4" becomes "04/".
            s.insert(0, "0");
            s.append(SEPARATOR);
        } else if (text.matches("\\d\\d")) {
            s.append(SEPARATOR);
        } else if (text.matches("\\d\\d\\d+")) {
            s.insert(2, String.valueOf(SEPARATOR));
        }
        // Puts the cursor after any added slash, so the next digit lands behind it.
        editText.setSelection(s.length());
        formatting = false;
    }
}
