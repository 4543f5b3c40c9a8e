/*
 * Lists townships in a RecyclerView with one TownshipViewHolder per row, each set up for the
 * normal layout with the owning activity.
 */
package com.talletec.codezillion.yangonbus.adapters;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talletec.codezillion.yangonbus.R;
import com.talletec.codezillion.yangonbus.objects.AppSetting;
import com.talletec.codezillion.yangonbus.objects.Township;

import java.util.ArrayList;

public class TownshipAdapter extends RecyclerView.Adapter<TownshipViewHolder> {

    private ArrayList<Township> townshipArrayList;
    private AppCompatActivity parent;

    public TownshipAdapter(AppCompatActivity parent) {

        this.parent = parent;

        townshipArrayList = new ArrayList<>();
    }

    /**
     * Stores the given list reference rather than a copy and then redraws every row, so the item
     * count follows the new list.
     */
    public void setAdapterLists(ArrayList<Township> townshipArrayList) {
        this.townshipArrayList = townshipArrayList;
        notifyDataSetChanged();
    }

    @Override
    public TownshipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_township_row, parent, false);
        // Passes the activity field to setUp, not the ViewGroup parameter that shadows it.
        TownshipViewHolder townshipViewHolder = new TownshipViewHolder(view);
        townshipViewHolder.setUp(this.parent, AppSetting.LAYOUT_TYPE.NORMAL);
        return townshipViewHolder;
    }

    @Override
    public void onBindViewHolder(TownshipViewHolder holder, int position) {
        // Each bind passes only the township, and the holder keeps the activity it received from
        // setUp.
        holder.onBindViewHolder( townshipArrayList.get(position) );
    }

    @Override
    public int getItemCount() {
        return townshipArrayList.size();
    }
}
