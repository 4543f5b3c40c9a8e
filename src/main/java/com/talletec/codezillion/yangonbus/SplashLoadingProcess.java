/*
 * Drives the splash loading screen. The constructor replaces the activity's content with the
 * splash layout and, from API 21, tints the status bar. As a Handler it receives Messages whose
 * Bundle carries UPLOAD_DATA and UPLOAD_STATUS strings. Each such message advances the progress
 * bar one step and shows both texts, and a message missing either string goes to the base Handler.
 */
package com.talletec.codezillion.yangonbus;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SplashLoadingProcess extends Handler {
    public static final String UPLOAD_DATA = "upload_data";
    public static final String UPLOAD_STATUS = "upload_status";

    private TextView txtLoadingMessage;
    private TextView txtSubject;
    private ProgressBar progressBar;
    private AppCompatActivity parent;

    /**
     * The next progress value. It starts at 1 and rises by one per accepted message, so the bar
     * counts messages.
     */
    private int value = 1;

    SplashLoadingProcess(AppCompatActivity parent) {
        // The splash layout must be set before initComponent looks up its views.
        parent.setContentView(R.layout.splash_loading);
        this.parent = parent;
        initComponent();

        //Change Status Bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            changeWindowStatusBarColor(ContextCompat.getColor(parent, R.color.colorPrimaryDark));
        }
    }

    private void initComponent() {
        txtLoadingMessage = parent.findViewById(R.id.txtLoadingMessage);
        txtSubject = parent.findViewById(R.id.txtSubject);

        progressBar = parent.findViewById(R.id.progressBarSplash);
        progressBar.setProgress(1);
        progressBar.setMax(4705);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void changeWindowStatusBarColor(int color) {
        // Any exception while setting the colour is ignored, so the splash still shows with the
        // default status bar.
        try {
            Window window = parent.getWindow();
            if (window != null) {
                window.setStatusBarColor(color);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The maximum is set again on every message, to the same value as in initComponent.
        progressBar.setMax(4705);
        Bundle bundle = msg.getData();
        String info = bundle.getString(UPLOAD_DATA);
        String status = bundle.getString(UPLOAD_STATUS);

        if (info != null && status != null) {
            // The first accepted message sets progress 1, the second 2, and so on; the value never
            // goes back.
            progressBar.setProgress(value);
            value++;
            txtLoadingMessage.setText(info);
            txtSubject.setText(status);
        } else {
            super.handleMessage(msg);
        }
    }
}
