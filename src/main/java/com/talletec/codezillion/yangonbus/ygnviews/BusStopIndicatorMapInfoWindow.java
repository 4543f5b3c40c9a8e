/*
 * Draws a map marker onto the view's own canvas, sized from the canvas width and height: a
 * vertical stem, a filled circle with a darker ring, a scaled bus stop icon and a short shadowed
 * base line. Every constructor runs init, which switches to a software layer and loads the three
 * theme colors once. onDraw then reads those colors and reuses a single Paint, changing its style,
 * width and color before each shape. Nothing is drawn in the layout editor preview.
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

/**
 * This view is custom marker for MapInfoWindow for showing bus stop indicator
 * on mapView
 */
public class BusStopIndicatorMapInfoWindow extends View {

    private String strIndicator = null;
    private float lineStrokeSize = 2.5f;
    private TextPaint indicatorPaint;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int colorPrimary, colorPrimaryDark, lineColor;

    public BusStopIndicatorMapInfoWindow(Context context) {
        super(context);
        init();
    }

    public BusStopIndicatorMapInfoWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BusStopIndicatorMapInfoWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all constructors, so paints and colors are ready before the first onDraw
     * regardless of how the view was inflated.
     */
    private void init() {

        //Software layer so the shadow layer is rendered
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(Color.WHITE);

        colorPrimary = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        colorPrimaryDark = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
        lineColor = ContextCompat.getColor(getContext(), R.color.color_map_marker_line);

    }

    @Override
    protected void onDraw(final Canvas canvas) {

        // Skipped in the layout editor, where resource bitmaps and theme colors may not resolve.
        if (!isInEditMode()) {

            //Center point
            float c = canvas.getWidth() * 0.5f;

            // For a 100 px wide canvas, c = 50 and r = 45, so the stem starts at y = 22.5 and runs
            // to the bottom edge.
            float r = c * 0.9f;

            //Draw line
            paint.setStrokeWidth(3.5f);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(lineColor);
            // The stem is drawn before the circle so that the circle, centered at (c, c), covers
            // its upper part.
            canvas.drawLine(c, r * 0.5f, c, canvas.getHeight(), paint);

            //Circle background
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorPrimary);
            canvas.drawCircle(c, c, c * 0.9f, paint);

            //Circle main border
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(colorPrimaryDark);
            paint.setStrokeWidth(3.5f);
            canvas.drawCircle(c, c, c * 0.9f, paint);

            //Bus stop Icon
            Bitmap icon = getBusStopIcon((int) (canvas.getWidth() * 0.6f), (int) (canvas.getWidth() * 0.6f));
            canvas.drawBitmap(icon, (canvas.getWidth() - icon.getWidth()) * 0.45f, icon.getHeight() * 0.35f, paint);


            //Draw Shadow of Marker Bottom
            paint.setShadowLayer(8, 4, 4, lineColor);
            paint.setColor(lineColor);
            // The base spans the middle half of the width at 98% of the height, e.g. x 25 to 75 at
            // y 98 on a 100x100 canvas.
            canvas.drawLine(canvas.getWidth() * 0.25f, canvas.getHeight() * 0.98f
                    , canvas.getWidth() * .75f, canvas.getHeight() * 0.98f, paint);
            paint.clearShadowLayer();


        }
    }

    /**
     * Decodes the white bus stop drawable and scales it to w x h with filtering off.
     */
    private Bitmap getBusStopIcon(int w, int h) {
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_bus_stop_station_white_36dp);
        return Bitmap.createScaledBitmap(b, w, h, false);
    }


}
