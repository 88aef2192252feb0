/*
 * Click handler shared by the SMS screen's name label and buttons, dispatching on the clicked
 * view's id. The name label opens the add-speed-dial dialog and MMS hands the draft to the
 * messaging app. Send sends the message and Cancel asks to confirm exit.
 */
package com.privoro.beardialerpro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SmsButtonListener implements View.OnClickListener
{
	final BearDialerProSendSmsActivity activity;
	
	SmsButtonListener(BearDialerProSendSmsActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v)
	{
		try
		{
			int id = v.getId();
			switch (id)
			{
				case R.id.TextView_SendMsg_Name: // Contact name
					activity.showAddSpeedDialDialog(BearDialerProSendSmsActivity.currAddress);
					break;
				case R.id.Button_SendMsg_MMS: // [Go to MMS]
	            {
	                Intent intent = new Intent(Intent.ACTION_VIEW);
	                // The draft is copied into sms_body before the edit box is cleared, so the
	                // text moves to the messaging app and is removed from this screen.
	                intent.putExtra("sms_body", activity.bodyEdit.getText().toString());
	                intent.setType("vnd.android-dir/mms-sms");
	                // The smsto: URI is added only for a non-empty address, for example
	                // "smsto:5550100". setData clears the type set above, so with an address the
	                // intent carries the URI and no type.
	                if(BearDialerProSendSmsActivity.currAddress != null && !"".equals(BearDialerProSendSmsActivity.currAddress))
	                	intent.setData(Uri.parse((new StringBuilder()).append("smsto:").append(BearDialerProSendSmsActivity.currAddress).toString()));
	                activity.bodyEdit.setText("");
	                activity.startActivity(intent);
	                
	                
	                break;                
	            }
				// Send falls through to default, where the id is tested again; any id other than
				// Send or Cancel does nothing.
				case R.id.Button_SendMsg_Send: // [Send]
				default:
					if(  (id == R.id.Button_SendMsg_Send)
						||(id == R.id.Button_SendMsg_Cancel))
					{
						if (id == R.id.Button_SendMsg_Send)
							activity.sendSms();
						else if (id == R.id.Button_SendMsg_Cancel)
							activity.confirmExit();
					}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
