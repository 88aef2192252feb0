/*
 * Draws a 4-by-4 touch keypad: the left column holds two merged keys, a call pad over rows 0 and 1
 * and a message pad over rows 2 and 3, and the other twelve cells carry T9 labels with optional
 * sub-labels from SettingsStore. onMeasure derives every cell, margin and icon size from the view
 * size and onDraw only reads them, so nothing is drawn until a measure pass gives a non-zero size.
 * keyAt maps a touch to a grid index, and toDialCode turns that index into the key code put in the
 * local broadcasts. A touch-down schedules LongPressChecker, which shares the static pressedKey
 * with this view to decide between a long press and a click on release.
 */
package com.privoro.beardialerpro.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import com.privoro.beardialerpro.BearDialerProActivity;
import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.calllog.T9Tables;
import com.privoro.beardialerpro.language.LanguageHelper;
import com.privoro.beardialerpro.model.AppConstants;
import com.privoro.beardialerpro.model.SettingsStore;

public class DialPadView extends View {

    /**
     * Static and package-visible so LongPressChecker can read and reset it; -1 means no key is
     * held, and resetting it after a long press stops the release from also sending a click.
     */
    static int pressedKey = -1;
    private int releasedKey;
    float touchX, touchY;
    private float downX, downY;
    private Context context;
    private Paint mainPaint, strokePaint, sub1Paint, sub2Paint, linePaint, highlightPaint;
    private int viewHeight, viewWidth;
    /**
     * keyHeight and keyWidth are the touch bands keyAt uses and ignore the line width; cellHeight
     * and cellWidth are the drawn cells with the three dividing lines taken out.
     */
    private float keyHeight, keyWidth;
    private float cellHeight, cellWidth;
    private float verticalMargin, horizontalMargin, labelSize;
    private float innerWidth, labelMaxWidth, subLabelMaxWidth;
    private float spacing, lineSpacing;
    private float mainTextSize = 0, sub1TextSize = 0, sub2TextSize = 0;
    private float mainLabelCenterX, halfCellHeight;
    private float sub1Baseline, sub2Baseline;
    /**
     * rows drives layout and hit testing, while the four columns are written as a literal 4 in
     * keyAt, onDraw and onMeasure.
     */
    final private int columns = 1;
    final private int rows = 4;
    final private int keyCount = columns * rows;
    private float gap, smallGap;
    private float padHeight, messagePadSize, padTop, padLeft;
    /**
     * The ratio of iconSize to iconBaseSize is the width-to-height ratio used to scale the
     * voicemail icon.
     */
    final private int iconSize = 128;
    final private int iconBaseSize = 58;
    /**
     * Replaced in the constructor by a density-scaled width; halfLine lets lines be centred on
     * their gaps.
     */
    private float lineWidth = 1;
    private float halfLine = lineWidth / 2;
    /**
     * Divisors and ratios that split each cell into margins, gaps and label bands in onMeasure and
     * onDraw.
     */
    private int marginDivisor = 9;
    private int gapDivisor = 5;
    private float textRatio = 0.4f;
    private float bandRatio = 0.35f;
    private String[] keyLabels = T9Tables.t9Keys;

    final Handler handler = new Handler();
    /**
     * One task instance, so removeCallbacks on release cancels exactly what ACTION_DOWN posted.
     */
    Runnable longPressTask = new LongPressChecker(this);

