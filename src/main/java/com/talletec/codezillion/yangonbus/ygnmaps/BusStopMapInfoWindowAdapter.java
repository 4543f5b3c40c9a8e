/*
 * Builds the contents of a map marker's info window from a layout. Titles equal to the "you are
 * here" or "selected location" strings show only the title. Other markers read their title as
 * "name@township" and their snippet as "routes@colours", with comma-separated lists, and each
 * route gets its own coloured label. The direction button opens BusStopActivity.
 */
package com.talletec.codezillion.yangonbus.ygnmaps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.talletec.codezillion.yangonbus.BusStopActivity;
import com.talletec.codezillion.yangonbus.R;
import com.talletec.codezillion.yangonbus.objects.LanguageTypeFace;
import com.talletec.codezillion.yangonbus.ygnviews.BusStopIndicatorMapInfoWindow;

class BusStopMapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter,View.OnClickListener{

    private AppCompatActivity parent;

    BusStopMapInfoWindowAdapter(AppCompatActivity parent) {
        this.parent = parent;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null makes the map use its default window frame and call getInfoContents for
        // the inside.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        LayoutInflater inflater = (LayoutInflater) parent.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.layout_bus_stop_map_marker_info, null);
        String title = marker.getTitle();
        String snippet = marker.getSnippet();
        if (v != null) {
            ImageButton imgDirection = v.findViewById(R.id.imgDirection);
            TextView infoTitle = v.findViewById(R.id.txtInfoTitle);
            BusStopIndicatorMapInfoWindow busIndicatorMapInfoView = v.findViewById(R.id.busIndicatorMapInfoView);
            ViewGroup viewGroup = v.findViewById(R.id.layoutRouteListContainer);
            TextView infoTownship = v.findViewById(R.id.txtInfoTownship);

            // Location markers hide the direction button, the indicator, the route list and the
            // township, leaving only the title.
            if (!TextUtils.isEmpty(title) && title.trim().length() > 0 &&
                    (title.equals(parent.getString(R.string.your_are_here)) ||
                            title.equals(parent.getString(R.string.selected_location)))) {
                imgDirection.setVisibility(View.GONE);
                busIndicatorMapInfoView.setVisibility(View.GONE);
                viewGroup.setVisibility(View.GONE);
                infoTitle.setText(title);
                infoTownship.setVisibility(View.GONE);
            } else {
                imgDirection.setOnClickListener(this);
                LanguageTypeFace languageTypeFace = LanguageTypeFace.getInstance();
                languageTypeFace.setUpTypeFace(parent);
                // For example, "Sule@Kyauktada" shows "Sule" as the title and "Kyauktada" as the
                // township; with no '@', the township keeps its layout text.
                String[] strValue = title.split("@");
                infoTitle.setText(strValue[0]);
                infoTitle.setTypeface(languageTypeFace.getTypeface());
                if(strValue.length>1)
                    infoTownship.setText(strValue[1]);
                infoTownship.setTypeface(languageTypeFace.getTypeface());
                // For example, "36,43@#FF0000,#0000FF" gives routes ["36","43"] and colours
                // ["#FF0000","#0000FF"]. Route labels are added only when the colour part exists.
                String[] routeAndColor = snippet.split("@");
                String[] routeName = routeAndColor[0].split(",");
                if (routeAndColor.length > 1) {
                    String[] routeColors = routeAndColor[1].split(",");
                    int index = 0;
                    for (String strRouteName : routeName) {
                        View routeView = LayoutInflater.from(parent).inflate(R.layout.layout_route_name_text_view, null);
                        TextView txtRouteName = routeView.findViewById(R.id.txtRouteName);
                        txtRouteName.setTypeface(languageTypeFace.getTypeface());
                        txtRouteName.setText(strRouteName);
                        // The colour at each route's position must exist and be parseable, because
                        // Color.parseColor rejects unknown strings and a shorter colour list runs
                        // out of indexes.
                        txtRouteName.setTextColor(Color.parseColor(routeColors[index]));
                        TextView txtComma = routeView.findViewById(R.id.txtComma);
                        // The last route's separator is blanked so the list does not end with a
                        // comma.
                        if (index == routeName.length - 1) {
                            txtComma.setText("");
                        }
                        // Inserting at the running index keeps the routes in snippet order, ahead
                        // of any children already in the container.
                        viewGroup.addView(routeView,index);
                        index++;
                    }
                }
            }
        }
        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgDirection:
                // Opens BusStopActivity without extras, whatever marker was tapped.
                Intent intent = new Intent(parent,BusStopActivity.class);
                parent.startActivity(intent);
                break;
        }
    }
}
