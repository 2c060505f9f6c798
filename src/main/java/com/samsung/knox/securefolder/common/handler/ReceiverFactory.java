/*
 * Maps a broadcast action, taken from the "intent_action" entry of a parameter map, to a new list
 * of receiver runnables. Boot completed yields six runnables, an account change yields one, and
 * the tip request yields one. Any other action, or a missing one, yields an empty list. Every
 * runnable in a list shares the same weak context and the same params map instance, so changes one
 * makes to the map are visible to the others.
 */
package com.samsung.knox.securefolder.common.handler;

import android.content.Context;
import android.util.Log;

import com.samsung.knox.securefolder.backuprestore.EventBootReceiver;
import com.samsung.knox.securefolder.common.contract.ReceiverRunnableContract;
import com.samsung.knox.securefolder.common.receiver.AccountUpdateReceiverRunnable;
import com.samsung.knox.securefolder.common.tips.InstallationReminderTipBoot;
import com.samsung.knox.securefolder.common.tips.InstallationReminderTipRequest;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.foldercontainer.receiver.ShortcutReceiverBoot;
import com.samsung.knox.securefolder.policyagent.PolicyBootReceiver;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.receiver.detector.SetupWizardDetectorBootReceiver;
import com.samsung.knox.securefolder.rcpcomponents.sync.receiver.CommonReceiverBootReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public class ReceiverFactory {

    private static final String BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    private static final String ACCOUNT_RECEIVER = "android.accounts.LOGIN_ACCOUNTS_CHANGED";
    private static final String TIP_REQUEST = "com.samsung.knox.securefolder.TIP_REQUEST";


    /**
     * In ship mode the tag is the bare class name; otherwise it carries an "SF_" prefix.
     */
    private static final String TAG = CommonUtils.isShipMode() ? ReceiverFactory.class.getSimpleName() : "SF_" + ReceiverFactory.class.getSimpleName();

    /**
     * Builds a fresh list on each call, so callers may change it freely.
     */
    public static ArrayList<ReceiverRunnableContract> getList(WeakReference<Context> context, Map<String, Object> params) {
        ArrayList<ReceiverRunnableContract> list = new ArrayList<>();
        // The cast fails with ClassCastException if the entry is present but is not a String; a
        // missing entry gives null, which matches no branch.
        String action = (String) params.get("intent_action");
        if (BOOT_COMPLETED.equals(action)) {
            getBootCompleteReceivers(list, context, params);
        } else if (ACCOUNT_RECEIVER.equals(action)) {
            getAccountChangeReceivers(list, context, params);
        } else if (TIP_REQUEST.equals(action)) {
            getTipRequestReceivers(list, context, params);
        }
        return list;
    }

    /**
     * List order is insertion order: for "android.intent.action.BOOT_COMPLETED" the policy
     * runnable comes first and the installation-reminder tip comes sixth, and the worker queues
     * them in that order.
     */
    private static void getBootCompleteReceivers(ArrayList<ReceiverRunnableContract> list, WeakReference<Context> context, Map<String, Object> params) {
        Log.d(TAG, "getBootCompleteReceivers: ");
        list.add(new PolicyBootReceiver(context, params));
        list.add(new EventBootReceiver(context, params));
        list.add(new ShortcutReceiverBoot(context, params));
        list.add(new CommonReceiverBootReceiver(context, params));
        list.add(new SetupWizardDetectorBootReceiver(context, params));
        list.add(new InstallationReminderTipBoot(context, params));
    }

    private static void getAccountChangeReceivers(ArrayList<ReceiverRunnableContract> list, WeakReference<Context> context, Map<String, Object> params) {
        list.add(new AccountUpdateReceiverRunnable(context, params));
    }

    private static void getTipRequestReceivers(ArrayList<ReceiverRunnableContract> list, WeakReference<Context> context, Map<String, Object> params) {
        list.add(new InstallationReminderTipRequest(context, params));
    }

}
