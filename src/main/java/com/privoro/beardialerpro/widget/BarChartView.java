/*
 * Draws a horizontal bar chart with an optional two-entry legend strip across the top, a left
 * label column with axis lines, and one row per label. Each row is an "in" bar segment followed by
 * an "out" segment, each scaled against a shared scale, then a right-hand text label. All data and
 * sizing come through the constructor. onMeasure stores the spec sizes in the public width and
 * height fields, which onDraw lays out against, so drawing relies on measurement having run first.
 * Theme lookups fix the nine-patch drawables and colours once at construction, and every onDraw
 * call reuses the same Paint objects, one Rect and the bar-edge fields as scratch state.
 */
package com.privoro.beardialerpro.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.adapter.BearActivityHelper;

import java.util.ArrayList;

public class BarChartView extends View {
    private Context context;
    private int mode;
    /**
     * One entry per chart row; its size decides how many rows onDraw lays out.
     */
    private ArrayList labels;
    /**
     * Read by row index for every row and also by selectedIndex, so it needs at least as many
     * entries as labels for a row's text to be drawn.
     */
    private ArrayList rightLabels;
    /**
     * Integer entries per row; an entry that is missing or not positive draws no segment for that
     * row.
     */
    private ArrayList inValues;
    private ArrayList outValues;

    /**
     * Upper bound for label font sizes and also the legend strip height; legend text uses 0.8 of
     * it.
     */
    private float textSize = 15f;
    /**
     * Smallest size the per-row shrink loop in onDraw tries for left labels.
     */
    private float minTextSize = 10f;
    /**
     * Filled by onMeasure and read by onDraw for every coordinate.
     */
    public int width;
    public int height;
    Paint valuePaint = new Paint();
    Paint fillPaint = new Paint();
    Paint labelPaint = new Paint();
    Paint borderPaint = new Paint();
    Paint axisPaint = new Paint();
    Paint legendPaint = new Paint();
    /**
     * Margin around the plot, gap between a bar and its right label, and four times this is added
     * to each legend box.
     */
    private int padding = 10;

    /**
     * Divisor turning a value into a fraction of maxBarWidth. Example: scale 100, in 30 and out 20
     * with maxBarWidth 200 give segments of 60 and 40 pixels.
     */
    private int scale = 1;

    private ArrayList legendLabels;

    private float strokeWidth = 1f;

    private int axisColor = Color.rgb(105, 105, 105);

    /**
     * Scratch edges shared between the in and out segments of a row, so the out segment starts
     * where the in segment ended.
     */
    float barLeft = 0;
    float barRight = 0;
    float barTop = 0;
    float barBottom = 0;

    /**
     * Index of the row whose right label width is reserved when computing maxBarWidth; -1 reserves
     * nothing.
     */
    private int selectedIndex = -1;

    /**
     * Number of equal vertical slots the plot height is divided into; rows are centred among these
     * slots.
     */
    private int slotCount = 10;

    private Resources resources;

    int[] inColors;
    int[] outColors;

    private int inDrawableId;
    private int outDrawableId;
    private NinePatchDrawable inDrawable;
    private NinePatchDrawable outDrawable;
    /**
     * Single rectangle reused for each drawable placement in the legend and the bars.
     */
    private Rect bounds;

    int textColor;
    int inColor;
    int outColor;
    private int inBorderColor;
    private int outBorderColor;

