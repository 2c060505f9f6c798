/*
 * Gives the current user's container one interface for settings, sharing policies, the lock
 * timeout and file operations. Settings go through SettingsWrapper, per-data-type sharing policies
 * through PpmWrapper, the timeout through PersonaAdapter and files through SemRCMWrapper. Policy
 * setters write the value and then call sendRCPPolicyChangedBroadcast. That method either notifies
 * the remote policy service directly (notifications) or hands off to triggerRCPSync (contacts and
 * calendar). setInit must run first: it stores the UI version that gates the four import/export
 * setters and snapshots the policy values triggerRCPSync compares against. File methods report
 * failures as IOException, except deleteFile, which returns false.
 */
package com.samsung.knox.securefolder.infrastructure;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;

import com.samsung.android.knox.EnterpriseKnoxManager;
import com.samsung.android.knox.container.IRCPPolicy;
import com.samsung.android.securefolder.fwwrapper.PpmWrapper;
import com.samsung.android.securefolder.fwwrapper.SemRCMWrapper;
import com.samsung.android.securefolder.fwwrapper.ServiceManagerWrapper;
import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.common.util.DPMUtil;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.domain.abstractions.IFrameworkWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;
import com.samsung.knox.securefolder.rcpcomponents.sync.RCPSyncerSecure;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Wraps Knox framework functionality.
 */

public class FrameworkWrapper implements IFrameworkWrapper {
    private static final String TAG = "BNR::" + FrameworkWrapper.class.getSimpleName();
    private ILogger mLogger;
    private IPersonaManager mPersonaManager;
    private Context mContext;
    /**
     * Proxy to the remote policy service, looked up on first use in sendRCPPolicyChangedBroadcast
     * and reused afterwards; if the lookup yields no service it stays null and the lookup is
     * retried on the next call.
     */
    private IRCPPolicy mContainerService;
    /**
     * Set only by setInit; the import/export setters act only when it equals 1, so before setInit
     * it is 0 and those setters do nothing.
     */
    private int uiVersion;
    /**
     * These four snapshots are taken in setInit and replaced in triggerRCPSync whenever a
     * differing value arrives; the change broadcast is sent only when a new value differs from its
     * snapshot.
     */
    private String initialContactsExportValue;
    private String initialCalendarExportValue;
    private String initialContactsImportValue;
    private String initialCalendarImportValue;
    /**
     * Policy-name and data-type keys passed to PpmWrapper and placed in the sync intents;
     * triggerRCPSync compares its arguments against them with equals.
     */
    public static final String IMPORT_DATA = "knox-import-data";
    public static final String EXPORT_DATA = "knox-export-data";
    public static final String CALENDAR = "Calendar";
    public static final String CONTACTS = "Contacts";
    public static final String NOTIFICATION = "Notifications";

    public static final String SANITIZE_DATA = "knox-sanitize-data";
    public static final  String SANITIZE_DATA_LOCKSCREEN = "knox-sanitize-data-lockscreen";

    /**
     * Built by Dagger through FrameworkWrapper_Factory; it only stores its dependencies and makes
     * no framework calls, so setInit is still needed before the import/export setters take effect.
     */
    @Inject
    public FrameworkWrapper(@ApplicationContext Context context, ILogger logger, IPersonaManager personaManager) {
        mLogger = logger;
        mContext = context;
        mPersonaManager = personaManager;
    }

    @Override
    public int getAutoLock() throws NoSuchMethodException, IllegalAccessException {
        // Reads the timeout for the calling user's id from the PersonaAdapter singleton;
        // NoSuchMethodException and IllegalAccessException propagate unchanged to the caller.
        PersonaAdapter adapter = PersonaAdapter.getInstance(mContext);

        return adapter.getKnoxSecurityTimeout(UserHandleWrapper.semGetMyUserId());
    }

    @Override
    public String getShowContent(){
        // Same notification category as getHideContent, but under the sanitize-data key rather
        // than the lock-screen key.
        return PpmWrapper.getRCPDataPolicy(mContext, NOTIFICATION, SANITIZE_DATA);
    }

    @Override
    public String getHideContent(){
        return PpmWrapper.getRCPDataPolicy(mContext, NOTIFICATION, SANITIZE_DATA_LOCKSCREEN);
    }

