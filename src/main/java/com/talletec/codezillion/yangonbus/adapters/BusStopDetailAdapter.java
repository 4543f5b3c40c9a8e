/*
 * RecyclerView adapter that shows a list of Routes, one row per route. It inflates
 * layout_route_row_item, hands the activity given to the constructor to each new
 * BusStopDetailViewHolder through the one-argument setUp, and delegates each row's content to that
 * holder. setUpdateLists swaps in a whole new list.
 */
package com.talletec.codezillion.yangonbus.adapters;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talletec.codezillion.yangonbus.R;
import com.talletec.codezillion.yangonbus.objects.Routes;

import java.util.ArrayList;

public class BusStopDetailAdapter extends RecyclerView.Adapter<BusStopDetailViewHolder> {
    private ArrayList<Routes> routesArrayList = new ArrayList<>();
    private AppCompatActivity parent;

    public BusStopDetailAdapter(AppCompatActivity parent) {
        this.parent = parent;
    }

    /**
     * Stores the caller's list reference as is and redraws every row. The list must not be null,
     * since getItemCount reads its size.
     */
    public void setUpdateLists(ArrayList<Routes> routesArrayList) {
        this.routesArrayList = routesArrayList;
        notifyDataSetChanged();
    }

    @Override
    public BusStopDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_route_row_item, parent, false);
        BusStopDetailViewHolder busStopDetailViewHolder = new BusStopDetailViewHolder(view);
        // Only the one-argument setUp is used, so holders from this adapter get no layout type, no
        // delete checkbox and no checkbox listener.
        busStopDetailViewHolder.setUp(this.parent);
        return busStopDetailViewHolder;
    }

    @Override
    public void onBindViewHolder(BusStopDetailViewHolder holder, int position) {
        holder.onBindViewHolder(routesArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return routesArrayList.size();
    }
}
