/*
 * Handles account sign-in and sign-out broadcasts, but only when MetaManager reports a secure
 * folder. Sign-in is relayed to the FMM client. On sign-out with no account left, the receiver
 * clears the metadata and resets FrontController's action to 0. It then cancels pending network
 * requests and deinitializes BNRManager on a background thread, and shows a failure toast if a
 * backup or restore was in progress. Finally it clears auth data and relays the sign-out. The
 * mContext field is set on each onReceive, so sendIntentToFMMClient works only after that call.
 */
package com.samsung.knox.securefolder.backuprestore;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;
import android.widget.Toast;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.auth.data.AuthDataManager;
import com.samsung.knox.securefolder.backuprestore.framework.network.NetworkUtil;
import com.samsung.knox.securefolder.backuprestore.remotebackup.util.SFRemoteBackupConstant;
import com.samsung.knox.securefolder.common.util.KnoxLog;

public class EventsBroadCastReceiver extends BroadcastReceiver {

    private static final String TAG = EventsBroadCastReceiver.class.getSimpleName();
    /**
     * Holds the context of the latest onReceive; sendIntentToFMMClient sends through it.
     */
    private Context mContext = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        mContext = context;
        KnoxLog.f(TAG, "onReceive: " + action);

        // Every action, boot completion included, is ignored outside a secure folder.
        if (!MetaManager.getInstance(context).isSecureFolder()) {
            return;
        }

        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
                // Boot completion is accepted but does nothing here.
                break;

            case "com.samsung.account.SAMSUNGACCOUNT_SIGNIN_COMPLETED":
                KnoxLog.f(TAG, "SIGN_IN_COMPLETED");
                sendIntentToFMMClient("com.samsung.knox.bnr.SAMSUNGACCOUNT_SIGNIN_COMPLETED");
                break;

            case "com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED":
                // A sign-out broadcast is ignored while CommonUtil still finds an account.
                if (CommonUtil.getSamsungAccount(context) != null) {
                    KnoxLog.f(TAG, "account signed out - there is an account.. ignore signed out intent - " + context.getPackageName());
                    return;
                }
                MetaManager.getInstance(SFApplication.getAppContext()).clear();
                // The current operation is read before setAction(0) resets it, so the toast below
                // reflects the interrupted work: -1 gives the backup-failed message, 1 the
                // restore-failed message, and any other value no toast.
                final int currentOperation = FrontController.getInstance(context).getAction();
                FrontController.getInstance(context).setAction(0);
                // The cancels and BNRManager calls run on a separate thread, and any exception
                // there is only printed; the toast, the auth clear and the FMM broadcast follow at
                // once without waiting for that thread.
                Thread signInThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Requests are cancelled for both the APPCID and the CID that
                            // MetaManager returns.
                            NetworkUtil.cancelRequestes(MetaManager.getInstance(context).getAPPCID());
                            NetworkUtil.cancelRequestes(MetaManager.getInstance(context).getCID());
                            BNRManager.getInstance(SFApplication.getAppContext()).sendResponse(210, null);
                            BNRManager.getInstance(SFApplication.getAppContext()).requestDeInit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                signInThread.start();

                if (currentOperation == -1) {
                    Toast.makeText(SFApplication.getAppContext(), mContext.getString(R.string.backup_failed_dialog_header), Toast.LENGTH_SHORT).show();
                } else if (currentOperation == 1) {
                    Toast.makeText(SFApplication.getAppContext(), mContext.getString(R.string.restore_failed_dialog_header), Toast.LENGTH_SHORT).show();
                }
                AuthDataManager.getInstance().clear();
                sendIntentToFMMClient("com.samsung.knox.bnr.SAMSUNGACCOUNT_SIGNOUT_COMPLETED");
                break;

            default:
                KnoxLog.f(TAG, "Not handled Intent");
                break;
        }
    }

    private void sendIntentToFMMClient(String action) {
        Intent i = new Intent();
        i.setAction(action);
        // Targets the second entry of FMM_PACKAGE.
        i.setPackage(SFRemoteBackupConstant.FMM_PACKAGE.get(1));
        i.addFlags(0x01000000);
        // Delivered to the user that owns this app's uid, and only to receivers that hold the
        // PROTECT_SYSTEM permission.
        mContext.sendBroadcastAsUser(i, UserHandle.getUserHandleForUid(SFApplication.getAppContext()
                .getApplicationInfo().uid), "com.sec.pcw.device.permission.PROTECT_SYSTEM");
        KnoxLog.f(TAG, " Intent Sent to FMM Client ? " + action);
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
