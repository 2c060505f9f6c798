/*
 * Host screen for Secure Folder settings. onCreate finishes unless the intent has an action and
 * the caller is a Secure Folder user. For such a caller it sets the task label, and if the persona
 * is flagged compromised it opens a locked screen as user 0 and finishes. Otherwise it registers a
 * receiver that closes the screen on the container-finish broadcast and shows
 * KnoxSettingsFragment. The home item behaves differently depending on where the screen was opened
 * from. clickUpdate and clickClose both depend on the fragment created in onCreate.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.UserHandle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.securefolder.fwwrapper.AmWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.containeragent.ui.settings.update.SFUpdateUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

public class KnoxSettingsActivity3 extends KnoxDrawerActivity {
    private static final String TAG = "KnoxSettingsActivity3";
    public static final String EXTRA_LAUNCH_FROM_SECURE_FOLDER = "launch_from_secure_folder";
    private PersonaAdapter mPersonaAdapter;
    private Context mContext = null;
    private Bitmap mSFBitMap = null;
    private String mSFSettingName = null;
    private IntentFilter mFilter;
    private BroadcastReceiver mBroadcastReceiver = null;
    private KnoxSettingsFragment mKnoxSettingsFragment;
    private boolean mFromSecureFolder = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        // Read before the validity check, so it is set even on paths that finish at once.
        mFromSecureFolder = getIntent().getBooleanExtra(EXTRA_LAUNCH_FROM_SECURE_FOLDER, false);

        Intent i = getIntent();
        // Finishes when the intent is missing, has no action, or the calling user is not a Secure
        // Folder user.
        if (i == null || i.getAction() == null || !SemPersonaManager.isSecureFolderId(UserHandleWrapper.semGetCallingUserId())){
            finish();
            return;
        }

        mPersonaAdapter = PersonaAdapter.getInstance(mContext);

        if (null != mPersonaAdapter) {
            mSFSettingName = getString(R.string.app_name_secure_folder_settings);

            Drawable d = getDrawable(R.drawable.sf_app_icon);
            // Renders the icon at its intrinsic size; setBounds makes the drawable fill the whole
            // bitmap.
            mSFBitMap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mSFBitMap);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
            // The task description is built from the label only.
            ActivityManager.TaskDescription taskDesc =
                new ActivityManager.TaskDescription(mSFSettingName);
            setTaskDescription(taskDesc);

            try {
                // A compromised persona redirects to the locked screen, started as user 0, with
                // this user's id in the extras, and then finishes.
                if (null != mPersonaAdapter && mPersonaAdapter.getPersonaInfo(UserHandleWrapper.semGetMyUserId()).isDeviceCompromised()) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setComponent(new ComponentName("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.presentation.switcher.view.ContainerKLMSLockedActivity"));
                    intent.putExtra("userid", UserHandleWrapper.semGetMyUserId());
                    intent.putExtra("type", 1);
                    AmWrapper.startActivityAsUser(KnoxSettingsActivity3.this, intent, (Bundle) null, 0);
                    finish();
                    return;
                }
            } catch (PersonaAdapter.PersonaVersionException | SecurityException | ClassNotFoundException | NoSuchMethodException |
                    IllegalAccessException | IllegalArgumentException | NoSuchFieldException e) {
                // Any of these exceptions is only logged, and the normal settings screen is set
                // up.
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

        // Registration happens only after the early-finish paths. Those paths leave
        // mBroadcastReceiver null.
        mFilter = new IntentFilter();
        mFilter.addAction("com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH");
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH")) {
                    KnoxSettingsActivity3.this.finish();
                }
            }
        };
        registerReceiver(mBroadcastReceiver, mFilter);

        mKnoxSettingsFragment = new KnoxSettingsFragment();
        // replace puts a new fragment in the content frame on every onCreate that gets this far.
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, mKnoxSettingsFragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the early-finish paths, which never registered the receiver.
        if (mBroadcastReceiver != null){
            unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!mFromSecureFolder){
            // Unless the screen was opened from Secure Folder, back also sends the whole task to
            // the background.
            moveTaskToBack(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        switch(itemId) {
            case android.R.id.home: {
                SALogging.getInstance().insertEventLog("300",
                        "3000");
                // fromTile selects the branch that returns to the system security settings.
                boolean fromTileIntent = getIntent().getBooleanExtra("fromTile", false);

                if (mFromSecureFolder){
                    finish();
                }
                else if (!fromTileIntent) {
                    /**
                     * SecureFolder should not go to background in desktop mode.
                     */
                    if (CommonUtils.isDesktopModeSupported()) {
                        // The desktop mode state is refreshed before it is queried, so the check
                        // below uses the current state.
                        DesktopModeHelper.updateDesktopModeState(mContext);
                    }
                    if (DesktopModeHelper.isDesktopMode()) {
                        finish();
                    } else {
                        moveTaskToBack(true);
                    }
                } else {
                    try {
                        Intent intent  = new Intent();
                        // Picks the system settings page according to whether lock screen and
                        // security are separate.
                        if (CommonUtils.isSeperateLockAndSecurity()){
                            intent.setClassName("com.android.settings", "com.android.settings.Settings$BiometricsAndSecuritySettingsActivity");
                        } else {
                            intent.setClassName("com.android.settings", "com.android.settings.Settings$LockAndSecuritySettingsActivity");
                        }
                        intent.putExtra("extra_show_multi_pane_layout", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle args = new Bundle();
                        args.putBoolean("need_search_icon_in_action_bar", false);
                        intent.putExtra(":settings:show_fragment_args", args);
                        AmWrapper.startActivityAsUser(KnoxSettingsActivity3.this, intent, (Bundle) null, 0);
                        // The task goes to the background and the screen finishes only after a
                        // successful launch. On an exception, the screen stays.
                        moveTaskToBack(true);
                        finish();
                    } catch (ActivityNotFoundException | IllegalArgumentException | SecurityException e) {
                        Log.e(TAG, "Exception: " + e.getMessage());
                    }
                }
                // True in every home branch, so the base class never sees the home item.
                return true;
            }
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Opens the store detail page for this package as user 0. A failure is only logged, and the
     * update card is removed in either case.
     */
    public void clickUpdate(View btn) {
        Intent intent = SFUpdateUtils.getGalaxyAppDetailIntent(mContext.getPackageName());
        try {
            AmWrapper.startActivityAsUser(this, intent, (Bundle) null, 0);
        } catch (Exception e) {
            Log.e(TAG, "Exception is " + e);
        }
        mKnoxSettingsFragment.removeSFUpdateCardPref();
    }

    /**
     * Removes the update card without opening anything.
     */
    public void clickClose(View btn) {
        mKnoxSettingsFragment.removeSFUpdateCardPref();
    }
}
