/*
 * Shows the stored favorites in a list and lets the user enter an edit mode where each row shows a
 * checkbox, rows can be ticked one by one or all at once, and ticked rows are deleted. onCreate
 * only builds the container and adapter, then posts runnableInit 20 ms later, which reads the
 * list, decides whether a menu appears and wires the select-all checkbox. The fields
 * isShowToolbar, isEditMode and intSelectedCount drive onCreateOptionsMenu, so every change to
 * them is followed by invalidateOptionsMenu. ChangeShowHideCheckBox pushes checkbox state into
 * every Favorite, CountSelected reads it back, and DeleteFavoriteTask ends by reusing
 * callCancelEvent to leave edit mode.
 */
package com.talletec.codezillion.yangonbus;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import com.talletec.codezillion.yangonbus.adapters.FavoriteAdapter;
import com.talletec.codezillion.yangonbus.adapters.OnCheckBoxSelectedListener;
import com.talletec.codezillion.yangonbus.dao.DataSqlHelper;
import com.talletec.codezillion.yangonbus.objects.AppSetting;
import com.talletec.codezillion.yangonbus.objects.Favorite;
import com.talletec.codezillion.yangonbus.ygnviews.AnimationUtil;

import java.util.ArrayList;

public class FavoriteActivity extends AppCompatActivity implements
        View.OnClickListener, OnCheckBoxSelectedListener{

    public final static String FAVORITE_COORDINATE = "favorite_coordinate";
    public final static int RESULT_FAVORITE_OK = 444;
    public final static int REQUEST_FAVORITE_CODE = 4445;

    private Vibrator vibrator;
    private FavoriteAdapter favoriteAdapter;

    private ArrayList<Favorite> favoriteArrayList;
    private RecyclerContainerWithoutAnimation recyclerContainer;
    private CheckBox chkSelectAll;

    private boolean isEditMode = false;
    /**
     * Mirrors the select-all checkbox; flipped on each click and recomputed after every row
     * change.
     */
    private boolean isChecked = false;
    private boolean isShowToolbar = false;
    /**
     * Number of ticked rows; the delete menu item is shown only while this is above zero.
     */
    private int intSelectedCount = 0;

    /**
     * Lets the first menu build pass without vibrating, so only later rebuilds give haptic
     * feedback.
     */
    private boolean isStartUp = true;

    private Handler handler = new Handler();
    private Runnable runnableInit = new Runnable() {
        @Override
        public void run() {

            // Later tasks change the Favorite items in this list and hand it back to the adapter.
            favoriteArrayList = favoriteAdapter.getFavoriteList();
            // With no favorites isShowToolbar stays false, so no edit menu is ever inflated and
            // only the message shows.
            if (favoriteArrayList.size() > 0) {
                isShowToolbar = true;
                recyclerContainer.setDisplay(RecyclerContainerWithoutAnimation.DISPLAY_TYPE.CLEAR);
            }else {
                recyclerContainer.setDisplay(RecyclerContainerWithoutAnimation.DISPLAY_TYPE.MESSAGE, "Empty");
            }

            // chkSelectAll is first assigned here, so callCancelEvent, onClick and
            // DeleteFavoriteTask depend on this runnable having run.
            chkSelectAll = findViewById(R.id.chkSelectAll);
            chkSelectAll.setOnClickListener(FavoriteActivity.this);

            AdMobController adMobController = new AdMobController();
            adMobController.callBannerAdMob(FavoriteActivity.this);

            // Drops any pending copy of this runnable, then rebuilds the menu now that
            // isShowToolbar is known.
            handler.removeCallbacks(this);
            invalidateOptionsMenu();
        }
    };

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {

        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        recyclerContainer = new RecyclerContainerWithoutAnimation(this);
        favoriteAdapter = new FavoriteAdapter(this);
        recyclerContainer.setAdapter(favoriteAdapter);  // Remember init your recycler view container

        handler.postDelayed(runnableInit, 20);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Before runnableInit runs, and while the list is empty, the menu stays blank.
        if (isShowToolbar) {
            int menuId;

            if (isEditMode) {
                setTitle("");
                menuId = R.menu.menu_delete;
            } else {
                menuId = R.menu.menu_edit;
            }

            getMenuInflater().inflate(menuId, menu);

            if (isEditMode) {
                MenuItem deleteMenu = menu.findItem(R.id.menu_delete);
                // For example, two of five rows ticked gives a visible, enabled delete item; none
                // ticked hides it.
                boolean state = intSelectedCount > 0;
                deleteMenu.setVisible(state);
                deleteMenu.setEnabled(state);
            }

            if (!isStartUp) {
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
            } else {
                isStartUp = false;
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        ChangeShowHideCheckBox showHideCheckBox = new ChangeShowHideCheckBox();

        switch (item.getItemId()) {

            case android.R.id.home:
                vibrator.vibrate(AppSetting.VIBRATE_RATE);
                finish();
                break;

            case R.id.menu_edit:
                isEditMode = true;
                // Shows every row's checkbox with all ticks cleared.
                showHideCheckBox.execute(true, false);
                // Swaps to the editable toolbar, which then hosts the delete menu.
                switchWithFadeOutFromTo(this, R.id.toolbar, R.id.toolbar_editable);
                invalidateOptionsMenu();
                break;

            case R.id.menu_cancel:
                callCancelEvent();
                break;

            case R.id.menu_delete:
                // The task reads the select-all state when it is constructed, here on the UI
                // thread.
                new DeleteFavoriteTask().execute("");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaves edit mode: resets the flags and the select-all box, hides and unticks all rows, swaps
     * toolbars back and rebuilds the menu.
     */
    private void callCancelEvent() {

        isEditMode = false;
        isChecked = false;
        chkSelectAll.setChecked(false);

        ChangeShowHideCheckBox showHideCheckBox = new ChangeShowHideCheckBox();
        showHideCheckBox.execute(false, false);

        switchWithFadeOutFromTo(this, R.id.toolbar_editable, R.id.toolbar);
        invalidateOptionsMenu();
    }

    public void switchWithFadeOutFromTo(AppCompatActivity parent, int fromResourceId, int toResourceId) {

        Toolbar fromToolbar = parent.findViewById(fromResourceId);
        Toolbar toToolbar = parent.findViewById(toResourceId);

        // If either toolbar is missing from the layout nothing changes, including which toolbar
        // hosts the menu.
        if (fromToolbar != null && toToolbar != null) {
            AnimationUtil.fadeOutView(fromToolbar, AnimationUtil.ANIMATION_DURATION_MEDIUM);
            AnimationUtil.fadeInView(toToolbar, AnimationUtil.ANIMATION_DURATION_MEDIUM);
            parent.setSupportActionBar(toToolbar);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.chkSelectAll:
                isChecked = !isChecked;
                // The count is set directly rather than counted; with five favorites a tick gives
                // 5 and an untick gives 0.
                intSelectedCount = isChecked ? favoriteArrayList.size() : 0;
                invalidateOptionsMenu();
                ChangeShowHideCheckBox showHideCheckBox = new ChangeShowHideCheckBox();
                // Keeps checkboxes visible while ticking or unticking every row.
                showHideCheckBox.execute(true , isChecked);
                break;
        }
    }

    @Override
    public void onCheckBoxChangeState(Favorite favorite) {
        // Any single row change triggers a full recount rather than adjusting the count by one.
        new CountSelected().execute("");
    }

    //Task to check select all checkbox if all selected
    private class CountSelected extends AsyncTask<String,String,Integer> {

        @Override
        protected Integer doInBackground(String... params) {

            int count = 0;
            for (Favorite favorite : favoriteArrayList) {
                if (favorite.isChecked()) {
                    count += 1;
                }
            }
            return count;
        }

        @Override
        protected void onPostExecute(Integer integer) {

            // Three of three ticked checks the select-all box; two of three unchecks it.
            isChecked = (integer == favoriteArrayList.size());
            chkSelectAll.setChecked(isChecked);
            intSelectedCount = integer;
            invalidateOptionsMenu();
        }
    }

    //Task to change show/hide checkbox and set default not check selected item
    private class ChangeShowHideCheckBox extends AsyncTask<Boolean,String,Boolean> {

        @Override
        protected Boolean doInBackground(Boolean... params) {

            // params[0] is the show flag and params[1] the tick flag; every item gets the same
            // values, overwriting individual ticks.
            for (Favorite favorite : favoriteArrayList) {
                favorite.setShowAll(params[0]);
                favorite.setChecked(params[1]);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Runs on the UI thread, so the adapter is refreshed only after all items are updated.
            favoriteAdapter.setUpdateCheckMode(favoriteArrayList);
        }
    }

    //Task to delete selected/all item in favorite table
    private class DeleteFavoriteTask extends AsyncTask<String, String, Boolean> {

        private boolean isSelectedAll = false;

        DeleteFavoriteTask() {
            // Snapshot of select-all taken at construction, so later clicks do not change which
            // delete path runs.
            isSelectedAll = chkSelectAll.isChecked();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            DataSqlHelper dataSqlHelper = DataSqlHelper.getInstance(FavoriteActivity.this);

            // All ticked uses one bulk delete; otherwise each ticked favorite is deleted one at a
            // time.
            if (isSelectedAll) {
                dataSqlHelper.deleteAllFavorite();
            } else {
                for (Favorite favorite : favoriteArrayList) {
                    if (favorite.isChecked()) {
                        dataSqlHelper.deleteFavorite(favorite);
                    }
                }
            }

            intSelectedCount = 0;

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Reloads from the database on the UI thread, so the list reflects the deletions
            // while the view reads it, then recomputes whether the menu should appear.
            favoriteAdapter.initDataSource();
            favoriteAdapter.notifyDataSetChanged();
            favoriteArrayList = favoriteAdapter.getFavoriteList();
            isShowToolbar = (favoriteArrayList.size() > 0);
            // Rebuilding the menu here also hides it when the delete emptied the list.
            callCancelEvent();
            if (favoriteArrayList.size() <= 0) {
                recyclerContainer.setDisplay(RecyclerContainerWithoutAnimation.DISPLAY_TYPE.MESSAGE, "Empty");
            }
        }
    }
}
