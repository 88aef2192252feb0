package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.HashMap;

class RemoveConfirmClickListener implements OnClickListener {
	
	final CallLogRemoveClickListener outer;
	private final AlertDialog dialog;
	private final HashMap recordById;
	private final int recordId;
	
	RemoveConfirmClickListener(CallLogRemoveClickListener outer, AlertDialog dialog,
			HashMap recordById, int recordId) {
		this.outer = outer;
		this.dialog = dialog;
		this.recordById = recordById;
		this.recordId = recordId;
	}

	@Override
	public void onClick(View v) {
		try {
    		// Dismisses the confirmation, then hands recordById and recordId to a new LoadDataThread
    		// so the follow-up work runs off the click thread.
    		dialog.dismiss();
    		new LoadDataThread(this, recordById, recordId).start();
        } catch (Exception e) {
	        e.printStackTrace();
        }
	}

}
