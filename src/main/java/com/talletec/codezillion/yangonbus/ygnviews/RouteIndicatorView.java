/*
 * Draws a filled circle, using the shared emboss mask filter, with the route name centered in it;
 * both scale with the view size. Setters replace the name, the circle color and the typeface, and
 * each one invalidates to redraw. The view registers itself as its own touch listener, turning the
 * text gold while pressed and back to the route name color on release or cancel.
 */
package com.talletec.codezillion.yangonbus.ygnviews;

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
import com.talletec.codezillion.yangonbus.objects.AppSetting;

/**
 * This view is draw circle with Bus Route name
 * auto center text
 */
public class RouteIndicatorView extends View implements View.OnTouchListener {

    /**
     * Shown until setRouteName is called.
     */
    private String routeName = "1";
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public RouteIndicatorView(Context context) {
        super(context);
        init();
    }

    public RouteIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RouteIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Mask filters are applied only under software rendering, so the emboss on the circle
        // needs this layer type.
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);

        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorBusStopIndicator));
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorRouteName));

        this.setOnTouchListener(this);

    }

    @Override
    protected void onDraw(final Canvas canvas) {

        // The width is halved in integer arithmetic before conversion, so a 101 px width gives 50,
        // not 50.5.
        float centreX = canvas.getWidth() / 2;
        float centreY = canvas.getHeight() / 2;


        paint.setMaskFilter(AppSetting.downEmboss);
        // The radius is 80% of half the width, e.g. 40 px for a 100 px wide view.
        canvas.drawCircle(centreX, centreY, centreX * 0.8f, paint);


        // text size relative to the circle radius
        textPaint.setTextSize(centreX * 0.8f);

        // print the route name
        float textSize = textPaint.measureText(routeName);
        textSize *= 0.5f; //0.5 is half from center, it is not constant depends on font size
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        //generally used fontMetrics for text positioning in vertical axis
        float verticalTextOffset = (centreY / 2) - ((fm.ascent + fm.descent) / 2);
        verticalTextOffset *= .25f;// .25 is not constant need to test
        canvas.drawText(routeName, centreX - textSize, centreY + verticalTextOffset, textPaint);

    }

    /**
     * A null name would reach measureText and drawText in onDraw.
     */
    public void setRouteName(String name) {
        this.routeName = name;
        invalidate();
    }

    /**
     * Takes a color string such as "#FF5722"; Color.parseColor throws IllegalArgumentException for
     * text it cannot parse.
     */
    public void setRouteColor(String color) {
        this.paint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setTypeface(Typeface tf) {
        textPaint.setTypeface(tf);
        invalidate();
    }

    /**
     * Only the text color changes with the press state; returning super.onTouchEvent keeps the
     * view's normal click handling and lets it decide whether the event is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                textPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorTextGold));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                textPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorRouteName));
                invalidate();
                break;
        }

        return super.onTouchEvent(event);
    }
}
