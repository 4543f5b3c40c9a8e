/*
 * Wraps an activity's list area, a RecyclerView plus a progress bar and a message TextView found
 * by fixed ids, and switches which one is visible. The constructor looks up the views and gives
 * the list a fixed-size vertical linear layout with divider lines. It then starts in the progress
 * state. Callers attach an adapter and call setDisplay once they know whether there is data. The
 * activity must already have set a content view holding those ids, or the first call on the null
 * RecyclerView throws.
 */
package com.talletec.codezillion.yangonbus;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletec.codezillion.yangonbus.objects.LanguageTypeFace;

class RecyclerContainerWithoutAnimation {
    private RecyclerView recyclerView;
    private TextView txtMessage;
    private ProgressBar messageProgressBar;
    private RelativeLayout relativeLoadingMessage;
    private AppCompatActivity parent;

    /**
     * Three exclusive states: only the spinner, only the message text, or only the list (CLEAR) is
     * visible.
     */
    enum DISPLAY_TYPE {PROGRESSBAR, MESSAGE, CLEAR}

    RecyclerContainerWithoutAnimation(AppCompatActivity parent) {
        this.parent = parent;

        relativeLoadingMessage = parent.findViewById(R.id.relativeLoadingMessage);
        txtMessage = parent.findViewById(R.id.txtMessage);
        messageProgressBar = parent.findViewById(R.id.messageProgressBar);

        recyclerView = parent.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(parent, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(parent,LinearLayoutManager.VERTICAL,false));

        // Starting in PROGRESSBAR keeps the still-empty list hidden until the caller reports
        // whether data was found.
        setDisplay(DISPLAY_TYPE.PROGRESSBAR);
    }

    public void setAdapter(final RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hidden views use INVISIBLE rather than GONE, so they keep their layout space and the area
     * does not shift when the state changes.
     */
    void setDisplay(DISPLAY_TYPE displayType) {
        switch (displayType) {
            case PROGRESSBAR:
                messageProgressBar.setVisibility(View.VISIBLE);
                txtMessage.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                break;
            case MESSAGE:
                txtMessage.setVisibility(View.VISIBLE);
                messageProgressBar.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                break;
            case CLEAR:
                txtMessage.setVisibility(View.INVISIBLE);
                messageProgressBar.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The state is set first and the text after it. The typeface is set up from the activity on
     * every call, so the message uses the current language font. The text is applied whatever the
     * state, so with PROGRESSBAR or CLEAR it sits in the hidden TextView.
     */
    void setDisplay(DISPLAY_TYPE displayType,String msg){
        setDisplay(displayType);
        LanguageTypeFace languageTypeFace = LanguageTypeFace.getInstance();
        languageTypeFace.setUpTypeFace(parent);
        txtMessage.setTypeface(languageTypeFace.getTypeface());
        txtMessage.setText(msg);
    }
}
