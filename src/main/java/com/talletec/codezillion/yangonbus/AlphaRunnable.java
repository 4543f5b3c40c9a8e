/*
 * Fades a view in or out using the alpha_in and alpha_out animation resources. The static
 * showHideCheckLayout is the entry point. It ignores a null view and otherwise builds an instance
 * whose private constructor calls run at once on the calling thread.
 */
package com.talletec.codezillion.yangonbus;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AlphaRunnable implements Runnable {
    private Context context;
    private View viewFrame;

    private boolean isShow = false;

    private AlphaRunnable(Context context, View viewFrame, boolean isShow) {
        this.context = context;
        this.viewFrame = viewFrame;
        this.isShow = isShow;
        // Because run is called in the constructor, the animation starts immediately and the
        // object is neither posted nor kept.
        run();
    }

    @Override
    public void run() {
        if (isShow){
            Animation fadeIn = AnimationUtils.loadAnimation(context.getApplicationContext(),R.anim.alpha_in);

            viewFrame.setAlpha(1);
            viewFrame.setVisibility(View.VISIBLE);
            viewFrame.clearAnimation();
            viewFrame.startAnimation(fadeIn);
            fadeIn.reset();

        }else {
            Animation fadeOut = AnimationUtils.loadAnimation(context.getApplicationContext(),R.anim.alpha_out);

            viewFrame.setAlpha(0);
            // Visibility becomes GONE before the fade-out animation starts, so the view leaves the
            // layout at once.
            viewFrame.setVisibility(View.GONE);
            viewFrame.clearAnimation();
            viewFrame.startAnimation(fadeOut);
            fadeOut.reset();
        }
    }

    public static synchronized void showHideCheckLayout(Context parent, View viewFrame, boolean isShow){
        if (viewFrame != null){
            new AlphaRunnable(parent, viewFrame, isShow);
        }
    }
}
