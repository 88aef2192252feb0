/*
 * Connects the contact detail screen to the dialer service. On connect, it stores the binder,
 * copies the service's static app version and device ids, and fetches the contact cache. It then
 * loads the contact by the stored id, or looks the stored name up in the repository's name-to-id
 * map. On disconnect, it clears the binder and cache so that callers checking for null skip
 * service work.
 */
package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.privoro.beardialerpro.calllog.ContactRepository;

import java.util.HashMap;

class ContactDetailServiceConnection implements ServiceConnection
{
  final BearDialerProContactDetailActivity activity;

  ContactDetailServiceConnection(BearDialerProContactDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service)
  {
    activity.dialerService = (ServiceBinder2)service;

    if (activity.dialerService != null)
    {
      activity.appVersion = BearDialerProService.appVersion;
      activity.deviceId = BearDialerProService.deviceId;
      activity.hashedDeviceId = BearDialerProService.hashedDeviceId;
      activity.contactCache = activity.dialerService.getContactCache();

      // The contact is loaded only while BearDialerProService.storesReady is true. Otherwise only
      // the fields above are set.
      if (BearDialerProService.storesReady)
      {
        // An id of -1 sends control to the name lookup instead of loading by id.
        if (BearDialerProContactDetailActivity.contactId != -1)
        {
          activity.refreshDetails(BearDialerProContactDetailActivity.contactId);
        }
        else if (BearDialerProContactDetailActivity.contactName != null)
        {
          if (!"".equals(BearDialerProContactDetailActivity.contactName))
          {
            if (activity.dialerService != null)
            {
              if (BearDialerProService.storesReady)
              {
                ContactRepository contactRepository = activity.dialerService.getContactRepository();

                if (contactRepository != null)
                {
                  HashMap<String, Integer> nameIdMap = contactRepository.getIdByName();

                  // If the name is not in the map, contactId stays unchanged and nothing is
                  // loaded. A found id is written back to the static field, so later refreshes
                  // such as the contact-changed broadcast reuse it.
                  if ((nameIdMap != null)&&(nameIdMap.containsKey(BearDialerProContactDetailActivity.contactName)))
                  {
                    BearDialerProContactDetailActivity.contactId = nameIdMap.get(BearDialerProContactDetailActivity.contactName);
                    activity.refreshDetails(BearDialerProContactDetailActivity.contactId);
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name)
  {
    // Both fields are set to null so that code which checks them, such as the receiver's cache
    // removal, stops using the lost service.
    activity.dialerService = null;
    activity.contactCache = null;
  }
}
