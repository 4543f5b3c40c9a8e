/*
 * Draws a red stem and circle with a blue bus icon, working in dp rather than pixels. onDraw
 * converts the canvas size to dp with pxToDp, then scales the canvas by the display density so
 * every later coordinate is in dp. The icon is built in pixels by getBusDrawable, and its size is
 * converted back to dp to form the destination rectangle. pxToDp and dpToPx both round to whole
 * units.
 */
package com.talletec.codezillion.yangonbus.ygnviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.talletec.codezillion.yangonbus.R;
import com.talletec.codezillion.yangonbus.utils.UtilChangeColor;

/**
 * Draws a circle marker with a bus icon, sized in dp
 */
public class BusStopMapMarkerDrawing extends View {

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BusStopMapMarkerDrawing(Context context) {
        super(context);
    }

    public BusStopMapMarkerDrawing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BusStopMapMarkerDrawing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(final Canvas canvas) {
        paint.setColor(Color.RED);
        // At density 2, a 300x400 px canvas gives 150x200 dp, so center = (75, 100) and radius =
        // 67.5 dp.
        int widthDp = pxToDp(canvas.getWidth());
        int heightDp = pxToDp(canvas.getHeight());

        float centerx = widthDp * 0.5f; //50% width
        float centery = heightDp * 0.5f; //50% height

        float radius = centerx * 0.9f; //width of circle
        float density = getResources().getDisplayMetrics().density;
        // Applied after the dp sizes are computed, so the following draw calls take dp coordinates
        // and the canvas multiplies them by density.
        canvas.scale(density, density); // draws in dp


        setBackgroundColor(Color.DKGRAY);

        canvas.drawLine(centerx, centery, centerx, heightDp, paint);
        canvas.drawCircle(centerx, centery, radius, paint);
        // With 150 dp width at density 2, the bitmap is 150x150 px, so mw = pxToDp(150) * 0.5 =
        // 37.5 and the offset is 7.5.
        Bitmap mBitmap = getBusDrawable(widthDp);
        float mw = pxToDp(mBitmap.getWidth()) * 0.5f;
        float offset = centerx * 0.1f;
        mBitmap = UtilChangeColor.changeImageColor(mBitmap, Color.BLUE);
        // Half the height is taken in pixels before converting: 150 / 2 = 75 px, which rounds to
        // 38 dp, so the rectangle is 75 wide but 76 tall.
        float mh = pxToDp(mBitmap.getHeight() / 2);
        // The icon is shifted up and left by twice the offset: left = 75 - 37.5 - 15 = 22.5 dp.
        float left = centerx - mw - (offset * 2), top = centery - mh - (offset * 2);
        canvas.drawBitmap(mBitmap, null, new RectF(left, top, left + mw * 2, top + mh * 2), paint);

    }

    /**
     * Converts the dp width back to pixels and makes a square bitmap half that size, with
     * filtering on.
     */
    private Bitmap getBusDrawable(int w) {
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_directions_bus_white_36dp);
        int ww = dpToPx(w);
        return Bitmap.createScaledBitmap(b, ww / 2, ww / 2, true);
    }


    /**
     * Uses the resource display density and rounds, e.g. 75 px at density 2 becomes 37.5 and
     * rounds to 38.
     */
    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return Math.round(px / displayMetrics.density);
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

}
