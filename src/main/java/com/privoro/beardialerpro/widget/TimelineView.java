/*
 * Draws a line chart of six per-item series (incoming and outgoing call counts, incoming and
 * outgoing durations, received and sent SMS counts) read from a list of BoxBounds, with a vertical
 * cursor and dots marking one selected item. onMeasure derives the cell width, padding and stroke
 * sizes from the view size. onDraw uses those sizes to place each item at the centre of an
 * equal-width cell, mirrored right to left when the helper reports RTL, and scales each pair of
 * series against a shared maximum. A touch picks the nearest cell and redraws, and each new
 * selection that gets drawn is announced with a broadcast carrying its index.
 */
package com.privoro.beardialerpro.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.BoxBounds;

import java.util.ArrayList;

public class TimelineView extends View {
    private int cursorColor = Color.rgb(105, 105, 105);
    /**
     * Horizontal inset in pixels on both sides; items are laid out within the width minus twice
     * this.
     */
    private int margin = 10;

    /**
     * Gap above and below the plot area; the initial 30 is replaced by height / 6 in onMeasure.
     */
    private int verticalPadding = 30;

    /**
     * Only checked for null before measuring or drawing; the plotted numbers come from items.
     */
    private ArrayList values = null;
    /**
     * Entries are cast to BoxBounds; the list's size at construction fixes the length of the
     * position arrays.
     */
    private ArrayList items = null;

    /**
     * Shared scales for series 1 and 2, 3 and 4, and 5 and 6 respectively; a value equal to its
     * maximum reaches the top of the plot area.
     */
    private float maxValue1;
    private float maxValue2;
    private float maxValue3;

    /**
     * Defaults only; onMeasure recomputes the stroke width, half stroke and dot radius from the
     * view width.
     */
    private float halfStrokeWidth = 1.5f;
    private float dotRadius = 10f;
    private float strokeWidth = 0.0f;

    /**
     * Per-series visibility flags; each gates both the line and the cursor dot of its series.
     */
    private boolean drawIncomingCalls = true;
    private boolean drawOutgoingCalls = true;
    private boolean drawIncomingDuration = true;
    private boolean drawOutgoingDuration = true;
    private boolean drawInSms = true;
    private boolean drawOutSms = true;

    private int seriesColor1;
    private int seriesColor2;
    private int seriesColor3;
    private int seriesColor4;
    private int seriesColor5;
    private int seriesColor6;

    /**
     * Index of the item under the cursor; -1, or any index outside the list, draws no cursor.
     */
    private int currMonthIndex = -1;

    private Context context;
    private float innerWidth;
    private float innerHeight;
    public int width;
    public int height;
    private float itemWidth;
    private float itemHalfWidth;
    private float leftEdge;
    private float rightEdge;

    private float markerY1;
    private float markerY2;
    private float markerY3;
    private float markerY4;
    private float markerY5;
    private float markerY6;
    private float markerY7;

    /**
     * Scratch values for the item being laid out in onDraw; they carry nothing from one draw to
     * the next.
     */
    private float pointY1;
    private float pointY2;
    private float pointY3;
    private float pointY4;
    private float pointY5;
    private float pointY6;
    private float cursorX;

    private float itemValue1;
    private float itemValue2;
    private float itemValue3;
    private float itemValue4;
    private float itemValue5;
    private float itemValue6;

    private Paint accentPaint;
    private Paint linePaint1;
    private Paint linePaint2;
    private Paint linePaint3;
    private Paint linePaint4;
    private Paint linePaint5;
    private Paint linePaint6;

    private Paint dotPaint1;
    private Paint dotPaint2;
    private Paint dotPaint3;
    private Paint dotPaint4;
    private Paint dotPaint5;
    private Paint dotPaint6;
    
    private Paint cursorPaint;

