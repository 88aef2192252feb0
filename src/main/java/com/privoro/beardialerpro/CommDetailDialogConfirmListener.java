package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.ContactRepository;

import java.util.HashMap;

/**
 * When contactExists is false, offers to add displayName as a new contact. When true, opens the
 * contact detail for displayName if the repository knows it.
 */
class CommDetailDialogConfirmListener
  implements View.OnClickListener
{
  private final AlertDialog dialog;
  private final boolean contactExists;
  final BearDialerProCommDetailActivity activity;

  CommDetailDialogConfirmListener(BearDialerProCommDetailActivity activity, AlertDialog dialog, boolean contactExists)
  {
    this.activity = activity;
    this.dialog = dialog;
    this.contactExists = contactExists;
  }

  @Override
  public void onClick(View v) {
    try {
      this.dialog.dismiss();
      // Nothing runs unless the service exists and its stores are ready. The same checks repeated
      // inside already hold at that point.
      if ((this.activity.commService != null) && (BearDialerProService.storesReady))
        if (!this.contactExists) {
          if ((this.activity.commService == null) || (!BearDialerProService.storesReady))
            return;
          BearActivityHelper.showAddContactPrompt(this.activity, this.activity.commService, BearDialerProCommDetailActivity.displayName);
        }
        else if ((this.activity.commService != null) && (BearDialerProService.storesReady))
        {
          ContactRepository contactDb = this.activity.commService.getContactRepository();
          if (contactDb != null) {
            HashMap<String, Integer> idByName = contactDb.getIdByName();
            // If displayName is not in the map, the dialog just closes.
            if ((idByName != null) && (idByName.containsKey(BearDialerProCommDetailActivity.displayName))) {
              int contactId = idByName.get(BearDialerProCommDetailActivity.displayName).intValue();
              BearActivityHelper.showContactDetail(this.activity, contactId);
            }
          }
        }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
