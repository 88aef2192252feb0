/*
 * Draws the strings of T9Tables.currentIndex as a vertical column, one per equal-height cell and
 * centred horizontally, within the size recorded in onMeasure. For each string the text size
 * starts from the cell height less twice the padding, capped at maxTextSize, and shrinks until the
 * text fits the view width.
 */
package com.privoro.beardialerpro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.T9Tables;

public class AlphabetBarView extends View {
    private int margin = 0;
    private int padding = 0;
    /**
     * cellHeight and textSize are recomputed on every draw and are only kept as fields between
     * calls.
     */
    private float cellHeight = 0;
    private float textSize = 0;
    private float minTextSize = 0;
    private float maxTextSize = 0;
    private int textColor = Color.rgb(105, 105, 105);
    public int width;
    public int height;
    Paint paint;

    public AlphabetBarView(Context context, int margin,
                           int padding, float minTextSize, float maxTextSize) {
        super(context);
        try {
            this.margin = margin;
            this.padding = padding;
            this.minTextSize = minTextSize;
            this.maxTextSize = maxTextSize;

            textColor = BearActivityHelper.getThemeColor(context,
                    R.attr.alphabet_bar_text, Color.rgb(105, 105, 105));

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(textColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // 绘制字母
            if ((T9Tables.currentIndex == null) || (width <= 0)
                    || (height <= 0) || (T9Tables.currentIndex.length <= 0)) {
                return;
            }
            // A height of 520 with 26 entries gives cells 20 pixels tall.
            cellHeight = (float) height / T9Tables.currentIndex.length;
            if (cellHeight <= 0) {
                return;
            }

            float topY = 0;
            for (int i = 0; i < T9Tables.currentIndex.length; i++) {
                // 缩小textSize直到文字宽度不超过视图宽度
                textSize = Math.min(cellHeight - padding * 2, maxTextSize);
                // Shrinks one unit at a time. Once textSize reaches minTextSize the loop stops,
                // and that size is used even if the text is still wider than the view. A start at
                // or below minTextSize skips the loop and is used as is.
                while (textSize > minTextSize) {
                    paint.setTextSize(textSize);
                    if (paint.measureText(T9Tables.currentIndex[i]) <= width) {
                        break;
                    }
                    textSize -= 1;
                }
                paint.setTextSize(textSize);
                Paint.FontMetrics fm = paint.getFontMetrics();

                // Places the baseline one text size below the cell top, lifted by half the
                // descent: top 40, size 16 and descent 4 give 54.
                float baseline = topY + textSize - (fm.descent / 2);
                canvas.drawText(T9Tables.currentIndex[i], width / 2, baseline,
                        paint);
                topY += cellHeight;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes are taken from the specs whatever their mode, and onDraw lays out against
        // them.
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
