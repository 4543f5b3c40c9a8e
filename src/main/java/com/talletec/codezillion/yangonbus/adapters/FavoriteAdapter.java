/*
 * Feeds a RecyclerView with the stored favorites from DataSqlHelper, drawing each kind
 * (coordinate, bus stop, township, route) with its own row holder. Two parallel lists are kept:
 * favoriteList holds the data, and binderObjectsList holds one type-only FavoriteBinder per
 * favorite. Both lists are rebuilt together by the two init methods. RecyclerView asks
 * getItemViewType for an int type, onCreateViewHolder turns that int into a holder through a
 * throwaway FavoriteBinder, and onBindViewHolder passes the holder and the favorite to the binder
 * at that position.
 */
package com.talletec.codezillion.yangonbus.adapters;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talletec.codezillion.yangonbus.R;
import com.talletec.codezillion.yangonbus.dao.DataSqlHelper;
import com.talletec.codezillion.yangonbus.objects.Favorite;

import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the int view types given to RecyclerView: getItemViewType maps each FAVORITE_TYPE
     * to one of them, and onCreateViewHolder maps it back.
     */
    private static final int COORDINATE = 0,
            BUS_STOP = 1,
            TOWNSHIP = 2,
            ROUTE = 3;

    private AppCompatActivity parent;
    /**
     * Holds one binder per entry of favoriteList, index for index, and its size is the item count.
     */
    private ArrayList<FavoriteBinder> binderObjectsList;
    private ArrayList<Favorite> favoriteList;

    private DataSqlHelper dataSqlHelper;


    /**
     * The helper must be fetched before initDataSource, because that method does nothing while
     * dataSqlHelper is null.
     */
    public FavoriteAdapter(AppCompatActivity parent) {
        this.binderObjectsList = new ArrayList<>();
        this.favoriteList = new ArrayList<>();

        this.parent = parent;

        dataSqlHelper = DataSqlHelper.getInstance(parent);

        initDataSource();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type shares the container row layout, and FavoriteBinder inflates the
        // type-specific content into it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_favorite_container_row, parent, false);
        RecyclerView.ViewHolder viewHolder;

        // Example: a BUS_STOP favorite gets view type 1 from getItemViewType, so case 1 builds a
        // BusStopViewHolder that is set up for the FAVORITE layout.
        switch (viewType) {
            case COORDINATE:
                viewHolder = new FavoriteBinder(this.parent, view, Favorite.FAVORITE_TYPE.COORDINATE)
                        .getViewHolder();
                break;
            case BUS_STOP:
                viewHolder = new FavoriteBinder(this.parent, view, Favorite.FAVORITE_TYPE.BUS_STOP)
                        .getViewHolder();
                break;
            case TOWNSHIP:
                viewHolder = new FavoriteBinder(this.parent, view, Favorite.FAVORITE_TYPE.TOWNSHIP)
                        .getViewHolder();
                break;
            case ROUTE:
                viewHolder = new FavoriteBinder(this.parent, view, Favorite.FAVORITE_TYPE.ROUTE)
                        .getViewHolder();
                break;
            default:
                viewHolder = new FavoriteBinder(null, null, null).getViewHolder();
                break;
        }
        return viewHolder;
    }

    private void setFavoriteList(ArrayList<Favorite> favoriteList) {
        this.favoriteList = favoriteList;
    }

    /**
     * Swaps in a new data list, such as one with changed checked or show-all flags, and redraws
     * every row. binderObjectsList is not rebuilt, so the new list has to match it in length and
     * order.
     */
    public void setUpdateCheckMode(ArrayList<Favorite> favoriteList) {
        setFavoriteList(favoriteList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The same position indexes both lists, so favoriteList needs at least as many entries as
        // binderObjectsList, or get throws.
        FavoriteBinder favoriteBinderObjects = binderObjectsList.get(position);
        Favorite favorite = favoriteList.get(position);

        if ( favoriteBinderObjects != null && favorite != null ) {
            // Binders made in the init methods hold no holder, so the recycled holder is attached
            // here before binding.
            favoriteBinderObjects.setViewHolder(holder);
            favoriteBinderObjects.onBindViewHolder(parent, holder, favorite);
        }
    }

    @Override
    public int getItemCount() {
        return ( binderObjectsList == null ) ? 0 : binderObjectsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int typeFavorite = -1;

        FavoriteBinder favoriteBindObject = binderObjectsList.get(position);
        if ( favoriteBindObject != null ) {
            switch (favoriteBindObject.getViewType()) {
                case COORDINATE:
                    typeFavorite = FavoriteAdapter.COORDINATE;
                    break;
                case BUS_STOP:
                    typeFavorite = FavoriteAdapter.BUS_STOP;
                    break;
                case TOWNSHIP:
                    typeFavorite = FavoriteAdapter.TOWNSHIP;
                    break;
                case ROUTE:
                    typeFavorite = FavoriteAdapter.ROUTE;
                    break;
            }
        }

        return typeFavorite;
    }

    public void initDataSource() {
        if ( binderObjectsList != null && dataSqlHelper != null ) {
            // The lock is the class object, so the clear-and-refill is serialized across every
            // FavoriteAdapter instance.
            synchronized (FavoriteAdapter.class) {
                binderObjectsList.clear();
                // This empties the current list object in place, which also empties it for anyone
                // holding the reference from getFavoriteList, before a fresh list replaces it.
                getFavoriteList().clear();

                setFavoriteList( dataSqlHelper.getFavorites() );

                for (Favorite favorite : getFavoriteList()) {
                    FavoriteBinder favoriteBinder = new FavoriteBinder(null, null, favorite.getType());
                    binderObjectsList.add(favoriteBinder);
                }
            }
        }
    }

    /**
     * Does the same rebuild as initDataSource, but keeps only BUS_STOP and COORDINATE favorites in
     * their stored order and drops townships and routes.
     */
    public void initDataSourceForLocationAndBusStop() {
        if ( binderObjectsList != null && dataSqlHelper != null ) {
            synchronized (FavoriteAdapter.class) {
                binderObjectsList.clear();
                getFavoriteList().clear();

                ArrayList<Favorite> favorites = new ArrayList<>();
                for (Favorite favorite : dataSqlHelper.getFavorites()) {
                    if ( favorite.getType() == Favorite.FAVORITE_TYPE.BUS_STOP || favorite.getType() == Favorite.FAVORITE_TYPE.COORDINATE )
                        favorites.add(favorite);
                }

                setFavoriteList(favorites);

                for (Favorite favorite : getFavoriteList()) {
                    FavoriteBinder favoriteBinder = new FavoriteBinder(null, null, favorite.getType());
                    binderObjectsList.add(favoriteBinder);
                }
            }
        }
    }

    public ArrayList<Favorite> getFavoriteList() {
        return favoriteList;
    }

}
