/*
 * Binds one township row of a RecyclerView list. setUp runs once per holder: it looks up the
 * views, the vibrator, the database helper and the settings, and wires a nested horizontal route
 * list. Each bind then sets the township name and starts a background task that loads that
 * township's routes from the database and hands them to the nested adapter. Tapping the row opens
 * the township details and tapping a route chip opens the route details. In the favorite layout, a
 * checkbox toggles a Favorite's checked flag and reports it to the host activity. The holder's
 * context, vibrator and settings are shared with the inner adapter and its holders.
 */
package com.talletec.codezillion.yangonbus.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talletec.codezillion.yangonbus.AlphaRunnable;
import com.talletec.codezillion.yangonbus.FavoriteActivity;
import com.talletec.codezillion.yangonbus.R;
import com.talletec.codezillion.yangonbus.RouteDetailActivity;
import com.talletec.codezillion.yangonbus.TownshipActivity;
import com.talletec.codezillion.yangonbus.TownshipDetailActivity;
import com.talletec.codezillion.yangonbus.dao.DataSqlHelper;
import com.talletec.codezillion.yangonbus.objects.AppSetting;
import com.talletec.codezillion.yangonbus.objects.Favorite;
import com.talletec.codezillion.yangonbus.objects.LanguageTypeFace;
import com.talletec.codezillion.yangonbus.objects.Routes;
import com.talletec.codezillion.yangonbus.objects.Township;
import com.talletec.codezillion.yangonbus.utils.StringLeftToRightAnimationView;
import com.talletec.codezillion.yangonbus.ygnviews.BusStopIndicatorView;
import com.talletec.codezillion.yangonbus.ygnviews.RouteIndicatorView;

import java.util.ArrayList;

/**
 * Handles its own clicks, so the row, the name label and the delete checkbox share one onClick
 * that dispatches on the view id.
 */
class TownshipViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    // components
    private View view;
    private StringLeftToRightAnimationView txtTownshipName;
    private TextView txtLoading;

    // variables
    private AppSetting appSetting;
    private DataSqlHelper dataSqlHelper;
    private Vibrator vibrator;

    // objects
    private Township township;
    private AppSetting.LAYOUT_TYPE layoutType;
    /**
     * Holder-local copy of the checkbox state. It is reloaded from the Favorite on each favorite
     * bind and flipped on each checkbox click.
     */
    private boolean checked = false;
    private Favorite favorite;
    private AppCompatActivity context;

    // adapter
    private TownshipRouteAdapter townshipRouteAdapter;

    // references
    private CheckBox chkDelete;
    /**
     * Set only when the host activity implements OnCheckBoxSelectedListener. When it is null,
     * checkbox clicks still flip checked and vibrate, but the Favorite is not updated.
     */
    private OnCheckBoxSelectedListener listener;

    TownshipViewHolder(View view) {
        super(view);
        this.view = view;
    }

    /**
     * Must run before either onBindViewHolder, since it assigns the label, the settings and the
     * nested adapter that those methods use. The layout type given here decides whether the delete
     * checkbox is looked up.
     */
    void setUp(AppCompatActivity context, AppSetting.LAYOUT_TYPE layoutType){
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if(context instanceof OnCheckBoxSelectedListener) listener = (OnCheckBoxSelectedListener) context;
        this.layoutType = layoutType;
        dataSqlHelper = DataSqlHelper.getInstance(context);
        appSetting = AppSetting.getInstance();

        BusStopIndicatorView busStopIndicatorView = view.findViewById(R.id.locationIndicatorView);
        busStopIndicatorView.setBitmapRes(R.drawable.ic_location_city_white_36dp);

        txtLoading = view.findViewById(R.id.txtLoading);
        txtTownshipName = view.findViewById(R.id.txtBusStopName);
        LanguageTypeFace languageTypeFace = LanguageTypeFace.getInstance();
        languageTypeFace.setUpTypeFace(context);
        
        txtTownshipName.setTypeface(languageTypeFace.getTypeface());
        // The name label and the whole row both reach the default branch of onClick, so either one
        // opens the detail screen.
        txtTownshipName.setOnClickListener(this);

        townshipRouteAdapter = new TownshipRouteAdapter();
        RecyclerView routeIndicatorRecycler = view.findViewById(R.id.routeIndicatorRecycler);
        routeIndicatorRecycler.setHasFixedSize(true);
        routeIndicatorRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        routeIndicatorRecycler.setAdapter(townshipRouteAdapter);

        itemView.setOnClickListener(this);

        // chkDelete stays null in other layouts, so its click case in onClick can only fire for
        // favorites.
        if(layoutType == AppSetting.LAYOUT_TYPE.FAVORITE){
            chkDelete = view.findViewById(R.id.chkDelete);
            chkDelete.setOnClickListener(this);
        }
    }

    void onBindViewHolder(Township township){
        this.township = township;
        txtTownshipName.setText(township.getName(appSetting.getLanguage()));
        // doInBackground ignores the string argument. The query result arrives later on the UI
        // thread through onPostExecute.
        new UploadRouteOfTownshipTask().execute("");
    }

    void onBindViewHolder(Township township, Favorite favorite){
        // Favorite and checkbox state are copied before the plain bind so the checkbox shows the
        // stored flag. The name and route loading then follow as for any other row.
        if(layoutType == AppSetting.LAYOUT_TYPE.FAVORITE) {
            this.favorite = favorite;
            checked = favorite.isChecked();
            chkDelete.setChecked(checked);
        }
        onBindViewHolder(township);
        // Passes the Favorite's show-all flag to AlphaRunnable together with the checkbox view.
        AlphaRunnable.showHideCheckLayout(context, chkDelete, favorite.isShowAll());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.chkDelete:
                // Flipped first so the Favorite receives the new state. For example, an unchecked
                // box becomes true, and that value is written before the listener is called.
                checked = !checked;
                if(listener != null) {
                    favorite.setChecked(checked);
                    //noinspection unchecked
                    listener.onCheckBoxChangeState(favorite);
                }
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                break;
            default:
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                Intent intent = new Intent(context, TownshipDetailActivity.class);
                // Both name forms go into the intent, so the detail screen can find the township
                // by either.
                intent.putExtra(TownshipDetailActivity.PARA_TOWNSHIP_NAME_EN, township.getNameEn());
                intent.putExtra(TownshipDetailActivity.PARA_TOWNSHIP_NAME_MM, township.getNameMm());

                // Township and favorite screens start the detail activity directly. Any other host
                // instead posts a HistoryPathRunnable wrapping the intent to its UI thread.
                if(context instanceof TownshipActivity || context instanceof FavoriteActivity){
                    context.startActivity(intent);
                }else{
                    HistoryPathRunnable historyPathRunnable = new HistoryPathRunnable(context, intent);
                    context.runOnUiThread(historyPathRunnable);
                }
        }
    }


    /** retrieve routes passing through the township
     *  and display to recycler view
     */
    private class UploadRouteOfTownshipTask extends AsyncTask<String, String, Boolean> {
        /**
         * Captured when the task is created, on the UI thread during bind, so the routes are
         * stored on the township that was bound even if the holder is rebound before the query
         * finishes.
         */
        private final Township township = TownshipViewHolder.this.township;

        @Override
        protected Boolean doInBackground(String... strings) {
            // Runs off the UI thread. The route list is stored on the Township itself and is
            // queried again on every bind.
            township.setRoutesArrayList(dataSqlHelper.getRouteByTownshipNameEn(township.getNameEn()));
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The adapter ignores a null list from the query, which leaves the loading label
            // shown.
            townshipRouteAdapter.setTownshipRouteArrayList(township.getRoutesArrayList());
        }
    }


    /**
     * <p>
     *     recycler view adapter
     *     adapter to display available routes in township
     * </p>
     */
    class TownshipRouteAdapter extends RecyclerView.Adapter<TownshipRouteAdapter.TownshipRouteViewHolder>{

        /**
         * Starts empty, so getItemCount returns zero until the first load finishes.
         */
        ArrayList<Routes> townshipRouteArrayList;         // routes in the township

        TownshipRouteAdapter(){
            townshipRouteArrayList = new ArrayList<>();
        }

        @NonNull
        @Override
        public TownshipRouteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_route_indicator_view, parent, false);
            return new TownshipRouteViewHolder(view);
        }

        /**
         * Replaces the list reference without copying, then redraws all chips and hides the
         * loading label. Both steps happen only for a non-null list.
         */
        void setTownshipRouteArrayList(ArrayList<Routes> townshipRouteArrayList) {
            if(townshipRouteArrayList != null) {
                this.townshipRouteArrayList = townshipRouteArrayList;
                notifyDataSetChanged();
                txtLoading.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull TownshipRouteViewHolder holder, int position) {
            holder.onBindViewHolder(townshipRouteArrayList.get(position));
        }

        @Override
        public int getItemCount() {
            return townshipRouteArrayList.size();
        }

        /**
         * <p>
         *     displays a route
         * </p>
         */
        class TownshipRouteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            // components
            RouteIndicatorView routeIndicator;

            // objects
            Routes routes;

            TownshipRouteViewHolder(View v){
                super(v);
                routeIndicator = v.findViewById(R.id.routeIndicator);
                routeIndicator.setOnClickListener(this);
            }

            void onBindViewHolder(Routes r){
                // Keeps the bound route so that a later click sends this same object as the intent
                // extra.
                routes = r;
                // The displayed name passes through AppSetting.convertEngDigitToMm along with the
                // current language setting.
                routeIndicator.setRouteName(AppSetting.convertEngDigitToMm(appSetting.getLanguage(), r.getRouteName()));
                routeIndicator.setRouteColor(r.getRouteColor());
            }

            @Override
            public void onClick(View v) {
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                Intent intent = new Intent(context, RouteDetailActivity.class);
                // The whole Routes object is put as an extra, so Routes must stay a type that
                // Intent extras accept.
                intent.putExtra(RouteDetailActivity.PARA_ROUTE, routes);

                // Same launch rule as the row click: direct start on township and favorite
                // screens, otherwise a HistoryPathRunnable posted to the UI thread.
                if(context instanceof TownshipActivity || context instanceof FavoriteActivity){
                    context.startActivity(intent);
                }else{
                    HistoryPathRunnable historyPathRunnable = new HistoryPathRunnable(context, intent);
                    context.runOnUiThread(historyPathRunnable);
                }
            }
        }
    }
}
