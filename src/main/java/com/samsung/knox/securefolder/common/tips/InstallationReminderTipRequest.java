/*
 * A setup reminder is shown through the Tips app when no secure folder exists. run first clears
 * firstBoot in folderPref, the same file and key InstallationReminderTipBoot reads before
 * scheduling its alarm. It then builds an explicit intent for the Tips service and starts that
 * service in the foreground. The intent carries the tip title, text and icon, plus an action
 * intent that opens secure folder creation.
 */
package com.samsung.knox.securefolder.common.tips;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.common.contract.ReceiverRunnableContract;
import com.samsung.knox.securefolder.common.util.PrefsUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class InstallationReminderTipRequest extends ReceiverRunnableContract {
    private static final String TAG = InstallationReminderTipRequest.class.getSimpleName();

    private static final String TIPS_ID = "441994";
    private static final class TipsConstants {
        private static final String TIPS_PACKAGE_NAME = "com.samsung.android.app.tips";
        private static final String TIPS_INTENT_SERVICE_NAME = ".TipsIntentService";
        public static final int MSG_SHOW_EXT_TIPS = 9;
        public static final int TIPS_DASHBOARD_SHOW_IMMEDIATELY = 1;
        private static final String EXTRA_TIPS_TYPE = "tips_extras";
        private static final String EXTRA_TIPS_ID = "tips_id";
        private static final String EXTRA_TIPS_COLOR = "tips_app_primary_color";
        private static final String EXTRA_TIPS_ICON = "tips_app_icon";
        private static final String EXTRA_TIPS_APP_NAME = "tips_app_name";
        private static final String EXTRA_TIPS_TITLE = "tips_title";
        private static final String EXTRA_TIPS_TEXT = "tips_text";
        private static final String EXTRA_TIPS_NOTI_CATEGORY = "tips_noti_category";
        private static final String EXTRA_TIPS_ACTION = "tips_action";
        private static final String EXTRA_TIPS_CONDITION = "tips_condition";
    }

    public InstallationReminderTipRequest(WeakReference<Context> weakContext, Map<String, Object> paramMap) {
        super(weakContext, paramMap);
    }

    @Override
    public void run() {
        Log.d(TAG, "InstallationReminderTipRequest: run: ");
        // The flag is cleared before the folder check, so it is false after any run, whether or
        // not a tip is shown.
        PrefsUtils.savePreference(mContext.get(), "folderPref", "firstBoot", false);

        boolean isSecureFolderExist = false;
        try {
            isSecureFolderExist = PersonaAdapter.getInstance(mContext.get()).isSecureFolderExist();
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            e.printStackTrace();
        }
        if (!isSecureFolderExist) {
            Intent tipsIntent = createTipsIntent();

            // startForegroundService requires the started service to enter the foreground soon
            // after it starts.
            SFApplication.getAppContext().startForegroundService(tipsIntent);
            Log.d(TAG, "InstallationReminderTipRequest: run: started");
        }
    }

    /**
     * Create the intent to call TipsAgent.
     */
    private Intent createTipsIntent() {
        Intent tipsIntent = new Intent();
        // The class name is the package plus the suffix,
        // com.samsung.android.app.tips.TipsIntentService, which makes the intent explicit.
        tipsIntent.setClassName(TipsConstants.TIPS_PACKAGE_NAME,
                TipsConstants.TIPS_PACKAGE_NAME + TipsConstants.TIPS_INTENT_SERVICE_NAME);

        tipsIntent.putExtra(TipsConstants.EXTRA_TIPS_TYPE, TipsConstants.MSG_SHOW_EXT_TIPS);
        tipsIntent.putExtra(TipsConstants.EXTRA_TIPS_ID, TIPS_ID);
        tipsIntent.putExtra(TipsConstants.EXTRA_TIPS_COLOR, "#00000000");

        Uri iconUri = Uri.parse("android.resource://com.samsung.knox.securefolder/drawable/sf_app_icon");
        // The icon goes as a URI string extra, not as the intent's data. The grant flags cover
        // only data and clip data, so a direct read grant to the Tips package is also made below.
        tipsIntent.putExtra(TipsConstants.EXTRA_TIPS_ICON, iconUri.toString());
        tipsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        tipsIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        SFApplication.getAppContext().grantUriPermission(TipsConstants.TIPS_PACKAGE_NAME,
                iconUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

        tipsIntent.setType("image/png");

        tipsIntent.putExtra(TipsConstants.EXTRA_TIPS_APP_NAME,
                "com.samsung.knox.securefolder");
        // Title and text are read from mContext resources when the intent is built, so they follow
        // the locale at that moment.
        tipsIntent.putExtra(TipsConstants.EXTRA_TIPS_TITLE,
                mContext.get().getString(R.string.tips_setup_title));
        tipsIntent.putExtra(TipsConstants.EXTRA_TIPS_TEXT,
                mContext.get().getString(R.string.tips_setup_text));
        tipsIntent.putExtra(TipsConstants.EXTRA_TIPS_NOTI_CATEGORY, "CATEGORY_RECOMMENDATION");

        Intent appActionIntent = new Intent("com.sec.knox.securefolder.CREATE_SECURE_FOLDER");
        // NEW_TASK lets this activity intent be started from a context that is not an activity.
        appActionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        tipsIntent.putExtra(TipsConstants.EXTRA_TIPS_ACTION, appActionIntent);
        tipsIntent.putExtra(TipsConstants.EXTRA_TIPS_CONDITION, TipsConstants.TIPS_DASHBOARD_SHOW_IMMEDIATELY);

        return tipsIntent;
    }
}
