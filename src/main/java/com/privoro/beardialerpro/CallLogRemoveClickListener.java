/*
 * Asks before removing one call log record. The click closes the first dialog and looks up the
 * record's summary by position in the call log manager. It then shows a Remove/Cancel window whose
 * Remove button hands the record map and position to RemoveConfirmClickListener.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

class CallLogRemoveClickListener implements OnClickListener {
	
	final BearDialerProCallLogDetailActivity activity;
	private final AlertDialog dialog;
	private final int position;
	private final HashMap item;
	
	CallLogRemoveClickListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog,
			int position, HashMap item) {
		this.activity = activity;
		this.dialog = dialog;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		try {
    		dialog.dismiss();
    		String summaryText = activity.serviceBinder.getCallLogManager().getRecordSummary(position);
    		// With a null or empty summary no confirmation window appears, so nothing is removed
    		// and the first dialog is simply closed.
    		if (summaryText != null && !"".equals(summaryText)) {
				AlertDialog.Builder adBuilder = new AlertDialog.Builder(activity);
		    	AlertDialog alertDialog = adBuilder.create();
		    	// show() must come before setContentView, because the dialog installs its own
		    	// content when first shown and would replace a layout set earlier. The
		    	// choice_window views below can only be found after this.
		    	alertDialog.show();
				Window window = alertDialog.getWindow();
				window.setContentView(R.layout.choice_window);
		    	Button yesButton = (Button) window.findViewById(R.id.Button_ChoiceWindow_Yes);
		    	Button noButton = (Button) window.findViewById(R.id.Button_ChoiceWindow_No);
		    	TextView titleView = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Title);
		    	TextView infoView = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Info);
		    	TextView warningView = (TextView) window.findViewById(R.id.TextView_ChoiceWindow_Warning);
		    	infoView.setText(summaryText);
		    	warningView.setText(activity.getString(R.string.WarningRemoveOneCallLog));
		    	yesButton.setText(activity.getString(R.string.Remove));
		    	noButton.setText(activity.getString(R.string.Cancel));
		    	titleView.setText(activity.getString(R.string.Confirm));
		    	yesButton.setOnClickListener(new RemoveConfirmClickListener(this, alertDialog, item, position));
		    	noButton.setOnClickListener(new DismissAlertListener(this, alertDialog));
    		}
        } catch (Exception e) {
	        e.printStackTrace();
        }		
	}

}
