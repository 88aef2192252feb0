/*
 * Static drawing and hit-testing for a wheel menu painted on a SurfaceHolder. Items sit on a
 * 270-degree arc open at the bottom, and the wheel shows a needle pointing at the item under a
 * given point, that item's label below the hub and a two-headed arrow bar at the foot.
 * fillWheelTable must run first for the item count, because drawWheelMenu reads both icon and tick
 * angles from those tables: even entries mark slice edges and odd entries mark slice centres.
 * hitTestWheel picks the item from the point's x alone, so selection follows equal horizontal
 * slices rather than the arc angles.
 */
package com.privoro.beardialerpro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.SurfaceHolder;

import com.privoro.beardialerpro.BearDialerProActivity;
import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.AppConstants;

import java.util.ArrayList;

/**
 * Helper class for the Wheel View
 * 
 */
public class WheelMenuHelper {

    /**
     * Returns the index of the selected menu item, or -1 if none is hit.
     */
    public static int hitTestWheel(
            float x, float y, 
            int itemCount, 
            int leftX, int TopY, int containerWidth, int containerHeight,
            float arcRadius)
    {
        // Returns -1 for an empty menu or a point above or below the container or outside the
        // screen width.
        int itemIndex = -1;
        if (itemCount <= 0)
            return itemIndex;
        if (y < TopY || y > TopY + containerHeight || x < 0 || x > BearDialerProActivity.screenWidth)
            return itemIndex;
        
        // Within the container's rows only x matters: anything left of the arc's span picks the
        // first item and anything right of it picks the last.
        float relX = x - leftX;
        float CenterX = containerWidth / 2.0f;
        float leftStartX = CenterX - arcRadius;
        float rightEndX = CenterX + arcRadius;
        if (relX <= leftStartX)
            return 0;
        if (relX >= rightEndX)
            return itemCount - 1;

        // The span of 2 * arcRadius is split into itemCount equal slices. Example: containerWidth
        // 400, arcRadius 150 and 5 items give a span from 50 to 350 in slices 60 wide, so relX 170
        // falls in slice 2.
        float startRangeX = leftStartX;
        float endRangeX = startRangeX;
        float eachWidth = 2 * arcRadius / itemCount;
        for (itemIndex = 0; itemIndex < itemCount; itemIndex++)
        {
            endRangeX = startRangeX + eachWidth;
            if (relX >= startRangeX && relX < endRangeX)
                return itemIndex;

            startRangeX = startRangeX + eachWidth;
            endRangeX = startRangeX + eachWidth;
        }

        return -1;
    }

