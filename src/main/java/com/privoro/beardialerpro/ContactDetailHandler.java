/*
 * Routes messages posted for the contact detail screen into contact actions: a message carrying an
 * AddressEntry either opens the call confirmation dialog or starts an SMS to the entry's number.
 * The target activity is reached through a weak reference, and any exception raised while handling
 * is printed rather than propagated.
 */
package com.privoro.beardialerpro;

import android.os.Handler;
import android.os.Message;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.AddressEntry;

import java.lang.ref.WeakReference;

class ContactDetailHandler extends Handler {
    private final WeakReference activityRef;
    /**
     * Resolved from the weak reference once, in the constructor; handleMessage reads only this
     * field and never the reference again.
     */
    private BearDialerProContactDetailActivity activity;
    
    public ContactDetailHandler(BearDialerProContactDetailActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.activity = (BearDialerProContactDetailActivity) this.activityRef.get();
    }
    
    @Override
    public void handleMessage(Message msg) {
        try {
            if (this.activity != null) {
                switch (msg.what) {
                    // Code 115 passes the entry's display name, number and location to the call
                    // confirmation dialog, along with the fixed arguments 0 and true.
                    case 115: {
                        AddressEntry address = (AddressEntry) msg.obj;
                        if (address != null) {
                            BearActivityHelper.showCallConfirmDialog(this.activity, this.activity.dialerService,
                                                                 address.getDisplayName(), address.getNumber(), address.getLocation(),
                                                                 0, true);
                        }
                        
                        break;
                    }
                    
                    case 116: {
                        AddressEntry address = (AddressEntry) msg.obj;
                        // Code 116 needs both an entry and a number; a null at either step skips
                        // sending.
                        if (address != null) {
                            String number = address.getNumber();
                            if (number != null)
                                BearActivityHelper.sendSms(this.activity, number);
                        }
                        
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
