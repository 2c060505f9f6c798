/*
 * Shows the terms and conditions screen: a collapsing toolbar titled with the activity title,
 * above one text view that holds every clause. onCreate builds the whole text once by joining
 * string resources with two line separators between them. Two extra clauses are added only when
 * CommonUtils.isEURRegion() is true. The app bar height is set through
 * CommonUtils.setExtendAppBarHeight in onCreate, onResume and onConfigurationChanged, so it is
 * recomputed at each of those points. The up arrow finishes the activity.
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

public class KnoxSettingsTnCActivity extends AppCompatActivity {
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private TextView txt_eula1;
    private AppBarLayout mAppBarLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knox_settings_tnc_activity);
        Toolbar toolbar = findViewById(R.id.action_bar);
        mCollapsingToolbarLayout = findViewById(R.id.collapsing_app_bar);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        // The toolbar is installed as the support action bar before getSupportActionBar is read
        // below, so the calls on actionBar act on this toolbar; the null check skips that setup if
        // no action bar is returned.
        setSupportActionBar(toolbar);
        CommonUtils.setExtendAppBarHeight(mAppBarLayout, this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getTitle());
        }
        // The layout may not contain the collapsing bar, so its title is set only when
        // findViewById found one.
        if(mCollapsingToolbarLayout != null){
            mCollapsingToolbarLayout.setTitle(getTitle());
        }
        txt_eula1 = findViewById(R.id.eula_text1);
        // The movement method is set before any text goes in, so the text view handles taps on the
        // text through KnoxLinkMovementMethod.
        txt_eula1.setMovementMethod(KnoxLinkMovementMethod.getInstance());
        // setText starts the text with clause 1. Each later clause is appended after two line
        // separators, which leaves one blank line between clauses; with a "\n" separator, clauses
        // 1 and 2 become "clause1\n\nclause2".
        txt_eula1.setText(R.string.term_and_condition_1);
        txt_eula1.append(System.getProperty("line.separator"));
        txt_eula1.append(System.getProperty("line.separator"));
        txt_eula1.append(getString(R.string.term_and_condition_2));
        txt_eula1.append(System.getProperty("line.separator"));
        txt_eula1.append(System.getProperty("line.separator"));
        txt_eula1.append(getString(R.string.term_and_condition_3));
        txt_eula1.append(System.getProperty("line.separator"));
        txt_eula1.append(System.getProperty("line.separator"));
        txt_eula1.append(getString(R.string.term_and_condition_4));
        txt_eula1.append(System.getProperty("line.separator"));
        txt_eula1.append(System.getProperty("line.separator"));
        txt_eula1.append(getString(R.string.term_and_condition_5));
        txt_eula1.append(System.getProperty("line.separator"));
        txt_eula1.append(System.getProperty("line.separator"));
        txt_eula1.append(getString(R.string.term_and_condition_6));
        txt_eula1.append(System.getProperty("line.separator"));
        txt_eula1.append(System.getProperty("line.separator"));
        txt_eula1.append(getString(R.string.term_and_condition_7));
        txt_eula1.append(System.getProperty("line.separator"));
        txt_eula1.append(System.getProperty("line.separator"));
        txt_eula1.append(getString(R.string.term_and_condition_8));
        // Clauses 9 and 10 appear only when CommonUtils.isEURRegion() returns true; otherwise the
        // text ends at clause 8 with no trailing separator.
        if (CommonUtils.isEURRegion()) {
            txt_eula1.append(System.getProperty("line.separator"));
            txt_eula1.append(System.getProperty("line.separator"));
            txt_eula1.append(getString(R.string.term_and_condition_9));
            txt_eula1.append(System.getProperty("line.separator"));
            txt_eula1.append(System.getProperty("line.separator"));
            txt_eula1.append(getString(R.string.term_and_condition_10));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home (up) item closes this screen; every other item goes to the default handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the same app bar height rule each time the screen returns to the foreground, not
        // only when it is created.
        CommonUtils.setExtendAppBarHeight(mAppBarLayout, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // onConfigurationChanged runs only for changes the activity handles itself without being
        // recreated, so the height is recomputed here rather than in a new onCreate.
        CommonUtils.setExtendAppBarHeight(mAppBarLayout, this);
    }
}
