/*
 * Base activity for the settings screens: it installs a shared layout with a collapsing app bar
 * and two side panes, and sizes those panes from the window's width in dp. onCreate sets the
 * layout first, then sizes the panes, then makes the toolbar the support action bar and puts the
 * activity title on both the action bar and the collapsing layout. onConfigurationChanged repeats
 * the pane sizing and the app bar height, so both follow rotation or window resizing. The home
 * item and up navigation both end in finish() rather than opening a parent screen.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.CommonUtils;

public class KnoxDrawerActivity extends AppCompatActivity {
    private static final String TAG = "KnoxDrawerActivity";
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private AppBarLayout mAppBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before setListWidth, because that method looks up the two
        // pane views inside it.
        super.setContentView(R.layout.knox_drawer_activity);
        setListWidth();

        Toolbar toolbar = findViewById(R.id.action_bar);
        mCollapsingToolbarLayout = findViewById(R.id.collapsing_app_bar);
        mAppBarLayout = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        CommonUtils.setExtendAppBarHeight(mAppBarLayout, KnoxDrawerActivity.this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getTitle());
        }

        if (mCollapsingToolbarLayout != null) {
            mCollapsingToolbarLayout.setTitle(getTitle());
        }
    }

    /**
     * Converts the pixel size to dp by dividing by density, then picks a pane width. Later checks
     * overwrite earlier ones, and widths outside every range keep the layout's own value.
     */
    private void setListWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int pixels_width = displaymetrics.widthPixels;
        int pixels_height = displaymetrics.heightPixels;
        int width = (int)(pixels_width / displaymetrics.density);
        int height = (int)(pixels_height / displaymetrics.density);
        Log.i(TAG, "widthDp: " + width + "heightDp: " + height);
        // The casts require both panes to sit directly in a LinearLayout. Their params are changed
        // in place.
        LinearLayout.LayoutParams start_panel_lp = (LinearLayout.LayoutParams) findViewById(R.id.content_start_pane).getLayoutParams();
        LinearLayout.LayoutParams end_panel_lp = (LinearLayout.LayoutParams) findViewById(R.id.content_end_pane).getLayoutParams();

        // For example, a portrait window 700 dp wide at density 2 is 1400 px, so each pane gets
        // (int)(0.05 * 1400) = 70 px.
        if (CommonUtils.isTablet() || (width >= 589 && width <= 959 && height > 411)) {
            start_panel_lp.width = (int)(0.05 * pixels_width);
            end_panel_lp.width = (int)(0.05 * pixels_width);
        }
        if (width > 959 && width <= 1919) {
            start_panel_lp.width = (int)(0.125 * pixels_width);
            end_panel_lp.width = (int)(0.125 * pixels_width);
        }

        // This check runs last, so landscape zeroes the panes even on a tablet. A 1440 px width at
        // density 3.5 is about 411 dp, which is under 589 and also gives 0.
        if (width < 589 || CommonUtils.isLandscape(getResources())) {
            start_panel_lp.width = 0;
            end_panel_lp.width = 0;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        final int itemId = menuItem.getItemId();

        switch (itemId) {
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Rotation changes the dp width and the orientation, so the pane widths and app bar height
        // are recomputed here.
        Log.e(TAG, "onConfigChanged");
        setListWidth();
        CommonUtils.setExtendAppBarHeight(mAppBarLayout, KnoxDrawerActivity.this);
    }

    /**
     * If the framework finds no parent to go up to, the activity simply closes. It returns true
     * either way, so the event always counts as handled.
     */
    @Override
    public boolean onNavigateUp() {
        boolean result = super.onNavigateUp();
        if (!result) {
            finish();
        }
        return true;
    }
}
