package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.ContactRepository;

import java.util.HashMap;

/**
 * 通话记录详情中点击操作监听器
 *
 */
class CallLogActionCheckListener implements View.OnClickListener {
	final BearDialerProCallLogDetailActivity activity;

	/**
	 * A true flag opens the existing contact for the current name. A false flag adds a new contact
	 * for it.
	 */
	CallLogActionCheckListener(BearDialerProCallLogDetailActivity paramBearDialerMainMenuActivity, AlertDialog paramAlertDialog, boolean paramBoolean) {
		this.activity = paramBearDialerMainMenuActivity;
		this.dialog = paramAlertDialog;
		this.findCallLog = paramBoolean;
	}

	@Override
	public void onClick(View paramView) {
		try {
			this.dialog.dismiss();
			// Nothing opens unless the service is bound and BearDialerProService.storesReady is
			// set. The dialog is closed either way.
			if ((this.activity.serviceBinder != null) && (BearDialerProService.storesReady)) {
				if (this.findCallLog) {
					if ((this.activity.serviceBinder != null) && (BearDialerProService.storesReady)) {
						ContactRepository localContactsManager = this.activity.serviceBinder.getContactRepository();
						if (localContactsManager != null) {
							HashMap localHashMap = localContactsManager.getIdByName();
							// A name missing from the id map opens nothing, with no error shown.
							if ((localHashMap != null) && (localHashMap.containsKey(BearDialerProCallLogDetailActivity.currentDisplayName))) {
								int i = ((Integer) localHashMap.get(BearDialerProCallLogDetailActivity.currentDisplayName)).intValue();
								BearActivityHelper.showContactDetail(this.activity, i);
							}
						}
					}
				} else if ((this.activity.serviceBinder != null) && (BearDialerProService.storesReady))
					BearActivityHelper.showAddContactPrompt(this.activity, this.activity.serviceBinder, BearDialerProCallLogDetailActivity.currentDisplayName);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	private final AlertDialog dialog;
	private final boolean findCallLog;
}
