/*
 * Receives license check results for BearDialerProActivity. An allowed result does nothing, while
 * a refusal or an error shows an information dialog. Refusals with reason 291 are tolerated until
 * a shared retry counter passes 30.
 */
package com.privoro.beardialerpro;

import com.google.android.vending.licensing.LicenseCheckerCallback;

// Auxiliary listener for BearDialerProActivity.
class LicenseCallback implements LicenseCheckerCallback {
	
	final BearDialerProActivity activity;
	
	LicenseCallback(BearDialerProActivity activity) {
		this.activity = activity;
	}

	@Override
	public void allow(int reason) {
    	try {
    		if (activity.isFinishing()) return;
    	} catch (Exception e) {
	        e.printStackTrace();
        }
	}

	@Override
	public void dontAllow(int reason) {
    	try {
    		if (activity.isFinishing()) return;
    		// Each 291 adds one, so the dialog first appears on the 31st such call. Any other
    		// refusal sets the count to 31 at once, so a later 291 makes it 32 and shows the retry
    		// dialog immediately.
    		if (reason == 291) {
    			BearDialerProActivity.licenseRetryCount++;
    			if (BearDialerProActivity.licenseRetryCount > 30) {
    				String title = activity.getString(R.string.AppName);
    	    		String message = activity.getString(R.string.WarningLicenseCheckRetryFail);
    				activity.showInfoDialog(title, message);
    			}
    		} else {
    			BearDialerProActivity.licenseRetryCount = 31;
    			String title = activity.getString(R.string.AppName);
        		String message = activity.getString(R.string.WarningLicenseCheckFail);
    			activity.showInfoDialog(title, message);
    		}
        } catch (Exception e) {
	        e.printStackTrace();
        }		
	}

	@Override
	public void applicationError(int reason) {
		try {
			// Unlike dontAllow, this shows the dialog even while the activity is finishing, and it puts
			// the reason code before the message.
			String title = activity.getString(R.string.AppName);
    		String message = "Error Code: " + reason + "\n"
    				+ activity.getString(R.string.WarningLicenseCheckFail);
			activity.showInfoDialog(title, message);
        } catch (Exception e) {
	        e.printStackTrace();
        }	
	}

}
