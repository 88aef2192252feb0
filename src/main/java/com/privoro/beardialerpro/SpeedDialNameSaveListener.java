package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.privoro.beardialerpro.model.SpeedDialEntry;

/**
 * Saves the typed number into the given slot and redraws the grid.
 */
class SpeedDialNameSaveListener implements View.OnClickListener {
	final BearDialerProSpeedDial dial;
    private final AlertDialog dialog;
    private final EditText numberField;
    private final int index;

    SpeedDialNameSaveListener(BearDialerProSpeedDial dial, AlertDialog dialog, EditText numberField, int index) {
        this.dial = dial;
        this.dialog = dialog;
        this.numberField = numberField;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            // The store is null before the service connects and after it disconnects; the typed
            // number is then dropped silently.
            if (dial.speedDialStore != null) {
                String number = numberField.getText().toString();
                if (number != null && !"".equals(number)) {
                    // -1 means no matching contact. It is also used when the contact store is
                    // unavailable.
                    int contactId = -1;
                    if (dial.contactStore != null) {
                        contactId = dial.contactStore.getContactId(number);
                    }
                    SpeedDialEntry entry = new SpeedDialEntry(this.index, number, contactId);
                    dial.speedDialStore.addDial(entry, true);
                    dial.refreshSpeedDial2();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
