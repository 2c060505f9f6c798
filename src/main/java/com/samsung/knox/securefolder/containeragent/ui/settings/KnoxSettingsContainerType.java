/*
 * Lets the user switch the secure folder between a folder style and a launcher style, shows a
 * preview image for each, and applies the choice in a background task. onCreate maps the
 * KNOX_SETTINGS_KNOX_STYLE system setting to selected_value and copies it to prev_selected_value.
 * List taps update selected_value and enable the Apply button only while it differs from that
 * copy. Apply calls changeLayout, which runs BackgroundTask to rewrite the per-user style setting,
 * swap the enabled home component, set it as default home and rebuild cross-profile intent
 * filters. While the task runs, the static Utils.isDialogVisibleAndLayoutChangeRequested flag
 * blocks Back and makes leaving the screen finish it; onDestroy clears the flag.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.app.reflection.ActivityManagerReflection;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.UserInfo;
import android.content.pm.reflection.PackageManagerReflection;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.provider.reflection.SettingsReflection;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.setupwizard.CrossIntentforKNOX;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.util.PrefsUtils;
import com.samsung.knox.securefolder.util.logging.SALogging;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

/**
 * Row 0 (folder) maps to CATEGORY_LWC (1) and row 1 (launcher) maps to CATEGORY_LAUNCHER (0), so
 * selected_value and selected_position hold opposite numbers for the same choice.
 */
public class KnoxSettingsContainerType extends Activity {
    private static SwitchPreference mPrefHideWorkApps;
    private ProgressDialog dialog;
    private static final String TAG = "KnoxSettingsContainerType";
    private KnoxSettingsContainerType mActivity;
    private ActionBar mActionBar;
    private UserManager mUserManager;
    private Button mcancelButton;
    private UserInfo mUserInfo;
    private ImageView mImageView;
    /**
     * Rebuilt in onCreate and onConfigurationChanged with the two localized row labels; the index
     * equals the list row.
     */
    private static String mModeItem[];
    private SemPersonaManager mPersona = null;
    private ListView mListView;
    /**
     * User ID of the running profile, set in onCreate and -1 until then; used as the user for
     * per-user settings and preferences in the task.
     */
    int personaID = -1;

    private static final String PREF_KEY_KNOX_HIDE_WORK_APPS = "pref_key_hide_work_apps";
    private String mKnoxName = "Knox";
    /**
     * Result code passed to setResult when the task finishes, with the applied code in the
     * selected_value extra.
     */
    private static final int RESULT_CODE_LWC = 1235;
    /**
     * Chosen when the stored style is anything other than FOLDER; shown as list row 1.
     */
    private static final int CATEGORY_LAUNCHER = 0;
    /**
     * Chosen when the stored style is null or FOLDER; shown as list row 0.
     */
    private static final int CATEGORY_LWC = 1;

    private int selected_value;
    private int selected_position;
    /**
     * Choice at entry; Apply is clickable only while selected_value differs from it.
     */
    private int prev_selected_value;
    private Button mSaveButton;
    private Context mContext = null;

    /**
     * Per-user flag keyed by personaID that reads 1 until the launcher style has been applied
     * once, so the default wallpaper is set only on the first switch.
     */
    private static final String PREF_KEY_FIRST_SET_LAUNCHER_TYPE = "pref_key_first_set_launcher_type";
    private static final String KEY_SELECTED_VALUE = "selected_value";

    /**
     * Selectors for setPreviewWallpaper, also used as labels in the analytics logs.
     */
    private static final String PREVIEW_FOLDER = "Folder";
    private static final String PREVIEW_LAUNCHER = "Launcher";

    private void cancel() {
        finish();
    }