    /**
     * Reused across draws and reset before each rebuild, so no path keeps points from an earlier
     * frame.
     */
    Path path1;
    Path path2;
    Path path3;
    Path path4;
    Path path5;
    Path path6;
    /**
     * Item count taken at construction; it sizes the arrays below and divides the width in
     * onMeasure.
     */
    int currListSize;
    /**
     * Per-item screen coordinates filled by onDraw and read when drawing paths, cursor and dots;
     * null when the list was empty.
     */
    float[] xPositions;
    float[] yPositions1;
    float[] yPositions2;
    float[] yPositions3;
    float[] yPositions4;
    float[] yPositions5;
    float[] yPositions6;
    /**
     * Reused for every selection change; only its CurrIndex extra is replaced.
     */
    private Intent broadcastIntent;
    /**
     * Index last broadcast, so a redraw with an unchanged selection sends nothing.
     */
    private int lastBroadcastIndex = -1;
    
    /**
     * Direction cached from the last draw; onTouchEvent uses it to mirror the touched index.
     */
    private boolean rtl = false;

    /**
     * Pairs each series colour with a stroke paint for its line and a fill paint for its cursor
     * dot; the widths set here hold until onMeasure replaces them.
     */
    public TimelineView(Context context, 
            ArrayList values, 
            ArrayList items,
            int MaxValue1, int MaxValue2, int MaxValue3,
            int SeriesColor1, int SeriesColor2, int SeriesColor3,
            int SeriesColor4, int SeriesColor5, int SeriesColor6,
            int CurrItemIndex)
    {
        super(context);
        this.context = context;
        this.values = values;
        this.items = items;
        this.maxValue1 = MaxValue1;
        this.maxValue2 = MaxValue2;
        this.maxValue3 = MaxValue3;
        this.seriesColor1 = SeriesColor1;
        this.seriesColor2 = SeriesColor2;
        this.seriesColor3 = SeriesColor3;
        this.seriesColor4 = SeriesColor4;
        this.seriesColor5 = SeriesColor5;
        this.seriesColor6 = SeriesColor6;
        this.currMonthIndex = CurrItemIndex;
        
        this.accentPaint = new Paint();
        accentPaint.setColor(Color.RED);
        accentPaint.setStrokeWidth(3.0f);
        accentPaint.setAntiAlias(true);
        
        this.linePaint1 = new Paint();
        this.linePaint1.setColor(SeriesColor1);
        this.linePaint1.setStrokeWidth(3.0f);
        this.linePaint1.setAntiAlias(true);
        this.linePaint1.setStyle(Style.STROKE);
        this.linePaint2 = new Paint();
        this.linePaint2.setColor(SeriesColor2);
        this.linePaint2.setStrokeWidth(3.0f);
        this.linePaint2.setAntiAlias(true);
        this.linePaint2.setStyle(Style.STROKE);
        this.linePaint3 = new Paint();
        this.linePaint3.setColor(SeriesColor3);
        this.linePaint3.setStrokeWidth(3.0f);
        this.linePaint3.setAntiAlias(true);
        this.linePaint3.setStyle(Style.STROKE);
        this.linePaint4 = new Paint();
        this.linePaint4.setColor(SeriesColor4);
        this.linePaint4.setStrokeWidth(3.0f);
        this.linePaint4.setAntiAlias(true);
        this.linePaint4.setStyle(Style.STROKE);
        this.linePaint5 = new Paint();
        this.linePaint5.setColor(SeriesColor5);
        this.linePaint5.setStrokeWidth(3.0f);
        this.linePaint5.setAntiAlias(true);
        this.linePaint5.setStyle(Style.STROKE);
        this.linePaint6 = new Paint();
        this.linePaint6.setColor(SeriesColor6);
        this.linePaint6.setStrokeWidth(3.0f);
        this.linePaint6.setAntiAlias(true);
        this.linePaint6.setStyle(Style.STROKE);

        this.dotPaint1 = new Paint();
        this.dotPaint1.setColor(SeriesColor1);
        this.dotPaint1.setStrokeWidth(3.0f);
        this.dotPaint1.setAntiAlias(true);
        this.dotPaint1.setStyle(Style.FILL);
        this.dotPaint2 = new Paint();
        this.dotPaint2.setColor(SeriesColor2);
        this.dotPaint2.setStrokeWidth(3.0f);
        this.dotPaint2.setAntiAlias(true);
        this.dotPaint2.setStyle(Style.FILL);
        this.dotPaint3 = new Paint();
        this.dotPaint3.setColor(SeriesColor3);
        this.dotPaint3.setStrokeWidth(3.0f);
        this.dotPaint3.setAntiAlias(true);
        this.dotPaint3.setStyle(Style.FILL);
        this.dotPaint4 = new Paint();
        this.dotPaint4.setColor(SeriesColor4);
        this.dotPaint4.setStrokeWidth(3.0f);
        this.dotPaint4.setAntiAlias(true);
        this.dotPaint4.setStyle(Style.FILL);
        this.dotPaint5 = new Paint();
        this.dotPaint5.setColor(SeriesColor5);
        this.dotPaint5.setStrokeWidth(3.0f);
        this.dotPaint5.setAntiAlias(true);
        this.dotPaint5.setStyle(Style.FILL);
        this.dotPaint6 = new Paint();
        this.dotPaint6.setColor(SeriesColor6);
        this.dotPaint6.setStrokeWidth(3.0f);
        this.dotPaint6.setAntiAlias(true);
        this.dotPaint6.setStyle(Style.FILL);

        
        this.cursorPaint = new Paint();
        this.cursorPaint.setColor(this.cursorColor);
        this.cursorPaint.setStrokeWidth(3.0f);
        this.cursorPaint.setAntiAlias(true);

        
        path1 = new Path();
        path2 = new Path();
        path3 = new Path();
        path4 = new Path();
        path5 = new Path();
        path6 = new Path();
        
        broadcastIntent = new Intent();  
        broadcastIntent.setAction("com.privoro.beardialerpro.broadcast.action.timeline_index_changed");

        // A null list is treated as empty, which leaves the arrays null; itemWidth then stays 0,
        // so onDraw and onTouchEvent do nothing.
        if (items != null)
            currListSize = items.size();
        else
            currListSize = 0;
        DebugLog.logDebug("BearTimelineView", "### currListSize = " + currListSize);
        if (currListSize > 0)
        {
            xPositions = new float[currListSize];
            yPositions1 = new float[currListSize];
            yPositions2 = new float[currListSize];            
            yPositions3 = new float[currListSize];
            yPositions4 = new float[currListSize];            
            yPositions5 = new float[currListSize];
            yPositions6 = new float[currListSize];            
        }
        else
        {
            xPositions = null; 
            yPositions1 = null; 
            yPositions2 = null;             
            yPositions3 = null;
            yPositions4 = null;     
            yPositions5 = null;
            yPositions6 = null;
        }        
    }
    
