/*
 * Starts the given intent from one of three detail activities, while the shared HistoryPaths
 * instance keeps one recorded activity per detail type. When nothing is recorded for the parent's
 * type, the parent is recorded before the intent starts. Otherwise finishPrevious is called for
 * that type first. Either way the new activity is started.
 */
package com.talletec.codezillion.yangonbus.adapters;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.talletec.codezillion.yangonbus.BusStopActivity;
import com.talletec.codezillion.yangonbus.HistoryPaths;
import com.talletec.codezillion.yangonbus.RouteDetailActivity;
import com.talletec.codezillion.yangonbus.TownshipDetailActivity;

public class HistoryPathRunnable implements Runnable {

    private AppCompatActivity parent;
    private Intent intent;

    private HistoryPaths historyPaths;

    public HistoryPathRunnable(AppCompatActivity parent, Intent intent) {
        this.historyPaths = HistoryPaths.getInstance();

        this.parent = parent;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Only TownshipDetailActivity, BusStopActivity and RouteDetailActivity are handled, so for
        // any other activity run does nothing and the intent is never started.
        if ( parent instanceof TownshipDetailActivity ) {
            Object object = historyPaths.getHistoryObject(HistoryPaths.ACTIVITY_TYPE.TOWNSHIP);
            if ( object == null ) {
                historyPaths.setHistoryObject(HistoryPaths.ACTIVITY_TYPE.TOWNSHIP, parent);
                parent.startActivity(intent);
            }else {
                historyPaths.finishPrevious( HistoryPaths.ACTIVITY_TYPE.TOWNSHIP );
                parent.startActivity(intent);
            }
        }else if ( parent instanceof BusStopActivity ) {
            Object object = historyPaths.getHistoryObject(HistoryPaths.ACTIVITY_TYPE.BUS_STOP);
            if ( object == null ) {
                historyPaths.setHistoryObject(HistoryPaths.ACTIVITY_TYPE.BUS_STOP, parent);
                parent.startActivity(intent);
            }else {
                historyPaths.finishPrevious( HistoryPaths.ACTIVITY_TYPE.BUS_STOP );
                parent.startActivity(intent);
            }
        }else if ( parent instanceof RouteDetailActivity ) {
            Object object = historyPaths.getHistoryObject(HistoryPaths.ACTIVITY_TYPE.ROUTE);
            if ( object == null ) {
                historyPaths.setHistoryObject(HistoryPaths.ACTIVITY_TYPE.ROUTE, parent);
                parent.startActivity(intent);
            }else {
                historyPaths.finishPrevious( HistoryPaths.ACTIVITY_TYPE.ROUTE );
                parent.startActivity(intent);
            }
        }
    }

}