    private void changeLayout() {
        // Reads the current style once so a choice that is already active can be skipped.
        String isLauncher = Settings.System.getString(this.getContentResolver(), "KNOX_SETTINGS_KNOX_STYLE");
        // Finishes without work when the stored style already matches, e.g. setting FOLDER with
        // selected_value 1 (CATEGORY_LWC). A null setting never matches, so the task still runs.
        if(isLauncher!=null && ((isLauncher.equals("FOLDER") && selected_value == 1) || (!isLauncher.equals("FOLDER") && (selected_value == 0)))) {
            finish();
            return;
        }
        // Both branches start the same task, which reads selected_value itself; they differ only
        // in the analytics label.
        if (selected_value == CATEGORY_LAUNCHER) {
           new BackgroundTask(this).execute();
           SALogging.getInstance().insertStatusLog("3003",PREVIEW_FOLDER);
        } else if (selected_value == CATEGORY_LWC) {
           new BackgroundTask(this).execute();
           SALogging.getInstance().insertStatusLog("3003",PREVIEW_LAUNCHER);
        }
        // Writes SETTINGS_KNOX_CHANGE_STYLE from a reference comparison (!=) of the string read at
        // entry with a second read made right after the task was started.
        if (isLauncher != Settings.System.getString(this.getContentResolver(), "KNOX_SETTINGS_KNOX_STYLE")) {
           Settings.System.putInt(this.getContentResolver(), "SETTINGS_KNOX_CHANGE_STYLE", 1);
        } else {
           Settings.System.putInt(this.getContentResolver(), "SETTINGS_KNOX_CHANGE_STYLE", 0);
        }
    }

