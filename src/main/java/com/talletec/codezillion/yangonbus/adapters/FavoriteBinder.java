/*
 * Pairs a favorite type with the row holder that displays it. Built with a null view, it is only a
 * type marker that FavoriteAdapter keeps per item. Built with a row view, it inflates the type's
 * layout into the row's container and creates and sets up the matching holder. At bind time,
 * onBindViewHolder switches on the favorite's own type, casts its stored object to the matching
 * model class and passes both to the holder.
 */
package com.talletec.codezillion.yangonbus.adapters;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talletec.codezillion.yangonbus.R;
import com.talletec.codezillion.yangonbus.objects.AppSetting;
import com.talletec.codezillion.yangonbus.objects.BusStop;
import com.talletec.codezillion.yangonbus.objects.Coordinate;
import com.talletec.codezillion.yangonbus.objects.Favorite;
import com.talletec.codezillion.yangonbus.objects.Routes;
import com.talletec.codezillion.yangonbus.objects.Township;

public class FavoriteBinder {

    private RecyclerView.ViewHolder viewHolder;
    private Favorite.FAVORITE_TYPE viewType;

    /**
     * When view is non-null, parent must also be non-null, because its application context is used
     * for inflating and it is passed to each holder's setUp.
     */
    FavoriteBinder(AppCompatActivity parent, View view, Favorite.FAVORITE_TYPE viewType) {

        setViewType(viewType);

        if ( view != null ) {
            Context context = parent.getApplicationContext();

            LinearLayout viewLayout = view.findViewById(R.id.favorite_container_views);
            // Basic View Padding
            viewLayout.setPadding(100, 0, 0, 0);

            // With attachToRoot set to true, inflate returns viewLayout itself, so each holder
            // below is built around the container with the inflated content inside it.
            switch (getViewType()) {
                case COORDINATE:
                    View customView = LayoutInflater.from(context)
                            .inflate(R.layout.layout_favorite_coordinate, viewLayout, true);
                    // The coordinate holder has no setUp step, because it receives the activity at
                    // bind time instead.
                    setViewHolder(new FavoriteCoordinateViewHolder(customView));
                    break;
                case BUS_STOP:
                    View busStopView = LayoutInflater.from(context)
                            .inflate(R.layout.layout_favorite_bus_stop, viewLayout, true);
                    BusStopViewHolder busStopViewHolder = new BusStopViewHolder(busStopView);
                    // Holders shared with other lists are set up here with the FAVORITE layout
                    // type, whereas TownshipAdapter passes NORMAL.
                    busStopViewHolder.setUp(parent, AppSetting.LAYOUT_TYPE.FAVORITE);
                    setViewHolder(busStopViewHolder);
                    break;
                case TOWNSHIP:
                    View townshipView = LayoutInflater.from(context)
                            .inflate(R.layout.layout_favorite_township, viewLayout, true);
                    TownshipViewHolder townshipViewHolder = new TownshipViewHolder(townshipView);
                    townshipViewHolder.setUp(parent, AppSetting.LAYOUT_TYPE.FAVORITE);
                    setViewHolder(townshipViewHolder);
                    break;
                case ROUTE:
                    View routeView = LayoutInflater.from(context)
                            .inflate(R.layout.layout_favorite_route, viewLayout, true);
                    BusStopDetailViewHolder busStopDetailViewHolder = new BusStopDetailViewHolder(routeView);
                    busStopDetailViewHolder.setUp(parent, AppSetting.LAYOUT_TYPE.FAVORITE);
                    setViewHolder(busStopDetailViewHolder);
                    break;
            }
        }
    }

    /**
     * Lets the adapter attach a recycled holder to a type-only binder before binding.
     */
    void setViewHolder(RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    RecyclerView.ViewHolder getViewHolder() {
        return this.viewHolder;
    }

    void onBindViewHolder(AppCompatActivity parent, RecyclerView.ViewHolder holder, Favorite favorite) {
        // Dispatch uses the favorite's type, not viewType. The instanceof checks skip binding when
        // the holder is of a different kind, and each cast assumes getFavoriteObject holds that
        // type's model class, otherwise it throws ClassCastException.
        switch ( favorite.getType() ) {
            case COORDINATE:
                if ( holder instanceof  FavoriteCoordinateViewHolder )
                    ((FavoriteCoordinateViewHolder) holder).onBindViewHolder(parent, (Coordinate) favorite.getFavoriteObject(), favorite);
                break;
            case BUS_STOP:
                if ( holder instanceof BusStopViewHolder )
                    ((BusStopViewHolder) holder).onBindViewHolder( ((BusStop) favorite.getFavoriteObject()), favorite);
                break;
            case TOWNSHIP:
                if ( holder instanceof TownshipViewHolder )
                    ((TownshipViewHolder) holder).onBindViewHolder( ((Township) favorite.getFavoriteObject()), favorite);
                break;
            case ROUTE:
                if ( holder instanceof BusStopDetailViewHolder )
                    ((BusStopDetailViewHolder) holder).onBindViewHolder( (Routes) favorite.getFavoriteObject(), favorite);
                break;
        }
    }


    private void setViewType(Favorite.FAVORITE_TYPE viewType) {
        this.viewType = viewType;
    }

    Favorite.FAVORITE_TYPE getViewType() {
        return this.viewType;
    }

    /**
     * Implemented by an activity that wants a tapped coordinate favorite handed to it, and
     * FavoriteCoordinateViewHolder prefers this route over returning an activity result.
     */
    public interface OnFavoriteBinderListener {
        void onClickFavorite(Coordinate coordinate, String placeName);
    }
}