    @Override
    public int getShowCallerID() {
        ContentResolver cr = mContext.getContentResolver();
        // Read from system settings for user 0, not the calling user, with 0 returned when the key
        // is absent; setShowCallerID writes the same key for the same user.
        int callerIdToShow = Settings.System.getIntForUser(cr, "caller_id_to_show_Secure Folder", 0, 0);
        return callerIdToShow;
    }

    @Override
    public boolean getAllowClipboard() {
        return PpmWrapper.isShareClipboardDataToOwnerAllowed(mContext, UserHandleWrapper.semGetMyUserId());
    }

    @Override
    public String getExportContacts() {
        return PpmWrapper.getRCPDataPolicy(mContext, CONTACTS, EXPORT_DATA);
    }

    @Override
    public String getExportCalendar(){
        return PpmWrapper.getRCPDataPolicy(mContext, CALENDAR, EXPORT_DATA);
    }

    @Override
    public String getImportContacts(){
        return PpmWrapper.getRCPDataPolicy(mContext, CONTACTS, IMPORT_DATA);
    }

    @Override
    public String getImportCalendar(){
        return PpmWrapper.getRCPDataPolicy(mContext, CALENDAR, IMPORT_DATA);
    }

    @Override
    public int getShowSecureFolder() {
        ContentResolver resolver = mContext.getContentResolver();
        // defVal is false, so the default passed is 0: an unset flag reads as 0.
        boolean defVal = false;
        return SettingsWrapper.getIntForUser(resolver, "hide_secure_folder_flag", defVal == true ? 1 : 0,
                0, "secure");
    }

    @Override
    public int getSFSettingsUIVersion() {
        // Fixed at 1, and setSFSettingsUIVersion ignores its argument, so callers reading the
        // version always see 1.
        return 1;
    }

    @Override
    public void setSFSettingsUIVersion(int version) {
        // No-op
    }

    @Override
    public String getSecureFolderName() {
        ContentResolver resolver = mContext.getContentResolver();
        // Reads the secure-table entry for user 0 that setSecureFolderName writes.
        return SettingsWrapper.getStringForUser(resolver, "secure_folder_name", 0, "secure");
    }

    @Override
    public String getSecureFolderIcon() {
        ContentResolver resolver = mContext.getContentResolver();
        return SettingsWrapper.getStringForUser(resolver, "secure_folder_image_name", 0, "secure");
    }

    @Override
    public void setInit(int presetUIVersion) {
        // The stored version gates setExportContacts and its three siblings. The four snapshots
        // become the baseline that triggerRCPSync compares against, so calling setInit again
        // resets that baseline to the current policy values.
        uiVersion = presetUIVersion;
        initialContactsExportValue = PpmWrapper.getRCPDataPolicy(mContext, CONTACTS, EXPORT_DATA);
        initialCalendarExportValue = PpmWrapper.getRCPDataPolicy(mContext, CALENDAR, EXPORT_DATA);
        initialContactsImportValue = PpmWrapper.getRCPDataPolicy(mContext, CONTACTS, IMPORT_DATA);
        initialCalendarImportValue = PpmWrapper.getRCPDataPolicy(mContext, CALENDAR, IMPORT_DATA);
    }

    @Override
    public void setAutoLock(int autoLockTimeValue) throws NoSuchMethodException, IllegalAccessException {
        // Values outside the supported range are not applied
        if ((autoLockTimeValue >= -2) && (autoLockTimeValue < Integer.MAX_VALUE)) {
            PersonaAdapter.getInstance(mContext)
                    .setKnoxSecurityTimeout(UserHandleWrapper.semGetMyUserId(), autoLockTimeValue);
        } else {
            mLogger.f(TAG, "Knox security timeout can't be restored.");
        }
    }

    @Override
    public void setShowContent(String value){
        // The policy is written before the broadcast, so the notification follows the stored
        // change.
        PpmWrapper.setRCPDataPolicy(mContext, NOTIFICATION, SANITIZE_DATA, value);
        sendRCPPolicyChangedBroadcast(NOTIFICATION, SANITIZE_DATA, value);
    }

