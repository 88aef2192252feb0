package com.privoro.beardialerpro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A custom view that draws a pie chart, either as a layered pie with a title
 * or as a flat pie centred in the view, with a text label for each slice.
 */

public class PieChartView extends View {


    /**
     * Reused for every drawArc call so onDraw allocates no rectangles.
     */
    private RectF bounds;

    private Paint textPaint;
    private Paint fillPaint;

    private String title;
    private int[] sliceColors; // The colors of each slice of the pie chart
    private int[] sideColors; // The colors of the sides of the pie chart
    private int[] labelColors; // The colors of the text labels for slices

    private int depth = 15; // The depth of the layered pie chart
    private int[] sliceAngles; // The angle of each slice
    private String labels[]; // The text labels for each slice
    private float maxTextSize = 15; // The max text size
    private float minTextSize = 10; // The min text size

    private boolean isFlat; // Whether the flat pie is drawn instead of the layered one

    private int pieLeft;
    private int pieRight;
    private int pieTop;
    private int pieBottom;
    private int centerX;
    private int centerY;
    private int radiusX;
    private int radiusY;

    public int viewWidth, viewHeight;

    private float leftInset = 0; //for the title
    private float labelTextSize = 10; //text size of the slice labels

    private int defaultColor = Color.rgb(105, 105, 105);

    private float centerXf = 0; //center of pie
    private float centerYf = 0;
    private float sines[]; //sine of each label angle
    private float cosines[]; //cosine of each label angle


