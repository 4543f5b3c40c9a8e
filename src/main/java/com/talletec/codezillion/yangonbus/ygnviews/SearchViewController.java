/*
 * Controls a search overlay that the activity layout must include as searchLayout. The constructor
 * looks up the overlay's views and wires the keyboard action, focus and text listeners. A menu
 * item registered with setSearchMenuItem calls showSearch, which animates the overlay in, vibrates
 * and recolors the status bar. The back button, or a submit the listener rejects, calls
 * closeSearch to undo this. isShowSearch stops the overlay from being opened twice. Unless
 * setEnableAutoTextView(false) is called, setAutoTextList must be called before the menu item is
 * tapped, otherwise showSearch throws.
 */
package com.talletec.codezillion.yangonbus.ygnviews;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletec.codezillion.yangonbus.R;
import com.talletec.codezillion.yangonbus.objects.AppSetting;

public class SearchViewController implements View.OnClickListener {

    private Activity activity;


    private View mSearchLayout;
    private AutoCompleteTextView mSearchSrcTextView;
    private ImageButton mBackBtn;
    private ImageButton mEmptyBtn;
    private RelativeLayout mSearchTopBar;

    /**
     * Used only by the fade-in on API levels below Lollipop; it stays 0 until setAnimationDuration
     * is called.
     */
    private int mAnimationDuration;
    /**
     * Set by showSearch and cleared by closeSearch; it is the only guard against opening the
     * overlay again.
     */
    private boolean isShowSearch = false;
    private OnSearchableListener onSearchableListener = null;
    private boolean enableAutoTextView = true;
    private ArrayAdapter<String> adapter = null;
    private Vibrator vibrator;
    /**
     * Replaced in the constructor by AppSetting.VIBRATE_RATE.
     */
    private int vibrateValue = 40;


    /**
     * Returning false closes the overlay and clears the text; returning true leaves it open.
     */
    public interface OnSearchableListener {
        boolean onSubmitQuery(CharSequence query);
    }

    public SearchViewController(Context context) {

        // Throws ClassCastException if the context is not an Activity.
        this.activity = (Activity) context;

        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);


        mSearchLayout = activity.findViewById(R.id.searchLayout); //include searchLayout in the activity layout
        // The activity layout must include the view searchLayout, or this lookup fails with a null
        // reference.
        mSearchTopBar = mSearchLayout.findViewById(R.id.search_top_bar);
        mSearchSrcTextView = mSearchLayout.findViewById(R.id.searchTextView);
        mBackBtn = mSearchLayout.findViewById(R.id.action_up_btn);
        mEmptyBtn = mSearchLayout.findViewById(R.id.action_empty_btn);

