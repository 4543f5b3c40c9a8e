/*
 * Loads a banner ad into a given activity and sometimes an interstitial ad as well. Both entry
 * methods store the activity in the shared parent field and post a runnable to a handler. The ad
 * work therefore runs later on the handler's thread and uses whichever activity was stored last.
 * The interstitial path creates the ad, attaches a listener that shows it once loaded, and then
 * goes to requestNewInterstitial.
 */
package com.talletec.codezillion.yangonbus;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

class AdMobController {
    private  static String appId = "ca-app-pub-0000000000000000~0000000000";

    private InterstitialAd mInterstitialAd;
    private AppCompatActivity parent;

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * this object. BusStopActivity creates the controller in onCreate, which runs on the main
     * thread.
     */
    private Handler handler = new Handler();

    void callBannerAdMob(AppCompatActivity parent){
        this.parent = parent;
        // The banner needs a view with id adView in the parent's layout. findViewById is only
        // called when the runnable runs 30 ms later.
        handler.postDelayed(runBannerAdMob, 30);
    }
    void setUpAdMobInterstitial(AppCompatActivity parent){
        this.parent = parent;
        handler.post(callInterstitialAd);
    }

    private Runnable runBannerAdMob = new Runnable() {
        @Override
        public void run() {
            MobileAds.initialize(parent.getApplicationContext(),appId);
            AdView mAdView = parent.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // Removing the runnable drops any further queued copy, so two quick calls in a row may
            // load the banner only once.
            handler.removeCallbacks(runBannerAdMob);
        }
    };

    //interstitial Ad, set up for roughly one call in ten
    private Runnable callInterstitialAd = new Runnable() {
        @Override
        public void run() {
            Random rand = new Random();
            // randInt spans 0 to 999, so only the values 0 to 99 pass the check below.
            int randInt = rand.nextInt(1000);

            if (randInt < 100) {
                mInterstitialAd = new InterstitialAd(parent);
                mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        startInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                    }
                });
                requestNewInterstitial();
            }
            handler.removeCallbacks(callInterstitialAd);
        }
    };

    private void startInterstitialAd() {
        // Shows the ad only when one exists and has finished loading; otherwise it goes to
        // requestNewInterstitial.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            requestNewInterstitial();
        }
    }

    private void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
    }
}