    /**
     * Wires Cancel and Apply in the custom action bar view; with no action bar or custom view it
     * does nothing and the button fields keep their old references. Must run after setCustomView
     * and again after every re-inflation.
     */
    public void buttonOnClick() {
        if (mActionBar != null) {
            View view = mActionBar.getCustomView();
            if (view != null) {
                mcancelButton = (Button) view.findViewById(R.id.menu_cancel);
                mcancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                        SALogging.getInstance().insertEventLog("302", "3020");
                    }
                });
                mSaveButton = (Button) view.findViewById(R.id.menu_done);
                mSaveButton.setText(R.string.apply);
                mSaveButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // While DeX is connected Apply only shows a toast; no change starts and
                        // the selection stays pending.
                        if (CommonUtils.isDeXConnected(mContext)) {
                            String featureName = getString(R.string.securefolder_style);
                            String mText = String.format(mContext.getString(R.string.warn_cant_use_in_dex), featureName);
                            Toast.makeText(getApplicationContext(), mText, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        SALogging.getInstance().insertEventLog("302", "3021");
                        changeLayout();
                    }
                });
            }
        }
    }

    /**
     * Same actions as the action bar buttons, taking the clicked View, but logged with their own
     * event codes.
     */
    public void handleCancel(View v) {
        SALogging.getInstance().insertEventLog("302", "3023");
        cancel();
    }

    public void handleOk(View v) {
        SALogging.getInstance().insertEventLog("302", "3024");
        changeLayout();
    }

    @Override
    public void onBackPressed() {
       // Back is ignored while a style change is in progress, so the activity is not closed by
       // Back mid-change.
       if (Utils.isDialogVisibleAndLayoutChangeRequested) return;
       super.onBackPressed();
    }

    /**
     * Re-inflates the layout on a configuration change, so every view reference, adapter, listener
     * and action bar button is rebuilt here, and the current selection, preview and Apply state
     * are restored onto the new views.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.knox_mode_button);
        if (mActionBar != null) {
            Log.d(TAG, "mAction != null");
            mActionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
            mActionBar.setCustomView(R.layout.knox_custom_actionbar_done_cancel);

            buttonOnClick();
        }

        // Apply is fully opaque and clickable only when the choice changed; otherwise it is dimmed
        // to 0.4 and not clickable.
        if (prev_selected_value != selected_value) {
            mSaveButton.setAlpha(1.0f);
            mSaveButton.setClickable(true);
        } else {
            mSaveButton.setAlpha(0.4f);
            mSaveButton.setClickable(false);
        }

        mImageView = (ImageView) findViewById(R.id.preview_image);

        mModeItem = new String[2];
        mModeItem[0] = getResources().getString(R.string.knox_folder);
        mModeItem[1] = getResources().getString(R.string.knox_launcher);

        mListView = (ListView) findViewById(R.id.mode_list);
        mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.knox_mode_list_item, mModeItem));
        // Same row-to-code mapping as in onCreate, without the analytics event.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                if (position == 0) {
                    setPreviewWallpaper(PREVIEW_FOLDER);
                    selected_value = CATEGORY_LWC;
                    selected_position = 0;
                } else {
                    setPreviewWallpaper(PREVIEW_LAUNCHER);
                    selected_value = CATEGORY_LAUNCHER;
                    selected_position = 1;
                }
                if (prev_selected_value != selected_value) {
                    mSaveButton.setAlpha(1.0f);
                    mSaveButton.setClickable(true);
                } else {
                    mSaveButton.setAlpha(0.4f);
                    mSaveButton.setClickable(false);
                }
            }
        });
        mListView.setItemsCanFocus(false);

        // Re-derives the checked row from selected_value: CATEGORY_LAUNCHER (0) checks row 1,
        // CATEGORY_LWC (1) checks row 0.
        if ( selected_value == CATEGORY_LAUNCHER ) {
            setPreviewWallpaper(PREVIEW_LAUNCHER);
            selected_position = 1;
        } else if (selected_value == CATEGORY_LWC) {
            setPreviewWallpaper(PREVIEW_FOLDER);
            selected_position = 0;
        }
        mListView.setItemChecked(selected_position, true);
        // When the system option to show button backgrounds is on, both action bar buttons get the
        // material button background.
        if(CommonUtils.isEnabledShowBtnBg(getApplicationContext())) {
            if(mSaveButton != null) {
                mSaveButton.setBackground(getDrawable(R.drawable.tw_btn_background_material_light));
            }
            if(mcancelButton !=null) {
                mcancelButton.setBackground(getDrawable(R.drawable.tw_btn_background_material_light));
            }
        }
        Utils.applyLandscapeFullScreen(this,getWindow());
    }

    /**
     * Sets the preview image for the given selector; any other string leaves the image unchanged.
     * mImageView must already be looked up.
     */
    private void setPreviewWallpaper(String preview) {
        ((UserManager) this.getSystemService(Context.USER_SERVICE)).getUserInfo(personaID);
        if (preview.equals(PREVIEW_LAUNCHER)) {
            mImageView.setBackgroundResource(R.drawable.sf_preview_launcher);
        }
        else if (preview.equals(PREVIEW_FOLDER)) {
                mImageView.setBackgroundResource(R.drawable.sf_preview_folder);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPersona = (SemPersonaManager) getSystemService("persona");

         // Caches the current user ID used for every per-user read and write in the task.
         personaID = UserHandleWrapper.semGetMyUserId();
         mUserManager = (UserManager) getApplicationContext().getSystemService(Context.USER_SERVICE);
         mUserInfo = mUserManager.getUserInfo(personaID);
         mContext = this;

         setContentView(R.layout.knox_mode_button);

         mActionBar = getActionBar();

        // mSaveButton is assigned only by buttonOnClick and is used below without a null check, so
        // this screen needs the custom action bar.
        if( mActionBar  != null) {
            Log.d(TAG, "mAction != null");
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            mActionBar.setCustomView(R.layout.knox_custom_actionbar_done_cancel);
            getWindow().setStatusBarColor(getResources().getColor(R.color.bottom_button_bg));
            buttonOnClick();
        }
        mImageView = (ImageView) findViewById(R.id.preview_image);
        mListView = (ListView) findViewById(R.id.mode_list);
        final String isLauncher = Settings.System.getString(this.getContentResolver(), "KNOX_SETTINGS_KNOX_STYLE");
        if( savedInstanceState != null )    selected_value = savedInstanceState.getInt(KEY_SELECTED_VALUE);
        // Maps the stored style to a code: null or FOLDER gives CATEGORY_LWC (1), any other value
        // gives CATEGORY_LAUNCHER (0).
        if (isLauncher == null)             selected_value = CATEGORY_LWC;
        else if (isLauncher !=null && isLauncher.equals("FOLDER")) {
                                            selected_value = CATEGORY_LWC;
        } else                              selected_value = CATEGORY_LAUNCHER;
        // Baseline for the Apply state; the button starts dimmed and unclickable because nothing
        // differs yet.
        prev_selected_value = selected_value;

        mSaveButton.setAlpha(0.4f);
        mSaveButton.setClickable(false);

        mModeItem = new String[2];
        mModeItem[0] = getResources().getString(R.string.knox_folder);
        mModeItem[1] = getResources().getString(R.string.knox_launcher);

        mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.knox_mode_list_item, mModeItem));
        // Row taps update the choice, swap the preview, log the selection and toggle Apply against
        // the baseline; e.g. entering as FOLDER (1) and tapping row 1 sets 0 and enables Apply,
        // and tapping row 0 again disables it.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                if (position == 0) {
                    setPreviewWallpaper(PREVIEW_FOLDER);
                    selected_value = CATEGORY_LWC;
                    selected_position = 0;
                    SALogging.getInstance().insertEventLog("302","3022",PREVIEW_FOLDER);

                } else {
                    setPreviewWallpaper(PREVIEW_LAUNCHER);
                    selected_value = CATEGORY_LAUNCHER;
                    selected_position = 1;
                    SALogging.getInstance().insertEventLog("302","3022",PREVIEW_LAUNCHER);
                }

                if (prev_selected_value != selected_value) {
                    mSaveButton.setClickable(true);
                    mSaveButton.setAlpha(1.0f);
                } else {
                    mSaveButton.setClickable(false);
                    mSaveButton.setAlpha(0.4f);
                }
            }
        });
        mListView.setItemsCanFocus(false);

        // Shows the preview for the initial choice; any code other than CATEGORY_LAUNCHER shows
        // the folder preview.
        if ( selected_value == CATEGORY_LAUNCHER) {
            setPreviewWallpaper(PREVIEW_LAUNCHER);
        } else {
            setPreviewWallpaper(PREVIEW_FOLDER);
        }

        Utils.applyLandscapeFullScreen(this,getWindow());
    }

    /**
     * Sets the device wallpaper from the bundled sf_wallpaper_img resource through
     * WallpaperManager.setStream. Any failure is printed and swallowed, and the stream is closed
     * in finally whether or not setStream succeeded.
     */
    @SuppressLint("ServiceCast")
    public static void setWallpaper(Context context) {
         InputStream inputStream = null;
         Log.i(TAG, "setWallpaper start");

         try {
             WallpaperManager wpm = WallpaperManager.getInstance(context);

             inputStream = context.getResources().openRawResource(com.samsung.knox.securefolder.R.drawable.sf_wallpaper_img);

             if (inputStream != null) {
                  wpm.setStream(inputStream);
             }
             Log.d(TAG, "setWallpaper() done : sf_wallpaper_img");
         } catch (Exception e) {
            e.printStackTrace();
         }finally {
             if(inputStream != null) {
                try {
                    inputStream.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
             }
         }
    }

    @Override
   public void onDestroy() {
        super.onDestroy();
        // Clears the static in-progress flag so a later instance of this screen does not start
        // with Back blocked.
        Utils.isDialogVisibleAndLayoutChangeRequested = false;
    }

    @Override
   public void onPause() {
       super.onPause();
       // Dismisses the progress dialog so its window is not left attached; onPostExecute checks
       // for null before dismissing, since this clears the field.
       if( dialog != null && dialog.isShowing() ) dialog.dismiss();
       dialog = null;
    }

   @Override
   protected void onResume(){
       super.onResume();
       // Recomputes the checked row and the Apply state on every resume, both after onCreate and
       // when returning to the screen.
       if ( selected_value == CATEGORY_LAUNCHER ) {
            selected_position = 1;
       } else if ( selected_value == CATEGORY_LWC ) {
            selected_position = 0;
       }

       if (prev_selected_value != selected_value) {
           mSaveButton.setAlpha(1.0f);
           mSaveButton.setClickable(true);
        } else {
           mSaveButton.setAlpha(0.4f);
           mSaveButton.setClickable(false);
       }

       if(mListView != null)    mListView.setItemChecked(selected_position, true);

       if(CommonUtils.isEnabledShowBtnBg(getApplicationContext())) {
           if(mSaveButton != null) {
               mSaveButton.setBackground(getDrawable(R.drawable.tw_btn_background_material_light));
           }
           if(mcancelButton !=null) {
               mcancelButton.setBackground(getDrawable(R.drawable.tw_btn_background_material_light));
           }
       }
       Utils.applyLandscapeFullScreen(this,getWindow());
       SALogging.getInstance().insertScreenLog("302");
   }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the choice for recreation; onCreate reads it back from the bundle.
        outState.putInt(KEY_SELECTED_VALUE, selected_value);
    }

    @Override
   protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the screen while a change is in progress finishes the activity instead of
        // keeping it in the background.
        if (Utils.isDialogVisibleAndLayoutChangeRequested) {
            Log.e(TAG, "onUserLeaveHint called with isDialogVisibleAndLayoutChangeRequested: true");
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On gaining focus, leaves lock-task mode through the reflection helper; any reflection
        // failure is only logged.
        if (hasFocus) {
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager.isInLockTaskMode()) {
                try {
                    ActivityManagerReflection.stopLockTaskMode(mActivityManager);
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    Log.e(TAG, "Exception: "+e.getMessage());
                }
            }
        }
        // On losing focus during a change, broadcasts ACTION_CLOSE_SYSTEM_DIALOGS so system
        // dialogs are closed.
        if (!hasFocus && Utils.isDialogVisibleAndLayoutChangeRequested) {
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    /**
     * Applies selected_value off the main thread. It reads the outer personaID and selected_value
     * fields and shares the outer dialog field with onPause.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, Void> {
        public BackgroundTask(KnoxSettingsContainerType activity) {
            // Creates the progress dialog with a light device-default theme and stores it in the
            // outer field; onPreExecute shows it.
            dialog = new ProgressDialog(new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Light));
        }

        @Override
        protected Void doInBackground(Void... params) {
           try {
                // Captures the style before the change for the change flag written at the end.
                String styleType = SettingsReflection.getStringForUser(getContentResolver(), "KNOX_SETTINGS_KNOX_STYLE", personaID, "system");
            // Launcher style: stores LAUNCHER, enables the DeX switcher components, sets the
            // first-time wallpaper, disables the folder container launcher and makes a launcher
            // package the default home.
            if (selected_value == CATEGORY_LAUNCHER) {
                SettingsReflection.putStringForUser(getContentResolver(), "KNOX_SETTINGS_KNOX_STYLE", "LAUNCHER", personaID, "system");
                CommonUtils.setSwitcherComponentsEnabledStateForDEX(mContext,personaID,true,true);

                // A missing preference defaults to 1, so the first launcher switch for this user
                // sets the wallpaper and then stores 0.
                int firstInstall = PrefsUtils.loadPreference(mContext, PREF_KEY_FIRST_SET_LAUNCHER_TYPE, Integer.toString(personaID), 1);
                Log.i(TAG, "doInBackground() : firstSetLauncherType : " + firstInstall);

                if( firstInstall == 1 )   {
                    setWallpaper(mContext);
                    PrefsUtils.savePreference(mContext, PREF_KEY_FIRST_SET_LAUNCHER_TYPE, Integer.toString(personaID), 0);
                    Log.i(TAG, "doInBackground() : PREF_KEY_FIRST_SET_LAUNCHER_TYPE set with 0");
                }
                PersonaAdapter pa = PersonaAdapter.getInstance(mContext);

                // A stored timeout of -2 for this user is replaced with 0; any other value is
                // kept.
                if (pa.getKnoxSecurityTimeout(UserHandleWrapper.semGetMyUserId()) == -2) {

                    pa.setKnoxSecurityTimeout(UserHandleWrapper.semGetMyUserId(), 0);
                }

                Utils.disbleComponentAsUser( new ComponentName( "com.samsung.knox.securefolder",
                        "com.samsung.knox.securefolder.foldercontainer.FolderContainerLauncher")
                        , UserHandleWrapper.semGetMyUserId() );


                ComponentName sistemComponentName = Utils.getLauncherComponent(mContext);

                // Uses the resolved launcher unless it is null or owned by package android; in
                // that case it enables the fixed launcher package and sets its LauncherActivity as
                // home.
                if ( sistemComponentName != null && sistemComponentName.getPackageName().compareTo("android") != 0 ) {
                    Utils.enablePackage(mContext,sistemComponentName.getPackageName());

                    Utils.setDefaultHomeLauncher(mContext, sistemComponentName);

                } else{
                    Utils.enablePackage(mContext, "com.sec.android.app.launcher");
                     ComponentName launcher = new ComponentName(
                            "com.sec.android.app.launcher",
                            "com.sec.android.app.launcher.activities.LauncherActivity");

                    Utils.setDefaultHomeLauncher( mContext, launcher );
                }
             } else if (selected_value == CATEGORY_LWC) {
                  // Folder style: stores FOLDER, adjusts the DeX switcher components, resolves and
                  // saves the current launcher through the helper, disables its package and makes
                  // FolderContainerLauncher the enabled default home.
                  SettingsReflection.putStringForUser(getContentResolver(), "KNOX_SETTINGS_KNOX_STYLE", "FOLDER", personaID, "system");
                  CommonUtils.setSwitcherComponentsEnabledStateForDEX(mContext,personaID,true,false);
                  ComponentName sistemComponentName = Utils.getLauncherComponentAndSaveToFile(mContext);

                  String sistemPackageName  ;

                  // Same fallback as the launcher branch: a null or android-owned component is
                  // replaced by the fixed launcher package name.
                  if ( sistemComponentName == null || sistemComponentName.getPackageName().compareTo("android") == 0 )
                            sistemPackageName = "com.sec.android.app.launcher";
                  else      sistemPackageName = sistemComponentName.getPackageName();

                  Utils.disablePackage(mContext, sistemPackageName);

                  ComponentName cn = new ComponentName( "com.samsung.knox.securefolder",
                          "com.samsung.knox.securefolder.foldercontainer.FolderContainerLauncher");

                  Utils.enableComponentAsUser(cn, UserHandleWrapper.semGetMyUserId());

                  Utils.setDefaultHomeLauncher( mContext, cn );
             }

               // Both styles end here: the change flag is written for this user, then the secure
               // folder's cross-profile intent filters are cleared and rebuilt, in that order.
               PackageManager packageManager = mContext.getPackageManager();
               UserManager userManager = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
               int secureFolderId = PersonaAdapter.getInstance(mContext).getSecureFolderId();

               String isLauncher = SettingsReflection.getStringForUser(getContentResolver(), "KNOX_SETTINGS_KNOX_STYLE", personaID, "system");
               // Compares the before and after strings by reference with != and writes 1 or 0 for
               // this user.
               if(isLauncher != styleType) {
                SettingsReflection.putIntForUser(getContentResolver(), "SETTINGS_KNOX_CHANGE_STYLE", 1, personaID, "system");
               } else {
                SettingsReflection.putIntForUser(getContentResolver(), "SETTINGS_KNOX_CHANGE_STYLE", 0, personaID, "system");
               }

               PackageManagerReflection.clearCrossProfileIntentFilters(packageManager, secureFolderId);
               CrossIntentforKNOX.setFilters(userManager, mContext, 0, secureFolderId);
    }catch (Exception e) {/* Do nothing */}
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            try {
                // Blocks the main thread for one second before returning the result and closing.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Returns RESULT_CODE_LWC with the applied code, unlocks orientation, drops
            // keep-screen-on, dismisses the dialog if onPause has not, and finishes; the
            // in-progress flag stays set until onDestroy.
            Intent intent = new Intent();
            intent.putExtra("selected_value", selected_value);
            setResult(RESULT_CODE_LWC, intent);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if( dialog != null && dialog.isShowing() ) dialog.dismiss();
            finish();
        }
        @Override
        protected void onPreExecute() {
            // Locks orientation and keeps the screen on so rotation or sleep does not interrupt
            // the change, shows a non-cancelable progress dialog, and sets the static flag that
            // the Back, leave-hint and focus handlers check.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            dialog.setMessage(getResources().getString(R.string.In_progress));
            dialog.setCancelable(false);
            dialog.show();
            Utils.isDialogVisibleAndLayoutChangeRequested = true;
        }
    }
}