        setVibrateValue(AppSetting.VIBRATE_RATE);
        initAction();

    }

    private void initAction() {
        mEmptyBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);

        //for software keyboard's action button click
        mSearchSrcTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // Any IME action or Enter key submits; returning true consumes the event.
                onSubmitQuery();
                return true;
            }
        });

        //show the keyboard when the text view gains focus
        mSearchSrcTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus through showSearch's requestFocus opens the soft keyboard.
                if (hasFocus) {
                    showKeyboard(mSearchSrcTextView);
                }
            }
        });

        //Text Changed Listener
        mSearchSrcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                SearchViewController.this.onTextChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /*
     * When enabled, showing the search requires an auto text adapter
     */
    public void setEnableAutoTextView(boolean isEnable) {
        this.enableAutoTextView = isEnable;
    }

    private boolean getEnableAutoTextView() {
        return enableAutoTextView;
    }

    /*
     * This is for text auto completion
     */
    public void setAutoTextList(ArrayAdapter<String> adapter) {
        this.adapter = adapter;
        // Suggestions appear only after two characters are typed.
        mSearchSrcTextView.setThreshold(2);
        mSearchSrcTextView.setAdapter(adapter);
    }

    /**
     * Text that is empty or only whitespace is ignored; otherwise the untrimmed text goes to the
     * listener. With no listener set, the overlay closes.
     */
    private void onSubmitQuery() {
        CharSequence query = mSearchSrcTextView.getText();
        boolean result = true;

        if (query != null && TextUtils.getTrimmedLength(query) > 0) {
            if (onSearchableListener == null) {
                result = false;
            } else {
                result = onSearchableListener.onSubmitQuery(query.toString());
            }

            if (!result) {
                closeSearch();
                mSearchSrcTextView.setText(null);
            }
        }
    }

    private void onTextChanged() {
        //Call when text input changed
        CharSequence text = mSearchSrcTextView.getText();
        // Clearing the text with setText(null) also passes through here, so the clear button hides
        // again.
        boolean hasText = !TextUtils.isEmpty(text);

        //visible Clear Button when typing input
        if (hasText) {
            mEmptyBtn.setVisibility(View.VISIBLE);
        } else {
            mEmptyBtn.setVisibility(View.GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void changeWindowStatusBarColor(int color) {
        try {
            Window window = activity.getWindow();
            if (window != null) {
                window.setStatusBarColor(ContextCompat.getColor(activity, color));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_up_btn:
                closeSearch();
                break;

            case R.id.action_empty_btn:
                // Clears the text only and leaves the overlay open; the text watcher then hides
                // this button.
                mSearchSrcTextView.setText(null);
                break;
        }
    }

    /*
     * Listener for submitted queries; returning false closes the search
     */
    public void setOnSearchableListener(OnSearchableListener listener) {
        this.onSearchableListener = listener;
    }

    /*
     * To listen the tool bar MENU ITEM clicked
     */
    public void setSearchMenuItem(MenuItem actionSearch) {

        actionSearch.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Returning true marks the menu click as handled.
                showSearch();
                return true;
            }
        });

    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached for the keyboard to close.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /*
     * Show key board
     */
    private void showKeyboard(View view) {
        // On API 10 or lower, an already focused view loses focus first so requestFocus starts
        // from no focus.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 && view.hasFocus()) {
            view.clearFocus();
        }

        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /*
     * Animation setting
     */
    public void setAnimationDuration(int duration) {
        mAnimationDuration = duration;
    }

    private void setVisibleWithAnimation() {
        AnimationUtil.AnimationListener animationListener = new AnimationUtil.AnimationListener() {

            @Override
            public boolean onAnimationStart(View view) {
                return false;
            }

            @Override
            public boolean onAnimationEnd(View view) {
                return false;
            }

            @Override
            public boolean onAnimationCancel(View view) {
                return false;
            }
        };

        // On Lollipop and above, the whole layout is shown at once and only the top bar is
        // revealed; on older versions the whole layout fades in over mAnimationDuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSearchLayout.setVisibility(View.VISIBLE);
            AnimationUtil.reveal(mSearchTopBar, animationListener);
        } else {
            AnimationUtil.fadeInView(mSearchLayout, mAnimationDuration, animationListener);
        }


    }


    private void showSearch() {
        // This check runs on every call, even when the search is already showing.
        if (getEnableAutoTextView()) {
            if (adapter == null) {
                throw new RuntimeException(this.getClass().toString() + " need Auto TextView Adapter " + activity.getClass().toString() + " for auto text function otherwise setEnableAutoTextView=false");
            }
        }

        if (!isShowSearch) {
            // Needs the VIBRATE permission; the text is cleared before focusing, so the overlay
            // always opens empty.
            vibrator.vibrate(vibrateValue); //Need vibrate permission
            mSearchSrcTextView.setText(null);
            mSearchSrcTextView.requestFocus();

            setVisibleWithAnimation();

            setShowSearch(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                changeWindowStatusBarColor(R.color.gray_700);
            }
        }
    }

    /*
     * Vibration duration in milliseconds when showing or closing the search
     */
    private void setVibrateValue(int value) {
        this.vibrateValue = value;
    }

    private void setShowSearch(boolean show) {
        this.isShowSearch = show;
    }

    public boolean isShowSearch() {
        return isShowSearch;
    }

    public void closeSearch() {
        // Runs even when the overlay is already closed, so each call vibrates and resets the
        // status bar.
        vibrator.vibrate(vibrateValue);
        mSearchSrcTextView.setText(null);
        clearFocus();
        setShowSearch(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            changeWindowStatusBarColor(R.color.colorPrimaryDark);
        }
    }

    /**
     * Hides the layout before the keyboard, and hideKeyboard uses the layout's window token.
     */
    private void clearFocus() {
        mSearchSrcTextView.setText(null);
        mSearchLayout.setVisibility(View.GONE);
        hideKeyboard(mSearchLayout);
        mSearchSrcTextView.clearFocus();
    }


}
