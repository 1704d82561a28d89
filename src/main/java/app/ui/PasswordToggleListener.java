/*
 * Checkbox handler that shows the EditText's text in clear when checked and masks it when
 * unchecked.
 */
package app.ui;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

public final class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final EditText text;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int selectionStart;
        int selectionEnd;
        if (!isChecked) {
            selectionStart = text.getSelectionStart();
            selectionEnd = text.getSelectionEnd();
            text.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            selectionStart = text.getSelectionStart();
            selectionEnd = text.getSelectionEnd();
            text.setTransformationMethod(null);
        }
        // The selection is read before the transformation method is swapped and set back
        // afterwards, so the cursor stays put; for example, a cursor at 3 in "secret1" is still at
        // 3.
        text.setSelection(selectionStart, selectionEnd);
    }

    public PasswordToggleListener(EditText text) {
        this.text = text;
    }
}
