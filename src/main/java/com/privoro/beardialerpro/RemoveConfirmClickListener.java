package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.HashMap;

class RemoveConfirmClickListener implements OnClickListener {
	
	final CallLogRemoveClickListener outer;
	private final AlertDialog dialog;
	private final HashMap item;
	private final int position;
	
	RemoveConfirmClickListener(CallLogRemoveClickListener outer, AlertDialog dialog,
			HashMap item, int position) {
		this.outer = outer;
		this.dialog = dialog;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		try {
    		// Dismisses the confirmation, then hands item and position to a new LoadDataThread so
    		// the follow-up work runs off the click thread.
    		dialog.dismiss();
    		new LoadDataThread(this, item, position).start();
        } catch (Exception e) {
	        e.printStackTrace();
        }
	}

}
