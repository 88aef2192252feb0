package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.privoro.beardialerpro.model.SpeedDialEntry;

/**
 * Saves the typed name into the given slot and redraws the grid.
 */
class SpeedDialNameSaveListener implements View.OnClickListener {
	final BearDialerProSpeedDial dial;
    private final AlertDialog dialog;
    private final EditText nameField;
    private final int index;

    SpeedDialNameSaveListener(BearDialerProSpeedDial dial, AlertDialog dialog, EditText nameField, int index) {
        this.dial = dial;
        this.dialog = dialog;
        this.nameField = nameField;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            // The store is null before the service connects and after it disconnects; the typed
            // name is then dropped silently.
            if (dial.speedDialStore != null) {
                String name = nameField.getText().toString();
                if (name != null && !"".equals(name)) {
                    // -1 means no matching contact. It is also used when the contact store is
                    // unavailable.
                    int pos = -1;
                    if (dial.contactStore != null) {
                        pos = dial.contactStore.getContactId(name);
                    }
                    SpeedDialEntry entry = new SpeedDialEntry(this.index, name, pos);
                    dial.speedDialStore.addDial(entry, true);
                    dial.refreshSpeedDial2();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
