/*
 * Handles the broadcast sent when a retail demo reset completes. It first looks up the secure
 * folder user id and stops if that fails. On a shop-demo or LDU-model device it then either asks
 * an existing secure folder, as its own user, to remove itself, or re-enables the shortcut
 * activity for the current user when no folder exists. Any other action is ignored.
 */
package com.samsung.knox.securefolder.presentation.switcher.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class RetailModeReceiver extends BroadcastReceiver {

    private static final String TAG = "SFRetailModeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // -1 marks a missing id. It stays -1 if the lookup throws, and the check below then ends
        // the receive.
        int secureFolderId = -1;
        try {
            secureFolderId = PersonaAdapter.getInstance(context).getSecureFolderId();
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException |
                IllegalAccessException | IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }

        // The id is looked up before this check, so the early return also covers a failed lookup,
        // not only a null intent or context.
        if (intent == null || context == null || secureFolderId == -1) {
            Log.d(TAG, "onReceive | intent or context is null");
            return;
        }
        String action = intent.getAction();
        Log.d(TAG, "onReceive " + action);

        if ("com.samsung.sea.rm.DEMO_RESET_COMPLETED".equals(action)) {
            try {
                boolean isShopDemo = CommonUtils.isShopDemo(context);
                boolean isLDUModel = CommonUtils.isLDUModel();
                boolean isSecureFolderExist =
                        PersonaAdapter.getInstance(context).isSecureFolderExist();

                Log.d(TAG, "isShopDemo = " + isShopDemo);
                Log.d(TAG, "isLDUModel = " + isLDUModel);
                Log.d(TAG, "isSecureFolderExist = " + isSecureFolderExist);

                // Devices that are neither shop demo nor LDU model do nothing on reset.
                if (isShopDemo || isLDUModel) {
                    if (isSecureFolderExist) {
                        Intent startIntent = new Intent("com.samsung.knox.securefolder.REMOVE_SECURE_FOLDER_IN_RETAIL_MODE");
                        startIntent.setPackage("com.samsung.knox.securefolder");
                        // Sent to the secure folder's user only, and limited to this package, so
                        // just this app's receivers in that user get the removal request.
                        context.sendBroadcastAsUser(
                                startIntent, UserHandleWrapper.semOf(secureFolderId));
                    } else {
                        ComponentName componentName = new ComponentName("com.samsung.knox.securefolder",
                                "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity");
                        // The component is enabled for the calling user, not for the secure folder
                        // id.
                        PackageManagerHelper.enableComponentAsUser(componentName, UserHandleWrapper.semGetMyUserId());
                    }
                }
            } catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
