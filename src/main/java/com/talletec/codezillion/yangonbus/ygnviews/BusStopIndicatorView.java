/*
 * Draws a filled circle in the primary colour, centred in the view, with an optional icon scaled
 * into its middle. The icon is decoded once when setBitmapRes is called and rescaled on every
 * draw. All sizes come from the canvas width, so a view that is not square gets a circle sized by
 * its width.
 */
package com.talletec.codezillion.yangonbus.ygnviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.talletec.codezillion.yangonbus.R;

/**
 * This view draws a circle with an icon, used in the township and favorite location rows
 */
public class BusStopIndicatorView extends View {

    /**
     * The same anti-aliased paint draws both the circle and the icon.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap icon;

    public BusStopIndicatorView(Context context) {
        super(context);
        init();
    }

    public BusStopIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BusStopIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //Software layer, so the canvas is this view's own
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    public void setBitmapRes(@DrawableRes int bitmapRes) {
        // Decoding happens once per resource; invalidate schedules a redraw with the new icon.
        icon = BitmapFactory.decodeResource(getResources(), bitmapRes);
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        //Circle background
        float c = canvas.getWidth() * 0.5f;
        // Example: width 100 and height 100 give centre (50, 50) and radius 45, leaving a margin
        // of 5 on each side.
        canvas.drawCircle(c, canvas.getHeight() * 0.5f, c * 0.9f, paint);
        //Icon
        if (icon != null) {
            // Example: width 100 gives a 60 by 60 icon drawn at (20, 20), centred inside the
            // circle of radius 45.
            int size = (int) (canvas.getWidth() * 0.6f);
            // Scales the icon to a new bitmap on every onDraw call; filtering is off.
            Bitmap scaled = Bitmap.createScaledBitmap(icon, size, size, false);
            canvas.drawBitmap(scaled, (canvas.getWidth() - size) * 0.5f, (canvas.getHeight() - size) * 0.5f, paint);
        }
    }
}