    @Override
    public void setHideContent(String value){
        PpmWrapper.setRCPDataPolicy(mContext, NOTIFICATION, SANITIZE_DATA_LOCKSCREEN, value);
        sendRCPPolicyChangedBroadcast(NOTIFICATION, SANITIZE_DATA_LOCKSCREEN, value);
    }

    @Override
    public void setShowCallerID(int callerID) {
        ContentResolver cr = mContext.getContentResolver();
        // Written for user 0 in the system table, matching getShowCallerID, and then
        // DPMUtil.handleContactSearch runs with the context.
        SettingsWrapper.putIntForUser(cr, "caller_id_to_show_Secure Folder", callerID,
                0, "system");
        DPMUtil.handleContactSearch(mContext);
    }

    @Override
    public void setAllowClipboard(boolean allowClipboard) {
        // Applied through the container manager's policy object for the calling user rather than
        // through PpmWrapper, unlike the other policy setters; the call's result is not checked
        // and no broadcast is sent.
        EnterpriseKnoxManager.getInstance()
                .getKnoxContainerManager(mContext, UserHandleWrapper.semGetMyUserId())
                .getRCPPolicy()
                .allowShareClipboardDataToOwner(allowClipboard);
    }

    @Override
    public void setExportContacts(String value) {
        // Ignored unless setInit stored version 1; a skipped write sends no broadcast either.
        if(uiVersion == 1) {
            PpmWrapper.setRCPDataPolicy(mContext, CONTACTS, EXPORT_DATA, value);
            sendRCPPolicyChangedBroadcast(CONTACTS, EXPORT_DATA, value);
        }
    }

    @Override
    public void setExportCalendar(String value) {
        if(uiVersion == 1) {
            PpmWrapper.setRCPDataPolicy(mContext, CALENDAR, EXPORT_DATA, value);
            sendRCPPolicyChangedBroadcast(CALENDAR, EXPORT_DATA, value);
        }
    }

    @Override
    public void setImportContacts(String value) {
        if(uiVersion == 1) {
            PpmWrapper.setRCPDataPolicy(mContext, CONTACTS, IMPORT_DATA, value);
            sendRCPPolicyChangedBroadcast(CONTACTS, IMPORT_DATA, value);
        }
    }

    @Override
    public void setImportCalendar(String value) {
        if(uiVersion == 1) {
            PpmWrapper.setRCPDataPolicy(mContext, CALENDAR, IMPORT_DATA, value);
            sendRCPPolicyChangedBroadcast(CALENDAR, IMPORT_DATA, value);
        }
    }

    @Override
    public void setShowSecureFolder(int show) {
        ContentResolver resolver = mContext.getContentResolver();

        // Stored in the secure table for user 0 under the key getShowSecureFolder reads.
        SettingsWrapper.putIntForUser(resolver, "hide_secure_folder_flag", show, 0, "secure");
    }

    @Override
    public void setSecureFolderName(String title) {
        ContentResolver resolver = mContext.getContentResolver();

        SettingsWrapper.putStringForUser(resolver, "secure_folder_name", title, 0, "secure");
    }

    @Override
    public void setSecureFolderIcon(String iconUri) {
        ContentResolver resolver = mContext.getContentResolver();

        SettingsWrapper.putStringForUser(resolver, "secure_folder_image_name", iconUri, 0, "secure");
    }

    /**
     * Notification policies make the remote service broadcast for the calling user id, while
     * contacts and calendar go to triggerRCPSync. Both paths need the service to be available;
     * without it neither happens and only an info line is logged.
     */
    private void sendRCPPolicyChangedBroadcast(String syncerServiceType, String policyName, String policyValue) {
        int personaId = UserHandleWrapper.semGetMyUserId();
        try {
            if (mContainerService == null) {
                mContainerService = IRCPPolicy.Stub.asInterface(ServiceManagerWrapper.getService("mum_container_rcp_policy"));
            }

            if (mContainerService != null) {
                if (syncerServiceType.equals(NOTIFICATION)) {
                    mContainerService.sendRCPPolicyChangedBroadcast(personaId);
                } else {
                    triggerRCPSync(syncerServiceType, policyName, policyValue);
                }
            } else {
                mLogger.i(TAG, "----- sendRCPPolicyChangedBroadcast(): KnoxMUMRCPPolicyService is null, cant send RCP broadcast");
            }
        } catch (RemoteException ex) {
            mLogger.f(TAG, "Exception: " + ex.getMessage());
        } catch (Exception e) {
            mLogger.f(TAG, "Exception: " + e.getMessage());
        }
    }

