/*
 * Applies a language picked from a list dialog. The chosen row's "Type" is compared with the
 * stored language; only when they differ is it saved, applied, shown and followed by a recreate
 * check.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

import java.util.HashMap;

class TypeItemClickListener implements AdapterView.OnItemClickListener {
    private final AlertDialog dialog;

    final BearDialerProSettingActivity activity;

    TypeItemClickListener(BearDialerProSettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int index, long id) {
        try {
            this.dialog.dismiss();
            // Indexes beyond languageItems leave the setting alone; the dialog has already been
            // dismissed.
            if (index < activity.languageItems.size()) {
                HashMap<String, Object> item = (HashMap<String, Object>) activity.languageItems.get(index);
                int selectedType = (Integer)item.get("Type");
                if (selectedType != SettingsStore.language) {
                    // The static is assigned before saveLanguage, which receives only the activity
                    // and so must read the value from the store.
                    SettingsStore.language = selectedType;
                    SettingsStore.saveLanguage(activity);
                    BearActivityHelper.setLanguage(activity, selectedType);
                    activity.setLanguageLabel(selectedType);
                    // Picking the current language skips this whole block, so neither the label
                    // nor the activity is touched.
                    activity.recreateIfChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
