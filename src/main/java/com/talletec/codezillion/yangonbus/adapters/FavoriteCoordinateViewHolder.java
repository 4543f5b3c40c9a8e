/*
 * Shows one saved coordinate favorite as a row with its place name and a delete checkbox. Binding
 * copies the favorite's checked state into the checkbox and a local flag, and picks up listeners
 * by checking which interfaces the activity implements. Tapping the checkbox flips the flag and
 * writes it back to the favorite. Tapping elsewhere on the row hands the coordinate to the
 * activity and finishes it.
 */
package com.talletec.codezillion.yangonbus.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.talletec.codezillion.yangonbus.AlphaRunnable;
import com.talletec.codezillion.yangonbus.FavoriteActivity;
import com.talletec.codezillion.yangonbus.MainActivity;
import com.talletec.codezillion.yangonbus.R;
import com.talletec.codezillion.yangonbus.objects.AppSetting;
import com.talletec.codezillion.yangonbus.objects.Coordinate;
import com.talletec.codezillion.yangonbus.objects.Favorite;
import com.talletec.codezillion.yangonbus.utils.StringLeftToRightAnimationView;
import com.talletec.codezillion.yangonbus.ygnviews.BusStopIndicatorView;

class FavoriteCoordinateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private CheckBox chkDelete;
    private StringLeftToRightAnimationView txtLocationTitle;

    private boolean isSelected = false;
    private OnCheckBoxSelectedListener listener;
    private FavoriteBinder.OnFavoriteBinderListener binderListener;

    private Vibrator vibrator;
    private Favorite favorite;
    private AppCompatActivity parent;

    private Coordinate favCoordinate;


    /**
     * Both the checkbox and the whole row send their clicks to this holder, and onClick tells them
     * apart by view id.
     */
    FavoriteCoordinateViewHolder(View itemView) {
        super(itemView);

        vibrator = (Vibrator) itemView.getContext().getSystemService(Context.VIBRATOR_SERVICE);

        chkDelete = itemView.findViewById(R.id.chkDelete);
        chkDelete.setOnClickListener(this);

        txtLocationTitle = itemView.findViewById(R.id.txtBusStopName);
        ((BusStopIndicatorView) itemView.findViewById(R.id.locationIndicatorView))
                .setBitmapRes(R.drawable.ic_maps_place);

        this.itemView.setOnClickListener(this);
    }

    void onBindViewHolder(AppCompatActivity parent, Coordinate favCoordinate, Favorite favorite) {
        this.parent = parent;

        // Either listener stays null when the activity does not implement its interface, and which
        // ones are set decides the row-click behaviour in onClick.
        if ( parent instanceof OnCheckBoxSelectedListener )
            listener = (OnCheckBoxSelectedListener) parent;
        if ( parent instanceof FavoriteBinder.OnFavoriteBinderListener )
            binderListener = (FavoriteBinder.OnFavoriteBinderListener) parent;

        this.favCoordinate = favCoordinate;
        this.favorite = favorite;

        isSelected = favorite.isChecked();
        chkDelete.setChecked( favorite.isChecked() );

        txtLocationTitle.setText( favCoordinate.getPlaceName() );

        // Passes the favorite's show-all flag to AlphaRunnable along with the checkbox.
        AlphaRunnable.showHideCheckLayout(parent, chkDelete, favorite.isShowAll());
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {
            case R.id.chkDelete:
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                // Example: tapping an unchecked favorite makes isSelected true, writes true into
                // the Favorite object and hands it to the listener.
                isSelected = !isSelected;
                favorite.setChecked(isSelected);

                if ( listener != null )
                    listener.onCheckBoxChangeState(favorite);
                break;
            default:
                // A binder listener receives the coordinate directly. Otherwise, when only a
                // checkbox listener is set, the coordinate goes back to the caller as a
                // RESULT_FAVORITE_OK result. The activity finishes in every case, even when
                // neither listener is set.
                if ( binderListener != null )
                    binderListener.onClickFavorite(favCoordinate, favCoordinate.getPlaceName());
                else if ( listener != null ) {
                    Intent intent = new Intent(parent, MainActivity.class);
                    intent.putExtra(FavoriteActivity.FAVORITE_COORDINATE, favCoordinate);
                    parent.setResult(FavoriteActivity.RESULT_FAVORITE_OK, intent);
                }
                parent.finish();
                break;
        }
    }
}
