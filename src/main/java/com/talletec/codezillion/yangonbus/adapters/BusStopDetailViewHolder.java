/*
 * Binds one route row: a coloured route indicator, a scrolling label from the route's start to its
 * end, and a horizontal nested list of the route's bus stops read from DataSqlHelper. setUp must
 * run once before any bind, since it looks up the views, the vibrator and the database helper. The
 * two-argument setUp also wires the delete checkbox and its listener for the favourite layout.
 * Tapping the indicator or the label opens RouteDetailActivity, tapping a stop opens
 * BusStopActivity, and tapping the checkbox toggles the bound Favorite. Navigation starts the
 * activity directly from RouteListActivity or FavoriteActivity, and otherwise goes through a
 * HistoryPathRunnable run on the UI thread.
 */
package com.talletec.codezillion.yangonbus.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talletec.codezillion.yangonbus.AlphaRunnable;
import com.talletec.codezillion.yangonbus.BusStopActivity;
import com.talletec.codezillion.yangonbus.FavoriteActivity;
import com.talletec.codezillion.yangonbus.R;
import com.talletec.codezillion.yangonbus.RouteDetailActivity;
import com.talletec.codezillion.yangonbus.RouteListActivity;
import com.talletec.codezillion.yangonbus.dao.DataSqlHelper;
import com.talletec.codezillion.yangonbus.objects.AppSetting;
import com.talletec.codezillion.yangonbus.objects.BusStop;
import com.talletec.codezillion.yangonbus.objects.Favorite;
import com.talletec.codezillion.yangonbus.objects.LanguageTypeFace;
import com.talletec.codezillion.yangonbus.objects.Routes;
import com.talletec.codezillion.yangonbus.utils.StringLeftToRightAnimationView;
import com.talletec.codezillion.yangonbus.ygnviews.RouteIndicatorView;

import java.util.ArrayList;

class BusStopDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView txtLoading;
    private RouteIndicatorView routeIndicator;
    private StringLeftToRightAnimationView txtRouteName;
    private BusStopListAdapter busStopListAdapter;
    private AppCompatActivity parent;
    private View view;

    private CheckBox chkDelete;
    private OnCheckBoxSelectedListener listener;
    /**
     * Mirrors the bound Favorite's checked flag. It is reloaded from the Favorite on each
     * favourite bind and flipped on each checkbox click.
     */
    private boolean isSelected = false;
    private AppSetting.LAYOUT_TYPE layoutType;
    private Favorite favorite;
    private Routes route;
    private Vibrator vibrator;
    private DataSqlHelper dataSqlHelper;

    BusStopDetailViewHolder(View view) {
        super(view);
        this.view = view;
    }

    /**
     * Views are looked up and listeners attached once per holder, not per bind, because
     * RecyclerView reuses holders across positions. Each row gets its own nested adapter, and
     * later binds only swap that adapter's data.
     */
    void setUp(AppCompatActivity parent) {
        this.parent = parent;
        vibrator = (Vibrator) parent.getSystemService(Context.VIBRATOR_SERVICE);
        dataSqlHelper = DataSqlHelper.getInstance(parent);

        LanguageTypeFace languageTypeFace = LanguageTypeFace.getInstance();
        txtLoading = view.findViewById(R.id.txtLoading);
        routeIndicator = view.findViewById(R.id.routeIndicator);
        routeIndicator.setTypeface(languageTypeFace.getTypeface());
        routeIndicator.setOnClickListener(this);

        txtRouteName = view.findViewById(R.id.txtRouteName);
        txtRouteName.setTypeface(languageTypeFace.getTypeface());
        txtRouteName.setOnClickListener(this);

        RecyclerView recyclerRouteList = view.findViewById(R.id.recyclerRouteList);
        recyclerRouteList.setHasFixedSize(true);
        recyclerRouteList.setLayoutManager(new LinearLayoutManager(parent, LinearLayoutManager.HORIZONTAL, false));
        busStopListAdapter = new BusStopListAdapter();
        recyclerRouteList.setAdapter(busStopListAdapter);
    }

    /**
     * In FAVORITE mode the parent is cast to OnCheckBoxSelectedListener, so it must implement it.
     * chkDelete is looked up only in this mode, so in any other mode it stays null.
     */
    void setUp(AppCompatActivity parent, AppSetting.LAYOUT_TYPE layoutType) {
        this.layoutType = layoutType;

        if (this.layoutType == AppSetting.LAYOUT_TYPE.FAVORITE) {
            this.listener = (OnCheckBoxSelectedListener) parent;
            chkDelete = view.findViewById(R.id.chkDelete);
            chkDelete.setOnClickListener(this);
        }

        setUp(parent);
    }

    /**
     * The indicator shows the route name passed through AppSetting.convertEngDigitToMm with the
     * current language. If the route has a start, the label reads start, space, the double_arrow
     * string, space, end. Otherwise every hyphen in the route list is replaced by the arrow padded
     * with spaces, so "A-B-C" becomes "A X B X C", with X the double_arrow string.
     */
    void onBindViewHolder(Routes route) {
        this.route = route;
        routeIndicator.setRouteName(AppSetting.convertEngDigitToMm(
                AppSetting.getInstance().getLanguage(),
                route.getRouteName()));
        routeIndicator.setRouteColor(route.getRouteColor());

        if (!TextUtils.isEmpty(route.getRouteStart()) && route.getRouteStart().length() > 0) {
            txtRouteName.setText(route.getRouteStart()
                    .concat(" ")
                    .concat(parent.getResources().getString(R.string.double_arrow))
                    .concat(" ")
                    .concat(route.getRouteEnd()));
        } else {
            String routeList = route.getRouteLists();

            if (routeList.contains("-")) {
                routeList = routeList.replace("-", " "
                        .concat(parent.getResources().getString(R.string.double_arrow))
                        .concat(" "));
            }

            txtRouteName.setText(routeList);
        }

        // The stops are read from the database synchronously on each bind, then the loading text
        // is hidden and the nested list is refreshed.
        ArrayList<BusStop> busStops = dataSqlHelper.getBusStopByRouteId(route.getRouteName());
        txtLoading.setVisibility(View.GONE);
        busStopListAdapter.setUpdateList(busStops);
    }

    /**
     * The Favorite's stored flag is applied to the checkbox before the route is bound. chkDelete
     * and favorite.isShowAll() are then passed to AlphaRunnable.showHideCheckLayout.
     */
    void onBindViewHolder(Routes route, Favorite favorite) {
        if (layoutType == AppSetting.LAYOUT_TYPE.FAVORITE) {
            this.favorite = favorite;
            isSelected = this.favorite.isChecked();
            chkDelete.setChecked(isSelected);
        }

        onBindViewHolder(route);
        AlphaRunnable.showHideCheckLayout(parent, chkDelete, favorite.isShowAll());
    }

    @Override
    public void onClick(View v) {
        // Only the checkbox is handled separately; the indicator and the route label both fall to
        // default and open the route detail.
        switch (v.getId()) {
            case R.id.chkDelete:
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                // The local flag is flipped rather than read back from the checkbox, and the same
                // Favorite object is updated and then passed to the listener.
                isSelected = !isSelected;
                favorite.setChecked(isSelected);
                if (listener != null) listener.onCheckBoxChangeState(favorite);
                break;
            default:
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                Intent intent = new Intent(parent, RouteDetailActivity.class);
                // The bound Routes object goes in as the extra, so RouteDetailActivity receives
                // the route shown on this row.
                intent.putExtra(RouteDetailActivity.PARA_ROUTE, route);
                if ((parent instanceof RouteListActivity) || (parent instanceof FavoriteActivity)) {
                    parent.startActivity(intent);
                } else {
                    HistoryPathRunnable historyPathRunnable = new HistoryPathRunnable(parent, intent);
                    parent.runOnUiThread(historyPathRunnable);
                }
                break;
        }
    }

    /**
     * A non-static inner class, so its holders can use the outer row's vibrator and parent
     * activity.
     */
    private class BusStopListAdapter extends RecyclerView.Adapter<BusStopListAdapter.BusStopListViewHolder> {
        /**
         * Starts empty, so the count is zero until the first bind supplies a list.
         */
        ArrayList<BusStop> busStopLists = new ArrayList<>();

        @Override
        public BusStopListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_bus_stop_name_text, parent, false);
            return new BusStopListViewHolder(view);
        }

        private void setUpdateList(ArrayList<BusStop> busStopLists) {
            this.busStopLists = busStopLists;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(BusStopListViewHolder holder, int position) {
            holder.onBindViewHolder(busStopLists.get(position));
        }

        @Override
        public int getItemCount() {
            return busStopLists.size();
        }

        class BusStopListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView txtBusStopName;
            private BusStop busStop;

            BusStopListViewHolder(View view) {
                super(view);
                txtBusStopName = view.findViewById(R.id.txtBusStopName);
                txtBusStopName.setTypeface(LanguageTypeFace.getInstance().getTypeface());
                txtBusStopName.setOnClickListener(this);
            }

            void onBindViewHolder(BusStop busStop) {
                this.busStop = busStop;
                // The label is the stop name, a space, then the localized bus-stop word from
                // AppSetting.
                txtBusStopName.setText(busStop.getName()
                        .concat(" ")
                        .concat(AppSetting.getInstance().getBusStopString()));
            }

            @Override
            public void onClick(View v) {
                vibrator.vibrate(AppSetting.VIBRATE_RATE);

                DataSqlHelper dataSqlHelper = DataSqlHelper.getInstance(parent);
                // The stop's routes are fetched by its id only when it is tapped. They are stored
                // on the BusStop before it goes into the intent, so BusStopActivity receives them
                // along with the stop.
                busStop.setRoutesArrayList(dataSqlHelper.getRouteByBusStopId(busStop.getBusStopId()));
                Intent intent = new Intent(parent, BusStopActivity.class);
                intent.putExtra(BusStopActivity.PARA_BUS_STOP, busStop);
                if ((parent instanceof RouteListActivity) || (parent instanceof FavoriteActivity)) {
                    parent.startActivity(intent);
                } else {
                    HistoryPathRunnable historyPathRunnable = new HistoryPathRunnable(parent, intent);
                    parent.runOnUiThread(historyPathRunnable);
                }
            }
        }
    }
}
