/*
 * Draws one line of text centred vertically at a size that is a fraction of the view's height, and
 * scrolls it leftward when it is wider than the view. Each scroll cycle shows the text at the left
 * edge, waits 4 seconds, then redraws every 14 ms while sliding it left at 100 pixels per second,
 * and finally resets to start over. The setters change the text, typeface, size fraction or colour
 * and request a redraw. The touch handler recolours the text while the view is pressed.
 */
package com.talletec.codezillion.yangonbus.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talletec.codezillion.yangonbus.R;

public class StringLeftToRightAnimationView extends View implements View.OnTouchListener {

    private String strValue;
    private TextPaint textPaint;
    private long startTime;
    private boolean isFirst;
    private float textPercent;

    public StringLeftToRightAnimationView(Context context) {
        super(context);
        strValue = "Yangon Bus Service";
        isFirst = true;
        textPercent = 0.6f;
        init(context);
    }

    public StringLeftToRightAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strValue = "Yangon Bus Service";
        isFirst = true;
        textPercent = 0.6f;
        init(context);
    }

    public StringLeftToRightAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strValue = "Yangon Bus Service";
        isFirst = true;
        textPercent = 0.6f;
        init(context);
    }

    private void init(Context context) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Scrolling is timed from startTime, so the clock starts here and the first frame is
        // requested.
        startTime = System.currentTimeMillis();
        postInvalidate();
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The text height follows the canvas, for example a 100 px tall view with the default 0.6
        // draws 60 px text.
        textPaint.setTextSize(canvas.getHeight() * textPercent);
        float text_pos_y = Math.round(canvas.getHeight() * 0.5f);
        float textWidth = textPaint.measureText(strValue);
        // The ascent is negative, so multiplying by -0.4 gives a positive offset that lowers the
        // baseline below the middle. For example, an ascent of -50 gives +20, putting the baseline
        // at 70 in a 100 px view.
        float ascent = textPaint.getFontMetrics().ascent * -0.4f;
        if (textWidth > canvas.getWidth()) {
            if (isFirst) {
                canvas.drawText(strValue, 0, text_pos_y + ascent, textPaint);
                isFirst = false;
                postInvalidateDelayed(4000);
                // Setting startTime 4 seconds ahead makes the interval about zero when the delayed
                // redraw fires, so scrolling starts from the left edge.
                startTime = System.currentTimeMillis() + 4000;
            } else {
                long interval = System.currentTimeMillis() - startTime;
                long posX = 0;
                // This gives 100 px of leftward shift per second, using whole-number division; an
                // interval of 2500 ms gives posX = -250.
                posX += ((interval * 100 / 1000)) * -1;
                canvas.drawText(strValue, posX, text_pos_y + ascent, textPaint);
                // Scrolling continues until 10 seconds pass or the shift reaches 1.25 times the
                // text width, whichever comes first. For an 800 px text it stops near posX =
                // -1000, which is also where the 10-second limit falls.
                if (interval < 10000 && posX * -0.8 < textWidth) {
                    postInvalidateDelayed(14);
                } else {
                    // Reset so the next frame shows the text at rest again and begins a new
                    // 4-second pause.
                    isFirst = true;
                    startTime = System.currentTimeMillis();
                    postInvalidate();
                }
            }
        } else {
            canvas.drawText(strValue, 0, text_pos_y + ascent, textPaint);
        }
    }

    /**
     * Set the text value
     *
     * @param strValue - the text value to be displayed
     */
    public void setText(String strValue) {
        // Null is stored as an empty string so measuring and drawing never see null.
        this.strValue = (strValue == null) ? "" : strValue;
        postInvalidate();
    }

    public void setTypeface(Typeface typeface) {
        this.textPaint.setTypeface(typeface);
        postInvalidate();
    }

    /**
     * Takes a fraction of the view height, not a pixel size; 0.6 means 60% of the height.
     */
    public void setTextSizePercent(float mTextSize) {
        this.textPercent = mTextSize;
        postInvalidate();
    }

    public void setTextColor(int mColor) {
        this.textPaint.setColor(mColor);
        postInvalidate();
    }

    public String getText() {
        return this.strValue;
    }

    /**
     * Removes this view as its own touch listener, so presses no longer recolour the text.
     */
    public void setClearTouchListener(){
        setOnTouchListener(null);
    }

    /**
     * Down switches to the primary colour, and up or cancel switches to black, replacing any
     * colour set through setTextColor. These cases return false so the event is not consumed,
     * while other actions are handed to View.onTouchEvent.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean bReturn = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                textPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                textPaint.setColor(Color.BLACK);
                invalidate();
                break;
            default:
                bReturn = super.onTouchEvent(event);
                break;
        }
        return bReturn;
    }
}
