/*
 * Keeps the menu wheel's geometry in step with its drawing surface. Each surface change records
 * the surface size and the canvas's screen origin, recomputes the wheel's radii and bounds, and
 * refills the wheel table. SmsDetailTouchListener reads these values for hit testing and drawing.
 * Surface creation and destruction are only logged.
 */
package com.privoro.beardialerpro;

import android.view.SurfaceHolder;

import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.widget.WheelMenuHelper;

class SmsDetailSurfaceCallback implements SurfaceHolder.Callback {

    final BearDialerProSmsDetailActivity activity;

    SmsDetailSurfaceCallback(BearDialerProSmsDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * surfaceChanged gets width in arg3 and height in arg4, stored in surfaceWidth and
     * surfaceHeight. All wheel geometry is derived from them here.
     */
    @Override
    public void surfaceChanged(SurfaceHolder arg1, int arg2, int arg3,
                               int arg4) {
        try {
            DebugLog.logDebug("BearDialerProSmsConversationActivity",
                    "surfaceChanged ###");
            activity.surfaceWidth = arg3;
            activity.surfaceHeight = arg4;
            if (activity.surfaceWidth > 0) {
                // The scale is width divided by 200, so a 400-wide surface gives 2. A width of
                // zero or less falls back to the 2.0 default.
                activity.wheelScale = activity.surfaceWidth / 200;
            } else {
                activity.wheelScale = 2.0F;
            }
            int[] originPosition = new int[2];
            // getLocationOnScreen fills in the canvas's top-left corner in screen pixels, which
            // lets raw touch coordinates be mapped onto the wheel.
            activity.menuWheelCanvas.getLocationOnScreen(originPosition);
            activity.screenX = originPosition[0];
            activity.screenY = originPosition[1];

            // The geometry is recomputed only for a positive width, so a zero-width change keeps
            // the earlier values.
            if (activity.surfaceWidth > 0) {
                // Both bounds are squares sized from the width alone. With width 400 and iconSize
                // 40, the threshold is 60, the centre 200, arcRadius 140, wheelBounds 60..340,
                // inner bounds 190..210 and arrowRadius 120.
                float iconThreshold = activity.iconSize * 1.5F;
                float center = activity.surfaceWidth / 2;
                activity.arcRadius = center - iconThreshold;
                activity.wheelBounds.set(iconThreshold, iconThreshold,
                        activity.surfaceWidth - iconThreshold, activity.surfaceWidth - iconThreshold);
                float innerRadius = activity.iconSize / 4.0F;
                activity.wheelInnerBounds.set(center - innerRadius, center - innerRadius,
                        center + innerRadius, center + innerRadius);
                activity.arrowRadius = center - iconThreshold - activity.iconSize / 2.0F;
            }
            // The wheel table is refilled with the current label count only when menuLabels
            // exists. Otherwise the pending tables are left as they are.
            if (activity.menuLabels != null) {
                WheelMenuHelper.fillWheelTable(activity.pendingSmsMaps, activity.pendingLabels,
                        activity.menuLabels.size());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg1) {
        DebugLog.logDebug("BearDialerProSmsConversationActivity",
                "surfaceCreated ###");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg1) {
        DebugLog.logDebug("BearDialerProSmsConversationActivity",
                "surfaceDestroyed ###");
    }

}
