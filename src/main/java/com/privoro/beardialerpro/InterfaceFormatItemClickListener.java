/*
 * Applies a pick from the day or time format list. After closing the dialog, it reads the "Type"
 * value of the chosen entry in the activity's items list. It stores and saves that value in
 * SettingsStore. It then shows AppConstants.RELEASE_DATE in the new format on the matching label.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.model.AppConstants;
import com.privoro.beardialerpro.model.SettingsStore;

import java.text.DateFormat;
import java.util.HashMap;

class InterfaceFormatItemClickListener implements AdapterView.OnItemClickListener {
  final BearDialerProSettingInterface settingInterface;
  private final AlertDialog dialog;
  // 0 = day format, 1 = time format
  private final int type;
  
  InterfaceFormatItemClickListener(BearDialerProSettingInterface settingInterface, AlertDialog dialog, int type) {
    this.settingInterface = settingInterface;
    this.dialog = dialog;
    this.type = type;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    try {
      dialog.dismiss();
      // Positions past the end of items return after the dialog is already closed: position 5 with
      // 5 items changes nothing.
      if (position >= settingInterface.items.size())
        return;
      // Each entry must be a HashMap whose "Type" value is an Integer. A missing key unboxes null
      // and throws, which lands in the catch below.
      int formatType = (Integer) ((HashMap) settingInterface.items.get(position)).get("Type");
      DebugLog.logDebug("BearDialerProSettingInterface", "### type = " + formatType);
      if (type == 0) {
        SettingsStore.dayFormat = formatType;
        SettingsStore.saveDayFormat(settingInterface);
        SettingsStore.dayFormat = formatType;
        // The day sample fills only the day slot of createDateFormat. The time branch below fills
        // only the time slot.
        DateFormat dateFmt = BearActivityHelper.createDateFormat(0, formatType, 0, 0);
        settingInterface.dayFormatText.setText(dateFmt.format(AppConstants.RELEASE_DATE));
      } else if (type == 1) {
        SettingsStore.timeFormat = formatType;
        SettingsStore.saveTimeFormat(settingInterface);
        SettingsStore.timeFormat = formatType;
        DateFormat timeFmt = BearActivityHelper.createDateFormat(0, 0, formatType, 0);
        settingInterface.timeFormatText.setText(timeFmt.format(AppConstants.RELEASE_DATE));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
