/*
 * An IntentService that reads extras from each incoming intent and acts only when the SOURCE extra
 * is "SmartSwitch". It then branches on the ACTION extra: a backup setup request opens the backup
 * activity in a new task, and the picker-details-success action makes sure the backup use case has
 * been injected. onCreate injects dependencies and creates the logger before any intent is
 * handled, because both getIntentData and onHandleIntent log through mLogger. getIntentData stores
 * the extras in instance fields, and onHandleIntent reads them back, so the two must run in that
 * order for each intent. Intents from any other source are logged and the service stops itself.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.interactors.bnr.SmartSwitchBackup;
import com.samsung.knox.securefolder.infrastructure.Logger;
import com.samsung.knox.securefolder.presentation.bnr.view.activity.SmartSwitchBackupActivity_refactored;

import java.util.List;

import javax.inject.Inject;

public class SmartSwitchBNRService_Refactored extends IntentService {
    String TAG = getClass().getSimpleName();

    /**
     * This constant is matched as a case label in onHandleIntent, which works only because it is a
     * compile-time constant string.
     */
    public static final String ACTION_SMARTSWITCH_BACKUP_PICKER_DETAILS_SUCCESS = "action_smartswitch_backup_picker_details_success";

    private int operation;
    private String action;
    private String source;
    private String filePath;
    private List<String> mSourceList;
    private String sessionKey;
    private String encodedText;
    private Context mContext;
    private String user_selection = null;

    /**
     * Public so that the generated members injector can assign it directly.
     */
    @Inject
    public SmartSwitchBackup backupUseCase;
    private ILogger mLogger;

    public SmartSwitchBNRService_Refactored() {
        super(SmartSwitchBNRService_Refactored.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before any onHandleIntent call, so backupUseCase is normally set by the time an
        // intent arrives.
        SFApplication.getBNRComponent().inject(this);
        mContext = this;
        mLogger = new Logger();
    }

    /**
     * Missing extras, or an intent with no extras at all, come back as null, except
     * USER_SELECTION, which defaults to "keep".
     */
    private void getIntentData(Intent intent) {
        mLogger.d(TAG, "Inside GetIntent Data");
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            // With the empty bundle, the getString calls below yield null or their default instead
            // of dereferencing a null bundle.
            bundle = Bundle.EMPTY;
        }
        action = bundle.getString("ACTION");
        mLogger.d(TAG, "action " + action);
        filePath = bundle.getString("SAVE_PATH");
        source = bundle.getString("SOURCE");
        sessionKey = bundle.getString("SESSION_KEY");
        encodedText = bundle.getString("ENCODED_CODE");

        user_selection = bundle.getString("USER_SELECTION", "keep");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent_1) {

        getIntentData(intent_1);
        // The literal is compared first, so a missing SOURCE extra (null) goes to the else branch
        // rather than throwing.
        if ("SmartSwitch".equals(source)) {
            Intent intent_2;
            mLogger.d(TAG, "action: " + action);
            switch (action) {
                case "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP":
                    intent_2 = new Intent(mContext, SmartSwitchBackupActivity_refactored.class);
                    // Required because the activity is started from a service context, which has
                    // no task of its own.
                    intent_2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    if ("init".equals(user_selection)) {
                    }

                    startActivity(intent_2);
                    break;

                case ACTION_SMARTSWITCH_BACKUP_PICKER_DETAILS_SUCCESS:
                    // Injection is repeated only when the field is still null, so an existing use
                    // case is kept.
                    if (backupUseCase == null) {
                        SFApplication.getBNRComponent().inject(this);
                    }
                    break;
            }
        } else {
            mLogger.f(TAG, "Source is " + source + ",hence returning");
            stopSelf();
        }
    }
}
