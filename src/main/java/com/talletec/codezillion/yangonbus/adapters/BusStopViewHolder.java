/*
 * Binds one bus stop row: the stop name, a township button, and a horizontal nested list of route
 * indicators taken from the stop's own route list. setUp must run before any bind. The
 * two-argument form records the layout type and takes the activity as checkbox listener and as
 * favourite-binder listener when it implements those interfaces. Clicks split three ways: the
 * township button opens TownshipDetailActivity, the delete checkbox toggles the bound Favorite,
 * and any other tap opens BusStopActivity. When a binder listener exists, that last tap reports
 * the stop's location and closes the activity instead. Tapping a route indicator opens
 * RouteDetailActivity.
 */
package com.talletec.codezillion.yangonbus.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talletec.codezillion.yangonbus.AlphaRunnable;
import com.talletec.codezillion.yangonbus.BusStopActivity;
import com.talletec.codezillion.yangonbus.FavoriteActivity;
import com.talletec.codezillion.yangonbus.MainActivity;
import com.talletec.codezillion.yangonbus.R;
import com.talletec.codezillion.yangonbus.RouteDetailActivity;
import com.talletec.codezillion.yangonbus.TownshipDetailActivity;
import com.talletec.codezillion.yangonbus.objects.AppSetting;
import com.talletec.codezillion.yangonbus.objects.BusStop;
import com.talletec.codezillion.yangonbus.objects.Coordinate;
import com.talletec.codezillion.yangonbus.objects.Favorite;
import com.talletec.codezillion.yangonbus.objects.LanguageTypeFace;
import com.talletec.codezillion.yangonbus.objects.Routes;
import com.talletec.codezillion.yangonbus.utils.StringLeftToRightAnimationView;
import com.talletec.codezillion.yangonbus.ygnviews.RouteIndicatorView;

import java.util.ArrayList;

class BusStopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private StringLeftToRightAnimationView txtBusStopName;
    /**
     * Read once per holder from the singleton; it supplies the localized suffixes and the current
     * language.
     */
    private AppSetting appSetting = AppSetting.getInstance();
    private RouteIndicatorAdapter adapter;
    /**
     * Non-null only when the hosting activity implements OnFavoriteBinderListener. Its presence
     * switches taps from navigation to picking a stop.
     */
    private FavoriteBinder.OnFavoriteBinderListener binderListener;

    private AppCompatActivity context;
    private BusStop busStop;
    private Button btnBusStopTownship;
    private LanguageTypeFace languageTypeFace;
    private Vibrator vibrator;
    /**
     * Cached on each bind, so the township click can send both names without going back to the
     * BusStop.
     */
    private String townshipNameEn, townshipNameMm;

    private View view;
    private TextView txtLoading;

    private CheckBox chkDelete;
    private OnCheckBoxSelectedListener listener;
    private boolean isSelected = false;
    private AppSetting.LAYOUT_TYPE layoutType;
    private Favorite favorite;

    BusStopViewHolder(View view) {
        super(view);
        this.view = view;
    }

    /**
     * This form never sets layoutType itself. The checkbox is found only if the two-argument form
     * stored FAVORITE first; otherwise chkDelete stays null.
     */
    public void setUp(AppCompatActivity parent) {
        this.context = parent;
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        languageTypeFace = LanguageTypeFace.getInstance();
        txtLoading = view.findViewById(R.id.txtLoading);

        adapter = new RouteIndicatorAdapter();
        ImageButton imgDirection = view.findViewById(R.id.imgDirection);
        imgDirection.setOnClickListener(this);

        txtBusStopName = view.findViewById(R.id.txtBusStopName);
        btnBusStopTownship = view.findViewById(R.id.txtTownship);
        btnBusStopTownship.setOnClickListener(this);

        RecyclerView routeIndicatorRecycler = view.findViewById(R.id.routeIndicatorRecycler);
        routeIndicatorRecycler.setHasFixedSize(true);
        routeIndicatorRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        routeIndicatorRecycler.setAdapter(adapter);

        // The whole row and the name label both reach onClick's default branch.
        itemView.setOnClickListener(this);
        txtBusStopName.setOnClickListener(this);
        txtBusStopName.setTypeface(languageTypeFace.getTypeface());
        txtBusStopName.setTextColor(Color.BLACK);
        btnBusStopTownship.setTypeface(languageTypeFace.getTypeface());

        if (layoutType == AppSetting.LAYOUT_TYPE.FAVORITE) {
            chkDelete = view.findViewById(R.id.chkDelete);
            chkDelete.setOnClickListener(this);
        }
    }

    /**
     * The layout type must be stored before setUp(parent), which reads it to decide whether to
     * look up the checkbox. Each listener is taken only if the activity implements its interface,
     * so either may stay null.
     */
    public void setUp(AppCompatActivity parent, AppSetting.LAYOUT_TYPE layoutType) {
        this.layoutType = layoutType;

        if (parent instanceof OnCheckBoxSelectedListener) {
            this.listener = (OnCheckBoxSelectedListener) parent;
        }

        if (parent instanceof FavoriteBinder.OnFavoriteBinderListener) {
            this.binderListener = (FavoriteBinder.OnFavoriteBinderListener) parent;
        }

        setUp(parent);
    }

    void onBindViewHolder(BusStop busStop) {
        this.busStop = busStop;

        townshipNameEn = busStop.getTownshipEn();
        townshipNameMm = busStop.getTownshipMm();

        txtBusStopName.setText(busStop.getName()
                .concat(" ")
                .concat(appSetting.getBusStopString()));
        btnBusStopTownship.setText(busStop.getTownship()
                .concat(" ")
                .concat(appSetting.getTownshipString()));

        // The loading text stays visible while the stop's route list is null, and hides once any
        // list is present, even an empty one.
        txtLoading.setVisibility(busStop.getRoutesArrayList() != null ? View.GONE : View.VISIBLE);

        // A null list becomes an empty one inside the nested adapter, so no indicators are shown.
        adapter.setRoutesArrayList(busStop.getRoutesArrayList());
    }

    /**
     * The stored checked flag is applied before the stop is bound. chkDelete and
     * favorite.isShowAll() are then passed to AlphaRunnable.showHideCheckLayout.
     */
    void onBindViewHolder(BusStop busStop, Favorite favorite) {
        if (layoutType == AppSetting.LAYOUT_TYPE.FAVORITE) {
            this.favorite = favorite;
            isSelected = this.favorite.isChecked();
            chkDelete.setChecked(isSelected);
        }

        onBindViewHolder(busStop);
        AlphaRunnable.showHideCheckLayout(context, chkDelete, favorite.isShowAll());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtTownship:
                // With a binder listener present, the township button does nothing, not even
                // vibrate.
                if (binderListener != null)
                    return;
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                Intent intent = new Intent(context, TownshipDetailActivity.class);
                intent.putExtra(TownshipDetailActivity.PARA_TOWNSHIP_NAME_EN, townshipNameEn);
                intent.putExtra(TownshipDetailActivity.PARA_TOWNSHIP_NAME_MM, townshipNameMm);
                callBusStopDetailIntent(intent);
                break;
            case R.id.chkDelete:
                // The local flag flips on every click, but the Favorite is updated and reported
                // only when a listener exists.
                isSelected = !isSelected;
                if (listener != null) {
                    favorite.setChecked(isSelected);
                    listener.onCheckBoxChangeState(favorite);
                }
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                break;
            default:
                // In picker mode, a Coordinate built from the stop's latitude and longitude, plus
                // its name, goes to the listener, and the hosting activity finishes instead of
                // opening the stop.
                if (binderListener != null) {
                    binderListener.onClickFavorite(new Coordinate(busStop.getLat(), busStop.getLng()), busStop.getName());
                    context.finish();
                    return;
                }
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                // The intent variable declared in the township case is in scope for the whole
                // switch, so here it is reassigned rather than declared.
                intent = new Intent(context, BusStopActivity.class);
                intent.putExtra(BusStopActivity.PARA_BUS_STOP, busStop);
                callBusStopDetailIntent(intent);
                break;
        }
    }

    /**
     * Starts the activity directly when the host is MainActivity or FavoriteActivity. Any other
     * host gets the intent wrapped in a HistoryPathRunnable that runs on its UI thread.
     */
    private void callBusStopDetailIntent(Intent intent) {
        if ((context instanceof MainActivity) || (context instanceof FavoriteActivity)) {
            context.startActivity(intent);
        } else {
            HistoryPathRunnable historyPathRunnable = new HistoryPathRunnable(context, intent);
            context.runOnUiThread(historyPathRunnable);
        }
    }

    /**
     * A non-static inner class, so its holders share the outer row's vibrator, context, typeface
     * and settings.
     */
    private class RouteIndicatorAdapter extends RecyclerView.Adapter<RouteIndicatorAdapter.RouteIndicatorViewHolder> {
        private ArrayList<Routes> routesArrayList;


        RouteIndicatorAdapter() {
            routesArrayList = new ArrayList<>();
        }

        @Override
        public RouteIndicatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_route_indicator_view, parent, false);
            return new RouteIndicatorViewHolder(view);
        }

        void setRoutesArrayList(ArrayList<Routes> routesArrayList) {
            // Turning null into an empty list keeps getItemCount working when a stop's routes have
            // not been loaded.
            this.routesArrayList = routesArrayList != null ? routesArrayList : new ArrayList<>();
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RouteIndicatorViewHolder holder, int position) {
            holder.onBindViewHolder(routesArrayList.get(position));
        }

        @Override
        public int getItemCount() {
            return routesArrayList.size();
        }

        class RouteIndicatorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private RouteIndicatorView routeIndicatorView;
            private Routes route;

            RouteIndicatorViewHolder(View view) {
                super(view);
                routeIndicatorView = view.findViewById(R.id.routeIndicator);
                routeIndicatorView.setOnClickListener(this);
            }

            void onBindViewHolder(Routes route) {
                this.route = route;
                routeIndicatorView.setRouteName(AppSetting.convertEngDigitToMm(appSetting.getLanguage(), route.getRouteName()));
                routeIndicatorView.setRouteColor(route.getRouteColor());
                // The typeface is set on every bind rather than once when the holder is created.
                routeIndicatorView.setTypeface(languageTypeFace.getTypeface());
            }

            @Override
            public void onClick(View v) {
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                Intent intent = new Intent(context, RouteDetailActivity.class);
                // The Routes object of the tapped indicator is passed as the extra, and it is
                // started with the same host rule as callBusStopDetailIntent.
                intent.putExtra(RouteDetailActivity.PARA_ROUTE, route);

                if ((context instanceof MainActivity) || (context instanceof FavoriteActivity)) {
                    context.startActivity(intent);
                } else {
                    HistoryPathRunnable historyPathRunnable = new HistoryPathRunnable(context, intent);
                    context.runOnUiThread(historyPathRunnable);
                }
            }
        }
    }
}
