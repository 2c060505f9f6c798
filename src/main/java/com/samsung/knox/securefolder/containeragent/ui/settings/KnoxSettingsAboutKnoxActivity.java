/*
 * About screen that shows AboutSecureFolderFragment under a toolbar whose custom view holds an
 * app-info button. When it runs as user 0, it does not show itself: if a Secure Folder exists, it
 * starts this same activity as the Secure Folder user, then finishes. The info button opens the
 * system app-details page for this package as user 0 and records an analytics event.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.samsung.android.securefolder.fwwrapper.AmWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

public class KnoxSettingsAboutKnoxActivity extends KnoxDrawerActivity {
    private static final String TAG = KnoxSettingsAboutKnoxActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KnoxLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Replaces the layout set by the base class, so the toolbar looked up next comes from the
        // about layout.
        setContentView(R.layout.settings_about_activity);
        Toolbar toolbar = findViewById(R.id.action_bar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.basic_window_bg));
        setSupportActionBar(toolbar);
        // Must run after setSupportActionBar, because setCustomView works through
        // getSupportActionBar.
        setCustomView(this);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            // setCustomView reset the display options and turned the title off. Title display is
            // turned back on here, but with empty text, so nothing appears beside the custom view.
            actionBar.setTitle("");
        }
        // Under a unit test the id is fixed at 150, which is not 0, so the test takes the normal
        // path and shows the fragment.
        int myUserId = TestHelper.isRoboUnitTest() ? 150 : UserHandleWrapper.semGetMyUserId();
        KnoxLog.i(TAG, "onCreate myUserId: " + myUserId);
        if (myUserId == 0) {
            try {
                if (PersonaAdapter.getInstance(this).isSecureFolderExist()) {
                    int secureFolderId = CommonUtils.getSecureFolderId(this);
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.containeragent.ui.settings.KnoxSettingsAboutKnoxActivity"));
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // The flags clear any existing task, so the relaunched copy starts fresh in a
                    // new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        // A launch failure is only logged. The activity still finishes below.
                        AmWrapper.startActivityAsUser(this, intent, (Bundle) null, secureFolderId);
                    } catch (Exception e) {
                        KnoxLog.e("startActivityAsUser: " + e);
                    }
                }
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | ClassNotFoundException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            }
            // Every user-0 path ends here, whether or not a Secure Folder exists or an exception
            // was caught.
            finish();
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        // The fragment is added only on a fresh start. On recreation the fragment manager restores
        // the saved one, so no duplicate appears.
        if (null == savedInstanceState) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.settings_layout_container, new AboutSecureFolderFragment());
            // commitAllowingStateLoss does not throw if the state has already been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * mContext is this activity; showAppInfo casts it to Activity, so passing another kind of
     * context would fail there.
     */
    private void setCustomView(final Context mContext) {
        View view = this.getLayoutInflater().inflate(R.layout.app_info_layout, null);

        final ImageButton mInfoButton = view.findViewById(R.id.app_info_image);
        mInfoButton.setTooltipText(mContext.getResources().getString(R.string.quickoptions_app_info));
        mInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KnoxSettingsAboutKnoxActivity.showAppInfo(mContext);
                /* SA Logging */
                SALogging.getInstance().insertEventLog(
                        "313", "3900");
            }
        });
        // setDisplayOptions replaces all flags with these two, which turns title display off until
        // onCreate turns it back on.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
                | ActionBar.DISPLAY_HOME_AS_UP);
        getSupportActionBar().setCustomView(view);
    }

    /**
     * Builds a package: URI for this app. The Settings extra hides the search icon, and the page
     * is started as user 0.
     */
    private static void showAppInfo(final Context context) {
        try {
            Intent intent = new Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
                    context.getPackageName(), null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle args = new Bundle();
            args.putBoolean("need_search_icon_in_action_bar", false);
            intent.putExtra(":settings:show_fragment_args", args);
            AmWrapper.startActivityAsUser((Activity) context, intent, (Bundle) null, 0);
        } catch (IllegalArgumentException | SecurityException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        switch(itemId) {
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Only adds a log line before the normal resume.
     */
    @Override
    protected void onResume() {
        KnoxLog.i(TAG, "onResume");
        super.onResume();
    }
}
