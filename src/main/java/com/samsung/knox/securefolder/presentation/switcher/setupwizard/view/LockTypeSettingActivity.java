/*
 * Hosts the lock-type preference fragment during setup and notifies a content provider that a new
 * secure folder is being created. onCreate sizes the side panes, injects the fragment and logger,
 * and adds or recovers the fragment. It then sets up the action bar and inserts an empty row at a
 * newSF URI addressed to the secure folder user. Pane widths are recomputed on configuration
 * changes, and back or up navigation leaves the activity.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.daggerDI.switcher.SwitcherComponent;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.ContainerCreationInfo;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.fragments.LockTypePreferenceFragment;

import javax.inject.Inject;

public class LockTypeSettingActivity extends AppCompatActivity {
    private final String ACTIVITY_NAME = getClass().getSimpleName();

    private static final String TAG = "LockTypeSetting";
    private static final String LOCK_FRAGMENT_TAG = "lock_preference_fragment";

    /**
     * Same string as the extra key LockTypeDeciderActivity reads for the lock quality.
     */
    public static final String LOCK_QUALITY = "LOCK_QUALITY";

    @Inject
    LockTypePreferenceFragment fragment;
    @Inject
    ILogger iLogger;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.locktype_setting_suw);
        // Runs right after setContentView because it needs the pane views from that layout.
        setListWidth();

        KnoxLog.d(TAG, ACTIVITY_NAME + " : onCreate(Bundle savedInstanceState)");

        SwitcherComponent switcherComponent = SFApplication.getSwitcherComponent();
        if (null != switcherComponent) {
            switcherComponent.getSetupWizardComponentBuilder().getSWSubComponent().inject(this);
        }
        // Relies on the injection above having happened.
        iLogger.d(TAG, "savedInstanceState: " + savedInstanceState);

        // Phones are held in portrait, while tablets may rotate.
        if (!CommonUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, LOCK_FRAGMENT_TAG).commit();
        } else {
            // After recreation the fragment manager has already restored the fragment under its
            // tag, so adding the injected one again would duplicate it.
            fragment = (LockTypePreferenceFragment) getSupportFragmentManager().findFragmentByTag(LOCK_FRAGMENT_TAG);
            getSupportFragmentManager().beginTransaction().attach(fragment);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.text_locktype_title));
        }

        // Must be set before setNewSecureFolder, which reads mContext.
        mContext = this;
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setNewSecureFolder();
    }

    /**
     * Sizes the empty start and end panes as a share of the screen width, based on width and
     * height in dp. Example: 2000 px at density 2 is 1000 dp, so each pane becomes 250 px (12.5%).
     * By contrast, 1080 px at density 2.625 is 411 dp, which on a non-tablet leaves the layout
     * widths unchanged.
     */
    private void setListWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        float density = displayMetrics.density;

        int widthDp = (int) (widthPixels / density);
        int heightDp = (int) (heightPixels / density);
        Log.i("LockTypeSetting", "widthDp: " + widthDp + "heightDp: " + heightDp);

        LinearLayout.LayoutParams startLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.content_start_pane).getLayoutParams();
        LinearLayout.LayoutParams endLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.content_end_pane).getLayoutParams();

        if (CommonUtils.isTablet() || (589 <= widthDp && widthDp <= 959 && heightDp > 411)) {
            startLayoutParams.width = (int) (widthPixels * 0.05);
            endLayoutParams.width = (int) (widthPixels * 0.05);
        }

        // Checked after the first rule, so a tablet between 960 dp and 1919 dp ends with 12.5%
        // panes, not 5%.
        if (959 < widthDp && widthDp <= 1919) {
            startLayoutParams.width = (int) (widthPixels * 0.125);
            endLayoutParams.width = (int) (widthPixels * 0.125);
        }
    }

    private void setNewSecureFolder() {
        String mAuthority = "com.samsung.knox.securefolder.provider";
        try {
            PersonaAdapter personaAdapter = PersonaAdapter.getInstance(mContext);
            Uri mContentUri = Uri.parse("content://" + personaAdapter.getSecureFolderId() + "@" + mAuthority + "/newSF");
            ContentValues contentValues = new ContentValues();
            mContext.getContentResolver().insert(mContentUri, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast throws ClassCastException if the params object is not Parcelable.
        outState.putParcelable("CONTAINER_PARAMS", (Parcelable) (ContainerCreationInfo.getContainerCreationParams()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Calls the superclass back handling directly, so this class's onBackPressed and its
        // setResult do not run on this path.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes pane widths because the dp width changes when this activity handles a resize
        // or rotation itself.
        super.onConfigurationChanged(newConfig);
        setListWidth();
    }
}