    /**
     * Keeps the passed lists as references rather than copies, so a caller's later changes to them
     * appear on the next draw.
     */
    public BarChartView(Context context, int mode, ArrayList labels, ArrayList rightLabels, ArrayList legendLabels, ArrayList inValues, ArrayList outValues, int scale, float minTextSize, float textSize, int selectedIndex, int slotCount) {
        super(context);
        this.context = context;
        this.mode = mode;
        this.labels = labels;
        this.rightLabels = rightLabels;
        this.inValues = inValues;
        this.outValues = outValues;
        this.textSize = textSize;
        this.minTextSize = minTextSize;
        this.scale = scale;
        this.legendLabels = legendLabels;
        this.selectedIndex = selectedIndex;
        this.slotCount = slotCount;

        resources = this.getResources();

        int inColor1 = Color.rgb(190, 227, 255);
        int inColor2 = Color.rgb(0, 47, 204);

        int outColor1 = Color.rgb(190, 255, 227);
        int outColor2 = Color.rgb(0, 204, 47);

        inColors = new int[] {inColor1, inColor2};
        outColors = new int[] {outColor1, outColor2};

        axisPaint.setColor(axisColor);
        axisPaint.setStrokeWidth(strokeWidth);

        legendPaint.setColor(axisColor);
        legendPaint.setStrokeWidth(strokeWidth);

        // Each id comes from the helper given a theme attribute and a default drawable id. The
        // cast means the resulting resource must be a nine-patch, or construction throws
        // ClassCastException.
        inDrawableId = BearActivityHelper.getThemeAttrResId(this.context, R.attr.bar_stat_in, R.drawable.bar_stat_in);
        outDrawableId = BearActivityHelper.getThemeAttrResId(this.context, R.attr.bar_stat_out, R.drawable.bar_stat_out);
        inDrawable = (NinePatchDrawable) resources.getDrawable(inDrawableId);
        outDrawable = (NinePatchDrawable) resources.getDrawable(outDrawableId);
        bounds = new Rect();

        // Colours are looked up the same way, each with a default passed to the helper.
        textColor = BearActivityHelper.getThemeColor(this.context, R.attr.statistics_text, 0xFF000000);
        inColor = BearActivityHelper.getThemeColor(this.context, R.attr.statistics_in, 0xFFFFFFFF);
        outColor = BearActivityHelper.getThemeColor(this.context, R.attr.statistics_out, 0xFF000000);
        inBorderColor = BearActivityHelper.getThemeColor(this.context, R.attr.statistics_in_border, Color.rgb(0, 144, 220));
        outBorderColor = BearActivityHelper.getThemeColor(this.context, R.attr.statistics_out_border, Color.rgb(0, 181, 38));
    }

