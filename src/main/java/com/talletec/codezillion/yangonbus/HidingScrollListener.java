package com.talletec.codezillion.yangonbus;

import android.support.v7.widget.RecyclerView;

/**
 * Tells which way a list is scrolled: up (towards its top) or down.
 */
abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy < 0) {
            onScrollUp();
        } else if (dy > 0) {
            onScrollDown();
        }
    }

    public abstract void onScrollUp();

    public abstract void onScrollDown();
}
