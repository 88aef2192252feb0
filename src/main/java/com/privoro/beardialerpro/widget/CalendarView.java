/*
 * Keeps the cell sizes from onMeasure, which onDraw and indexAt both divide by; until a measure
 * pass sets them, onDraw draws nothing. A touch-down stores the cell's index in the static
 * selectedDay and redraws so that cell shows the selection colour. The release compares its own
 * index with the stored one before it reads the list and broadcasts. Every action other than a
 * move then resets selectedDay to -1.
 */
package com.privoro.beardialerpro.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.ScheduleGroup;

import java.util.ArrayList;

/**
 * Seven-by-six month grid drawn from ScheduleGroup cells in reading order; right-to-left layouts
 * mirror the columns. Tapping a cell whose getMonthOffset() is 0 sends a broadcast.
 */
public class CalendarView extends View {

    private Paint textPaint, bgPaint;
    public int viewHeight, viewWidth;
    private float itemHeight, itemWidth;
    /**
     * Static, so every CalendarView shares one selection; -1 means none, otherwise it is a
     * reading-order index from indexAt that onDraw compares with its cell counter.
     */
    public static int selectedDay = -1;
    private int column, row;
    private boolean reversed, isToday;
    /**
     * minTextSize is the floor for the date-number shrink loop in onDraw; textPadX and padding are
     * recomputed from the cell size on every draw.
     */
    private float minTextSize = 10, textPadX, padding = 5;
    private Context context;
    private Bitmap icon;
    private Rect iconRect;
    private int todayColor = Color.rgb(240, 112, 0);
    private int thisMonthColor, otherMonthColor;
    private int selectedColor = Color.rgb(127, 255, 212);
    /**
     * Raw list read by index in onDraw and onTouchEvent and cast to ScheduleGroup; a null entry
     * leaves its cell blank and sends nothing when tapped.
     */
    private ArrayList days;
    private float downX, downY;
    private int minScrollThreshold;
    private int releaseIndex;
    private float touchX, touchY;

    /**
     * Stores the given list and bitmap without copying them; each colour comes from a theme
     * attribute, falling back to the field's initial value, or to black and light grey for the two
     * month colours.
     */
    public CalendarView(Context context, ArrayList days, Bitmap icon) {
        super(context);
        this.context = context;
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        bgPaint = new Paint();
        bgPaint.setColor(Color.RED);
        bgPaint.setAntiAlias(true);
        this.icon = icon;
        this.days = days;
        iconRect = new Rect();
        todayColor = BearActivityHelper.getThemeColor(context, R.attr.calendar_today, todayColor);
        thisMonthColor = BearActivityHelper.getThemeColor(context, R.attr.calendar_this_month, Color.BLACK);
        otherMonthColor = BearActivityHelper.getThemeColor(context, R.attr.calendar_not_this_month, Color.LTGRAY);
        selectedColor = BearActivityHelper.getThemeColor(context, R.attr.calendar_selecting, selectedColor);
    }

