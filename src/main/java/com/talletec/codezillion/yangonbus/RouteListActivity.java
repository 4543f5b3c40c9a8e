/*
 * Lists every bus route in a RecyclerView, with a home button in the toolbar. onCreate sets the
 * layout and the list container, which starts on its progress display. It then posts runnableInit
 * 20 ms later on the main-thread Handler. The runnable reads all routes from the database, chooses
 * between the list and an "Empty" message, attaches a BusStopDetailAdapter holding the routes, and
 * requests a banner ad through AdMobController.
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

import com.talletec.codezillion.yangonbus.adapters.BusStopDetailAdapter;
import com.talletec.codezillion.yangonbus.dao.DataSqlHelper;
import com.talletec.codezillion.yangonbus.objects.AppSetting;
import com.talletec.codezillion.yangonbus.objects.Routes;

import java.util.ArrayList;

/**
 * This class is used to display Route Lists in List Type.
 */

public class RouteListActivity extends AppCompatActivity {

    ////////// Variables ////////////
    private RecyclerContainerWithoutAnimation recyclerContainer;
    /**
     * Created during field initialisation on the main thread, so the runnables it posts run on the
     * UI thread.
     */
    private Handler handler = new Handler();

    ////////// Override Methods ///////////
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_list);

        final Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        recyclerContainer = new RecyclerContainerWithoutAnimation(this);

        // The short delay lets onCreate return first, so the progress state can appear before the
        // database read. That read still runs on the UI thread.
        handler.postDelayed(runnableInit, 20);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();

        switch (menuId) {
            // The toolbar home button vibrates for 12 ms and closes the activity with finish.
            case android.R.id.home:
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //region ********************************************************** Runnable **************************************************************************************
    private Runnable runnableInit = new Runnable() {
        @Override
        public void run() {
            DataSqlHelper dataSqlHelper = DataSqlHelper.getInstance(RouteListActivity.this);
            ArrayList<Routes> routesArrayList = dataSqlHelper.getAllRoute();

            // The list size decides the state: any route shows the list, and none shows the
            // literal "Empty" message. The adapter is attached and filled in both cases.
            if (routesArrayList.size() > 0) {
                recyclerContainer.setDisplay(RecyclerContainerWithoutAnimation.DISPLAY_TYPE.CLEAR);
            } else {
                //TODO Language
                recyclerContainer.setDisplay(RecyclerContainerWithoutAnimation.DISPLAY_TYPE.MESSAGE, "Empty");
            }

            BusStopDetailAdapter busStopDetailAdapter = new BusStopDetailAdapter(RouteListActivity.this);
            recyclerContainer.setAdapter(busStopDetailAdapter);

            //Set List to Adapter
            busStopDetailAdapter.setUpdateLists(routesArrayList);

            //Banner AdMob
            AdMobController adMobController = new AdMobController();
            adMobController.callBannerAdMob(RouteListActivity.this);

            //End Handler
            handler.removeCallbacks(runnableInit);
        }
    };
    //endregion ****************************************************** Runnable **************************************************************************************

}
