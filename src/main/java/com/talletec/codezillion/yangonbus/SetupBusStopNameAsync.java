/*
 * Loads all bus stop names off the UI thread and hands the activity both the name map and an
 * ArrayAdapter of their display names, kept in the map's iteration order. The parent activity must
 * implement OnSetupBusStopNameListener, since the constructor casts it. The task is run with
 * execute(true); with false nothing loads and no callback arrives.
 */
package com.talletec.codezillion.yangonbus;

import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;

import com.talletec.codezillion.yangonbus.dao.DataSqlHelper;
import com.talletec.codezillion.yangonbus.objects.BusStopName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SetupBusStopNameAsync extends AsyncTask<Boolean, String, LinkedHashMap<String, BusStopName>> {
    private OnSetupBusStopNameListener listener;
    private AppCompatActivity parent;
    /**
     * Filled on the background thread and read in onPostExecute; AsyncTask runs those in order, so
     * the adapter gets the complete list.
     */
    private List<String> busStopDisplayNameList = new ArrayList<>();

    SetupBusStopNameAsync(AppCompatActivity parent) {
        this.parent = parent;
        listener = (OnSetupBusStopNameListener) parent;
    }

    @Override
    protected LinkedHashMap<String, BusStopName> doInBackground(Boolean... params) {
        LinkedHashMap<String, BusStopName> allBusStopName = null;

        // Only the first argument is read, and false leaves the result null.
        if (params[0]) {
            DataSqlHelper dataSqlHelper = DataSqlHelper.getInstance(parent);
            LinkedHashMap<String, BusStopName> busStopNameMap = dataSqlHelper.getAllBusStopName();
            for (Map.Entry<String, BusStopName> stopNameEntry : busStopNameMap.entrySet()) {
                busStopDisplayNameList.add(stopNameEntry.getValue().getDisplayName());
            }
            allBusStopName = dataSqlHelper.getAllBusStopName();
        }


        return allBusStopName;
    }

    @Override
    protected void onPostExecute(LinkedHashMap<String, BusStopName> busStopNames) {
        if (busStopNames != null) {
            // Calls back only for a non-null map, so a false run ends with no callback. The
            // adapter uses the platform one-line list item layout.
            listener.onExecuteDone(busStopNames, new ArrayAdapter<>(parent, android.R.layout.simple_list_item_1, busStopDisplayNameList));
        }
    }

    interface OnSetupBusStopNameListener {
        void onExecuteDone(LinkedHashMap<String, BusStopName> list, ArrayAdapter<String> adapter);
    }
}