    /**
     * Paint colours are read once here from static fields of BearDialerProActivity; later changes
     * to those fields do not reach an existing view.
     */
    public DialPadView(Context context) {
        super(context);
        try {
            this.context = context;
            lineWidth = AppConstants.multiply(1f, BearDialerProActivity.screenDensity);
            halfLine = lineWidth / 2;
            mainPaint = new Paint();
            mainPaint.setColor(BearDialerProActivity.keypadColorMain);
            mainPaint.setAntiAlias(true);
            mainPaint.setTextAlign(Paint.Align.CENTER);

            strokePaint = new Paint();
            strokePaint.setColor(BearDialerProActivity.keypadColorMain);
            strokePaint.setAntiAlias(true);

            sub1Paint = new Paint();
            sub1Paint.setColor(BearDialerProActivity.keypadColorSecond);
            sub1Paint.setTypeface(Typeface.DEFAULT_BOLD);
            sub1Paint.setAntiAlias(true);

            sub2Paint = new Paint();
            sub2Paint.setColor(BearDialerProActivity.keypadColorSecond);
            sub2Paint.setTypeface(Typeface.DEFAULT_BOLD);
            sub2Paint.setAntiAlias(true);

            linePaint = new Paint();
            linePaint.setColor(BearDialerProActivity.bottomHeadBarColor);
            linePaint.setStrokeWidth(lineWidth);
            linePaint.setAntiAlias(true);

            highlightPaint = new Paint();
            highlightPaint.setColor(BearDialerProActivity.calendarSelectingColor);
            highlightPaint.setAntiAlias(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the row by stepping keyHeight bands down and the column by stepping keyWidth bands
     * across; both ends are inclusive, so a point on a boundary goes to the earlier band. Example:
     * keyWidth 100, keyHeight 120, point (250, 130) gives row 1, column 2, index 6. A column miss
     * yields 16, and a row miss with a hit column yields 16 to 19, which toDialCode turns into -1.
     */
    final int keyAt(float x, float y) {
        try {
            // a coordinate outside every row or column counts as index 4
            int keyRow = 4, keyColumn = 4;
            float keyY1 = 0, keyY2 = keyHeight;
            for (int i = 0; i < rows; i++) {
                if (y >= keyY1 && y <= keyY2) {
                    keyRow = i;
                    break;
                }
                keyY1 += keyHeight;
                keyY2 += keyHeight;
            }
            float keyX1 = 0, keyX2 = keyWidth;
            for (int i = 0; i < 4; i++) {
                if (x >= keyX1 && x <= keyX2) {
                    keyColumn = i;
                    break;
                }
                keyX1 += keyWidth;
                keyX2 += keyWidth;
            }
            return keyColumn < 4 ? keyRow * 4 + keyColumn : rows * 4;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Delivered through LocalBroadcastManager, so only receivers registered in this app process
     * see it.
     */
    private void sendClick(final int keyIndex) {
        try {
            final Intent intent = new Intent();
            intent.setAction("com.privoro.beardialerpro.broadcast.action.click_dial_pad");
            intent.putExtra("Key", toDialCode(keyIndex));
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void sendLongPress(final int keyIndex) {
        try {
            final Intent intent = new Intent();
            intent.setAction("com.privoro.beardialerpro.broadcast.action.long_press_dial_pad");
            intent.putExtra("Key", toDialCode(keyIndex));
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both halves of the call pad (0, 4) give 12 and of the message pad (8, 12) give 13; the digit
     * cells of rows 0 to 2 give 1 to 9 in reading order, and the bottom row 13, 14, 15 gives 10, 0
     * and 11. Any other index, such as keyAt's 16 to 19, keeps -1.
     */
    private int toDialCode(final int keyIndex) {
        int keyCode = -1;
        switch (keyIndex) {
            case 0:
            case 4:
                keyCode = 12;
                break;
            case 1:
                keyCode = 1;
                break;
            case 2:
                keyCode = 2;
                break;
            case 3:
                keyCode = 3;
                break;
            case 5:
                keyCode = 4;
                break;
            case 6:
                keyCode = 5;
                break;
            case 7:
                keyCode = 6;
                break;
            case 9:
                keyCode = 7;
                break;
            case 10:
                keyCode = 8;
                break;
            case 11:
                keyCode = 9;
                break;
            case 12:
            case 8:
                keyCode = 13;
                break;
            case 13:
                keyCode = 10;
                break;
            case 14:
                keyCode = 0;
                break;
            case 15:
                keyCode = 11;
                break;
        }
        return keyCode;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (viewHeight > 0 && viewWidth > 0) {
                // Index 6 switches the main labels to T9Tables.arabicDigitKeys; the choice is made
                // again on every draw.
                int languageIndex = LanguageHelper.detectLanguageIndex();
                if (languageIndex == 6) {
                    keyLabels = T9Tables.arabicDigitKeys;
                }
                else {
                    keyLabels = T9Tables.t9Keys;
                }
                int row;
                // Each horizontal line sits in the middle of the lineWidth gap below a row, at k *
                // (cellHeight + lineWidth) - halfLine for k = 1 to 3. Only the middle line spans
                // the full width; the other two start at cellWidth, so the left column shows two
                // tall pads.
                float horizontalDiff = -halfLine, horizontalOffset = cellHeight;
                for (int i = 0; i < 3; i++) {
                    horizontalDiff += horizontalOffset + lineWidth;
                    row = i + 1;
                    if (row == 2) {
                        canvas.drawLine(0, horizontalDiff, viewWidth, horizontalDiff, linePaint);
                    }
                    else
                        canvas.drawLine(cellWidth, horizontalDiff, viewWidth, horizontalDiff, linePaint);
                }
                // The three vertical lines run the full height, the first at cellWidth + halfLine
                // and each next one cellWidth + lineWidth further right.
                float verticalDiff = -halfLine, verticalOffset = cellWidth, x;
                for (int i = 0; i < 3; i++) {
                    x = verticalDiff + verticalOffset + lineWidth;
                    verticalDiff = x;
                    canvas.drawLine(x, 0, x, viewHeight, linePaint);
                }
                boolean hasSub1 = (SettingsStore.firstLetterKeys != null);
                boolean hasSub2 = (SettingsStore.secondLetterKeys != null);
                int subLabelCount = (hasSub1 ? 1 : 0) + (hasSub2 ? 1 : 0);
                float fixedRatio = textRatio;
                // Sizes only shrink from their starting values, and the shrinking carries over
                // from label to label, so each final size fits the widest label in its set. The
                // sub-label arrays are read with keyLabels' index, so they must be at least as
                // long; the voicemail marker is skipped because it is drawn as an icon.
                if (keyLabels != null) {
                    mainTextSize = labelSize;
                    sub1TextSize = labelSize * textRatio;
                    sub2TextSize = sub1TextSize;
                    mainPaint.setTextSize(mainTextSize);
                    sub1Paint.setTextSize(sub1TextSize);
                    sub2Paint.setTextSize(sub2TextSize);
                    for (int i = 0; i < keyLabels.length; i++) {
                        while (mainPaint.measureText(keyLabels[i]) > labelMaxWidth && mainTextSize > 0) {
                            mainTextSize -= 1;
                            mainPaint.setTextSize(mainTextSize);
                        }
                        if (SettingsStore.firstLetterKeys != null && !"T9_IS_VOICE_MAIL".equals(SettingsStore.firstLetterKeys[i])) {
                            while (sub1Paint.measureText(SettingsStore.firstLetterKeys[i]) > subLabelMaxWidth && sub1TextSize > 0) {
                                sub1TextSize -= 1;
                                sub1Paint.setTextSize(sub1TextSize);
                            }
                        }
                        if (SettingsStore.secondLetterKeys != null && !"T9_IS_VOICE_MAIL".equals(SettingsStore.secondLetterKeys[i])) {
                            while (sub2Paint.measureText(SettingsStore.secondLetterKeys[i]) > subLabelMaxWidth && sub2TextSize > 0) {
                                sub2TextSize -= 1;
                                sub2Paint.setTextSize(sub2TextSize);
                            }
                        }
                    }
                }
                int labelIndex = -1;
                float rowTop = 0, rowCenterY = -cellHeight + halfCellHeight - halfLine, cellLeft,
                        mainLabelX, subLabelLeft;
                float mainDy, sub1Dy, sub2Dy, y1, y2;
                Paint.FontMetrics mainFontMetrics = mainPaint.getFontMetrics();
                // mainDy moves the baseline down from the row's vertical middle so the glyphs sit
                // centred; rowCenterY tracks that middle row by row.
                mainDy = (mainTextSize - mainFontMetrics.descent) / 2;
                Paint.FontMetrics sub1FontMetrics = sub1Paint.getFontMetrics();
                sub1Dy = sub1TextSize - sub1FontMetrics.descent;
                sub1Baseline = sub1Dy;
                Paint.FontMetrics sub2FontMetrics = sub2Paint.getFontMetrics();
                sub2Dy = sub2TextSize - sub2FontMetrics.descent;
                sub2Baseline = sub2Dy;
                // With textRatio 0.4 this is a fifteenth of the main size, e.g. 4 for a 60-px
                // label: two sub-labels at 0.4 each plus three such gaps fill the main label's
                // height.
                lineSpacing = (mainTextSize * (1 - fixedRatio - fixedRatio)) / 3;
                float offset = (cellHeight - mainTextSize) / 2;
                // sub1Dy and sub2Dy are measured up from the top of the next row; the per-row step
                // below turns them into baselines. Example: cellHeight 100, mainTextSize 60,
                // lineWidth 2, descent 3 gives offset 20, lineSpacing 4 and a first-row baseline
                // at 102 - 1 - 20 - 4 - 3 = 74. The second sub-label sits above the first by one
                // sub-label height, a gap and its descent.
                sub1Dy = -halfLine - offset - lineSpacing - sub1FontMetrics.descent;
                sub2Dy = sub1Dy - mainTextSize * fixedRatio - lineSpacing - sub2FontMetrics.descent;
                y1 = sub1Dy;
                y2 = sub2Dy;

                strokePaint.setStrokeWidth(lineSpacing * 0.75f);
                // After each step rowTop is the top of row i and cellLeft the left of column j,
                // each i or j times (cell + lineWidth).
                rowTop = -cellHeight - lineWidth;
                int index = -1;
                for (int i = 0; i < rows; i++) {
                    rowCenterY += cellHeight + lineWidth;
                    rowTop += cellHeight + lineWidth;
                    cellLeft = -cellWidth - lineWidth;
                    // subLabelLeft is the left edge of the sub-label band, right-aligned in the
                    // cell with horizontalMargin to spare.
                    subLabelLeft = cellWidth - halfLine - horizontalMargin - subLabelMaxWidth;
                    y1 += cellHeight + lineWidth;
                    y2 += cellHeight + lineWidth;
                    // Without sub-labels the main label is centred in the cell; otherwise it is
                    // centred in the left band at mainLabelCenterX.
                    if (subLabelCount == 0) {
                        mainLabelX = -cellWidth / 2 - halfLine + cellWidth;
                    }
                    else {
                        mainLabelX = -cellWidth + mainLabelCenterX - halfLine + cellWidth;
                    }
                    // Column 0 is the call and message column: it can be highlighted but gets no
                    // text, so labelIndex advances only for j > 0 and runs 0 to 11 over the digit
                    // cells; keyLabels and any sub-label array need at least twelve entries.
                    for (int j = 0; j < 4; j++) {
                        cellLeft += cellWidth + lineWidth;
                        index++;
                        if (pressedKey == index) {
                            float rectangleStartX = 0, rectangleStartY = 0;
                            float rectangleEndX = 0, rectangleEndY = 0;
                            // Either index of a merged pad lights the same two-row rectangle in
                            // column 0, the call pad for 0 or 4 and the message pad for 8 or 12;
                            // other keys light only their own cell.
                            if (pressedKey == 0 || pressedKey == 4) {
                                rectangleStartX = 0;
                                rectangleStartY = 0;
                                rectangleEndX = cellWidth;
                                rectangleEndY = cellHeight + cellHeight + lineWidth;
                            }
                            else if (pressedKey == 8 || pressedKey == 12) {
                                rectangleStartX = 0;
                                rectangleStartY = cellHeight + cellHeight + lineWidth + lineWidth;
                                rectangleEndX = cellWidth;
                                rectangleEndY = cellHeight + cellHeight + lineWidth + lineWidth + cellHeight + cellHeight + lineWidth;
                            }
                            else {
                                rectangleStartX = cellLeft;
                                rectangleStartY = rowTop;
                                rectangleEndX = cellLeft + cellWidth;
                                rectangleEndY = rowTop + cellHeight;
                            }
                            canvas.drawRect(rectangleStartX, rectangleStartY, rectangleEndX, rectangleEndY, highlightPaint);
                        }
                        if (j > 0) {
                            mainLabelX += cellWidth + lineWidth;
                            subLabelLeft += cellWidth + lineWidth;
                            labelIndex++;
                            canvas.drawText(keyLabels[labelIndex], mainLabelX, rowCenterY + mainDy, mainPaint);
                            if (hasSub1 && (SettingsStore.firstLetterKeys[labelIndex] != null) && !"".equals(SettingsStore.firstLetterKeys[labelIndex])) {
                                // The voicemail marker becomes an icon in the sub-label band with
                                // its bottom on the baseline. A band less than twice the text size
                                // wide gets an icon as wide as the band, its height scaled by
                                // iconBaseSize / iconSize, e.g. about 19 for a 42-px band;
                                // otherwise the height is sub1Baseline and the width scales by the
                                // inverse ratio.
                                if ("T9_IS_VOICE_MAIL".equals(SettingsStore.firstLetterKeys[labelIndex])) {
                                    if (sub1TextSize > 0 && subLabelMaxWidth > 0) {
                                        if (2f > subLabelMaxWidth / sub1TextSize) {
                                            float factor = subLabelMaxWidth / iconSize;
                                            float iconHeight = factor * iconBaseSize;
                                            Drawable icon = context.getResources().getDrawable(R.drawable.voicemail);
                                            icon.setBounds((int) subLabelLeft, (int) (y1 - iconHeight), (int) (subLabelLeft + subLabelMaxWidth), (int) (y1));
                                            icon.setColorFilter(BearDialerProActivity.keypadColorSecond, PorterDuff.Mode.SRC_ATOP);
                                            icon.draw(canvas);
                                        }
                                        else {
                                            float factor = sub1Baseline / iconBaseSize;
                                            float iconWidth = factor * iconSize;
                                            Drawable icon = context.getResources().getDrawable(R.drawable.voicemail);
                                            icon.setBounds((int) subLabelLeft, (int) (y1 - sub1Baseline), (int) (subLabelLeft + iconWidth), (int) (y1));
                                            icon.setColorFilter(BearDialerProActivity.keypadColorSecond, PorterDuff.Mode.SRC_ATOP);
                                            icon.draw(canvas);
                                        }
                                    }
                                }
                                else
                                    canvas.drawText(SettingsStore.firstLetterKeys[labelIndex], subLabelLeft, y1, sub1Paint);
                            }
                            if (hasSub2 && SettingsStore.secondLetterKeys[labelIndex] != null && !"".equals(SettingsStore.secondLetterKeys[labelIndex])) {
                                boolean sameSub2 = false;
                                // Arrays compare by identity here, so this check runs only when
                                // the two settings arrays are separate objects; then a second
                                // label equal to the first at this key is not drawn again.
                                if (!(SettingsStore.secondLetterKeys.equals(SettingsStore.firstLetterKeys)) && (SettingsStore.firstLetterKeys != null) && (SettingsStore.secondLetterKeys[labelIndex].equals(SettingsStore.firstLetterKeys[labelIndex]))) {
                                    sameSub2 = true;
                                }
                                if (!sameSub2) {
                                    // Same icon rule as for the first sub-label, sized from
                                    // sub2TextSize and sub2Baseline and anchored on y2.
                                    if ("T9_IS_VOICE_MAIL".equals(SettingsStore.secondLetterKeys[labelIndex])) {
                                        if (sub2TextSize > 0 && subLabelMaxWidth > 0) {
                                            if (2f > subLabelMaxWidth / sub2TextSize) {
                                                float factor = subLabelMaxWidth / iconSize;
                                                float iconHeight = factor * iconBaseSize;
                                                Drawable icon = context.getResources().getDrawable(R.drawable.voicemail);
                                                icon.setBounds((int) subLabelLeft, (int) (y2 - iconHeight), (int) (subLabelLeft + subLabelMaxWidth), (int) (y2));
                                                icon.setColorFilter(BearDialerProActivity.keypadColorSecond, PorterDuff.Mode.SRC_ATOP);
                                                icon.draw(canvas);
                                            }
                                            else {
                                                float factor = sub2Baseline / iconBaseSize;
                                                float iconWidth = factor * iconSize;
                                                Drawable icon = context.getResources().getDrawable(R.drawable.voicemail);
                                                icon.setBounds((int) subLabelLeft, (int) (y2 - sub2Baseline), (int) (subLabelLeft + iconWidth), (int) (y2));
                                                icon.setColorFilter(BearDialerProActivity.keypadColorSecond, PorterDuff.Mode.SRC_ATOP);
                                                icon.draw(canvas);
                                            }
                                        }
                                    }
                                    else
                                        canvas.drawText(SettingsStore.secondLetterKeys[labelIndex], subLabelLeft, y2, sub2Paint);
                                }
                            }
                        }
                    }
                }

                // The call icon fills column 0's top two rows, inset by padLeft and padTop;
                // onMeasure chooses those insets so the icon is a square with sides of about
                // messagePadSize.
                Drawable callDrawable = context.getResources().getDrawable(R.drawable.call_pad);
                int leftCall = (int) padLeft;
                int topCall = (int) padTop;
                int rightCall = (int) (cellWidth - padLeft);
                int bottomCall = (int) (padHeight - padTop);
                callDrawable.setBounds(leftCall, topCall, rightCall, bottomCall);
                callDrawable.setColorFilter(BearDialerProActivity.keypadColorMain, PorterDuff.Mode.SRC_ATOP);
                callDrawable.draw(canvas);

                // The message icon mirrors the call icon from the bottom edge, with its bottom
                // padTop above the view's bottom.
                Drawable messageDrawable = context.getResources().getDrawable(R.drawable.message_pad);
                int leftMessage = (int) padLeft;
                float messageTop = viewHeight - padTop - messagePadSize;
                int topMessage = (int) messageTop;
                int rightMessage = (int) (cellWidth - padLeft);
                int bottomMessage = (int) (messageTop + messagePadSize);
                messageDrawable.setBounds(leftMessage, topMessage, rightMessage, bottomMessage);
                messageDrawable.setColorFilter(BearDialerProActivity.keypadColorMain, PorterDuff.Mode.SRC_ATOP);
                messageDrawable.draw(canvas);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(viewWidth, viewHeight);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The three dividing lines are taken out before the view is split into cells. Example:
            // a 406 by 406 view with lineWidth 2 gives 100 by 100 cells and a 202-px two-row pad
            // area.
            cellHeight = (viewHeight - (3 * lineWidth)) / rows;
            cellWidth = (viewWidth - (3 * lineWidth)) / 4;
            // Integer division, since viewHeight, viewWidth and rows are ints, so keyHeight and
            // keyWidth drop the remainder; e.g. 482 / 4 gives 120.
            keyHeight = viewHeight / rows;
            keyWidth = viewWidth / 4;
            padHeight = cellHeight + cellHeight + lineWidth;
            gap = cellWidth / gapDivisor;
            smallGap = padHeight / gapDivisor;
            // Icon size comes from the shorter side of the two-row pad area less two gaps, and the
            // icon is centred along the longer side. With the 100-px cells above, padHeight 202
            // exceeds cellWidth 100, so gap 20 gives messagePadSize 60, padLeft 20 and padTop 71.
            if (padHeight > cellWidth) {
                messagePadSize = cellWidth - gap - gap;
                padTop = (padHeight - messagePadSize) / 2;
                padLeft = gap;
            }
            else {
                messagePadSize = padHeight - smallGap - smallGap;
                padTop = smallGap;
                padLeft = (cellWidth - messagePadSize) / 2;
            }
            // verticalMargin comes from the cell height and horizontalMargin from the width.
            // Example: cellWidth 90 gives horizontalMargin 10, innerWidth 70, labelMaxWidth 24.5,
            // spacing 3.33, subLabelMaxWidth about 42.2.
            verticalMargin = cellHeight / marginDivisor;
            horizontalMargin = cellWidth / marginDivisor;
            // Example: cellHeight 90 gives verticalMargin 10 and labelSize 70, the main text size
            // onDraw starts from before shrinking it to fit.
            labelSize = cellHeight - (2 * verticalMargin);
            innerWidth = cellWidth - (2 * horizontalMargin);
            labelMaxWidth = innerWidth * bandRatio;
            spacing = horizontalMargin / 3;
            subLabelMaxWidth = innerWidth - labelMaxWidth - spacing;
            // mainLabelCenterX is the horizontal centre of the main-label band.
            mainLabelCenterX = horizontalMargin + labelMaxWidth / 2;
            halfCellHeight = cellHeight / 2;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are stored on every event, moves included, so LongPressChecker reads the
        // finger's latest position.
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = touchX;
                downY = touchY;
                pressedKey = keyAt(touchX, touchY);
                // The long-press check runs 500 ms later through this handler; returning true
                // keeps the rest of the gesture coming to this view.
                handler.postDelayed(longPressTask, 500);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // Cancelling first means no long press fires after release; if one already fired,
                // pressedKey is -1 and no click is sent.
                handler.removeCallbacks(longPressTask);
                if (pressedKey != -1) {
                    releasedKey = keyAt(touchX, touchY);
                    if (pressedKey == releasedKey) {
                        sendClick(pressedKey);
                    }
                }
                pressedKey = -1;
                invalidate();
                break;
            // Other actions, such as cancel, clear the highlight without sending anything.
            default:
                pressedKey = -1;
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }
}