    public boolean isRtl()
    {
    	return rtl;
    }
    
    public int getCurrMonthIndex()
    {
    	return currMonthIndex;
    }

    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        try
        {
            // itemWidth is 0 until onMeasure has run with at least one item, so nothing is drawn
            // before that.
            if (values == null || items == null || itemWidth <= 0)
                return;

            rtl = BearActivityHelper.isRtl();

            markerY1 = -1;
            markerY2 = -1;
            markerY3 = -1;
            markerY4 = -1;
            markerY5 = -1;
            markerY6 = -1;
            markerY7 = -1;

            // Start half a cell outside the edge because the loop advances a full cell before
            // placing each item, landing it on its cell centre. Example: width 420, margin 10 and
            // 4 items give itemWidth 100, so left to right the items sit at x 60, 160, 260 and
            // 360, and right to left at 360, 260, 160 and 60.
            if (rtl)
                cursorX = width - margin + itemHalfWidth;
            else
                cursorX = margin - itemHalfWidth;

            // compute the point positions of every item
            for (int index = 0; index < items.size(); index++)
            {
                BoxBounds item = (BoxBounds) items.get(index);
                // A null entry is skipped without advancing cursorX, and its array slots keep
                // their previous values.
                if (item == null)
                    continue;

                itemValue1 = item.getIncomingCallCount();
                itemValue2 = item.getOutgoingCallCount();
                itemValue3 = item.getIncomingDuration();
                itemValue4 = item.getOutgoingDuration();
                itemValue5 = item.getReceivedSmsCount();
                itemValue6 = item.getSentSmsCount();
                
                if (rtl)
                    cursorX = cursorX - itemWidth;
                else
                    cursorX = cursorX + itemWidth;
                
                // Values map linearly from the bottom of the plot area (0 at height -
                // verticalPadding) to its top (the maximum at verticalPadding); larger values are
                // not clamped. Example: height 300 gives padding 50 and innerHeight 200, so 5
                // against a maximum of 20 lands at y 300 - 50 - 50 = 200.
                if (this.maxValue1 > 0)
                {
                    pointY1 = height - this.verticalPadding - (innerHeight * (itemValue1/this.maxValue1));
                    pointY2 = height - this.verticalPadding - (innerHeight * (itemValue2/this.maxValue1));
                }
                else
                {
                    // A maximum of zero or less would divide by zero, so both series sit on the
                    // baseline instead.
                    pointY1 = height - this.verticalPadding;
                    pointY2 = height - this.verticalPadding;                    
                }
                
                if (this.maxValue2 > 0)
                {
                    pointY3 = height - this.verticalPadding - (innerHeight * (itemValue3/this.maxValue2));
                    pointY4 = height - this.verticalPadding - (innerHeight * (itemValue4/this.maxValue2));
                }
                else
                {
                    pointY3 = height - this.verticalPadding;
                    pointY4 = height - this.verticalPadding;
                }
                
                if (this.maxValue3 > 0)
                {
                    pointY5 = height - this.verticalPadding - (innerHeight * (itemValue5/this.maxValue3));
                    pointY6 = height - this.verticalPadding - (innerHeight * (itemValue6/this.maxValue3));
                }
                else
                {
                    pointY5 = height - this.verticalPadding;
                    pointY6 = height - this.verticalPadding;
                }

                xPositions[index] = cursorX;
                yPositions1[index] = pointY1;
                yPositions2[index] = pointY2;
                
                yPositions3[index] = pointY3;
                yPositions4[index] = pointY4;

                yPositions5[index] = pointY5;
                yPositions6[index] = pointY6;                
            } // end for

            
            // A single item has no segment to draw, so lines appear only from two items upward;
            // that item still gets its cursor and dots below.
            if (currListSize > 1 && items != null && currListSize > 1)
            {
                // Paths persist between draws; without the reset each frame would append to the
                // last.
                path1.reset();
                path2.reset();
                path3.reset();
                path4.reset();
                path5.reset();
                path6.reset();
                
                cursorX = margin - itemHalfWidth;
                for (int index = 0; index < items.size(); index++)
                {
                    // The first point starts each path and every later one extends it in list
                    // order, so in RTL the lines are traced right to left.
                    if (index > 0)
                    {
                        path1.lineTo(xPositions[index], yPositions1[index]);
                        path2.lineTo(xPositions[index], yPositions2[index]);

                        path3.lineTo(xPositions[index], yPositions3[index]);
                        path4.lineTo(xPositions[index], yPositions4[index]);
                        
                        path5.lineTo(xPositions[index], yPositions5[index]);
                        path6.lineTo(xPositions[index], yPositions6[index]);
                    }
                    else
                    {
                        if (index == 0)
                        {
                            path1.moveTo(xPositions[index], yPositions1[index]);
                            path2.moveTo(xPositions[index], yPositions2[index]);

                            path3.moveTo(xPositions[index], yPositions3[index]);
                            path4.moveTo(xPositions[index], yPositions4[index]);

                            path5.moveTo(xPositions[index], yPositions5[index]);
                            path6.moveTo(xPositions[index], yPositions6[index]);
                        }
                    }
                }
                if (drawIncomingCalls)
                  canvas.drawPath(path1, linePaint1);
                if (drawOutgoingCalls)
                  canvas.drawPath(path2, linePaint2);

                if (drawIncomingDuration)
                  canvas.drawPath(path3, linePaint3);
                if (drawOutgoingDuration)
                  canvas.drawPath(path4, linePaint4);
                
                if (drawInSms)
                  canvas.drawPath(path5, linePaint5);
                if (drawOutSms)
                  canvas.drawPath(path6, linePaint6);
            }
            
            // The cursor reuses the stored x positions, so it lines up with the item's points in
            // either direction; an out-of-range index draws and sends nothing.
            if (currMonthIndex >= 0 && currMonthIndex < currListSize)
            {
                cursorX = xPositions[currMonthIndex];
                
                // The cursor line runs from margin to height - margin, independent of
                // verticalPadding.
                canvas.drawLine(cursorX, margin, cursorX, height-margin, cursorPaint);
                if (drawIncomingCalls)
                    canvas.drawCircle(cursorX, yPositions1[currMonthIndex], dotRadius, dotPaint1);
                if (drawOutgoingCalls)
                    canvas.drawCircle(cursorX, yPositions2[currMonthIndex], dotRadius, dotPaint2);

                if (drawIncomingDuration)
                    canvas.drawCircle(cursorX, yPositions3[currMonthIndex], dotRadius, dotPaint3);
                if (drawOutgoingDuration)
                    canvas.drawCircle(cursorX, yPositions4[currMonthIndex], dotRadius, dotPaint4);
                
                if (drawInSms)
                    canvas.drawCircle(cursorX, yPositions5[currMonthIndex], dotRadius, dotPaint5);
                if (drawOutSms)
                    canvas.drawCircle(cursorX, yPositions6[currMonthIndex], dotRadius, dotPaint6);
                
                // Broadcasting only on a change means repeated redraws of one index send a single
                // broadcast; the first cursor drawn always broadcasts because lastBroadcastIndex
                // starts at -1.
                if (currMonthIndex != lastBroadcastIndex)
                {
                    broadcastIntent.putExtra("CurrIndex", currMonthIndex);
                    context.sendBroadcast(broadcastIntent);
                    lastBroadcastIndex = currMonthIndex;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Takes the spec sizes as they are, whatever the mode, and keeps them in width and height
        // for drawing and touch handling.
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Integer division: a height of 300 gives 50 above and below, which leaves 200 for the
        // plot.
        verticalPadding = height / 6;
        innerWidth = width - margin - margin;
        innerHeight = height - this.verticalPadding - this.verticalPadding;
        
        leftEdge = margin;
        rightEdge = width - margin;

        itemWidth = 0;
        
        // Integer division scales the lines with the width: 480 gives a stroke of 3 and a dot
        // radius of 7.5. Widths under 160 give 0, so the paints fall back to 3 while dotRadius
        // becomes 0.
        this.strokeWidth = width / 160;
        this.halfStrokeWidth = this.strokeWidth/2;
        this.dotRadius = this.halfStrokeWidth*5;
        if (strokeWidth > 0)
        {
            linePaint1.setStrokeWidth(this.strokeWidth);
            linePaint2.setStrokeWidth(this.strokeWidth);
            linePaint3.setStrokeWidth(this.strokeWidth);
            linePaint4.setStrokeWidth(this.strokeWidth);
            linePaint5.setStrokeWidth(this.strokeWidth);
            linePaint6.setStrokeWidth(this.strokeWidth);
            cursorPaint.setStrokeWidth(this.strokeWidth);
            accentPaint.setStrokeWidth(this.strokeWidth);
        }
        else
        {
            linePaint1.setStrokeWidth(3.0f);
            linePaint2.setStrokeWidth(3.0f);
            linePaint3.setStrokeWidth(3.0f);
            linePaint4.setStrokeWidth(3.0f);
            linePaint5.setStrokeWidth(3.0f);
            linePaint6.setStrokeWidth(3.0f);
            cursorPaint.setStrokeWidth(3.0f);
            accentPaint.setStrokeWidth(3.0f);
        }

        // Each item gets an equal share of the width between the margins; with no items itemWidth
        // stays 0 and the view neither draws nor reacts to touch.
        if (values != null && currListSize > 0)
        {
            itemWidth = innerWidth / currListSize;
            itemHalfWidth = itemWidth / 2;
        }
    }
    
    /**
     * Touch scratch state; selectedIndex is in left-to-right cell order until it is mirrored for
     * RTL.
     */
    float touchX;
    float touchY;
    float relX;
    float cellCenterLeft;
    float cellCenterRight;
    int cellIndex;
    int selectedIndex = -1;
    int nextCellIndex;
    /**
     * Every action, moves included, reselects the cell under the finger, and returning true keeps
     * the rest of the gesture coming here, so dragging sweeps the cursor across items.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        touchX = event.getX();
        touchY = event.getY();
        if (itemWidth > 0 && itemHalfWidth > 0 && items != null)
        {
            // Touches within half a cell of either edge, or beyond it, snap to the first or last
            // item.
            if (touchX <= leftEdge + itemHalfWidth)
                selectedIndex = 0;
            else if (touchX >= rightEdge - itemHalfWidth)
            {
                if (currListSize > 0)
                    selectedIndex = currListSize - 1;
                else
                    selectedIndex = 0;
            }
            else
            {
                // Inside the plot, take the cell under the touch, compare its centre with the next
                // one and clamp to the list. Example: leftEdge 10, itemWidth 100 and touchX 185
                // give relX 175 and cell 1, with centre 150 and next centre 250; 25 is less than
                // 75, so the index is 1.
                relX = touchX - leftEdge;
                cellIndex = (int) (relX / itemWidth);
                nextCellIndex = cellIndex + 1;
                
                cellCenterLeft = cellIndex * itemWidth + itemHalfWidth;
                cellCenterRight = nextCellIndex * itemWidth + itemHalfWidth;
                
                if ((relX - cellCenterLeft) < (cellCenterRight - relX))
                {
                    if (cellIndex <= 0)
                        selectedIndex = 0;
                    else if (cellIndex >= currListSize - 1)
                        selectedIndex = currListSize - 1;
                    else 
                        selectedIndex = cellIndex;
                }
                else
                {
                    if (nextCellIndex <= 0)
                        selectedIndex = 0;
                    else if (nextCellIndex >= currListSize - 1)
                        selectedIndex = currListSize - 1;
                    else 
                        selectedIndex = nextCellIndex;
                }
            }
            
            // Positions run right to left in RTL, so the cell index is mirrored: with 4 items the
            // leftmost cell 0 becomes item 3.
            if (rtl)
                selectedIndex = currListSize - selectedIndex - 1;
            
            // Only a change triggers a redraw, and that redraw draws the cursor and sends the
            // broadcast.
            if (currMonthIndex != selectedIndex)
            {
                currMonthIndex = selectedIndex;
                postInvalidate();
            }
        }
        return true;
    }

    /**
     * Takes effect on the next draw; this setter and the ones below do not invalidate.
     */
    public void setDrawIncomingCalls(boolean drawIncomingCalls) {
        this.drawIncomingCalls = drawIncomingCalls;
    }

    public void setDrawOutgoingCalls(boolean drawOutgoingCalls) {
        this.drawOutgoingCalls = drawOutgoingCalls;
    }

    public void setDrawIncomingDuration(boolean drawIncomingDuration) {
        this.drawIncomingDuration = drawIncomingDuration;
    }

    public void setDrawOutgoingDuration(boolean drawOutgoingDuration) {
        this.drawOutgoingDuration = drawOutgoingDuration;
    }

    public void setDrawInSms(boolean drawInSms) {
        this.drawInSms = drawInSms;
    }

    public void setDrawOutSms(boolean drawOutSms) {
        this.drawOutSms = drawOutSms;
    }

    /**
     * Neither redraws nor broadcasts by itself; the cursor and any broadcast follow on the next
     * draw.
     */
    public void setCurrMonthIndex(int currMonthIndex) {
        this.currMonthIndex = currMonthIndex;
    }
}
