/*
 * Reacts to the retail demo reset broadcast on shop-demo or LDU devices. If a secure folder
 * exists, it sends a broadcast asking that profile to remove it. Otherwise it enables the secure
 * folder shortcut activity for the current user. Any other action is logged and ignored.
 */
package com.samsung.knox.securefolder.switcher;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.containeragent.ui.settings.Utils;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;

public class RetailModeReceiver extends BroadcastReceiver {

    private static final String TAG = "SFRetailModeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // -1 marks the id as unknown. A reflective failure below leaves it at -1, which makes the
        // receiver return early.
        int secureFolderId = -1;
        try {
            secureFolderId = PersonaAdapter.getInstance(context).getSecureFolderId();
        } catch (ClassNotFoundException | NoSuchMethodException
                | SecurityException | IllegalAccessException
                | IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        // The early return also covers a secure folder id that could not be read.
        if ((intent == null) || (context == null) || (secureFolderId == -1)) {
            Log.d(TAG, "onReceive | intent or context is null");
            return;
        }

        String action = intent.getAction();
        Log.d(TAG, "onReceive " + action);

        if ("com.samsung.sea.rm.DEMO_RESET_COMPLETED".equals(action)) {
            try{
                boolean isShopDemo = CommonUtils.isShopDemo(context);
                boolean isLDUModel = CommonUtils.isLDUModel();
                boolean isSecureFolderExist = PersonaAdapter.getInstance(context).isSecureFolderExist();
                Log.d(TAG,"isShopDemo = "+isShopDemo );
                Log.d(TAG,"isLDUModel = "+isLDUModel );
                Log.d(TAG,"isSecureFolderExist = "+isSecureFolderExist );
                if (isShopDemo || isLDUModel) {
                    if (isSecureFolderExist) {
                        Intent retailIntent = new Intent("com.samsung.knox.securefolder.REMOVE_SECURE_FOLDER_IN_RETAIL_MODE");
                        // The broadcast is delivered as the secure folder user, not the current
                        // one, so the removal request reaches that profile.
                        context.sendBroadcastAsUser(retailIntent, UserHandleWrapper.semOf(secureFolderId));
                    } else {
                        ComponentName cNameF = new ComponentName("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.switcher.SecureFolderShortcutActivity");
                        // enable the shortcut activity for the current user
                        Utils.enableComponentAsUser(cNameF, UserHandleWrapper.semGetMyUserId());
                    }
                }
            } catch(NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
                // A reflective failure only prints the trace; nothing is removed or enabled.
                e.printStackTrace();
            }
        }
    }
}
