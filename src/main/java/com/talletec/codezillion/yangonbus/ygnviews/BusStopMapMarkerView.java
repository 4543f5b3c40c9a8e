/*
 * Holds a bus stop indicator string and can center it as white text on a canvas point. init runs
 * from every constructor: it selects software rendering, creates the paints and loads the theme
 * colors. setBusStopIndicator stores the text and requests a redraw. drawBusIndicator centers the
 * text horizontally on cx and drops its baseline below cy by 40% of the font ascent.
 */
package com.talletec.codezillion.yangonbus.ygnviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.talletec.codezillion.yangonbus.R;

public class BusStopMapMarkerView extends View {

    private String strIndicator = null;
    private TextPaint indicatorPaint;
    private Paint paint;
    private int colorPrimary, colorPrimaryDark, lineColor;

    public BusStopMapMarkerView(Context context) {
        super(context);
        init();
    }

    public BusStopMapMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BusStopMapMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by all three constructors so the paints exist before any drawing.
     */
    private void init() {

        //Software layer rendering
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(Color.WHITE);

        colorPrimary = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        colorPrimaryDark = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
        lineColor = ContextCompat.getColor(getContext(), R.color.color_map_marker_line);

    }


    /**
     * Accepts null, which makes drawBusIndicator skip the text; invalidate schedules onDraw.
     */
    public void setBusStopIndicator(String indicator) {
        strIndicator = indicator;
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        if (!isInEditMode()) {

        }
    }

    /**
     * Decodes the bus stop drawable and scales it to w x h without filtering.
     */
    private Bitmap getBusStopIcon(int w, int h) {
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_bus_stop_station_white_36dp);
        return Bitmap.createScaledBitmap(b, w, h, false);
    }

    private void drawBusIndicator(Canvas canvas, float cx, float cy) {
        // Skips both null and the literal text "null" in any letter case, such as "NULL".
        if ((strIndicator != null) && !strIndicator.toLowerCase().equals("null")) {
            // measureText returns the text width, so subtracting half of it centers the text on
            // cx.
            float textSize = indicatorPaint.measureText(strIndicator);
            float offset = 0.4f;
            // Ascent is negative, so multiplying by -0.4 gives a downward shift; an ascent of -20
            // puts the baseline 8 px below cy.
            float textHeight = indicatorPaint.getFontMetrics().ascent * -offset;
            canvas.drawText(strIndicator, cx - (textSize * 0.5f), cy + textHeight, indicatorPaint);
        }
    }
}
