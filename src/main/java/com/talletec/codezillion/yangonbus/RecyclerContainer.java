/*
 * Controls the bus stop RecyclerView and a message box that slides down over its top edge. On its
 * first layout pass the box is measured and moved to sit just above the list. After that, the show
 * and hide runnables set the list's top padding and the box's vertical offset to match, and
 * scrolling toggles the box only while a message is active. The activity's content view must
 * already contain all the looked-up ids when this is constructed.
 */
package com.talletec.codezillion.yangonbus;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talletec.codezillion.yangonbus.objects.LanguageTypeFace;
import com.talletec.codezillion.yangonbus.utils.StringLeftToRightAnimationView;

class RecyclerContainer implements ViewTreeObserver.OnGlobalLayoutListener {

    private AppCompatActivity parent;
    private RecyclerView recyclerView;
    private LinearLayout linearMsgBox;
    private RelativeLayout relativeLoadingMessage;
    private ProgressBar messageProgressBar;
    private StringLeftToRightAnimationView txtMessage;
    /**
     * Height of the message box from its first layout pass. It stays 0 until onGlobalLayout runs,
     * so any slide before then moves the box by 0.
     */
    private int refViewHeight;

    /**
     * When false, scrolling never moves the message box; it is set by showMessageTextView and
     * cleared by setHideAll.
     */
    private boolean isShowMessage = false;

    /**
     * Removes the list's top padding and moves the box up by a further box height. With a height
     * of 120 and a margin of -120, the box ends at -240, fully above the list.
     */
    private final Runnable hideViewRunnable = new Runnable() {
        @Override
        public void run() {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), 0,
                    recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
            linearMsgBox.animate()
                    .translationY(-refViewHeight)
                    .setInterpolator(new DecelerateInterpolator(1));
        }
    };

    /**
     * Reserves the box height as top padding and cancels the negative margin with a positive
     * offset. The box then sits at 0, directly over the list's padded top.
     */
    private final Runnable showViewRunnable = new Runnable() {
        @Override
        public void run() {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), refViewHeight,
                    recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
            linearMsgBox.animate()
                    .translationY(refViewHeight)
                    .setInterpolator(new AnticipateOvershootInterpolator(1));

        }
    };

    RecyclerContainer(AppCompatActivity parent) {
        this.parent = parent;

        LanguageTypeFace languageTypeFace = LanguageTypeFace.getInstance();
        // The typeface has to be set up before it is applied to txtMessage below.
        languageTypeFace.setUpTypeFace(parent);

        relativeLoadingMessage = parent.findViewById(R.id.relativeLoadingMessage);
        relativeLoadingMessage.setVisibility(View.GONE);

        txtMessage = parent.findViewById(R.id.txtMessage);
        txtMessage.setTypeface(languageTypeFace.getTypeface());
        txtMessage.setTextColor(ContextCompat.getColor(parent, R.color.colorTextGold));

        messageProgressBar = parent.findViewById(R.id.messageProgressBar);
        // Starts in the loading state, so the spinner shows until the first results arrive.
        setDisplayProgressBar(true);

        recyclerView = parent.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(parent,
                DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(parent,
                LinearLayoutManager.VERTICAL, false));

        linearMsgBox = parent.findViewById(R.id.linearMsgBox);
        // Waits for the first layout pass, because the box height is not known before then.
        linearMsgBox.getViewTreeObserver().addOnGlobalLayoutListener(this);

        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onScrollUp() {
                // Scrolling up reveals the message and scrolling down tucks it away, but only
                // while a message is being shown.
                if (isShowMessage) {
                    RecyclerContainer.this.parent.runOnUiThread(showViewRunnable);
                }
            }

            @Override
            public void onScrollDown() {
                if (isShowMessage) {
                    RecyclerContainer.this.parent.runOnUiThread(hideViewRunnable);
                }
            }
        });
    }

    void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * txtMessage is made INVISIBLE rather than GONE while loading, so it keeps its space in the
     * layout.
     */
    void setDisplayProgressBar(boolean isShow) {
        relativeLoadingMessage.setVisibility((isShow) ? View.VISIBLE : View.GONE);
        messageProgressBar.setVisibility((isShow) ? View.VISIBLE : View.GONE);
        txtMessage.setVisibility((isShow) ? View.INVISIBLE : View.VISIBLE);
    }

    void setHideAll() {
        linearMsgBox.setVisibility(View.INVISIBLE);
        relativeLoadingMessage.setVisibility(View.GONE);
        messageProgressBar.setVisibility(View.GONE);
        txtMessage.setVisibility(View.INVISIBLE);
        // Clears the flag before sliding the box away, so scrolling cannot bring the box back.
        isShowMessage = false;
        parent.runOnUiThread(hideViewRunnable);
    }

    /**
     * Sets the flag and shows the text, then slides the box into view; the loading container is
     * hidden.
     */
    void showMessageTextView(String msg) {
        isShowMessage = true;
        linearMsgBox.setVisibility(View.VISIBLE);
        txtMessage.setVisibility(View.VISIBLE);
        relativeLoadingMessage.setVisibility(View.GONE);
        txtMessage.setText(msg);
        parent.runOnUiThread(showViewRunnable);
    }

    @Override
    public void onGlobalLayout() {
        refViewHeight = linearMsgBox.getHeight();
        // Place the message box just above its normal position so it can slide in and out.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refViewHeight);
        layoutParams.setMargins(0, -refViewHeight, 0, 0);
        linearMsgBox.setLayoutParams(layoutParams);
        // Removes the listener so that the measuring and the margin change happen only once, on
        // the first layout.
        linearMsgBox.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The box starts out visible once it has been measured.
        parent.runOnUiThread(showViewRunnable);
    }

}
