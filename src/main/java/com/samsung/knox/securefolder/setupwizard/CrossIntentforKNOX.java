package com.samsung.knox.securefolder.setupwizard;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.UserManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Registers the cross-profile intent filters between the owner and the Secure Folder: sharing
 * both ways (owner to Secure Folder only while the folder is not hidden), and home, text
 * messages and, on voice capable devices, calls from the Secure Folder to the owner.
 */
public class CrossIntentforKNOX {
    private static final String TAG = "CrossIntentforKNOX";
    /** PackageManager.SKIP_CURRENT_PROFILE: the filter forwards without resolving in the profile. */
    private static final int SKIP_CURRENT_PROFILE = 2;

    public static void setFilters(UserManager um, Context context, int ownerId, int personaId) {
        setFilters(um, context, ownerId, personaId, -1);
    }

    /** hiddenFlag -1 reads the stored "hide_secure_folder_flag"; 1 means hidden. */
    public static void setFilters(UserManager um, Context context, int ownerId, int personaId, int hiddenFlag) {
        PackageManager pm = context.getPackageManager();
        int flag = hiddenFlag != -1 ? hiddenFlag
                : Settings.Secure.getInt(context.getContentResolver(), "hide_secure_folder_flag", 0);
        IntentFilter send = new IntentFilter();
        send.addAction(Intent.ACTION_SEND);
        send.addAction(Intent.ACTION_SEND_MULTIPLE);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            Log.e(TAG, "send filter: " + e.getMessage());
        }
        if (flag != 1) {
            add(pm, send, ownerId, personaId, 0);
        }
        add(pm, send, personaId, ownerId, 0);

        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        add(pm, home, personaId, ownerId, SKIP_CURRENT_PROFILE);

        IntentFilter sms = new IntentFilter(Intent.ACTION_SENDTO);
        sms.addCategory(Intent.CATEGORY_DEFAULT);
        sms.addDataScheme("sms");
        sms.addDataScheme("smsto");
        sms.addDataScheme("mms");
        sms.addDataScheme("mmsto");
        add(pm, sms, personaId, ownerId, SKIP_CURRENT_PROFILE);

        TelephonyManager tm = context.getSystemService(TelephonyManager.class);
        if (tm != null && tm.isVoiceCapable()) {
            IntentFilter call = new IntentFilter(Intent.ACTION_DIAL);
            call.addAction(Intent.ACTION_CALL);
            call.addAction(Intent.ACTION_VIEW);
            call.addCategory(Intent.CATEGORY_DEFAULT);
            call.addCategory(Intent.CATEGORY_BROWSABLE);
            call.addDataScheme("tel");
            call.addDataScheme("voicemail");
            add(pm, call, personaId, ownerId, SKIP_CURRENT_PROFILE);
        }
    }

    private static void add(PackageManager pm, IntentFilter filter, int sourceUserId, int targetUserId, int flags) {
        try {
            pm.addCrossProfileIntentFilter(filter, sourceUserId, targetUserId, flags);
        } catch (RuntimeException e) {
            Log.e(TAG, "addCrossProfileIntentFilter " + sourceUserId + " -> " + targetUserId + ": " + e.getMessage());
        }
    }
}
