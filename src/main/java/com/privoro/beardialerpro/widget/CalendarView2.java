/*
 * Draws a month as a grid of 6 rows by 7 columns of ScheduleGroupAlt entries from a list. Each day
 * number is coloured by whether it is today, in the shown month or outside it, and an icon is laid
 * over days that have records. onMeasure splits the view into cell width and height, and onDraw
 * and getIndexAt both rely on those sizes. A touch down stores the pressed cell in a static index
 * and redraws it highlighted. A release on the same cell broadcasts that day's year, month and
 * day, and any other action clears the highlight.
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
import com.privoro.beardialerpro.model.ScheduleGroupAlt;

import java.util.ArrayList;

public class CalendarView2 extends View {
    /**
     * Static, so one value is shared by every instance: -1 means no cell is pressed, and a press
     * in one calendar highlights the same index in any other instance that redraws.
     */
    public static int pressedIndex = -1;
    public int viewWidth, viewHeight;
    private int minScrollThreshold;
    private float cellWidth;
    private float cellHeight;
    private float verticalPadding = 5;
    private float horizontalPadding;
    private float minTextSize = 10; // min text size
    private float touchX, touchY;
    private float downX, downY;
    private boolean isToday, isRtl;
    private int defaultColor = Color.rgb(105, 105, 105);
    private int todayColor = Color.rgb(240, 112, 0);
    private int thisMonthColor, otherMonthColor;
    private int selectingColor = Color.rgb(127, 255, 212);
    private Context context;
    private Paint textPaint, fillPaint;
    /**
     * Read in row-major order, so index = row * 7 + column in left-to-right layout; cells past
     * size() are left blank and null entries are skipped.
     */
    private ArrayList days;
    private Bitmap eventIcon;
    private Rect cellRect;
    private int touchedIndex, row, column;

    public CalendarView2(Context context, ArrayList days, Bitmap bitmap) {
        super(context);
        this.context = context;
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);


        fillPaint = new Paint();
        fillPaint.setColor(Color.RED);
        fillPaint.setAntiAlias(true);

        eventIcon = bitmap;
        this.days = days;
        this.cellRect = new Rect();

        todayColor = BearActivityHelper.getThemeColor(context, R.attr.calendar_today, Color.rgb(240, 112, 0));
        thisMonthColor = BearActivityHelper.getThemeColor(context, R.attr.calendar_this_month, Color.BLACK);
        otherMonthColor = BearActivityHelper.getThemeColor(context, R.attr.calendar_not_this_month, Color.LTGRAY);
        selectingColor = BearActivityHelper.getThemeColor(context, R.attr.calendar_selecting, Color.rgb(127, 255, 212));
    }

    /**
     * Divides the point by the cell size and folds the column for RTL; for example, with cells 40
     * wide and 30 tall, (85, 65) gives column 2 and row 2, so index 16 left-to-right or
     * 2*7+(6-2)=18 right-to-left. The result is not bounded by the list, so callers compare it
     * with days.size(). It also overwrites the row, column and isRtl fields.
     */
    public int getIndexAt(float x, float y) {
        int index = -1;
        try {
            isRtl = BearActivityHelper.isRtl();

            column = (int) (x / cellWidth);
            row = (int) (y / cellHeight);
            if (isRtl) {
                index = row * 7 + (6 - column);
            } else {
                index = row * 7 + column;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return index;
    }

    public float getItemHeight() {
        return cellHeight;
    }

    public float getItemWidth() {
        return cellWidth;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String day;
        ArrayList records;
        ScheduleGroupAlt scheduleGroup;
        int monthOffset;
        int index = -1;
        float textSize, baseLine;
        float nextLeft, cellCenterX, nextTop;
        isRtl = BearActivityHelper.isRtl();

        try {
            // Cell sizes stay 0 until onMeasure runs, so nothing is drawn before the first
            // measure.
            if (cellHeight > 0 && cellWidth > 0) {
                // Tall cells pad each axis by an eighth of its own size; wide cells pad
                // horizontally by an eighth of the height and vertically by a fixed 5, so a
                // 60-wide, 40-tall cell gets 5 and 5.
                if (cellHeight >= cellWidth) {
                    horizontalPadding = cellWidth / 8.0f;
                    verticalPadding = cellHeight / 8.0f;
                } else {
                    horizontalPadding = cellHeight / 8.0f;
                    verticalPadding = 5.0f;
                }
                textSize = cellHeight - 2 * verticalPadding;
                // Shrinks the size one unit at a time from the padded cell height until the
                // two-digit sample "22" fits inside the padded width, giving up at minTextSize.
                for (; textSize > minTextSize; textSize -= 1) {
                    textPaint.setTextSize(textSize);
                    if (textPaint.measureText("22") < cellWidth - 2 * horizontalPadding) {
                        break;
                    }
                }
                Paint.FontMetrics fm;
                fm = textPaint.getFontMetrics();
                // Centres the glyph box vertically in the cell; for example, cellHeight 60,
                // textSize 40 and descent 8 give a baseline 60 - (60-40+8)/2 = 46 below the cell
                // top.
                baseLine = (cellHeight - (cellHeight - textSize + fm.descent) / 2);

                //draw day number and item highlighted
                nextTop = -cellHeight;
                // Walks all 42 cells even when the list is shorter, and index counts them in the
                // same order getIndexAt computes.
                for (int j = 0; j < 6; j++) {
                    nextTop += cellHeight;
                    if (isRtl) {
                        // nextLeft and cellCenterX start one cell outside the first column.
                        // cellCenterX is the cell's horizontal centre, used with CENTER alignment.
                        // In RTL, the first step gives left = viewWidth - cellWidth.
                        nextLeft = viewWidth; //RTL
                        cellCenterX = nextLeft + cellWidth / 2.0f;
                    } else {
                        nextLeft = -cellWidth;
                        cellCenterX = -cellWidth / 2.0f;
                    }
                    for (int i = 0; i < 7; i++) {
                        if (isRtl) {
                            nextLeft -= cellWidth; //RTL
                            cellCenterX -= cellWidth;
                        } else {
                            nextLeft += cellWidth;
                            cellCenterX += cellWidth;
                        }
                        index++;
                        if (index < days.size()) {
                            scheduleGroup = (ScheduleGroupAlt) days.get(index);
                            // index was already advanced, so skipping a null entry keeps the
                            // following cells aligned with their positions.
                            if (scheduleGroup == null) continue;
                            // Today's entry uses todayColor. Otherwise getMonthOffset() == 0 selects
                            // thisMonthColor and any other value selects otherMonthColor.
                            day = String.valueOf(scheduleGroup.getDay());
                            monthOffset = scheduleGroup.getMonthOffset();
                            records = scheduleGroup.getRecords();
                            isToday = scheduleGroup.isToday();

                            // The highlight is filled before the text so the day number is drawn
                            // on top of it.
                            if (pressedIndex == index) {
                                //draw selecting
                                fillPaint.setColor(selectingColor);
                                canvas.drawRect(nextLeft, nextTop, nextLeft + cellWidth, nextTop + cellHeight, fillPaint);
                            }
                            if (isToday)
                                textPaint.setColor(todayColor);
                            else {
                                if (monthOffset != 0)
                                    textPaint.setColor(otherMonthColor);
                                else textPaint.setColor(thisMonthColor);
                            }
                            canvas.drawText(day, cellCenterX, nextTop + baseLine, textPaint);

                            if (records != null && records.size() > 0) {
                                //draw icon over the cell
                                cellRect.set((int) nextLeft, (int) nextTop, (int) (nextLeft + cellWidth), (int) (nextTop + cellHeight));
                                // The bitmap is scaled to the whole cell rectangle and drawn after
                                // the text, so it covers the number.
                                canvas.drawBitmap(eventIcon, null, cellRect, fillPaint);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Sizes come straight from the spec sizes whatever the measure mode; a 700 by 600 view
        // gives cells 100 wide and 100 tall.
        cellHeight = viewHeight / 6.0f;
        cellWidth = viewWidth / 7.0f;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = touchX;
                downY = touchY;

                pressedIndex = getIndexAt(touchX, touchY);

                invalidate();

                // Returning true on down is what makes the view receive the following move and up
                // events.
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedIndex != -1) {
                    touchedIndex = getIndexAt(touchX, touchY);
                    // The day counts as clicked only when the release lands in the cell that was
                    // pressed; sliding to another cell cancels it.
                    if (pressedIndex == touchedIndex) {
                        //get date by position
                        ScheduleGroupAlt scheduleGroup;
                        // Cells past the end of the list carry no entry, so they broadcast
                        // nothing.
                        if (touchedIndex < days.size()) {
                            scheduleGroup = (ScheduleGroupAlt) days.get(touchedIndex);
                            // Only entries whose getMonthOffset() is 0 broadcast, so Type is always
                            // 0.
                            if (scheduleGroup != null && scheduleGroup.getMonthOffset() == 0){
                                Intent intent = new Intent();
                                intent.setAction("com.privoro.beardialerpro.broadcast.action.click_diary_day");
                                intent.putExtra("Year", scheduleGroup.getYear());
                                intent.putExtra("Month", scheduleGroup.getMonth());
                                intent.putExtra("Day", scheduleGroup.getDay());
                                intent.putExtra("Type", scheduleGroup.getMonthOffset());
                                context.sendBroadcast(intent);
                            }
                        }
                    }
                }
                // Cleared after every release, whether or not a broadcast was sent.
                pressedIndex = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves leave the highlight in place even after the finger leaves the pressed
                // cell.
                break;
            default:
                // Any other action, such as a cancel, drops the highlight so no cell stays marked.
                pressedIndex = -1;
                invalidate();
                break;
        }
        // Reached for up, move and the other actions; only the down case returns early.
        return super.onTouchEvent(event);
    }

    public void setMinScrollThresHold(int minScrollThreshold) {
        this.minScrollThreshold = minScrollThreshold;
    }
}
