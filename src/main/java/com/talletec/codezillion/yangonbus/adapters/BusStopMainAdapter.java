/*
 * RecyclerView adapter for the bus stop list. It inflates layout_bus_stop_row_item, gives each new
 * BusStopViewHolder the activity through the one-argument setUp, and binds the BusStop at each
 * position. setUpdateArrayList replaces the whole list and redraws, and getAdapterList exposes
 * that same list object.
 */
package com.talletec.codezillion.yangonbus.adapters;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talletec.codezillion.yangonbus.R;
import com.talletec.codezillion.yangonbus.objects.BusStop;

import java.util.ArrayList;

public class BusStopMainAdapter extends RecyclerView.Adapter<BusStopViewHolder> {
    private ArrayList<BusStop> busStopArrayList;
    private AppCompatActivity parent;

    public BusStopMainAdapter(AppCompatActivity parent) {
        this.parent = parent;
        busStopArrayList = new ArrayList<>();
    }

    public void setUpdateArrayList(ArrayList<BusStop> busStopArrayList) {
        this.busStopArrayList = busStopArrayList;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; a caller that changes it must call a notify method, or
     * the rows go stale.
     */
    public ArrayList<BusStop> getAdapterList() {
        return this.busStopArrayList;
    }

    @Override
    public BusStopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_bus_stop_row_item, parent, false);

        BusStopViewHolder busStopViewHolder = new BusStopViewHolder(view);
        // The one-argument setUp leaves the layout type unset, so these holders find no checkbox,
        // take no listeners and always navigate on tap.
        busStopViewHolder.setUp(this.parent);
        return busStopViewHolder;
    }

    @Override
    public void onBindViewHolder(BusStopViewHolder holder, int position) {
        holder.onBindViewHolder(busStopArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return busStopArrayList.size();
    }
}