    // Starts the RCP syncer service and broadcasts changed contacts/calendar policies
    private void triggerRCPSync(String syncerServiceType, String policyName, String policyValue) {
        mLogger.i(TAG, "triggerRCPSync: Syncer="+syncerServiceType+" Policy="+policyName+" state="+policyValue);
        // parseBoolean yields true only for "true" ignoring case, and any other value, including
        // null, counts as disabled. For example "TRUE" puts doWhat 2 on the intent, while "false"
        // or "1" puts 1.
        boolean isSynEnabled = Boolean.parseBoolean(policyValue);
        Intent broadCastIntent1 = new Intent(mContext, RCPSyncerSecure.class);
        broadCastIntent1.putExtra("syncer", syncerServiceType);
        broadCastIntent1.putExtra("policy", policyName);

        if(isSynEnabled)
            broadCastIntent1.putExtra("doWhat", 2);
        else
            broadCastIntent1.putExtra("doWhat", 1);

        // The syncer service is started on every call, whether or not the value changed; only the
        // change broadcast below is deduplicated.
        if(mContext != null)
            mContext.startService(broadCastIntent1);


        try
        {
            mLogger.i(TAG, "initialContactsExportValueToPersonal = "+initialContactsExportValue);
            mLogger.i(TAG, "initialCalendarExportValueToPersonal = "+initialCalendarExportValue);
            mLogger.i(TAG, "initialContactsImportValue = "+initialContactsImportValue);
            mLogger.i(TAG, "initialCalendarImportValue = "+initialCalendarImportValue);
            Intent rcpPolicyChangedIntent = new Intent();
            boolean isPolicyChanged = false;
            // At most one of the import and export branches runs because policyName matches at
            // most one key. Because syncerServiceType is a single value, the list gets at most one
            // entry.
            if(IMPORT_DATA.equals(policyName)){   // import condition
                Bundle policyChangedBundle = new Bundle();
                policyChangedBundle.putInt("personaId", UserHandleWrapper.semGetMyUserId());
                ArrayList<String> SyncerList = new ArrayList<String>();
                // Example: with snapshot "false" and new value "true", Contacts is added, the
                // snapshot moves to "true" and a change is marked; a repeat call with "true" adds
                // nothing, so no broadcast follows.
                if(CONTACTS.equals(syncerServiceType) && !initialContactsImportValue.equals(policyValue)){
                    SyncerList.add(CONTACTS);
                    initialContactsImportValue = policyValue;
                    isPolicyChanged = true;
                }
                if(CALENDAR.equals(syncerServiceType) && !initialCalendarImportValue.equals(policyValue)){
                    SyncerList.add(CALENDAR);
                    initialCalendarImportValue = policyValue;
                    isPolicyChanged = true;
                }

                policyChangedBundle.putStringArrayList("syncerList", SyncerList);
                policyChangedBundle.putString("policyName", IMPORT_DATA);
                rcpPolicyChangedIntent.putExtra("policyChangedBundle", policyChangedBundle);
            }
            if(EXPORT_DATA.equals(policyName)){
                Bundle policyChangedBundle = new Bundle();
                policyChangedBundle.putInt("personaId", UserHandleWrapper.semGetMyUserId());
                ArrayList<String> SyncerList = new ArrayList<String>();
                if(CONTACTS.equals(syncerServiceType) && !initialContactsExportValue.equals(policyValue)){
                    SyncerList.add(CONTACTS);
                    initialContactsExportValue = policyValue;
                    isPolicyChanged = true;
                }
                if(CALENDAR.equals(syncerServiceType) && !initialCalendarExportValue.equals(policyValue)){
                    SyncerList.add(CALENDAR);
                    initialCalendarExportValue = policyValue;
                    isPolicyChanged = true;
                }

                policyChangedBundle.putStringArrayList("syncerList", SyncerList);
                policyChangedBundle.putString("policyName", EXPORT_DATA);
                // The export bundle goes under a different extra key than the import bundle, so
                // receivers can tell the two apart by key as well as by policyName.
                rcpPolicyChangedIntent.putExtra("policyChangedBundleExport", policyChangedBundle);
            }

            // A bundle is attached even when nothing changed, but the intent is only sent when a
            // snapshot was updated.
            if(isPolicyChanged){
                rcpPolicyChangedIntent.setAction("com.samsung.knox.securefolder.intent.action.RCP_POLICY_CHANGED_SECURE");
                if(mContext != null)
                    mContext.sendBroadcast(rcpPolicyChangedIntent);
                else
                    mLogger.i(TAG," Oops! Context is null, cant send RCP broadcast");
            }
        }
        catch (SecurityException |IllegalArgumentException  e) {
            mLogger.e(TAG, "Exception: " + e.getMessage());
        }
    }

