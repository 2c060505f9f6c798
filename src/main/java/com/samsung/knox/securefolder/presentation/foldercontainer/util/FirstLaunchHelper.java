/*
 * Decides, at each launch of the folder container for one user, whether cached app information
 * must be rebuilt. The constructor reads a per-user first-launch flag and, on the very first
 * launch, records the build number. handle() then takes one of two paths. On the first launch it
 * saves the locale and clears the flag; on later launches it compares the stored build number, app
 * version and locale with the current ones. A changed build or version sets the user's
 * APP_INFO_FROM_PKG preference to true, and a changed locale makes PackageManagementUseCase
 * refresh app names.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.SFUpdateUtils;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;

import java.util.Locale;

public class FirstLaunchHelper {

    private static final String TAG = "[Folder]." + FirstLaunchHelper.class.getSimpleName();

    private int mCurrentUserId;
    private Context mContext;

    /**
     * Holds the preference as read in the constructor; handle() updates the stored preference but
     * not this field, so the same instance keeps reporting a first launch.
     */
    private boolean isFirstLaunch = false;
    private String mLocale;

    private PackageManagementUseCase mPackageManagementUseCase;

    public FirstLaunchHelper(Context context, int userId, PackageManagementUseCase packageManagementUseCase){
        mContext = context;
        mCurrentUserId = userId;

        // Defaults to true, so a user with no stored value is treated as launching for the first
        // time.
        isFirstLaunch = PrefsUtils.loadPreference(context, "FOLDER_FIRST_LAUNCH"
                , String.valueOf(mCurrentUserId), true);

        // Stores a build number now so the next handle() has a previous value to compare against;
        // a null previous value counts as a change.
        if(isFirstLaunch){
            Utils.setBuildNumber(mContext, mCurrentUserId);
        }
        mPackageManagementUseCase = packageManagementUseCase;
    }

    public void handle(){
        if(!isFirstLaunch){
            // Reads the stored value, stores the current build, then reads it back, so both sides
            // of the comparison come through the same Utils storage.
            String preBuildNumber = Utils.getBuildNumber(mContext, mCurrentUserId);
            Utils.setBuildNumber(mContext, mCurrentUserId);
            String newBuildNumber = Utils.getBuildNumber(mContext, mCurrentUserId);
            Log.i(TAG, "Build number pre / new: " + preBuildNumber + " / " + newBuildNumber);
            // A missing previous value counts as a change, e.g. null against any new value sets
            // APP_INFO_FROM_PKG to true.
            if(preBuildNumber == null || !preBuildNumber.equals(newBuildNumber)){
                PrefsUtils.savePreference(mContext
                        , "APP_INFO_FROM_PKG", Integer.toString(mCurrentUserId), true);
                KnoxLog.i(TAG, "Check build number and set APP_INFO_FROM_PKG " + mCurrentUserId);
            }

            checkSecureFolderVersion(mContext);

            // The stored locale uses Locale.toString() form such as "en_US"; null means no locale
            // has been saved for this user yet.
            mLocale = PrefsUtils.loadPreference(mContext, "CURRENT_LOCALE",
                    Integer.toString(mCurrentUserId), null);
            if(mLocale == null) {
                if(Locale.getDefault() != null){
                    mLocale = Locale.getDefault().toString();
                }
                PrefsUtils.savePreference(mContext, "CURRENT_LOCALE"
                        , Integer.toString(mCurrentUserId), mLocale);
                KnoxLog.d(TAG, "CURRENT_LOCALE = " + mLocale);
            } else {
                String changedLocale = null;
                if(Locale.getDefault() != null){
                    changedLocale = Locale.getDefault().toString();
                }
                // Example: stored "en_US" and default "ko_KR" differ, so app names are refreshed
                // through the use case and "ko_KR" becomes the new baseline; equal values do
                // nothing.
                if(changedLocale != null && !changedLocale.equals(mLocale)) {
                    mPackageManagementUseCase.modifyAppNameInfo(mCurrentUserId);
                    PrefsUtils.savePreference(mContext, "CURRENT_LOCALE"
                            , Integer.toString(mCurrentUserId), changedLocale);
                    KnoxLog.d(TAG, "current locale = " + mLocale +
                            " changed locale = " + changedLocale);
                }
            }
        }
        else{
            // First-launch path: saves the starting locale and sets FOLDER_FIRST_LAUNCH to false
            // so later instances take the comparison path.
            mLocale = Locale.getDefault().toString();
            PrefsUtils.savePreference(mContext, "CURRENT_LOCALE"
                    , Integer.toString(mCurrentUserId), mLocale);
            PrefsUtils.savePreference(mContext, "FOLDER_FIRST_LAUNCH"
                    , Integer.toString(mCurrentUserId), false);
        }
    }

    /**
     * Compares the version from CommonUtils with one stored under a fixed key shared by all users.
     * A null current version skips all work, while a null stored version counts as changed. On a
     * change it marks this user's app info for rebuild, stores the new version and resets
     * SF_UPDATE_AVAILABLE to false. It then starts a background thread that enables receivers for
     * the user and writes the secure_folder_feature_name setting. Any exception from that settings
     * write is printed and ignored.
     */
    private void checkSecureFolderVersion(Context context) {
        String currentVersion = CommonUtils.getSecureFolderVersion(context);
        String prefVersion = PrefsUtils.loadPreference(context,
                "PREF_SECURE_FOLDER",
                "SECURE_FOLDER_VERSION", null);

        KnoxLog.d(TAG, "checkSecureFolderVersion currentVersion " +
                 currentVersion + " prefVersion " + prefVersion);

        if (currentVersion != null && !currentVersion.equals(prefVersion)) {
            Log.i(TAG, "checkSecureFolderVersion. version changed. userId=" + mCurrentUserId);
            PrefsUtils.savePreference(context,
                    "APP_INFO_FROM_PKG",
                    Integer.toString(mCurrentUserId), true);
            PrefsUtils.savePreference(context,
                    "PREF_SECURE_FOLDER",
                    "SECURE_FOLDER_VERSION", currentVersion);
            SharedPreferences preferences = SFUpdateUtils.getSharedPref(context);
            preferences.edit().putBoolean("SF_UPDATE_AVAILABLE", false).apply();
            new Thread() {
                @Override
                public void run() {
                    CommonUtils.enableReceiversForSecureFolder(context, mCurrentUserId);
                    try {
                        SettingsWrapper.putStringForUser(context.getContentResolver(), "secure_folder_feature_name", "fingerprint_plus", 0, "system");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    public boolean isFirstLaunch() {
        return isFirstLaunch;
    }

}
