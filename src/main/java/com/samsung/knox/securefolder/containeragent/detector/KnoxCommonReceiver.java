/*
 * On BOOT_COMPLETED, and only when the running user is a Secure Folder user, calls
 * Utils.migrateHideSecureFolderFlag; every other broadcast is only logged.
 */
package com.samsung.knox.securefolder.containeragent.detector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.containeragent.ui.settings.Utils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class KnoxCommonReceiver extends BroadcastReceiver {

    private static final String TAG = "KnoxCommonReceiver";
    private static final String INTENT_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    /**
     * Overwritten with the latest context on each non-null broadcast.
     */
    private Context mContext = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            mContext = context;
            KnoxLog.d(TAG, "onReceive " + action);

            // When TestHelper.isRoboUnitTest() is true, user 150 is checked instead of the running
            // user's id.
            if (INTENT_BOOT_COMPLETED.equals(action) && SemPersonaManager.isSecureFolderId(TestHelper.isRoboUnitTest()?150:UserHandleWrapper.semGetMyUserId())) {
                Utils.migrateHideSecureFolderFlag(context);
            }
        }
    }
}
