/*
 * Shows the townships from the database as a list. onCreate sets the layout, prepares the language
 * typeface, builds the list container and posts runnableInit 20 ms later. The runnable loads the
 * townships, chooses between the list and an "Empty" message, attaches a TownshipAdapter holding
 * them, and requests a banner ad through AdMobController. The adapter and the loaded list stay in
 * fields for the life of the activity.
 */
package com.talletec.codezillion.yangonbus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.talletec.codezillion.yangonbus.adapters.TownshipAdapter;
import com.talletec.codezillion.yangonbus.dao.DataSqlHelper;
import com.talletec.codezillion.yangonbus.objects.AppSetting;
import com.talletec.codezillion.yangonbus.objects.LanguageTypeFace;
import com.talletec.codezillion.yangonbus.objects.Township;

import java.util.ArrayList;

/**
 * This class is used to display township of City.
 */

public class TownshipActivity extends AppCompatActivity {

    ////////////////// Variables ///////////////
    private TownshipAdapter townshipAdapter;
    private DataSqlHelper dataSqlHelper;
    private ArrayList<Township> townshipArrayList;
    private RecyclerContainerWithoutAnimation recyclerContainer;
    private Handler handler = new Handler();

    ////////////////// Override Methods //////////////
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_township);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        LanguageTypeFace languageTypeFace = LanguageTypeFace.getInstance();
        // Prepares the shared LanguageTypeFace instance from this activity before the delayed
        // runnable builds the list.
        languageTypeFace.setUpTypeFace(this);

        recyclerContainer = new RecyclerContainerWithoutAnimation(this);

        // The delay lets onCreate finish first. The database read in runnableInit then runs on the
        // UI thread through the Handler.
        handler.postDelayed(runnableInit, 20);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menId = item.getItemId();
        switch (menId) {
            // Home vibrates for 12 ms and goes through onBackPressed, where RouteListActivity
            // calls finish.
            case android.R.id.home:
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    //////////////// All Runnable ///////////////

    private Runnable runnableInit = new Runnable() {
        @Override
        public void run() {
            //Get Township arraylist
            dataSqlHelper = DataSqlHelper.getInstance(TownshipActivity.this);
            townshipArrayList = dataSqlHelper.getAllTownship();

            // Any township shows the list, and none shows the literal "Empty" text. The list is
            // passed to the adapter below either way.
            if (townshipArrayList.size() > 0) {
                recyclerContainer.setDisplay(RecyclerContainerWithoutAnimation.DISPLAY_TYPE.CLEAR);
            } else {
                //TODO Language
                recyclerContainer.setDisplay(RecyclerContainerWithoutAnimation.DISPLAY_TYPE.MESSAGE, "Empty");
            }

            townshipAdapter = new TownshipAdapter(TownshipActivity.this);
            recyclerContainer.setAdapter(townshipAdapter);

            //Upload List to Adapter
            townshipAdapter.setAdapterLists(townshipArrayList);

            //Banner AdMob
            AdMobController adMobController = new AdMobController();
            adMobController.callBannerAdMob(TownshipActivity.this);

            //End Handler
            handler.removeCallbacks(runnableInit);
        }
    };

}
