/*
 * Posts or cancels a status-bar notification under a caller-chosen id, and tapping it opens
 * BearDialerProDialerActivity. showNotification fills the old Notification fields before Honeycomb
 * and uses Notification.Builder from Honeycomb on, so content changes must be made on both paths.
 * Posting again with the same id replaces the earlier notification, and cancelNotification with
 * that id removes it.
 */
package com.privoro.beardialerpro.calllog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.privoro.beardialerpro.BearDialerProDialerActivity;
import com.privoro.beardialerpro.R;

public class NotificationHelper
{

    public static void cancelNotification(NotificationManager nm, int notificationId)
    {
        if (nm != null)
        {
            try
            {
                nm.cancel(notificationId);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void showNotification(Context context, NotificationManager nm, int notificationId, String title, String statusText, boolean blinkingLight)
    {
        try
        {
            if (nm != null)
            {
                Intent i = new Intent(context, BearDialerProDialerActivity.class);

                // Request code 0 and flags 0 mean every call with this intent gets back the same
                // PendingIntent from the system.
                PendingIntent pIntent = PendingIntent.getActivity(context, 0, i, 0);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                {
                    // On this path title becomes the ticker text, while the expanded view shows
                    // the app name and statusText.
                    Notification nc = new Notification(com.privoro.beardialerpro.R.drawable.icon_64, title, System.currentTimeMillis());
                    // Clearing sound and vibrate keeps this notification silent.
                    nc.sound = null;
                    nc.vibrate = null;

                    if (blinkingLight)
                    {
                        // FLAG_ONLY_ALERT_ONCE stops an update under the same id from alerting
                        // again. FLAG_SHOW_LIGHTS is added only when blinking is requested.
                        nc.flags = Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_SHOW_LIGHTS;
                        nc.ledARGB = 0xffff0000;
                        // Each light cycle stays on 300 ms and off 1000 ms.
                        nc.ledOnMS = 300;
                        nc.ledOffMS = 1000;
                    }
                    else
                    {    
                        nc.flags = Notification.FLAG_ONLY_ALERT_ONCE;
                    }
                    nc.setLatestEventInfo(context, context.getString(R.string.AppName), statusText, pIntent);
                    nm.notify(notificationId, nc);
                }
                else
                {
                    // Here title is the content title, and statusText serves as both the text and
                    // the ticker, unlike the older path.
                    Notification.Builder builder = new Notification.Builder(context);
                    builder.setContentTitle(title);
                    builder.setContentText(statusText);
                    builder.setTicker(statusText);
                    if (blinkingLight)
                    {
                        builder.setDefaults(Notification.DEFAULT_LIGHTS); // this will cause no sound
                        builder.setLights(0xffff0000, 300, 1000);
                    }
                    builder.setSmallIcon(R.drawable.icon_64);
                    builder.setContentIntent(pIntent);
                    // Matches FLAG_ONLY_ALERT_ONCE on the older path, so repeat posts under one id
                    // stay quiet on both.
                    builder.setOnlyAlertOnce(true); 
                    Notification nc = builder.getNotification();
                    nm.notify(notificationId, nc);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
