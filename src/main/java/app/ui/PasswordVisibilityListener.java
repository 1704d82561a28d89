/*
 * Same show-or-mask toggle as PasswordToggleListener, but it always acts on the hotspot screen's
 * passwordField, reached through the I_Hotspot activity on each change.
 */
package app.ui;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.zennora.cellular.speedtest.I_Hotspot;

public final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    public final I_Hotspot hotspot;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int selectionStart;
        int selectionEnd;
        if (!isChecked) {
            selectionStart = hotspot.passwordField.getSelectionStart();
            selectionEnd = hotspot.passwordField.getSelectionEnd();
            hotspot.passwordField.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            selectionStart = hotspot.passwordField.getSelectionStart();
            selectionEnd = hotspot.passwordField.getSelectionEnd();
            hotspot.passwordField.setTransformationMethod(null);
        }
        // The bounds captured before the swap are put back, so a selection from 2 to 5 survives
        // switching between masked and clear text.
        hotspot.passwordField.setSelection(selectionStart, selectionEnd);
    }

    public PasswordVisibilityListener(I_Hotspot hotspot) {
        this.hotspot = hotspot;
    }
}
