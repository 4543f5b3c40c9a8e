/*
 * Shows an about screen with eight image views, and each one opens a fixed Play Store page when
 * tapped. onCreate applies the theme, tints the status bar on newer platforms and registers this
 * activity as the one click listener for all eight images. onClick then picks the link from the
 * tapped view's id and hands it to the system as a view intent.
 */
package com.talletec.codezillion.yangonbus;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated layout is
        // styled with it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Window.setStatusBarColor exists only from API level 21, so older devices keep their
        // default status bar colour. The @TargetApi on the helper relies on this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            changeWindowStatusBarColor(Color.parseColor("#212121"));
        }

        ImageView imgLondon = findViewById(R.id.imglondon);
        imgLondon.setOnClickListener(this);

        ImageView imgSc = findViewById(R.id.imgsc);
        imgSc.setOnClickListener(this);

        ImageView imgSn = findViewById(R.id.imgsn);
        imgSn.setOnClickListener(this);

        ImageView imgSd = findViewById(R.id.imgsd);
        imgSd.setOnClickListener(this);

        ImageView imgPp = findViewById(R.id.imgpp);
        imgPp.setOnClickListener(this);

        ImageView imgSo = findViewById(R.id.imgso);
        imgSo.setOnClickListener(this);

        ImageView imgSp = findViewById(R.id.imgsp);
        imgSp.setOnClickListener(this);

        ImageView imgSm = findViewById(R.id.imgsm);
        imgSm.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void  changeWindowStatusBarColor(int color){
        // Any exception from the window call is swallowed, so a failure to tint never stops the
        // screen from opening.
        try {
            Window window = getWindow();
            if (window != null) window.setStatusBarColor(color);
        }catch (Exception ignored){}
    }

    @Override
    public void onClick(View v) {

        String httpLink = null;

        // Each image id maps to exactly one link. The case order does not matter because every
        // case ends in break.
        switch (v.getId()){
            case R.id.imglondon:
                httpLink = "https://play.google.com/store/apps/details?id=com.example.appone";
                break;
            case R.id.imgsc:
                httpLink= "https://play.google.com/store/apps/details?id=com.example.apptwo";
                break;
            case R.id.imgso:
                httpLink = "https://play.google.com/store/apps/details?id=com.example.appthree";
                break;
            case R.id.imgsn:
                httpLink = "https://play.google.com/store/apps/details?id=com.example.appfour";
                break;
            case R.id.imgsd:
                httpLink = "https://play.google.com/store/apps/details?id=com.example.appfive";
                break;
            case R.id.imgsm:
                httpLink ="https://play.google.com/store/apps/details?id=com.example.appsix";
                break;
            case R.id.imgsp:
                httpLink = "https://play.google.com/store/apps/details?id=com.example.appseven";
                break;
            case R.id.imgpp:
                httpLink = "https://play.google.com/store/apps/details?id=com.example.appeight";
                break;
        }
        // An id outside the eight cases leaves httpLink null, so a click from any other view
        // starts nothing.
        if (httpLink != null){
            Uri uri = Uri.parse(httpLink);
            // ACTION_VIEW with an https URI lets the system choose which installed app opens the
            // link.
            Intent intent= new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
        }
    }
}