    @Override
    public void copyFile(String oldPath, String newPath) throws IOException {
        // The -99 sentinel stays in place if the remote call throws RemoteException, which is only
        // printed, so that case still ends in IOException "copyFile error: -99"; any other nonzero
        // result is thrown the same way.
        int result = -99;

        try {
            int sourceContainerId = mPersonaManager.getSecureFolderId();
            // Source and destination are the same container id, so the copy stays within it.
            int destinationContainerId = sourceContainerId;
            result = SemRCMWrapper.copyFile(mContext, sourceContainerId, oldPath, destinationContainerId, newPath);
        } catch ( ClassNotFoundException | IllegalAccessException | NoSuchMethodException e) {
            e.printStackTrace();
            throw new IOException("could not invoke IpersonaManager call" + e);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (result != 0) {
            throw new IOException("copyFile error: " + result);
        }
    }

    @Override
    public Bundle getFileInfo(String path) throws IOException {
        Bundle b;
        try {
            int secureFolderId = mPersonaManager.getSecureFolderId();
            // Resolves the container id first and delegates to the two-argument overload, which
            // turns RemoteException into IOException.
            b = getFileInfo(path, secureFolderId);
        } catch ( ClassNotFoundException | IllegalAccessException | NoSuchMethodException e) {
            e.printStackTrace();
            throw new IOException("could not invoke IpersonaManager call" + e);
        }
        return b;
    }

    @Override
    public Bundle getFileInfo(String path, int containerId) throws IOException {
        try {
            Bundle fileInfo = SemRCMWrapper.getFileInfo(mContext, path, containerId);
            return fileInfo;
        } catch (RemoteException e) {
            throw new IOException("remote exception during getFileInfo: " + e);
        }
    }

    @Override
    public int copyChunksSFToSF(String oldPath, String newPath, long start, int length, long offset)
            throws IOException {
        try {
            // Source and destination are both the calling user's id, and the result is returned
            // unchecked, so callers must interpret it.
            int result = SemRCMWrapper.copyChunks(mContext,
                    UserHandleWrapper.semGetMyUserId(),
                    oldPath,
                    UserHandleWrapper.semGetMyUserId(),
                    newPath,
                    start,
                    length,
                    offset,
                    false);

            return result;
        } catch (RemoteException e) {
            throw new IOException("remote exception during copyChunks: " + e);
        }
    }

    @Override
    public int copyChunksSFTo0(String oldPath, String newPath, long start, int length, long offset)
            throws IOException {
        try {
            // Differs from copyChunksSFToSF only in the destination user, which is fixed at 0.
            int result = SemRCMWrapper.copyChunks(mContext,
                                                  UserHandleWrapper.semGetMyUserId(),
                                                  oldPath,
                                                  0,
                                                  newPath,
                                                  start,
                                                  length,
                                                  offset,
                                                  false);

            return result;
        } catch (RemoteException e) {
            throw new IOException("remote exception during copyChunks: " + e);
        }
    }

    @Override
    public boolean deleteFile(String path) {
        // Starts true and becomes false if the wrapper reports failure or anything throws,
        // including the id lookup; exceptions are logged and never rethrown.
        boolean result = true;
        try {
            int sourceContainerId = mPersonaManager.getSecureFolderId();
            if (!SemRCMWrapper.deleteFile(mContext, path, sourceContainerId)) {
                result = false;
            }
        } catch (Exception e) {
            mLogger.f(TAG, "failed to delete: " + e);
            result = false;
        }
        return result;
    }

}
