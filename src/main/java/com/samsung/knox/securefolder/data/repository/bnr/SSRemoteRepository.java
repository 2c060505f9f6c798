/*
 * Reports backup progress and outcome by sending broadcast intents to one fixed package, guarded
 * by a receiver permission string. init stores a session key and an encoded code that are attached
 * to every result broadcast, so it must be called before reportError or reportSuccess, or those
 * extras go out as null. updateProgress sends a separate progress action that carries only the
 * item counts. Both result paths pass through setDefaultValuesAndBroadcast, which fills in the
 * shared extras.
 */
package com.samsung.knox.securefolder.data.repository.bnr;

import android.content.Context;
import android.content.Intent;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.data.repository.BaseRepository;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.interactors.bnr.SmartSwitchBackup;

import javax.inject.Inject;

public class SSRemoteRepository extends BaseRepository implements SmartSwitchBackup.RemoteRepository {
    private static final String TAG = "BNR::" + SSRemoteRepository.class.getSimpleName();

    private Context mContext = null;
    private ILogger mLogger = null;

    private String mSessionKey;
    private String mEncodedCode;

    @Inject
    public SSRemoteRepository(@ApplicationContext Context context, ILogger logger) {
        mContext = context;
        mLogger = logger;
    }

    public void init(String sessionKey, String encodedCode) {
        mSessionKey = sessionKey;
        mEncodedCode = encodedCode;
    }

    public void updateProgress(int processedItems, int totalItems) {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.intent.action" + ".PROGRESS_BACKUP_SFOLDER");
        intent.putExtra("PROCESSED_ITEMS", processedItems);
        intent.putExtra("TOTAL_ITEMS", totalItems);
        intent.setPackage("com.sec.android.easyMover");
        mLogger.d(TAG, "Processed: " + processedItems + " Total: " + totalItems);
        mContext.sendBroadcastAsUser(intent, UserHandleWrapper.semOf(0),
                "com.samsung.knox.securefolder.backuprestore.SS_ACCESS");
    }

    /**
     * Failure is signalled by RESULT 1 and a zero data size; ERR_CODE is still set to 0 by the
     * shared helper.
     */
    public void reportError() {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.intent.action" + ".RESPONSE_BACKUP_SFOLDER");
        intent.putExtra("RESULT", 1);
        intent.putExtra("DATA_SIZE", 0);
        setDefaultValuesAndBroadcast(intent);
    }

    /**
     * Success is RESULT 0 plus the given total size; the action is set later by the helper, so the
     * order of these puts does not matter.
     */
    public void reportSuccess(long totalBackupDataSize) {
        Intent intent = new Intent();
        intent.putExtra("RESULT", 0);
        intent.putExtra("DATA_SIZE", totalBackupDataSize);
        mLogger.d(TAG, "Total Backup DataSize is: " + totalBackupDataSize);
        setDefaultValuesAndBroadcast(intent);
    }

    private void setDefaultValuesAndBroadcast(Intent intent) {
        // Overwrites any action already set, so both result paths end with the same response
        // action.
        intent.setAction("com.samsung.android.intent.action" + ".RESPONSE_BACKUP_SFOLDER");
        intent.setPackage("com.sec.android.easyMover");
        intent.putExtra("ERR_CODE", 0);
        intent.putExtra("SOURCE", "SmartSwitch");
        intent.putExtra("SESSION_KEY", mSessionKey);
        intent.putExtra("ENCODED_CODE", mEncodedCode);
        mLogger.d(TAG, "Intent: " + intent + " RESULT: " + intent.getIntExtra("RESULT", -1));
        mContext.sendBroadcastAsUser(intent, UserHandleWrapper.semOf(0),
                "com.samsung.knox.securefolder.backuprestore.SS_ACCESS");
    }

}
