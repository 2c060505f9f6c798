/*
 * Shows a caution text screen under a collapsing toolbar, with an up button that closes it.
 * onCreate sets up the toolbar and both titles from the activity title, then fills one text view
 * with three caution strings separated by blank lines. The extended app-bar height is applied in
 * onCreate and applied again in onResume and onConfigurationChanged, so it is recomputed when the
 * screen returns and when the activity receives a configuration change.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.CommonUtils;

public class KnoxSettingsShowDisclaimerActivity extends AppCompatActivity {
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private TextView txt_eula1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knox_settings_show_disclaimer_activity);

        Toolbar toolbar = findViewById(R.id.action_bar);
        mCollapsingToolbarLayout = findViewById(R.id.collapsing_app_bar);
        mAppBarLayout = findViewById(R.id.app_bar);

        setSupportActionBar(toolbar);
        CommonUtils.setExtendAppBarHeight(mAppBarLayout,this);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getTitle());
        }
        // findViewById gives null if the layout has no collapsing toolbar, so the title is set
        // there only when one was found.
        if (mCollapsingToolbarLayout != null) {
            mCollapsingToolbarLayout.setTitle(getTitle());
        }
        this.txt_eula1 = (TextView) findViewById(R.id.eula_text1);
        // The movement method is set before any text, so touches on the caution text go through
        // KnoxLinkMovementMethod's handling.
        this.txt_eula1.setMovementMethod(KnoxLinkMovementMethod.getInstance());
        this.txt_eula1.setText(R.string.cautions_text1);
        // Two line separators after each string leave one empty line between the three paragraphs.
        this.txt_eula1.append(System.getProperty("line.separator"));
        this.txt_eula1.append(System.getProperty("line.separator"));
        this.txt_eula1.append(getString(R.string.cautions_text2));
        this.txt_eula1.append(System.getProperty("line.separator"));
        this.txt_eula1.append(System.getProperty("line.separator"));
        this.txt_eula1.append(getString(R.string.cautions_text3));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar's up button is handled here, and it closes the screen; other items fall
        // through to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        CommonUtils.setExtendAppBarHeight(mAppBarLayout,this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        CommonUtils.setExtendAppBarHeight(mAppBarLayout,this);
    }
}