    /**
     * Draws the legend first because its height, textSize or 0, pushes the plot area down. It then
     * draws the axes and the rows, with all horizontal positions mirrored when the layout is
     * right-to-left.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float legendHeight = 0;
        try {
            boolean isRtl = BearActivityHelper.isRtl();

            // Without legend labels, legendHeight stays 0 and the plot gets the full height. With
            // a non-null list, the strip height is reserved even when the list is empty.
            if (legendLabels != null) {
                legendHeight = textSize;
                legendPaint.setTextSize(textSize * 0.8f);
                float maxTextWidth = 0;
                float currTextWidth = 0;
                int len = legendLabels.size();
                if (len > 0) {
                    float legendBoxWidth = 0;
                    String label = "";
                    for (int i = 0; i < len; i++) {
                        label = (String) legendLabels.get(i);
                        currTextWidth = legendPaint.measureText(label);
                        if (currTextWidth > maxTextWidth) {
                            maxTextWidth = currTextWidth;
                        }
                    }

                    if (maxTextWidth > 0) {
                        // All boxes share the widest label's width plus four paddings, and the
                        // group is centred horizontally.
                        legendBoxWidth = maxTextWidth + padding * 4;
                        float totalLegendWidth = legendBoxWidth * len;
                        float legendLeft = (width - totalLegendWidth) / 2;
                        // totalLegendWidth / len equals legendBoxWidth, so the two boxes span
                        // legendLeft..midPoint and midPoint..rightPoint. Example: width 400,
                        // widest label 60, padding 10 and two labels give legendBoxWidth 100,
                        // legendLeft 100, midPoint 200 and rightPoint 300.
                        float midPoint = legendLeft + totalLegendWidth / len;
                        float rightPoint = width - legendLeft;
                        Paint.FontMetrics fontMetrics = legendPaint.getFontMetrics();
                        if (len > 0) {
                            // The first legend entry uses the in colours and drawable; in RTL it
                            // takes the right-hand box instead of the left.
                            legendPaint.setColor(inColor);
                            borderPaint.setColor(inBorderColor);
                            String label1 = (String) legendLabels.get(0);
                            if (isRtl) {
                                currTextWidth = legendPaint.measureText(label1);
                                bounds.set((int) midPoint, 0, (int) rightPoint, (int) legendHeight);
                                inDrawable.setBounds(bounds);
                                inDrawable.draw(canvas);
                                // The x value centres the text in its box. The y value places the
                                // baseline at 0.9 of the strip height, raised by half the descent.
                                canvas.drawText(label1, (legendBoxWidth - currTextWidth) / 2 + midPoint, textSize * 0.9f - fontMetrics.descent / 2, legendPaint);

                                canvas.drawLine(midPoint, 0, rightPoint, 0, borderPaint);
                                canvas.drawLine(midPoint, legendHeight, rightPoint, legendHeight, borderPaint);
                                canvas.drawLine(midPoint, 0, midPoint, legendHeight, borderPaint);
                                canvas.drawLine(rightPoint, 0, rightPoint, legendHeight, borderPaint);
                            } else {
                                currTextWidth = legendPaint.measureText(label1);
                                bounds.set((int) legendLeft, 0, (int) midPoint, (int) legendHeight);
                                inDrawable.setBounds(bounds);
                                inDrawable.draw(canvas);
                                canvas.drawText(label1, (legendBoxWidth - currTextWidth) / 2 + legendLeft, textSize * 0.9f - fontMetrics.descent / 2, legendPaint);

                                canvas.drawLine(legendLeft, 0, midPoint, 0, borderPaint);
                                canvas.drawLine(legendLeft, legendHeight, midPoint, legendHeight, borderPaint);
                                canvas.drawLine(legendLeft, 0, legendLeft, legendHeight, borderPaint);
                                canvas.drawLine(midPoint, 0, midPoint, legendHeight, borderPaint);
                            }
                        }
                        // Only the first two legend entries are drawn; any further labels only add
                        // to totalLegendWidth.
                        if (len > 1) {
                            legendPaint.setColor(outColor);
                            borderPaint.setColor(outBorderColor);
                            String label2 = (String) legendLabels.get(1);
                            if (isRtl) {
                                currTextWidth = legendPaint.measureText(label2);
                                bounds.set((int) legendLeft, 0, (int) midPoint, (int) legendHeight);
                                outDrawable.setBounds(bounds);
                                outDrawable.draw(canvas);
                                canvas.drawText(label2, (legendBoxWidth - currTextWidth) / 2 + legendLeft, textSize * 0.9f - fontMetrics.descent / 2, legendPaint);

                                canvas.drawLine(legendLeft, 0, midPoint, 0, borderPaint);
                                canvas.drawLine(legendLeft, legendHeight, midPoint, legendHeight, borderPaint);
                                // No line is drawn at midPoint here because the in box already
                                // drew that shared edge.
                                canvas.drawLine(legendLeft, 0, legendLeft, legendHeight, borderPaint);
                            } else {
                                currTextWidth = legendPaint.measureText(label2);
                                bounds.set((int) midPoint, 0, (int) rightPoint, (int) legendHeight);
                                outDrawable.setBounds(bounds);
                                outDrawable.draw(canvas);
                                canvas.drawText(label2, (legendBoxWidth - currTextWidth) / 2 + midPoint, textSize * 0.9f - fontMetrics.descent / 2, legendPaint);

                                canvas.drawLine(midPoint, 0, rightPoint, 0, borderPaint);
                                canvas.drawLine(midPoint, legendHeight, rightPoint, legendHeight, borderPaint);
                                canvas.drawLine(rightPoint, 0, rightPoint, legendHeight, borderPaint);
                            }
                        }
                    }
                }
            }

            // labels must be non-null at this point; the row count comes from it.
            int len = labels.size();
            if (len > 0) {
                // The left label column takes a quarter of the view width.
                float labelColumnWidth = width / 4f;
                // Example: height 300, legendHeight 15, padding 10 and slotCount 10 give (300 - 15
                // - 20) / 10 = 26.5 per slot.
                float slotHeight = (height - legendHeight - padding * 2) / slotCount;
                float labelBaselineY = slotHeight / 2f;
                // Bars begin just past the vertical axis, which sits at labelColumnWidth +
                // padding, offset by one stroke width.
                float barStartPoint = padding + labelColumnWidth + strokeWidth;
                float rightLabelWidth = 0f;
                float topPoint = 0f;
                // Right labels use 0.6 of a slot, capped at textSize. Example: a 26.5 slot gives
                // 15.9, capped to 15.
                float fontSize = slotHeight * 0.6f;
                if (fontSize > textSize) {
                    fontSize = textSize;
                }

                labelPaint.setTextSize(fontSize);
                labelPaint.setColor(Color.BLACK);
                labelPaint.setAntiAlias(true);
                Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
                String rightLabel = "";

                // Reserves the selected row's right label width plus padding, so a full-scale bar
                // still leaves room for its text.
                if (rightLabels.size() > 0 && selectedIndex >= 0) {
                    rightLabel = (String) rightLabels.get(selectedIndex);
                    rightLabelWidth = labelPaint.measureText(rightLabel) + padding;
                }

                // Offset that lifts the right-label baseline from barBottom so the text sits
                // inside the bar's height band.
                float rightLabelPaddingTop = (slotHeight * 0.6f - fontSize - fontMetrics.descent) / 2;

                // Example: width 400 gives a 100 label column and barStartPoint 111; with a 40
                // reserved label width, a full bar spans 249.
                float maxBarWidth = width - barStartPoint - rightLabelWidth;
                String label = "";
                float currTextWidth = -1;
                String leftText = "";

                int breakNum = 0;
                // Vertical axis at the label column edge, from below the legend to the bottom
                // margin, plus a baseline along height - padding. In RTL both lines are mirrored
                // to the left side.
                if (isRtl) {
                    float x = width - labelColumnWidth - padding;
                    canvas.drawLine(x, padding + legendHeight, x, height - padding, axisPaint);
                    canvas.drawLine(x, height - padding, 0, height - padding, axisPaint);
                } else {
                    canvas.drawLine(labelColumnWidth + padding, padding + legendHeight, labelColumnWidth + padding, height - padding, axisPaint);
                    canvas.drawLine(labelColumnWidth + padding, height - padding, width, height - padding, axisPaint);
                }

                borderPaint.setStrokeWidth(strokeWidth);
                borderPaint.setColor(axisColor);
                borderPaint.setAntiAlias(true);

                // Centres the rows among the slots. Example: slotCount 10 and 4 labels give start
                // slot 3, so rows fill slots 3 to 6. More rows than slots gives a negative start.
                int startPoint = slotCount / 2 - len / 2;
                for (int i = 0; i < len; i++) {
                    topPoint = (startPoint + i) * slotHeight + padding + legendHeight;
                    label = (String) labels.get(i);
                    breakNum = -1;
                    currTextWidth = -1;
                    float currentFontSize = textSize;

                    // shrink the font until the label fits the label column
                    for (currentFontSize = textSize; currentFontSize >= minTextSize; currentFontSize--) {
                        labelPaint.setTextSize(currentFontSize);
                        currTextWidth = labelPaint.measureText(label);
                        if (currTextWidth <= labelColumnWidth) {
                            break;
                        }
                    }
                    // Counts the characters that fit the column at the paint's final size, so a
                    // label still too wide at the minimum size is cut short rather than wrapped.
                    breakNum = labelPaint.breakText(label, true, labelColumnWidth, null);
                    // Places the baseline about half a font size below the slot's middle, roughly
                    // centring the text. Example: topPoint 100, font 15 and slot 26.5 give 120.75.
                    labelBaselineY = topPoint + (currentFontSize + slotHeight) / 2;
                    leftText = label.substring(0, breakNum);
                    Paint.FontMetrics labelFontMetrics = labelPaint.getFontMetrics();
                    labelPaint.setColor(textColor);
                    //绘制左侧文字
                    if (currTextWidth > 0) {
                        if (isRtl) {
                            // In RTL the label is right-aligned to the view's right edge.
                            canvas.drawText(leftText, width - labelPaint.measureText(leftText), labelBaselineY - labelFontMetrics.descent / 2, labelPaint);
                        } else {
                            canvas.drawText(leftText, 0, labelBaselineY - labelFontMetrics.descent / 2, labelPaint);
                        }
                    }

                    // Both edges restart at the axis for each row, so segments from the previous
                    // row do not carry over.
                    float barStartX = 0;
                    if (isRtl) {
                        barStartX = width - barStartPoint;
                        barRight = barStartX;
                        barLeft = barStartX;
                    } else {
                        barLeft = barStartPoint;
                        barRight = barLeft;
                    }

                    // The bar fills the middle 60% of its slot, from 0.2 to 0.8 of the slot
                    // height.
                    barTop = topPoint + 0.2f * slotHeight;
                    barBottom = topPoint + 0.8f * slotHeight;

                    if (inValues != null && i < inValues.size() && (Integer) inValues.get(i) > 0) {
                        if (isRtl) {
                            // In RTL the segment grows leftward from the fixed right edge.
                            barLeft = barRight - ((float) (Integer) inValues.get(i) / scale * maxBarWidth);
                        } else {
                            barLeft = barRight;
                            barRight = barRight + ((float) (Integer) inValues.get(i) / scale * maxBarWidth);
                        }
                        //绘制
                        bounds.set((int) barLeft, (int) barTop, (int) barRight, (int) barBottom);
                        inDrawable.setBounds(bounds);
                        inDrawable.draw(canvas);

                        borderPaint.setColor(inBorderColor);
                        // Top, bottom and outer-end lines are drawn; the starting edge gets no
                        // line.
                        canvas.drawLine((int) barLeft, (int) barTop, (int) barRight, (int) barTop, borderPaint);
                        canvas.drawLine((int) barLeft, (int) barBottom, (int) barRight, (int) barBottom, borderPaint);
                        if (isRtl) {
                            canvas.drawLine((int) barLeft, (int) barTop, (int) barLeft, (int) barBottom, borderPaint);
                            // Collapses the moving edge so the out segment begins where this
                            // segment ended.
                            barRight = barLeft;
                        } else {
                            canvas.drawLine((int) barRight, (int) barTop, (int) barRight, (int) barBottom, borderPaint);
                            barLeft = barRight;
                        }
                    }

                    // If there is no in segment, the out segment starts at the axis because the
                    // edges were reset for this row.
                    if (outValues != null && i < outValues.size() && (Integer) outValues.get(i) > 0) {
                        if (isRtl) {
                            barLeft = barLeft - ((float) (Integer) outValues.get(i) / scale * maxBarWidth);
                        } else {
                            barLeft = barRight;
                            barRight = barRight + ((float) (Integer) outValues.get(i) / scale * maxBarWidth);
                        }

                        //绘制
                        bounds.set((int) barLeft, (int) barTop, (int) barRight, (int) barBottom);
                        outDrawable.setBounds(bounds);
                        outDrawable.draw(canvas);
                        borderPaint.setColor(outBorderColor);
                        canvas.drawLine((int) barLeft, (int) barTop, (int) barRight, (int) barTop, borderPaint);
                        canvas.drawLine((int) barLeft, (int) barBottom, (int) barRight, (int) barBottom, borderPaint);

                        if (isRtl) {
                            canvas.drawLine((int) barLeft, (int) barTop, (int) barLeft, (int) barBottom, borderPaint);
                        } else {
                            // Only the outer end gets a line, since the shared edge already has
                            // the in segment's end line.
                            canvas.drawLine((int) barRight, (int) barTop, (int) barRight, (int) barBottom, borderPaint);
                        }
                    }

                    //绘制右侧文字
                    labelPaint.setColor(textColor);
                    // Restores the right-label size because the shrink loop changed the paint's
                    // text size.
                    labelPaint.setTextSize(fontSize);
                    // Baseline measured up from the bar's bottom by the padding computed earlier
                    // and the descent.
                    topPoint = barBottom - rightLabelPaddingTop - fontMetrics.descent;
                    if (isRtl) {
                        rightLabelWidth = labelPaint.measureText((String) rightLabels.get(i));
                        // In RTL the text ends one padding to the left of the bar's leftmost edge;
                        // otherwise it starts one padding past barRight.
                        canvas.drawText((String) rightLabels.get(i), barLeft - padding - rightLabelWidth, topPoint, labelPaint);
                    } else {
                        canvas.drawText((String) rightLabels.get(i), barRight + padding, topPoint, labelPaint);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null list, a wrong element type or a short list, stops this
            // frame with only what was already drawn.
            e.printStackTrace();
        }
    }

    /**
     * Stores the raw spec sizes whatever the spec mode, so onDraw lays out against them.
     * super.onMeasure runs last and applies View's default sizing to the measured dimension.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        this.height = MeasureSpec.getSize(heightMeasureSpec);

        this.width = MeasureSpec.getSize(widthMeasureSpec);

        this.setMeasuredDimension(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