    /**
     * Truncates x and y by the cell size to get column and row. Example: cells 100 wide and 80
     * tall, point (250, 170) gives column 2, row 2, index 16; in RTL the column becomes 6 - 2 = 4
     * and the index 18. The result is not clamped to the 42 cells, and any exception yields -1.
     */
    public int indexAt(float x, float y) {
        try {
            // Direction is read on every call so hit testing follows the same mirroring onDraw
            // uses.
            reversed=BearActivityHelper.isRtl();
            column = (int) (x / itemWidth);
            row = (int) (y / itemHeight);

            return (reversed?(row * 7 + (6 - column)):(row * 7 + column));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public float getItemWidth() {
        return itemWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            reversed=BearActivityHelper.isRtl();
            if (itemHeight > 0 && itemWidth > 0) {
                float x = 0, y, cx, baselineOffset = 0;
                Paint.FontMetrics fontMetrics;
                float subTextHeight = itemHeight, subTextSize;
                float textY = itemHeight;
                // Tall cells set both paddings to an eighth of the cell; wide cells pad
                // horizontally by an eighth of the height and keep a fixed 5 vertically.
                if (itemHeight >= itemWidth) {
                    textPadX = itemWidth / 8;
                    padding = itemHeight / 8;
                }
                else {
                    textPadX = itemHeight / 8;
                    padding = 5;
                }
                // Starts from the cell height less vertical padding and shrinks by 1 until the
                // sample "22" fits between the horizontal paddings or the size reaches
                // minTextSize. Example: a cell 100 wide and 80 tall gives textPadX 10, padding 5,
                // a start size of 70 and an 80-px limit.
                subTextSize = subTextHeight - 2 * padding;
                while (subTextSize > minTextSize) {
                    textPaint.setTextSize(subTextSize);
                    if (textPaint.measureText("22") < itemWidth - 2 * textPadX) {
                        break;
                    }
                    else
                        subTextSize -= 1;
                }
                fontMetrics = textPaint.getFontMetrics();
                // Baseline measured from the cell top: with itemHeight 80, text size 40 and
                // descent 10 it is 80 - (80 - 40 + 10) / 2 = 55, leaving 15 above the glyph top
                // and 15 below the descent.
                baselineOffset = textY - (textY - subTextSize + fontMetrics.descent) / 2;
                y = -itemHeight;
                // count is the reading-order index of the cell being drawn, the same numbering
                // indexAt returns, so list entries and selectedDay line up with screen positions.
                int count = -1;
                for (int row = 0; row < 6 ; row++) {
                    y += itemHeight;
                    // In RTL each row starts one cell past the right edge and steps left, so the
                    // first entry lands in the rightmost column; otherwise it starts one cell
                    // before the left edge and steps right. x is the cell's left edge, cx its
                    // centre for the centred text.
                    if(reversed){
                        x=viewWidth;
                        cx=viewWidth+itemWidth/2;
                    }
                    else {
                        x=-itemWidth;
                        cx=-itemWidth/2;
                    }
                    for (int column = 0; column < 7; column++) {
                        if(reversed){
                            x-=itemWidth;
                            cx-=itemWidth;
                        }
                        else {
                            x+=itemWidth;
                            cx+=itemWidth;
                        }
                        count++;
                        // Cells past the end of the list stay empty.
                        if (count < days.size()) {
                            ScheduleGroup dayCell = (ScheduleGroup) days.get(count);
                            if (dayCell != null) {
                                String dateText = String.valueOf(dayCell.getDay());
                                int monthOffset = dayCell.getMonthOffset();
                                ArrayList records = dayCell.getRecords();
                                isToday = dayCell.isToday();
                                // The selection background is painted before the text so the
                                // number stays on top.
                                if (selectedDay == count) {
                                    bgPaint.setColor(selectedColor);
                                    canvas.drawRect(x, y, x + itemWidth, y + itemHeight, bgPaint);
                                }
                                // Today's colour takes precedence over both month colours.
                                if (isToday) {
                                    textPaint.setColor(todayColor);
                                }
                                else {
                                    if (monthOffset != 0) {
                                        textPaint.setColor(otherMonthColor);
                                    }
                                    else {
                                        textPaint.setColor(thisMonthColor);
                                    }
                                }
                                canvas.drawText(dateText, cx, y + baselineOffset, textPaint);
                                // Any cell with records gets the bitmap stretched over the whole
                                // cell, drawn after the date text and so over it.
                                if (records != null && records.size() > 0) {
                                    iconRect.set((int) x, (int) y, (int) (itemWidth + x), (int) (itemHeight + y));
                                    canvas.drawBitmap(icon, null, iconRect, bgPaint);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as given, whatever the mode; a 700 by 480 view gives cells 100 wide
        // and 80 tall.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        itemHeight = viewHeight / 6f;
        itemWidth = viewWidth / 7f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = touchX;
                downY = touchY;
                // Returning true from DOWN keeps the rest of the gesture coming to this view.
                selectedDay = indexAt(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (selectedDay != -1) {
                    releaseIndex = indexAt(touchX, touchY);
                    // Only a release on the same cell, inside days, counts, and only cells with
                    // month offset 0 broadcast.
                    if (selectedDay == releaseIndex && releaseIndex < days.size()) {
                        ScheduleGroup dayCell = (ScheduleGroup) days.get(releaseIndex);
                        if (dayCell != null && dayCell.getMonthOffset() == 0) {
                            final Intent intent = new Intent();
                            intent.setAction("com.privoro.beardialerpro.broadcast.action.click_diary_day");
                            intent.putExtra("Year", dayCell.getYear());
                            intent.putExtra("Month", dayCell.getMonth());
                            intent.putExtra("Day", dayCell.getDay());
                            // Always 0 here, since only cells with month offset 0 pass the check
                            // above.
                            intent.putExtra("Type", dayCell.getMonthOffset());
                            // Sent as a system-wide broadcast through the context, unlike the dial
                            // pad's local broadcasts.
                            context.sendBroadcast(intent);
                        }
                    }
                }
                // Any release clears the highlight, whether or not a broadcast went out.
                selectedDay = -1;
                invalidate();
                break;
            // Other actions, such as cancel, also drop the selection and redraw.
            default:
                selectedDay = -1;
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setMinScrollThresHold(int px) {
        minScrollThreshold = px;
    }

}