    /**
     * Draws the wheel with its icons and tick marks, the label of the item under the
     * given point and the arrow bar below the wheel.
     */
    public static void drawWheelMenu(
            Context context, SurfaceHolder surface, 
            float arcRadius, float arrowRadius, 
            float x, float y, float arrowWidth,
            int itemCount, 
            int leftX, int TopY, int containerWidth, int containerHeight,
            float BorderWidth, Paint BorderPen, Paint textPen,
            RectF oval, RectF circle, 
            ArrayList labels, ArrayList icons, 
            ArrayList sinTable, ArrayList cosTable)
    {
        Canvas canvas = null;
        try
        {
            // Returning here locks nothing, so the finally block has nothing to post.
            if (surface == null || containerWidth <= 0 || containerHeight <= 0)
                return;

            canvas = surface.lockCanvas();
            // With a negative offset all drawing is skipped, but the locked canvas is still posted
            // in finally.
            if (canvas != null && leftX >= 0 && TopY >= 0)
            {
                float itemRadius = arrowWidth / 2;
                // Integer division: a width of 401 puts the centre at 200. CenterY equals CenterX,
                // so the hub sits half the width below the top.
                float CenterX = containerWidth / 2;
                float CenterY = CenterX;

                // lower-left end point of the arc
                float leftEndX = 0;
                float leftEndY = 0;

                int selectedItem = hitTestWheel(x,y,itemCount,leftX,TopY,containerWidth,containerHeight,arcRadius);
                double sinValue = 0.0;

                // Every call repaints the whole wheel, so the previous frame is wiped first.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                if (labels != null && icons != null)
                {
                    // Icons sit on a circle inset by half an icon from the container edge, and
                    // each is drawn in a square arrowWidth wide.
                    float innerRadius = (containerWidth - arrowWidth) / 2.0f;
                    int penColor = BearActivityHelper.getThemeColor(context, R.attr.wheel_menu_text, Color.BLACK);
                    int iconColor = BearActivityHelper.getThemeColor(context, R.attr.theme_color, Color.BLUE);
                    BorderPen.setColor(penColor);
                    BorderPen.setAntiAlias(true);
                    BorderPen.setStrokeWidth(BorderWidth);
                    BorderPen.setStyle(Style.STROKE);
                    textPen.setColor(penColor);
                    textPen.setStrokeWidth(1.0f);
                    textPen.setAntiAlias(true);

                    // Entry 0 is the 225-degree start, the lower-left end of the arc. The chord
                    // drawn to its mirror on the right closes the bottom of the 270-degree arc
                    // that is drawn on oval from 135 degrees.
                    sinValue = (Double)sinTable.get(0);
                    leftEndX = (float)((Double)cosTable.get(0) * arcRadius) + CenterX;
                    leftEndY = CenterY - (float)(sinValue * arcRadius);
                    canvas.drawLine(leftEndX, leftEndY, 2*CenterX-leftEndX, leftEndY, BorderPen);
                    canvas.drawArc(oval, 135, 270, false, BorderPen);
                    BorderPen.setStyle(Style.FILL);
                    // The filled circle forms the hub, in the same colour as the outline.
                    canvas.drawArc(circle, 0, 360, true, BorderPen);

                    if (itemCount > 0)
                    {
                        double cosValue = 0.0f;
                        for (int i = 0; i < itemCount; i++)
                        {
                            // Icon i uses odd entry 2i + 1, the centre angle of its slice; if the
                            // table holds fewer entries than that, the icon is skipped.
                            if ((i * 2 + 1) >= sinTable.size())
                                continue;
                            sinValue = (Double)sinTable.get(i * 2 + 1);
                            cosValue = (Double)cosTable.get(i * 2 + 1);
                            float locX = (float)(innerRadius * cosValue) + CenterX;
                            float locY = CenterY - (float)(innerRadius * sinValue);
                            int itemIcon = (Integer) icons.get(i);
                            Drawable drawable = context.getResources().getDrawable(itemIcon);
                            drawable.setBounds((int)(locX - itemRadius), (int)(locY - itemRadius), 
                                    (int)(locX + itemRadius), (int)(locY + itemRadius));
                            // SRC_ATOP recolours the icon's opaque pixels with the theme colour
                            // and keeps its shape.
                            drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
                            drawable.draw(canvas);

                            // The needle runs from arrowRadius along the item's angle to the
                            // centre, with a tail one eighth that long pointing the opposite way.
                            if (i == selectedItem)
                            {
                                float locX2 = (float)(cosValue * arrowRadius);
                                float locY2 = (float)(sinValue * arrowRadius);
                                BorderPen.setStrokeWidth(BorderWidth * 2);
                                canvas.drawLine(CenterX + locX2, CenterY - locY2, CenterX, CenterY, BorderPen);
                                canvas.drawLine(CenterX - locX2 / 8.0f, CenterY + locY2 / 8.0f, CenterX, CenterY, BorderPen);
                            }
                        }

                        // tick marks on the arc, alternating thick and thin
                        boolean even = true;
                        // Odd entries, at item centres, get double-width ticks and even entries,
                        // at slice edges, get single-width ticks. Example: 3 items step by 45
                        // degrees, giving thick ticks at 180, 90 and 0 and thin ones at 135 and
                        // 45.
                        for (int i = 1; i < itemCount * 2; i++ )
                        {
                            if (i >= sinTable.size())
                                continue;
                            sinValue = (Double)sinTable.get(i);
                            cosValue = (Double)cosTable.get(i);
                            float offsetX = (float)(cosValue * arcRadius);
                            float offsetY = (float)(arcRadius * sinValue);
                            float locX2;
                            float locY2;
                            // Both widths have the same length, running from the arc inward to 95
                            // percent of its radius.
                            if (even)
                            {
                                BorderPen.setStrokeWidth(BorderWidth * 2);
                                locY2 = 0.95f * offsetY;
                                locX2 = offsetX * 0.95f;
                            }
                            else
                            {
                                BorderPen.setStrokeWidth(BorderWidth);
                                locY2 = 0.95f * offsetY;
                                locX2 = offsetX * 0.95f;
                            }
                            canvas.drawLine(CenterX + offsetX, CenterY - offsetY, locX2 + CenterX, CenterY - locY2, BorderPen);
                            even = !even;
                        }
                    }

                    // Only the hit item's label is drawn, centred below the hub, with its size and
                    // offset scaled by screenDensity.
                    if (selectedItem >= 0 && selectedItem < labels.size())
                    {
                        String selectedLabel = (String) labels.get(selectedItem);
                        if (selectedLabel != null && !"".equals(selectedLabel))
                        {
                            float labelSize = AppConstants.multiply(22.0f, BearDialerProActivity.screenDensity);
                            float labelMarginTop = AppConstants.multiply(52.0f, BearDialerProActivity.screenDensity);
                            textPen.setTextSize(labelSize);
                            textPen.setTextAlign(Paint.Align.CENTER);
                            canvas.drawText(selectedLabel, CenterX, CenterY + labelMarginTop, textPen);
                        }
                    }
                }

                // Outline of a two-headed arrow, drawn even without labels or icons. With
                // arrowWidth 40 the shaft runs 20 up from bottomY, each head spans from bottomY +
                // 10 to bottomY - 30, and both tips, at CenterX plus or minus arcRadius, sit at
                // bottomY - 10, the shaft's middle.
                Path path = new Path();

                float bottomY = containerHeight - arrowWidth;
                float quarterWidth = arrowWidth / 4.0f;
                float tipOffset = itemRadius - quarterWidth;
                path.moveTo(CenterX - arcRadius + arrowWidth, bottomY);
                path.lineTo(CenterX + arcRadius - arrowWidth, bottomY);
                path.lineTo(CenterX + arcRadius - arrowWidth, bottomY + quarterWidth);
                path.lineTo(CenterX + arcRadius, bottomY - tipOffset);
                path.lineTo(CenterX + arcRadius - arrowWidth, bottomY - arrowWidth + quarterWidth);
                path.lineTo(CenterX + arcRadius - arrowWidth, bottomY - tipOffset - tipOffset);
                path.lineTo(CenterX - arcRadius + arrowWidth, bottomY - tipOffset - tipOffset);
                path.lineTo(CenterX - arcRadius + arrowWidth, bottomY - arrowWidth + quarterWidth);
                path.lineTo(CenterX - arcRadius, bottomY - tipOffset);
                path.lineTo(CenterX - arcRadius + arrowWidth, bottomY + quarterWidth);
                path.close();
                // Earlier steps left the pen filled or at double width, so it is reset to a thin
                // outline.
                BorderPen.setStrokeWidth(1.0f);
                BorderPen.setStyle(Style.STROKE);
                canvas.drawPath(path, BorderPen);        
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            // Only a canvas that was actually locked is posted back.
            if (canvas != null)
            {
                try
                {
                    surface.unlockCanvasAndPost(canvas);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    } // end method
    
    public static void clearSurface(SurfaceHolder surface)
    {
        if (surface == null)
            return;
        
        try
        {
            // Paints every pixel transparent and posts that frame.
            Canvas canvas = surface.lockCanvas();            
            if (canvas != null)
            {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            surface.unlockCanvasAndPost(canvas);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }        
    }
    
    /**
     * Fills the sine and cosine tables with itemCount * 2 + 1 angles spread over
     * 270 degrees, starting at 225 degrees.
     */
    public static void fillWheelTable(ArrayList sinTable, ArrayList cosTable, int itemCount)
    {
        try
        {
            if (itemCount <= 0 || sinTable == null || cosTable == null)
                return;
            
            // Angles step down from 225 by half a slice to -45 degrees, which makes even entries
            // slice edges and odd entries slice centres. Example: 2 items step by 67.5 degrees,
            // giving entries at 225, 157.5, 90, 22.5 and -45.
            double angle = 225.0;
            float spanAngle = 270.0f;
            float eachAngle = spanAngle / ((float)itemCount * 2.0f);
            // Clearing happens only after the input checks pass, so invalid input leaves the
            // earlier contents in place.
            sinTable.clear();
            cosTable.clear();
            
            for (int i = 0; i < itemCount*2+1; i++)
            {
                double radianAngle = Math.PI * angle/180.0;
                // Values are stored as boxed Doubles, which drawWheelMenu casts back.
                sinTable.add(Math.sin(radianAngle));
                cosTable.add(Math.cos(radianAngle));
                angle = angle - eachAngle;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    } // end method
}