    /**
     * The arrays are stored as given, without copying. sliceColors, sideColors and labelColors are
     * indexed in step with sliceAngles (degrees). labels must be no longer than sliceAngles or
     * labelColors.
     */
    public PieChartView(Context context, boolean isFlat, String title, int[] sliceColors, int []sideColors,
                        int[] labelColors, int [] sliceAngles, String[] labels, float minTextSize, float maxTextSize) {
        super(context);
        this.title = title;
        this.sliceColors = sliceColors;
        this.sideColors = sideColors;
        this.labelColors = labelColors;
        this.sliceAngles = sliceAngles;
        this.labels = labels;
        this.minTextSize = minTextSize;
        this.maxTextSize = maxTextSize;

        this.isFlat = isFlat;

        bounds = new RectF();

        textPaint = new Paint();
        textPaint.setTextSize(maxTextSize);
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        // The width only matters in the flat pie, where the style is switched to STROKE for slice
        // outlines.
        fillPaint.setStrokeWidth(1);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Any exception is printed and the rest of the frame is skipped, including an array
        // shorter than sliceAngles.
        try {
            if (!isFlat) {
                int presentAngle, arc;
                //draw the pie's side first
                for (int i = 0; i <= depth; i++) {
                    // Reset so every layer starts at 0 degrees, the 3 o'clock position, and runs
                    // clockwise.
                    presentAngle = 0;
                    //draw slices
                    for (int k = 0; k < sliceAngles.length; k++) {
                        // Slices of zero or negative angle are skipped and do not advance the
                        // angle.
                        if (sliceAngles[k] > 0) {
                            fillPaint.setColor(sideColors[k]);
                            bounds.set(leftInset, depth - i, viewWidth, viewHeight - i);
                            canvas.drawArc(bounds, presentAngle, sliceAngles[k], true, fillPaint);
                            presentAngle += sliceAngles[k];
                        }
                    }
                    // presentAngle is not reset before the top surface. drawArc takes start angles
                    // modulo 360, so the top slices line up with the sides when the positive
                    // angles sum to 360.
                    if (i == depth) {
                        //draw the top surface
                        for (int j = 0; j < sliceAngles.length; j++)
                            if (sliceAngles[j] > 0) {
                                fillPaint.setColor(sliceColors[j]);
                                bounds.set(leftInset, depth - i, viewWidth, viewHeight - i);
                                canvas.drawArc(bounds, presentAngle, sliceAngles[j], true, fillPaint);
                                presentAngle += sliceAngles[j];
                            }

                    }

                }
                //draw text labels
                presentAngle = 0 + 180; // labels start at 180 degrees
                arc = 0;
                // Layered labels use 80% of maxTextSize, not labelTextSize.
                textPaint.setTextSize(maxTextSize * 0.8f);

                Paint.FontMetrics fm;
                fm = textPaint.getFontMetrics();
                for (int i = 0; i < labels.length; i++) {
                    // Integer halving: a 45 degree slice gives a midpoint offset of 22.
                    arc = sliceAngles[i] / 2 + presentAngle; //middle of the slice
                    presentAngle += sliceAngles[i]; // increment angle
                    // 540 - (180 + mid) = 360 - mid. For a slice from 0 to 90, mid is 45 and the
                    // angle is 315. That gives labelX = +0.707 radiusX and labelY = -0.707
                    // radiusY, so the label lands lower right, inside the slice.
                    int labelX = (int) (radiusX * Math.cos(Math.toRadians(540 - arc)));//offset corrdinates
                    int labelY = (int) (radiusY * Math.sin(Math.toRadians(540 - arc)));
                    textPaint.setColor(labelColors[i]);
                    float width = textPaint.measureText(labels[i]);
                    // Offsets are halved to place the label at half the radius. The text is
                    // centred horizontally by its measured width and shifted down by
                    // (labelTextSize - descent) / 2.
                    canvas.drawText(labels[i], centerX + labelX / 2 - width / 2,
                            centerY - labelY / 2 + (labelTextSize - fm.descent) / 2, textPaint);
                }

                //draw Text Title
                if (title != null && !("".equals(title))) {
                    float widthTitle;
                    float titleSize;
                    titleSize = maxTextSize;
                    boolean isOk = false;
                    // The title shrinks in 1 px steps until it is narrower than leftInset, the
                    // quarter of the width left of the pie. With max 15 and min 10, it tries 15
                    // down to 11.
                    for (; titleSize > minTextSize; titleSize -= 1) {
                        textPaint.setTextSize(titleSize);
                        widthTitle = textPaint.measureText(title);
                        if (widthTitle < leftInset) {
                            isOk = true;
                            break;
                        }
                    }
                    // Nothing fitted, so fall back to minTextSize. This also restores a fractional
                    // minimum, such as 10.5, that the integer steps overshot.
                    if (!isOk) {
                        titleSize = minTextSize;
                    }
                    textPaint.setColor(Color.BLACK);
                    textPaint.setTextSize(titleSize);
                    // The baseline stays at maxTextSize whatever size was chosen, and the title is
                    // drawn from x = 0.
                    canvas.drawText(title, 0, maxTextSize, textPaint);
                }

            } else{
                //flat pie centred in the view
                int presentAngle;
                presentAngle = 0;
                // This local leftInset shadows the field, so the title inset is unaffected.
                float margin = 5;
                float leftInset, topInset;
                float radius;

                // The radius comes from the shorter side, and the inset centres the square. For
                // 300x200: radius 100, leftInset 50. After the margin: radius 95 and bounds (55,
                // 5, 245, 195).
                if (viewHeight > viewWidth) {
                    radius = viewWidth / 2.0f;
                    //top inset is half the difference between height and width
                    topInset = (viewHeight - viewWidth) / 2.0f;
                    leftInset = 0.0f;
                } else {
                    radius = viewHeight / 2.0f;
                    //left inset is half the difference between width and height
                    leftInset = (viewWidth - viewHeight) / 2.0f;
                    topInset = 0.0f;
                }
                radius -= margin;

                //fill each slice, then outline it
                for (int j = 0; j < sliceAngles.length; j++) {
                    fillPaint.setColor(sliceColors[j]);
                    fillPaint.setStyle(Paint.Style.FILL);

                    // sines and cosines are sized by sliceAngles.length in onMeasure, so every
                    // slice has an entry here.
                    float midAngle = presentAngle + (sliceAngles[j] / 2.0f);

                    // Using 360 - mid makes centerYf - sin * radius / 2 move down for clockwise
                    // angles, matching the layered labels.
                    sines[j] = (float) Math.sin(Math.toRadians(360.0f - midAngle));
                    cosines[j] = (float) Math.cos(Math.toRadians(360.0f - midAngle));

                    bounds.set(leftInset + margin,
                            topInset + margin,
                            viewWidth - leftInset - margin,
                            viewHeight - topInset - margin);
                    canvas.drawArc(bounds, presentAngle, sliceAngles[j], true, fillPaint);

                    // The outline is drawn after the fill so it stays visible. The style is set
                    // back to FILL at the top of each iteration.
                    fillPaint.setStyle(Paint.Style.STROKE);
                    fillPaint.setColor(sideColors[j]);
                    canvas.drawArc(bounds, presentAngle, sliceAngles[j], true, fillPaint);
                    // Unlike the layered branch, zero angles are not skipped here, but they add
                    // nothing to the angle.
                    presentAngle += sliceAngles[j];

                }

                //draw text labels
                textPaint.setTextSize(labelTextSize);
                Paint.FontMetrics fm;
                fm = textPaint.getFontMetrics();
                for (int i = 0; i < labels.length; i++) {
                    float labelX = cosines[i] * radius;
                    float labelY = sines[i] * radius;
                    textPaint.setColor(labelColors[i]);
                    float width = textPaint.measureText(labels[i]);
                    // The view centre equals the pie centre because both insets are symmetric.
                    canvas.drawText(labels[i], centerXf + labelX / 2 - width / 2,
                            centerYf - labelY / 2 + (labelTextSize - fm.descent) / 2, textPaint);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken as-is, whatever the mode, and are used for all drawing.
        // super.onMeasure runs after this and sets the final measured size.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Integer division: a width of 250 gives 62.
        leftInset = viewWidth / 4;
        // depth is overwritten to 1 on every measure, so the side loop draws two layers.
        depth = 1;

        // Integer division, then clamped to [minTextSize, maxTextSize]. A height of 120 gives 12.
        labelTextSize = viewHeight / 10;
        if (labelTextSize > maxTextSize) {
            labelTextSize = maxTextSize;
        } else if (labelTextSize < minTextSize) {
            labelTextSize = minTextSize;
        }
        pieLeft = (int) leftInset;
        pieTop = 0;
        pieRight = viewWidth;
        // Raised by depth to leave room for the shifted side layers.
        pieBottom = viewHeight - depth;

        centerX = (pieLeft + pieRight) / 2;
        centerY = (pieTop + pieBottom) / 2;

        radiusX = (pieRight - pieLeft) / 2;
        radiusY = (pieBottom - pieTop) / 2;

        // Reallocated on every measure, sized by sliceAngles.
        sines = new float[sliceAngles.length];
        cosines = new float[sliceAngles.length];

        centerXf = viewWidth / 2.0f;
        centerYf = viewHeight / 2.0f;

    }
}
