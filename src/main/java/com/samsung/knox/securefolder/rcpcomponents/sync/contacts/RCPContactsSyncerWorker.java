/*
 * Mirrors raw contacts and their data rows from the profile given by Util.toggleUserId(mUserId)
 * into this profile's contacts provider, reading the source through RCPContactsProviderWorker and
 * writing copies under a dedicated account. It records each original-to-copy id pair with its
 * version and an XOR hash in a ContactsRCPDBInterface database. One worker exists for user 0 and
 * one for any other user id, each with its own HandlerThread whose CustomHandler runs the requests
 * queued by addRequest. A sync request runs init_syncRawContacts until a boolean preference marks
 * it done; later requests run syncContacts twice: a first phase that hands new contacts to
 * RCPNewContactsSyncer and removes copies whose originals are gone, then a second phase that
 * pushes changed rows through updateContact. Delete requests remove the copied contacts, groups,
 * account and preferences, and sync, delete and abort jobs end in reportService, which drops the
 * static instance and notifies RCPSyncerSecure.
 */
package com.samsung.knox.securefolder.rcpcomponents.sync.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorJoiner;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.util.Base64;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.rcpcomponents.sync.RCPSyncerSecure;
import com.samsung.knox.securefolder.rcpcomponents.sync.SyncStatus;
import com.samsung.knox.securefolder.rcpcomponents.sync.Util;
import com.samsung.knox.securefolder.rcpcomponents.sync.contacts.db.ContactsRCPDBInterface;
import com.samsung.knox.securefolder.rcpcomponents.sync.contacts.util.DataSyncConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Instances are built only through getContactSyncerWorkerInstanceAsUser. Construction opens the
 * local database and starts a worker thread, so each instance holds a live thread until quitThread
 * is called, usually from reportService.
 */
public class RCPContactsSyncerWorker {
    /**
     * Added together with FLAG_ACTIVITY_NEW_TASK to both broadcasts sent by
     * sendPolicyChangeToContact.
     */
    public static final int FLAG_RECEIVER_INCLUDE_BACKGROUND = 16777216;
    /**
     * Base of the log tag. The constructor appends '_' and the user id, so the worker for user 0
     * logs as RCPContactsSyncerWorker_SF_0.
     */
    private static final String klass = RCPContactsSyncerWorker.class.getSimpleName() + "_SF";
    private String TAG;
    /**
     * File name of the local mapping database, picked by the constructor from the user id: one
     * file for user 0 and another shared by every other id.
     */
    private String dbName;
    ContactsRCPDBInterface contactsRcpDb;
    /**
     * Cached worker for user 0, created lazily under mOwnerLock and cleared by
     * removeContactSyncerWorkerInstanceAsUser(0).
     */
    private static RCPContactsSyncerWorker mContactWorkerOwner = null;
    /**
     * Cached worker for any non-zero user id. There is a single slot, so the first non-zero id
     * that asks creates it, and later callers with another non-zero id receive that same instance
     * until it is removed.
     */
    private static RCPContactsSyncerWorker mContactWorkerSecure = null;
    private int mUserId;
    private Context mContext = null;
    private SharedPreferences mAccountsSharedPreferences = null;	//Shared preference to remember which persona for which account has been created.
    /**
     * Editor for mAccountsSharedPreferences, opened lazily in addNewAccountIfRequired and reopened
     * in deleteSharedPrefsForPersona.
     */
    private SharedPreferences.Editor mAccountsSharedPrefsEditor = null;
    private SharedPreferences mAccountTypeSP = null;	//Shared preference to remember which persona for which account has been created.
    /**
     * Editor for mAccountTypeSP, used only when deleteSharedPrefsForPersona removes the stored
     * entry.
     */
    private SharedPreferences.Editor mAccountTypeSPEditor = null;

    /**
     * Thread that runs every queued request. addRequest replaces it when it is no longer alive,
     * for example after reportService has quit it.
     */
    private SyncerThread mWorkerThread;
    /**
     * Handler bound to mWorkerThread's looper. It is rebuilt together with the thread so that
     * messages never target a dead looper.
     */
    Handler mHandler;
    /**
     * Reader for the source profile, created lazily by queryProvider on the first query.
     */
    RCPContactsProviderWorker provider;
    /**
     * Maps the group id stored in a source group-membership row's data1 to the group id used on
     * this side. RCPNewContactsSyncer.refreshGroupSyncMap fills it before init and before each
     * first phase, and updateContact uses it to rewrite membership rows.
     */
    private HashMap<Integer,Integer> groupSyncMap = null;
    /**
     * Staging area for the current batch of copied contacts. doSync clears it, init clears it
     * after each flushed batch, and the protected accessors expose this same live map to other
     * code in the package.
     */
    private HashMap<Long, RawContactInfo> mRawContactInfoMap = null; //Key of HashMap will be Original Raw Contact ID
    private static final String ACCOUNT_TYPE_STR = "vnd.sec.contact.phone_personal";
    private static final String ACCOUNT_TYPE_KNOX_STR = "vnd.sec.contact.phone_knox";
    /**
     * Preference key that is true once the initial copy has started for the user 0 worker;
     * deleteSharedPrefsForPersona resets it.
     */
    private static final String INIT_SYNC_RAWCONTACT_OWNER = "init_sync_rawcontact_owner";
    /**
     * Same flag as INIT_SYNC_RAWCONTACT_OWNER, kept for the worker of any non-zero user.
     */
    private static final String INIT_SYNC_RAWCONTACT_SECUREFOLDER = "init_sync_rawcontact_securefolder";
    /**
     * Prefix for the key that stores the last processed request code; the user id is appended, for
     * example "last_sync_request_0".
     */
    private static final String LAST_SYNC_REQUEST = "last_sync_request_" ;
    /**
     * Set by initUris so that every insert, update and delete goes to the provider chosen for this
     * worker's user.
     */
    Uri RAWCONTACTS_URI,DATA_URI,GROUP_URI,ACCOUNTS_URI;
    /**
     * Authority passed to applyBatch. initUris sets it alongside the URIs so that batches reach
     * the same provider the operations name.
     */
    String ContactsContract_AUTHORITY;

    /**
     * HandlerThread subclass whose quitSafely simply delegates to the base class; quitThread calls
     * it.
     */
    private class SyncerThread extends HandlerThread {
        public SyncerThread(String name) {
            super(name);
        }

        @Override
        public boolean quitSafely()
        {
            return super.quitSafely();
        }
    }
    /**
     * Guards creation of mContactWorkerOwner.
     */
    private static final Object mOwnerLock = new Object();
    /**
     * Guards creation of mContactWorkerSecure.
     */
    private static final Object mSecureLock = new Object();

    /**
     * Runs requests on the worker thread one at a time, so sync, delete and refresh never overlap
     * within one worker.
     */
    private class CustomHandler extends Handler
    {
        public CustomHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Names the request for the log. REQ_REFRESH_ALARM has a label but no case below, so
            // it falls into default and does nothing.
            Log.i(TAG, "handle message:" + ((msg.what == MSG_ABORT) ? "stop service" :
                    (msg.what == REQ_DEL ? "REQ_DEL" : (msg.what == REQ_DEL_SF ? "REQ_DEL_SF" :
                    (msg.what == REQ_REFRESH ? "REQ_REFRESH" : (msg.what == REQ_REFRESH_ALARM ? "REQ_REFRESH_ALARM" :
                    "REQ_SYNC"))))));

            super.handleMessage(msg);
            // Computed once before the switch. Only the delete and refresh cases consult it;
            // REQ_SYNC relies on the sync-state setting instead.
            Boolean doWork = doActionOrNot(msg.what);
            switch(msg.what)
            {
                case REQ_SYNC:
                    // Nothing is copied while Util.getSyncState reports contacts sync as off for
                    // this user.
                    if(Util.getSyncState(mContext,"Contacts",mUserId)) {
                        ArrayList<Integer> updatedRawContactIdList = getRecentlyUpdateRawContactIDList(mContext, mUserId);
                        int NoOfRawContacts = getNoOfRawContacts(mContext, mUserId);
                        // Either signal triggers a sync. The count check catches removals that
                        // leave no newer timestamp: with 50 contacts recorded at the last sync and
                        // 49 now, doSync runs even if the id list is null.
                        if ((updatedRawContactIdList!= null && updatedRawContactIdList.size() > 0)
                                || (NoOfRawContacts != Util.getNumberOfLastSyncedContacts(mContext, "last_updated_contact_timestamp_pref_" + mUserId))) {
                            Log.d(TAG, "detected change for contact from userId " + mUserId);
                            if (updatedRawContactIdList!= null && updatedRawContactIdList.size() > 0) {
                                Log.d(TAG, "doSync triggered due to timestamp");
                            } else {
                                Log.d(TAG, "doSync triggered due to change in number of contacts");
                            }
                            // doSync chooses between the first full copy and the incremental
                            // two-phase path.
                            doSync(REQ_SYNC);
                            // Storing REQ_SYNC as the last request lets a later REQ_DEL or
                            // REQ_REFRESH pass doActionOrNot.
                            Util.setLastSyncRequestPreference(mContext, LAST_SYNC_REQUEST + mUserId, REQ_SYNC);
                        } else {
                            Log.d(TAG, "no insert/update contacts");
                            // With no change found, only the timestamp moves forward, so the next
                            // timestamp query looks at a shorter window.
                            Util.setContactLastSyncedTimestamp(mContext, System.currentTimeMillis(),
                                    "last_updated_contact_timestamp_pref_" + mUserId);
                        }
                        // Runs after every REQ_SYNC while sync is on. reportService quits this
                        // worker's thread and clears the static instance, so the next request
                        // builds a fresh worker.
                        reportService(mUserId);
                    }else{
                        Log.d(TAG, "SyncState received as off for syncer :" + mUserId);
                        // When sync is off and the last recorded request was REQ_DEL, REQ_DEL is
                        // queued again. Because the stored value is already REQ_DEL, doActionOrNot
                        // then returns false, so that message only re-records REQ_DEL and calls
                        // reportService.
                        if(Util.getLastSyncRequestPreference(mContext, LAST_SYNC_REQUEST+ mUserId)
                                == REQ_DEL ){
                            addRequest(REQ_DEL);
                        }

                    }
                    break;
                case REQ_DEL:
                    if(doWork)
                        deletePersonaData(REQ_DEL);
                    // The request is recorded even when doWork skipped the deletion, so a repeated
                    // delete stays a no-op.
                    Util.setLastSyncRequestPreference(mContext, LAST_SYNC_REQUEST+ mUserId, REQ_DEL);
                    reportService(mUserId);
                    break;
                case REQ_DEL_SF:
                    if(doWork)
                        deletePersonaData(REQ_DEL_SF);
                    // Same flow as REQ_DEL, with REQ_DEL_SF recorded as the last request.
                    Util.setLastSyncRequestPreference(mContext, LAST_SYNC_REQUEST+ mUserId, REQ_DEL_SF);
                    reportService(mUserId);
                    break;
                case MSG_ABORT:
                    // An abort only releases the worker and notifies the service; no provider data
                    // is touched.
                    reportService(mUserId);
                    break;
                case REQ_REFRESH:
                    if(doWork)
                        doSync(REQ_REFRESH);
                    Util.setLastSyncRequestPreference(mContext, LAST_SYNC_REQUEST+ mUserId, REQ_REFRESH);
                    // Unlike the other cases, refresh does not call reportService, so the thread
                    // and the static instance stay alive afterwards.
                    break;
                default:
                    break;
            }
        }

        /**
         * Returns false for REQ_DEL, REQ_DEL_SF and REQ_REFRESH when the stored last request is 0
         * or REQ_DEL, and true in every other combination. For example, previous REQ_SYNC with
         * current REQ_DEL gives true, previous REQ_DEL with current REQ_REFRESH gives false, and
         * previous REQ_DEL_SF with current REQ_DEL gives true.
         */
        private boolean doActionOrNot(int currentActionMsg){
            Boolean doWork = false;
            int previousActionMsg = Util.getLastSyncRequestPreference(mContext, LAST_SYNC_REQUEST+ mUserId);
            if(((previousActionMsg == 0) || (previousActionMsg == REQ_DEL))
                    && ((currentActionMsg == REQ_DEL)
                    || (currentActionMsg == REQ_DEL_SF) ||
                    currentActionMsg == REQ_REFRESH) ){
        		/*Data Sync - not processing the request as it is already got deleted*/
                doWork = false;
            }else{
                doWork = true;
            }
            return doWork;
        }

        /**
         * Clears the export flag for user 0 or the import flag for any other id in the SyncStatus
         * singleton. It then quits and drops the static worker and starts RCPSyncerSecure with
         * action "action_worker_job_done" plus the syncer name and user id.
         */
        public void reportService(int pId){
            SyncStatus status = SyncStatus.getInstance();
            if(pId == 0) {
                status.isContactSyncInProgress_export = false;
                Log.d(TAG, "debug_info2 | reportService | Contact Sync (export) is stopped | "+ pId + " : "
                        + status.isContactSyncInProgress_export);
            } else {
                status.isContactSyncInProgress_import = false;
                Log.d(TAG, "debug_info2 | reportService | Contact Sync (import) is stopped | "+ pId + " : "
                        + status.isContactSyncInProgress_import);
            }
            // Called on the worker's own thread. quitSafely lets the current message finish, and
            // the next addRequest on this or a new instance restarts a thread.
            RCPContactsSyncerWorker.removeContactSyncerWorkerInstanceAsUser(pId);
            Intent rcpServiceIntent = new Intent(mContext, RCPSyncerSecure.class );
            rcpServiceIntent.setAction("action_worker_job_done");
            rcpServiceIntent.putExtra("syncer","Contacts");
            rcpServiceIntent.putExtra("userId",pId);
            mContext.startService(rcpServiceIntent);
        }
    }

    /**
     * Private so that the static getters control instance count. The database is opened and the
     * URIs are set before the thread starts, and the handler exists before any caller can reach
     * addRequest.
     */
    private  RCPContactsSyncerWorker(Context context, int userId) {
        this.mUserId=userId;
        this.mContext=context;
        TAG = klass + '_' + mUserId;
        if(userId == 0) {
            dbName = "ContactsDataSyncDataBaseOwner.db";
        }else {
            dbName = "ContactsDataSyncDataBaseSecure.db";
        }
        contactsRcpDb = new ContactsRCPDBInterface(mContext, dbName);
        if(contactsRcpDb != null){ contactsRcpDb.open();}
        // Must run before any query or batch, because every later provider call reads these URI
        // fields.
        initUris(userId);
        // mPm.exists(id) later decides which account type and name to write and to delete.
        mPm = (SemPersonaManager)mContext.getSystemService("persona");
        mRawContactInfoMap = new HashMap<Long, RawContactInfo>();
        //Start Worker Thread
        mWorkerThread = new SyncerThread("SyncerThread");
        mWorkerThread.start();
        mHandler = new CustomHandler(mWorkerThread.getLooper());
    }

    /**
     * Routes user 0 to the owner slot and every other id to the single secure slot.
     */
    public static RCPContactsSyncerWorker getContactSyncerWorkerInstanceAsUser(
            Context context, int userId) {
        if(userId == 0)
            return getContactSyncerWorkerInstanceOwner(context);
        else
            return getContactSyncerWorkerInstanceSecure(context, userId);
    }

    /**
     * Quits the cached worker's thread, if there is one, and nulls the slot so the next getter
     * call constructs a new worker and reopens the database.
     */
    public static void removeContactSyncerWorkerInstanceAsUser(int userId) {
        if(userId == 0){
            if(mContactWorkerOwner != null)
                mContactWorkerOwner.quitThread();
            mContactWorkerOwner = null;
        }else {
            if(mContactWorkerSecure != null)
                mContactWorkerSecure.quitThread();
            mContactWorkerSecure = null;
        }
    }

    /**
     * Double-checked creation: the unlocked null test skips locking once the worker exists, and
     * the locked test stops two threads from both constructing one.
     */
    private static RCPContactsSyncerWorker getContactSyncerWorkerInstanceOwner(Context context) {
        if (mContactWorkerOwner == null) {
            synchronized (mOwnerLock) {
                if (mContactWorkerOwner == null) {
                    mContactWorkerOwner = new RCPContactsSyncerWorker(context,0);
                }
            }
        }
        return mContactWorkerOwner;
    }

    /**
     * Same pattern as the owner getter. The userId argument is used only when the slot is empty.
     */
    private static RCPContactsSyncerWorker getContactSyncerWorkerInstanceSecure(
            Context context, int userId) {
        if (mContactWorkerSecure == null) {
            synchronized (mSecureLock) {
                if (mContactWorkerSecure == null) {
                    mContactWorkerSecure = new RCPContactsSyncerWorker(context, userId);
                }
            }
        }
        return mContactWorkerSecure;
    }

    /**
     * For user 0 the three content URIs pass through Util.insertUserInfoToUri, and the settings
     * URI and authority carry a "0@" prefix. Other users use the plain ContactsContract URIs and
     * authority.
     */
    private void initUris(int userId){
        if(userId == 0) {
            RAWCONTACTS_URI = Util.insertUserInfoToUri(RawContacts.CONTENT_URI);
            DATA_URI = Util.insertUserInfoToUri(Data.CONTENT_URI);
            GROUP_URI = Util.insertUserInfoToUri(Groups.CONTENT_URI);
            ACCOUNTS_URI = Uri.parse("content://0@com.android.contacts/" + "settings");
            ContactsContract_AUTHORITY = "0@com.android.contacts";
        }else{
            RAWCONTACTS_URI = RawContacts.CONTENT_URI;
            DATA_URI =Data.CONTENT_URI;
            GROUP_URI = ContactsContract.Groups.CONTENT_URI;
            ACCOUNTS_URI = Uri.parse("content://com.android.contacts/" + "settings");
            ContactsContract_AUTHORITY = "com.android.contacts";
        }
    }

    //Enqueue the request for Sychronization
    public void addRequest(int request)
    {
        // Drops every queued message, so only the newest request waits. If REQ_SYNC is queued and
        // REQ_DEL arrives before it runs, only REQ_DEL is processed; a message already being
        // handled is not affected.
        mHandler.removeCallbacksAndMessages(null);
        // After reportService has quit the thread, a new thread and handler are created so that
        // the message is actually delivered.
        if(!mWorkerThread.isAlive()) {
            mWorkerThread = new SyncerThread("SyncerThread");
            mWorkerThread.start();
            mHandler = new CustomHandler(mWorkerThread.getLooper());
        }
        mHandler.sendMessage(mHandler.obtainMessage(request));
    }

    //Synchronisation of raw contacts, initial or incremental
    private void doSync(int reason)
    {
        long startTime, endTime;
        Log.d(TAG, "doSync() START");
        startTime = System.currentTimeMillis();
        // Clears entries left by an earlier run before the batches start filling the map again.
        mRawContactInfoMap.clear();
        // Makes sure the settings row for the copy account exists before any copied raw contact
        // refers to its account type and name.
        addNewAccountIfRequired(Util.toggleUserId(mUserId));
        Log.d(TAG,"Statrting Raw Contact sync");

        String mPreferenceSyncRawContact = (mUserId==0)?(INIT_SYNC_RAWCONTACT_OWNER):(INIT_SYNC_RAWCONTACT_SECUREFOLDER);
        // The preference defaults to false, so the first sync for this worker, or the first after
        // deleteSharedPrefsForPersona, takes the full-copy path.
        if(!getSyncPreference(mPreferenceSyncRawContact)) {
            if(init_syncRawContacts(reason)) {
                // Timestamp and count are stored only when the initial copy returns true, so a
                // failed copy leaves them as they were.
                Util.setContactLastSyncedTimestamp(mContext, System.currentTimeMillis(),
                        "last_updated_contact_timestamp_pref_" + mUserId);
                Util.setNumberOfLastSyncedContacts(mContext, "last_updated_contact_timestamp_pref_"
                        + mUserId, getNoOfRawContacts(mContext, mUserId));
            }
        } else {
            // The count and start time are captured before the phases run. A contact edited during
            // the sync then has a newer timestamp than the stored one: with a start of 1000 ms and
            // an edit at 1500 ms, the next sync still selects it.
            int NoOfRawContacts = getNoOfRawContacts(mContext, mUserId);
            long mSyncRawContactStartTime;
            mSyncRawContactStartTime = System.currentTimeMillis();
            boolean isNewPhase = true;
            // The second phase runs only if the first succeeds, and the timestamp and count are
            // saved only when both succeed, so a failed pass is retried over the same window.
            if(syncContacts(reason, isNewPhase) == true) {
                isNewPhase = false;
                if(syncContacts(reason, isNewPhase) == true) {
                    Util.setContactLastSyncedTimestamp(mContext, mSyncRawContactStartTime,
                            "last_updated_contact_timestamp_pref_" + mUserId);
                    Util.setNumberOfLastSyncedContacts(mContext, "last_updated_contact_timestamp_pref_" + mUserId,
                            NoOfRawContacts);
                }
            }
        }
        Log.d(TAG,"doSync() END");
        endTime = System.currentTimeMillis();
        Log.d(TAG,"Do Sync takes : "+(endTime - startTime));
    }

    //Read a boolean sync preference
    private boolean getSyncPreference(String preferenceName){
        // Mode 0 is Context.MODE_PRIVATE. A missing key reads as false.
        SharedPreferences pref = mContext.getSharedPreferences("rcp_sync_preferences", 0);
        boolean status = pref.getBoolean(preferenceName, false);
        return status;
    }

    //Store a boolean sync preference
    private void setSyncPreference(String preferenceName, boolean setStatus){
        Log.d(TAG,"setSyncPreference , PrefernceName :" + preferenceName + " , Value :" + setStatus);
        SharedPreferences pref = mContext.getSharedPreferences("rcp_sync_preferences", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(preferenceName, setStatus);
        // apply writes to disk asynchronously, while the in-memory value is visible to
        // getSyncPreference at once.
        editor.apply();
    }

    //Initial synchronization of raw contacts and their data
    private boolean init_syncRawContacts(int caller) {
        ArrayList<ContentProviderOperation> mOperationList = new ArrayList<ContentProviderOperation>();
        boolean status = false;
        try {
            // Wipes the local mapping and every provider raw contact under either copy account
            // type, so a repeated initial copy starts clean instead of duplicating contacts.
            // Failures here are only logged.
            contactsRcpDb.deleteAllContacts();
            mContext.getContentResolver().delete(
                    RAWCONTACTS_URI,
                    RawContacts.ACCOUNT_TYPE +  " = ? OR " + RawContacts.ACCOUNT_TYPE +  " = ? ",
                    new String[] {ACCOUNT_TYPE_STR, "vnd.sec.contact.phone_knox_securefolder"});
        } catch (Exception e1) {
            Log.d(TAG,"Re init deleting all raw contacts throws exception "+e1);
        }

        Uri uri = Util.getUriByDbName(dbName);
        // Creates a sync-result row whose id later receives the count text and, on success, the
        // finish time.
        int id = Util.insertSyncStartTime(mContext, uri, caller);
        Cursor orig_raw_cur = null;//init
        Cursor orig_data_cur = null;//init
        try{
            // Source raw contacts come sorted by _ID ascending. The per-batch data queries sort by
            // raw_contact_id as well, so both cursors can be walked forward together.
            orig_raw_cur = queryProvider("Contacts",
                    "RAW_CONTACTS",
                    DataSyncConstants.ORI_RAWCONTACTS_PROJECTION,
                    "account_type<>? AND account_type NOT LIKE ? AND deleted=?",
                    DataSyncConstants.RAW_CONTACTS_SELECTION_ARGS,
                    ORIG_RAWCONTACTS_SORT_KEY);
        }
        catch(Exception e) {
            Log.e(TAG, "Exception during init_syncContacts() mBridgeService.queryProvider();  "
                    + Log.getStackTraceString(e));
            // A query exception returns before the init preference is set, so the next doSync
            // tries the full copy again.
            return status;
        }

        if(orig_raw_cur == null){
            Log.d(TAG,"init_syncContacts: orig_raw_cur is null");
            return status;
        }
        // An empty source also leaves the preference unset, which keeps later syncs on the
        // full-copy path until a contact appears.
        if(!orig_raw_cur.moveToFirst()) {
            Log.d(TAG,"init_syncContacts: orig_raw_cur is empty for userOrPersonaId = "
                    + 0 +"; returning...");
            closeCursor(orig_raw_cur);
            return status;
        }
        //Init SYNC Boolean
        String mPreferenceSyncRawContact = (mUserId==0)?(INIT_SYNC_RAWCONTACT_OWNER):(INIT_SYNC_RAWCONTACT_SECUREFOLDER);
        // The flag is set as soon as the source has contacts, before copying. A later failure or
        // interruption therefore still sends the next doSync to syncContacts rather than repeating
        // the full copy.
        setSyncPreference(mPreferenceSyncRawContact,true);
        // This id is stored in the local database's persona column and decides the account type in
        // insertRawContact.
        int count = Util.toggleUserId(mUserId);

        //Log the No of raw contacts and record it in the sync result
        Log.d(TAG,"init_syncContacts : No of Raw contact : " + count + " " + orig_raw_cur.getCount());
        Util.updateSyncResult(mContext, uri, id, "init raw contact count(" + orig_raw_cur.getCount() + ")");
        try {
            // hashValue is the raw contact hash; cntOrigRawRecs is the index in mOperationList of
            // the current raw insert; cntOfDataRecs is the next free index; n is the position in
            // the data cursor; the two batchStart positions mark where the current batch began,
            // for replay.
            int hashValue = 0;
            int i = 0;
            int k = 0;
            int n = 0;
            int cntOrigRawRecs = 0;
            int cntOfDataRecs = 0;
            int batchStartRawCurPos = 0;
            int batchStartDataCurPos = 0;
            // Refreshed before copying so the map reflects the current groups on both sides.
            groupSyncMap = RCPNewContactsSyncer.getInstance(mContext).refreshGroupSyncMap(count,this);
            while(i < orig_raw_cur.getCount()) {
                // The sync setting is re-checked for every raw contact, so turning sync off stops
                // the copy within one contact.
                if(Util.getSyncState(mContext,"Contacts",mUserId)) {
                    // Every 100 raw contacts a new data query is made. With 250 contacts, batches
                    // start at i = 0, 100 and 200, and the last one covers 50 ids.
                    if(i%MAX_BATCH_RECORDS_TO_GET == 0) {
                        StringBuilder sRawIds = new StringBuilder();
                        // Builds a comma list such as "12 , 15 , 40" from up to 100 ids and moves
                        // the raw cursor past them. The cursor is moved back to position i after
                        // the data query.
                        for(k=0; k < MAX_BATCH_RECORDS_TO_GET && (i+k) < orig_raw_cur.getCount() && orig_raw_cur != null; k++) {
                            if(sRawIds.length() == 0)
                                sRawIds.append(orig_raw_cur.getInt(orig_raw_cur.getColumnIndex(RawContacts._ID)));
                            else {
                                sRawIds.append(" , ");
                                sRawIds.append(orig_raw_cur.getInt(orig_raw_cur.getColumnIndex(RawContacts._ID)));
                            }
                            orig_raw_cur.moveToNext();
                        }

                        Log.d(TAG,"init_syncContacts, batch No : " + ((i/MAX_BATCH_RECORDS_TO_GET) + 1) + " Raw_contact_ids : " + sRawIds);
                        // Closes the previous batch's data cursor before it is replaced.
                        closeCursor(orig_data_cur);
                        orig_data_cur = queryProvider("Contacts",
                                "DATA_CONTACTS",
                                DataSyncConstants.ORI_DATA_PROJECTION,
                                RawContacts.ACCOUNT_TYPE + "<>? AND " + RawContacts.ACCOUNT_TYPE + " NOT LIKE ? AND "
                                        + RawContacts.Data.RAW_CONTACT_ID +" IN (" + sRawIds +")",
                                DataSyncConstants.DATA_SELECTION_ARGS,
                                RawContacts.Data.RAW_CONTACT_ID + " ASC , " +
                                        RawContacts.Data._ID + " ASC ");
                        // If the data query is null or empty for a batch, the whole initial copy
                        // stops and returns false.
                        if(orig_data_cur == null || orig_data_cur.moveToFirst() == false) {
                            Log.d(TAG,"init_syncContacts: orig_data_cur is empty for userOrPersonaId = "
                                    + count);
                            closeCursor(orig_raw_cur);
                            closeCursor(orig_data_cur);
                            return status;
                        }
                        else {
                            //rewind the raw contact cursor to the first raw contact of this batch.
                            orig_raw_cur.moveToPosition(i);
                            n = 0;
                            batchStartDataCurPos = 0;
                        }
                    }

                    long mRawId = orig_raw_cur.getLong(orig_raw_cur.getColumnIndex(RawContacts._ID));
                    RawContactInfo lastRawValue = new RawContactInfo(mRawId);
                    // The raw insert sits at index cntOrigRawRecs of mOperationList; recording
                    // that index lets applyBatchRawContacts read the new raw id from the matching
                    // result.
                    insertRawContact(mOperationList, orig_raw_cur, count, lastRawValue);
                    lastRawValue.setRawBackRefValue(cntOrigRawRecs);
                    long mHash = orig_raw_cur.getString(orig_raw_cur.getColumnIndex(RawContacts._ID)).hashCode();
                    // The raw hash is seeded from the id string's hashCode shifted left by 3 and
                    // XORed with HASH_INIT_VALUE. For id "5", 53 << 3 = 424 = 0x1A8, and
                    // 0x12345678 ^ 0x1A8 = 0x123457D0.
                    hashValue = HASH_INIT_VALUE ^ (int)(mHash<<3) ;
                    // Column multiplier for the raw hash. It keeps increasing across every data
                    // row of this contact, so the same value in a different row or column
                    // contributes differently.
                    int l = 1234;
                    // Walks data rows while their raw_contact_id, the column named by
                    // ORI_DATA_PROJECTION[17], matches mRawId. n is not reset, so the next contact
                    // resumes where this one stopped. With contact 3 owning data rows 1 and 2, its
                    // raw insert is operation 0, the data inserts are 1 and 2, and the next raw
                    // insert is 3.
                    for(cntOfDataRecs = cntOrigRawRecs + 1; n < orig_data_cur.getCount(); n++) {
                        if(mRawId == orig_data_cur.getLong(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[17]))) {
                            long mDataId = orig_data_cur.getLong(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[19]));

                            // Data inserts refer back to the raw insert at index cntOrigRawRecs,
                            // so they can be applied before the new raw id is known.
                            // Group-membership rows return false and take no index.
                            if(insertData(mOperationList, orig_data_cur, cntOrigRawRecs, true)){
                                DataRecordInfo mDataValue = new DataRecordInfo(mDataId);
                                // cntOfDataRecs is this insert's index in the batch, so its result
                                // holds the new data row id.
                                mDataValue.setDataBackRefValue(cntOfDataRecs);
                                // The column named by ORI_DATA_PROJECTION[20] is stored as the
                                // data version, which syncContacts and updateContact later
                                // compare.
                                mDataValue.setData_Version(orig_data_cur.getInt(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[20])));

                                // Per-row hash seed from the data id string, shifted and XORed
                                // like the raw seed. For data id 12, "12".hashCode() = 1569, 1569
                                // << 3 = 0x3108, and the seed is 0x12346770.
                                int hashVal = (int) ((long)(Long.toString(mDataId).hashCode() << 3));
                                hashVal ^= HASH_INIT_VALUE;
                                int l1 = 1234;
                                // Cursor columns 1 to 18, by position, feed both hashes: l for the
                                // raw hash and l1, starting at 1235, for this row's hash.
                                for(int k1 = 1; k1 < 19; k1++) {
                                    if(
                                            (k1 != orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[19]))
                                                    || (k1 != orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[20]))) {
                                        // Multipliers advance before the null test, so a null
                                        // column still shifts the weights of the columns after it.
                                        l++;
                                        l1++;
                                        if(orig_data_cur.isNull(k1)) {
                                            continue;
                                        }

                                        // Text-like columns are hashed through getString; blobs
                                        // are Base64-encoded first so they can be hashed as
                                        // strings.
                                        if(orig_data_cur.getType(k1) != Cursor.FIELD_TYPE_BLOB) {
                                            mHash = orig_data_cur.getString(k1).hashCode();
                                            hashValue = hashValue^((int)(mHash*l));
                                            hashVal =hashVal^((int)(mHash*l1));
                                        }
                                        else {
                                            hashValue = hashValue^((int)((Base64.encodeToString(orig_data_cur.getBlob(k1),
                                                    Base64.DEFAULT).hashCode())*l));
                                            hashVal = hashVal^((int)((Base64.encodeToString(orig_data_cur.getBlob(k1),
                                                    Base64.DEFAULT).hashCode())*hashVal));
                                        }
                                    }
                                }
                                mDataValue.setDataHashValue(hashVal);
                                lastRawValue.addDataRecordInfo(mDataId, mDataValue);
                                // Advances only when insertData queued an operation, which keeps
                                // later back-reference indexes equal to their positions in
                                // mOperationList.
                                cntOfDataRecs++;

                            }
                            orig_data_cur.moveToNext();
                        }else {
                            //After reading all data records for this raw record, set the hash value of raw record.
                            lastRawValue.setHashValue(hashValue);
                            break;
                        }
                    }

                    // The last contact in the data cursor never reaches the break above, so its
                    // hash is set once the rows run out.
                    if(n == orig_data_cur.getCount()) {
                        //After reading all data record, set the hash value of raw record.
                        lastRawValue.setHashValue(hashValue);
                    }
                    mRawContactInfoMap.put(lastRawValue.getOrig_Raw_Id(), lastRawValue);

                    //After reading all data for this raw, move to next record.
                    orig_raw_cur.moveToNext();

                    // Keeps adding contacts to the same batch while no more than 100 operations
                    // are queued, this is not the last source contact, and data rows remain.
                    // Otherwise the batch is flushed; after a contact whose operations end at
                    // index 101, cntOfDataRecs is 102 and the flush happens.
                    if((cntOfDataRecs <= MAX_BATCH_RECORDS_TO_GET) && ((i+1) != orig_raw_cur.getCount()) && n != orig_data_cur.getCount()) {
                        cntOrigRawRecs = cntOfDataRecs;
                    } else {
                        //Batch is full or no more records, then insert into server.
                        if(applyBatchRawContacts(mOperationList, mRawContactInfoMap) == true) {
                            insertLocalDB (count, mRawContactInfoMap);
                        }
                        else {
                            //Batch operation failed, so execute the operation individually.
                            RawContactInfo lastRawValues;
                            // Fallback when the batch fails: both cursors go back to the batch
                            // start and each contact is applied in its own small batch, so one
                            // failing contact does not stop the others in the batch from being
                            // copied.
                            HashMap<Long, RawContactInfo> mRawValueMap = new HashMap<Long, RawContactInfo>();
                            orig_raw_cur.moveToPosition(batchStartRawCurPos);//Re-position the cursor
                            orig_data_cur.moveToPosition(batchStartDataCurPos);//Re-position the cursor
                            // Loops once per staged contact and reads them in cursor order
                            // starting at batchStartRawCurPos. mOperationList was emptied by
                            // applyBatchRawContacts, so the operations are rebuilt here.
                            for(k=0; k<mRawContactInfoMap.size();k++) {
                                long mRawId1 = orig_raw_cur.getLong(orig_raw_cur.getColumnIndex(RawContacts._ID));
                                lastRawValues = mRawContactInfoMap.get(mRawId1);

                                insertRawContact(mOperationList, orig_raw_cur, count, lastRawValues);
                                // In a one-contact batch the raw insert is operation 0, which is
                                // also the back-reference index passed to insertData below.
                                lastRawValues.setRawBackRefValue(0);//start back reference with 0
                                int j =0;
                                for(; batchStartDataCurPos < orig_data_cur.getCount()
                                        && mRawId1 == orig_data_cur.getLong(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[17])); batchStartDataCurPos++) {
                                    long mDataId = orig_data_cur.getLong(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[19]));
                                    if(insertData(mOperationList, orig_data_cur, 0, true)) {
                                        j++;
                                        // j is incremented first, so the contact's first queued
                                        // data insert records index 1, matching its position after
                                        // the raw insert.
                                        lastRawValues.getDataRecordInfoMap().get(mDataId).setDataBackRefValue(j);
                                    }
                                    orig_data_cur.moveToNext();
                                }
                                mRawValueMap.put(mRawId1, lastRawValues);
                                if(mOperationList.size() > 0) {
                                    if(applyBatchRawContacts(mOperationList, mRawValueMap) == true) {
                                        insertLocalDB(count, mRawValueMap);
                                    }
                                }

                                //After reading all data for current raw record, move to next raw record.
                                orig_raw_cur.moveToNext();
                                mRawValueMap.clear();
                            }
                            // Continues the main data walk from where the replay stopped.
                            n = batchStartDataCurPos;
                        }
                        mRawContactInfoMap.clear();
                        // The next raw contact, i + 1, starts the next batch, and the next data
                        // row starts the next replay range.
                        batchStartRawCurPos = i + 1;
                        batchStartDataCurPos = n;
                        cntOrigRawRecs = 0;
                    }
                } else {
                    Log.d(TAG, "init_syncContacts, mSyncThread interrupt ");
                    closeCursor(orig_raw_cur);
                    closeCursor(orig_data_cur);
                    // Turning sync off mid-copy returns false without the finish time, leaving the
                    // init flag set from earlier.
                    return false;
                }
                i++;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception during init_syncContacts() ;  "
                    + Log.getStackTraceString(e));
            return status;
        } finally {
            closeCursor(orig_raw_cur);
            closeCursor(orig_data_cur);
        }

        // The finish time is recorded only when every batch has been processed.
        Util.updateSyncFinishTime(mContext, uri, id);
        return true;
    }

    //Sync-ing the Remaining records.
    private boolean syncContacts(int reason, boolean isNewPhase) {
        Log.d(TAG,"syncContacts() has been called");
        long startTime,endTime;
        startTime = System.currentTimeMillis();
        Uri uri = Util.getUriByDbName(dbName);
        int id = -1;
        // Only the first phase creates a sync-result row; in the second phase id stays -1 for the
        // result and finish-time calls below.
        if(isNewPhase) {
            id = Util.insertSyncStartTime(mContext, uri, reason);
        }
        boolean status = false;
        Cursor mContacts = null;
        Cursor mLocalContacts=null;

        // The copy account name depends on whether mPm reports the toggled id as existing.
        String accountName = (mPm.exists(Util.toggleUserId(mUserId)))? "vnd.sec.contact.phone_sf" :ACCOUNT_TYPE_STR;
        Log.d(TAG,"syncContacts() accName :" + accountName);
        // getRawTableId returns a list of ids for the toggled id; an empty result from the
        // database layer can also be null, which the checks below allow for.
        ArrayList<Long> rawContactList = contactsRcpDb.getRawTableId(Util.toggleUserId(mUserId));
        int noOfContactsFromLocalDB = 0;
        if (rawContactList != null) {
            noOfContactsFromLocalDB = rawContactList.size();
        }
        String whereClause_getNoOfContacts = RawContacts.ACCOUNT_NAME +" =? ";
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(
                RAWCONTACTS_URI,
                new String[]{RawContacts._ID},
                whereClause_getNoOfContacts,
                new String[]{accountName},
                null);
        int noOfContactsFromProvider = (cursor == null) ? 0 : cursor.getCount();
        closeCursor(cursor);
        Log.d(TAG,"syncContacts() noOfContactsFromLocalDB :" + noOfContactsFromLocalDB + " ,noOfContactsFromProvider :" + noOfContactsFromProvider);
        // Cleanup runs when the provider holds more raw contacts under the copy account than the
        // local database lists. With 10 listed ids and 12 provider rows, the 2 rows whose _ID is
        // NOT IN the list are deleted; with a null list, every row under the account name is
        // deleted.
        if (noOfContactsFromLocalDB < noOfContactsFromProvider) {
            String clause_Id_null = (rawContactList != null) ? RawContacts._ID +" NOT IN " +argsArrayToString(rawContactList) + " AND " + RawContacts.ACCOUNT_NAME +" =? "
                    : RawContacts.ACCOUNT_NAME + " =? " ;
            // CALLER_IS_SYNCADAPTER=true makes the contacts provider remove the rows instead of
            // only flagging them as deleted.
            Uri current_uri = RAWCONTACTS_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
            int noOfDelete = cr.delete(current_uri,clause_Id_null, new String[]{accountName});
            Log.d(TAG,"syncContacts() noOfDelete:" + noOfDelete);
        }
        if(isNewPhase) {
            Log.d(TAG,"checking for new contacts first START");
            // The first phase passes this worker to RCPNewContactsSyncer, which receives the
            // worker and the toggled id before the join runs.
            groupSyncMap = RCPNewContactsSyncer.getInstance(mContext).refreshGroupSyncMap(Util.toggleUserId(mUserId),this);
            RCPNewContactsSyncer.getInstance(mContext).checkNewContacts(this, Util.toggleUserId(mUserId));
            Log.d(TAG,"checking for new contacts first END");
        }

        try{
            // A refresh or first phase compares all source contacts. A REQ_SYNC second phase reads
            // only contacts whose aggregate changed after the stored timestamp, and any other
            // reason leaves the cursor null.
            if(reason == REQ_REFRESH || isNewPhase)
                mLocalContacts = getAllContactsFromProvider();
            else if(reason == REQ_SYNC)
                mLocalContacts = getNewUpdatedContacts(mUserId);
        }catch(Exception e) {
            Log.e(TAG, "Exception during syncContacts() mBridgeService.queryAllProviders();  "
                    + Log.getStackTraceString(e));
            return status;
        }

        if(reason == REQ_SYNC && (mLocalContacts==null))
        {
            Log.e(TAG,"Call to mBridgeService.queryProvider();  orig_raw_cur is null or empty; orig_raw_cur=" +mLocalContacts);
            return status;
        }
        int count = Util.toggleUserId(mUserId);
        Log.d(TAG,"syncContacts Querying data from bridge raw table for userOrPersonaId=" + count);

        try {
            int insertCount = 0, deleteCount = 0,local_syncedCount = 0,updateCount = 0, joinRaw =0;
            final ArrayList<Long> delIdList = new ArrayList<Long>();
            int cntOrigRaw = (mLocalContacts == null) ? 0 : mLocalContacts.getCount();
            Log.d(TAG,"syncContacts cntOriRaw " + cntOrigRaw);

            // CursorJoiner needs both cursors sorted ascending on the join columns, so the local
            // rows are sorted by original raw id to line up with the source cursor's _ID order.
            mContacts = contactsRcpDb.getAllContacts(null,count, "_id_raw_original" +" ASC");//order by key value
            if(mContacts == null){
                Log.e(TAG,"syncContacts dbContacts  == null, Skipping ... for userOrPersonaId="
                        + count);
                closeCursor(mLocalContacts);
                return status;
            }

            mRawContactInfoMap.clear();
            Log.d(TAG," db count "+mContacts.getCount()+"");
            Iterator<CursorJoiner.Result> joiner = new CursorJoiner(
                    mLocalContacts,
                    new String[] {RawContacts._ID},
                    mContacts,
                    new String[] {"_id_raw_original"}).iterator();

            while(joiner.hasNext()) {
                CursorJoiner.Result joinerResult = joiner.next();
                // Checked on each join step so turning sync off stops the pass promptly. Deletions
                // still queued in delIdList are not applied on this exit.
                if(!Util.getSyncState(mContext,"Contacts",mUserId)) {
                    Log.d(TAG, "mSyncThread interrupt syncContacts");
                    closeCursor(mLocalContacts);
                    closeCursor(mContacts);
                    return status;
                }
                joinRaw++;
                switch (joinerResult) {
                    // A source contact with no local record is only counted here; copying new
                    // contacts happens in RCPNewContactsSyncer.checkNewContacts during the first
                    // phase.
                    case LEFT:
                        insertCount++;
                        break;
                    case RIGHT:
                        // Deletions happen only in the first phase, because in a REQ_SYNC second
                        // phase the source cursor holds only recently changed contacts and every
                        // unchanged local record would appear as RIGHT.
                        if (isNewPhase) {
                            Log.d(TAG,"syncContacts Right Case about to delete from CP/DB with original _id: ("
                                    +mContacts.getLong(mContacts.getColumnIndex("_id_raw_original")) +")");
                            //Manage the memory in delIdList.
                            int columnIndform = mContacts.getColumnIndex("_id_raw_container");
                            // A missing column index means the local cursor lacks the copy-id
                            // column, so the row is skipped rather than read from index -1.
                            if (columnIndform == -1) {
                                Log.d(TAG,"syncContacts() Rorre.. Skipping case RIGHT delete contact... Raw Id Container Index  " + columnIndform);
                                break;
                            }
                            Long containerRawIdform = mContacts.getLong(columnIndform);
                            delIdList.add(containerRawIdform);
                            int MAX_NUM_SYNC_IN_BATCH = 300;
                            // Deletes in chunks of 300 copy raw ids and then clears the list, so
                            // each chunk delete sends exactly 300 ids.
                            if(delIdList.size() % MAX_NUM_SYNC_IN_BATCH == 0){
                                Log.d(TAG,"dELTE");
                                deleteContacts(delIdList);
                                if (delIdList.size() != MAX_NUM_SYNC_IN_BATCH) {
                                    Log.d(TAG,"delIdList size is not same");
                                }
                                delIdList.clear();
                            }
                            deleteCount++;
                        }
                        break;
                    case BOTH:
                        {
                            // The first phase only inserts and deletes; updates wait for the
                            // second phase so they work on the contacts left after deletion.
                            if (isNewPhase) {
                                break;
                            }
                            //Raw contact must be sync'ed
                            final int containerRawId = mContacts.getInt(mContacts.getColumnIndex("_id_raw_container"));
                            final int contactVersionInBridge = mContacts.getInt(mContacts.getColumnIndex("raw_contacts_version"));
                            final int contactVersionInContainer = mLocalContacts.getInt(mLocalContacts.getColumnIndex(RawContacts.VERSION));
                            // Equal raw contact versions mean nothing changed since the last copy,
                            // so no data query is made for this contact.
                            if (contactVersionInBridge == contactVersionInContainer)
                            {
                                Log.d(TAG, "syncContacts  Nochange case ");
                                local_syncedCount++;
                                break;
                            }

                            Cursor mDataContacts = null;
                            try {
                                // Reads every data row of this one source contact with the same
                                // exclusions as the initial copy.
                                mDataContacts = queryProvider("Contacts",
                                        "DATA_CONTACTS",
                                        DataSyncConstants.ORI_DATA_PROJECTION,
                                        RawContacts.ACCOUNT_TYPE + "<>? AND " + RawContacts.ACCOUNT_TYPE + " NOT LIKE ? AND "
                                                + RawContacts.Data.RAW_CONTACT_ID + " IN ("
                                                + mLocalContacts.getString(mLocalContacts.getColumnIndex(RawContacts._ID)) + ")",
                                        DataSyncConstants.DATA_SELECTION_ARGS,
                                        RawContacts.Data.RAW_CONTACT_ID + " ASC");

                                if(mDataContacts != null && mDataContacts.moveToFirst()) {
                                    //Compute hash for this raw contact
                                    int hashVal = computeHashValue(mDataContacts,mLocalContacts.getString(mLocalContacts.getColumnIndex(RawContacts._ID)));
                                    int hashValueInContacts = mContacts.getInt(mContacts.getColumnIndex("raw_contacts_hash_value"));
                                    if(hashVal != hashValueInContacts)
                                    {
                                        //Key difference found, contact update required.
                                        updateContact(mLocalContacts,count,containerRawId, mDataContacts, hashVal);
                                        updateCount++;
                                    }
                                }

                            }catch (Exception e){
                                // A failure for one contact is printed and the join moves on to
                                // the next contact.
                                e.printStackTrace();
                            }
                            finally{
                                if (mDataContacts != null)
                                    mDataContacts.close();
                            }
                            break;
                        }
                    default:
                        break;
                }
            }

            Log.d(TAG,"delIdList.size()" + delIdList.size());
            // Sends the last chunk of fewer than 300 ids, left over from the loop.
            if (delIdList.size() > 0){
                Log.d(TAG,"handling remainder delete " + delIdList.size());
                deleteContacts(delIdList);
                delIdList.clear();
            }
            if (isNewPhase) {
                Log.d(TAG,"inserts(" + insertCount + "), deletes(" + deleteCount + "), synced(" +local_syncedCount + "), joined("+joinRaw+")");
            }else {
                Log.d(TAG,"updates(" + updateCount + "), synced(" +local_syncedCount + "), joined("+joinRaw+")");
            }
            // One summary line with all counters goes to the sync-result row.
            Util.updateSyncResult(mContext, uri, id, "syncRawContacts "
                    + "inserts(" + insertCount + "), deletes(" + deleteCount +
                    "), updates(" + updateCount + "), synced(" +local_syncedCount + "), joined("+joinRaw+")");
        }catch(Exception e) {
            e.printStackTrace();
            return status;
        } finally {
            // Cursors are closed on every return from this try, whether it succeeded or threw.
            closeCursor(mLocalContacts);
            closeCursor(mContacts);
            Log.d(TAG,"syncContacts() completed");
        }

        // The finish time is written only after the second phase.
        if(!isNewPhase) {
            Util.updateSyncFinishTime(mContext, uri, id);
        }
        endTime = System.currentTimeMillis();
        Log.d(TAG,"SyncContacts takse : "+(endTime-startTime));
        // Early exits return false, and so do exceptions once the join has started.
        return true;
    }

    //Contact update happens for any of the data changes or deletion or any new entry.
    public void updateContact(Cursor mLocalContacts,int userOrPersonaId, int containerRawId,Cursor mDataContacts, int hashVal) {
        ArrayList<ContentProviderOperation> mOperationList = new ArrayList<ContentProviderOperation>();
        ArrayList<Long> mDeleteList = new ArrayList<Long>();
        ArrayList<ContentProviderOperation> mUpdateOperation = new ArrayList<ContentProviderOperation>();

        // Counts queued inserts. Its value at the moment an insert is queued is that insert's
        // index in the applyBatch results.
        int backRef = 0;

        ContentValues val = new ContentValues();
        final int origRawId = mLocalContacts.getInt(mLocalContacts.getColumnIndex(RawContacts._ID));
        // lastRawValue gathers newly inserted rows and lastRawValueUpdate gathers updated rows.
        // Both carry the copy raw id that the local database rows are keyed by.
        RawContactInfo lastRawValue = new RawContactInfo(origRawId);
        lastRawValue.setCont_Raw_Id(containerRawId);
        RawContactInfo lastRawValueUpdate = new RawContactInfo(origRawId);
        lastRawValueUpdate.setCont_Raw_Id(containerRawId);
        int mRawVersion = mLocalContacts.getInt(mLocalContacts.getColumnIndex(RawContacts.VERSION));
        val.put(RawContacts.VERSION, mRawVersion);
        int mStarred = mLocalContacts.getInt(mLocalContacts.getColumnIndex(RawContacts.STARRED));
        val.put(RawContacts.STARRED, mStarred);
        val.clear();
        val.put("raw_contacts_version", mLocalContacts.getInt(mLocalContacts.getColumnIndex(RawContacts.VERSION)));
        val.put("raw_contacts_hash_value", hashVal);

        Cursor dbDataCursor = null;
        try {
            // Local mapping rows for this contact, used as the right side of the join with the
            // source data rows.
            dbDataCursor = contactsRcpDb.getDataRecords(origRawId, containerRawId, userOrPersonaId);
            // With no local data rows, all copy data rows of the contact are deleted first. That
            // delete is operation 0, so backRef starts at 1 and every source row then arrives as
            // LEFT; with 3 rows the batch is [delete, insert, insert, insert] and the inserts read
            // results 1, 2 and 3.
            if(dbDataCursor == null || dbDataCursor.getCount() == 0){
                Log.d(TAG, "UpdateContact mDbDataCursor == null || mDbDataCursor.getCount() == 0, Fota Case" + userOrPersonaId);
			/*Delete the container data records.*/
                ContentProviderOperation operation = null;
                operation = ContentProviderOperation.newDelete(DATA_URI)
                        .withSelection("raw_contact_id=?", new String[] { String.valueOf(containerRawId) }).build();
                mOperationList.add(operation);
                backRef++;
            }

            if(dbDataCursor != null) {
                try {
                    // Joins source data rows by Data._ID with local rows by original data id;
                    // CursorJoiner expects both sorted ascending on these columns.
                    Iterator<CursorJoiner.Result> joiner = new CursorJoiner(
                            mDataContacts,
                            new String[]{RawContacts.Data._ID},
                            dbDataCursor,
                            new String[]{"data_id_original"}).iterator();

                    while (joiner.hasNext()) {
                        CursorJoiner.Result joinerResult = joiner.next();
                        switch (joinerResult) {
                            case LEFT: {//New Data Entry found.
                                long mDataId = mDataContacts.getLong(mDataContacts.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[19]));
                                // New rows go into the existing copy contact by literal id, so no
                                // back reference is needed.
                                if(insertData(mOperationList, mDataContacts, containerRawId, false)){
                                    DataRecordInfo mDataValue = new DataRecordInfo(mDataId);
                                    mDataValue.setData_Version(mDataContacts.getInt(mDataContacts.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[20])));
                                    //Back reference is the index of the insert result, used after applyBatch() to persist into local DB.
                                    mDataValue.setDataBackRefValue(backRef);
                                    mDataValue.setDataHashValue((int)computeDataHashValue(mDataContacts, mDataId));
                                    lastRawValue.addDataRecordInfo(mDataId, mDataValue);
                                    backRef++;
                                }
                                break;
                            }
                            case RIGHT: {//Might be a deleted data in original database.
                                // A local row without a source row means the original data row was
                                // removed, so its copy data id is queued for deletion.
                                mDeleteList.add(dbDataCursor.getLong(dbDataCursor.getColumnIndex("data_id_container")));
                                break;
                            }
                            case BOTH: {
                                long mDataId = mDataContacts.getLong(mDataContacts.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[19]));
                                int mDataVersionLocalDB = mDataContacts.getInt(mDataContacts.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[20]));
                                int mDataVersionInServer = dbDataCursor.getInt(dbDataCursor.getColumnIndex("data_version"));

                                // A version change alone does not trigger an update; the row hash
                                // must differ too.
                                if(mDataVersionLocalDB != mDataVersionInServer) {    /*Now check either the data is really changed or not*/
                                    int mDatHashLocalDB = (int)computeDataHashValue(mDataContacts, mDataId);
                                    int mDatHashServer = dbDataCursor.getInt(dbDataCursor.getColumnIndex("data_hash_value"));
                                    if(mDatHashServer == mDatHashLocalDB)
                                        break;//Data unchanged, check next data record.

                                    DataRecordInfo mDataValue = new DataRecordInfo(mDataId);
                                    long mDataIdContainer = dbDataCursor.getLong(dbDataCursor.getColumnIndex("data_id_container"));
                                    mDataValue.setCont_Data_Id(mDataIdContainer);
                                    mDataValue.setData_Version(mDataVersionLocalDB);
                                    mDataValue.setDataHashValue(mDatHashLocalDB);
                                    lastRawValueUpdate.addDataRecordInfo(mDataId, mDataValue);

                                    String dataType = mDataContacts.getString(mDataContacts.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[0]));

                                    // The update is sent as a sync adapter and matched on both the
                                    // copy data id and the copy raw id, so it touches only this
                                    // contact's row.
                                    ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(DATA_URI.buildUpon()
                                            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build());
                                    builder.withSelection("_id=? AND raw_contact_id=?", new String[]{String.valueOf(mDataIdContainer), String.valueOf(containerRawId)});
                                    // Photo rows carry their content only in data14 and data15.
                                    if(MIMETYPE_CONTACT_PHOTO.equals(dataType)) {
                                        //Photo data is kept in data14 and data15
                                        builder.withValue(SYNC_DATA14_TAG, mDataContacts.getString(mDataContacts.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[15]))) ;
                                        builder.withValue(SYNC_DATA15_TAG,mDataContacts.getBlob(mDataContacts.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[16])));
                                    } else if(MIMETYPE_CONTACT_GROUP.equals(dataType)) {
                                        // Group membership holds a group id in data1, which is
                                        // translated through groupSyncMap. Without a mapping the
                                        // switch case ends and no update operation is queued for
                                        // the row.
                                        final int rightGroupID = Integer.parseInt(mDataContacts.getString(mDataContacts.getColumnIndex(SYNC_DATA1_TAG)));
                                        if(groupSyncMap.get(rightGroupID)==null)
                                            break; //Skipping of update
                                        builder.withValue(SYNC_DATA1_TAG,groupSyncMap.get(rightGroupID));
                                    } else {
                                        // Copies data1 to data15 from ORI_DATA_PROJECTION[2] to
                                        // [16]. Null text is skipped, and blob columns are skipped
                                        // for event rows.
                                        for(int k = 1; k<16;k++) {
                                            if(mDataContacts.getType(mDataContacts.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[k+1])) != Cursor.FIELD_TYPE_BLOB) {
                                                if(mDataContacts.getString(mDataContacts.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[k+1])) != null ) {
                                                    builder.withValue(SYNC_DATA_TAG+k, mDataContacts.getString(mDataContacts.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[k+1])));
                                                }
                                            } else {
                                                if(mDataContacts.getBlob(mDataContacts.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[k+1])) != null ) {
                                                    if(MIMETYPE_CONTACT_EVENT.equals(dataType))
                                                        continue;
                                                    builder.withValue(SYNC_DATA_TAG+k,mDataContacts.getBlob(mDataContacts.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[k+1])));
                                                }
                                            }
                                        }
                                    }

                                    // ORI_DATA_PROJECTION[1] supplies is_primary and [18] supplies
                                    // is_super_primary.
                                    builder.withValue(SYNC_IS_PRIMARY_TAG, mDataContacts.getInt(mDataContacts.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[1])));
                                    builder.withValue(SYNC_IS_SUPER_PRIMARY_TAG, mDataContacts.getInt(mDataContacts.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[18])));
                                    ContentProviderOperation operation = builder.build();
                                    mUpdateOperation.add(operation);
                                }
                                break;
                            }
                            default:
                                continue;
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
                finally{
                    closeCursor(dbDataCursor);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        finally{
            closeCursor(dbDataCursor);
        }

        //Delete from Contact Provider which were deleted in client database.
        if(mDeleteList.size() > 0) {
            String strDeleteArg = argsArrayToString(mDeleteList);
            ContentResolver cr = mContext.getContentResolver();
            cr.delete(DATA_URI, RawContacts.Data._ID +" IN " + strDeleteArg, null);
            contactsRcpDb.deleteData("data_id_container" +" IN " + strDeleteArg);
            Log.d(TAG,"Delete data DATA_RAW_ID_CONTAINER IN :" + strDeleteArg);
        }

        //Add the operations in to  provider for insert.
        if(backRef != 0) {
            try {
                Log.d(TAG,"applyBatch to insert");
                ContentResolver cr = mContext.getContentResolver();
                ContentProviderResult[] results = cr.applyBatch(ContactsContract_AUTHORITY, mOperationList);
                contactsRcpDb.beginTransaction();
                Iterator<Entry<Long, DataRecordInfo>> it = lastRawValue.getDataRecordInfoMap().entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Long, DataRecordInfo> pairs = (Map.Entry<Long, DataRecordInfo>)it.next();
                    DataRecordInfo mDataValue = pairs.getValue();
                    long mDataId = ContentUris.parseId(results[mDataValue.getDataBackRefValue()].uri);
                    mDataValue.setCont_Data_Id(mDataId);
                    contactsRcpDb.insertData(origRawId, containerRawId, mDataValue.getOrig_Data_Id(), mDataValue.getCont_Data_Id(),
                            mDataValue.getData_Version(), mDataValue.getDataHashValue(), userOrPersonaId);
                }
                contactsRcpDb.setTransactionSuccessful();
            } catch (RemoteException e1) {
                e1.printStackTrace();
            } catch (OperationApplicationException e1) {
                e1.printStackTrace();
            }
            finally {
                // The insert list is emptied whether or not applyBatch succeeded.
                mOperationList.clear();
                contactsRcpDb.endTransaction();
            }
        }

        //Add the operations in to  provider for update.
        if(lastRawValueUpdate.getDataRecordInfoMap().size() > 0) {
            try {
                Log.d(TAG,"applyBatch to update");
                ContentResolver cr = mContext.getContentResolver();
                cr.applyBatch(ContactsContract_AUTHORITY, mUpdateOperation);
                contactsRcpDb.beginTransaction();
                Iterator<Entry<Long, DataRecordInfo>> it = lastRawValueUpdate.getDataRecordInfoMap().entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Long, DataRecordInfo> pairs = (Map.Entry<Long, DataRecordInfo>)it.next();
                    DataRecordInfo mDataValue = pairs.getValue();
                    val.clear();
                    val.put("data_hash_value",mDataValue.getDataHashValue());
                    val.put("data_version",mDataValue.getData_Version());
                    contactsRcpDb.updateData(val,
                            "data_raw_id_container =? AND " +
                                    "data_id_container =? AND " +
                                    "data_persona_id =? ",
                            new String[]{Long.toString(lastRawValueUpdate.getCont_Raw_Id()),
                                    Long.toString(mDataValue.getCont_Data_Id()),
                                    Integer.toString(userOrPersonaId)});
                }
                contactsRcpDb.setTransactionSuccessful();
            } catch (RemoteException e1) {
                e1.printStackTrace();
            } catch (OperationApplicationException e1) {
                e1.printStackTrace();
            }
            finally{
                contactsRcpDb.endTransaction();
            }
        }
    }

    //Compute Hash Value for Data
    private int computeDataHashValue(Cursor mDataCursor, Long mDataId) {
        long mHash = Long.toString(mDataId).hashCode();
        int hasValue = HASH_INIT_VALUE ^ (int)(mHash<<3);
        int l1 = 123;
        for(int k1 = 1; k1 < 19; k1++) {
            l1++;
            if(mDataCursor.isNull(k1))
                continue;//NULL object can not be called with getString()

            if(mDataCursor.getType(k1) != Cursor.FIELD_TYPE_BLOB) {
                mHash = mDataCursor.getString(k1).hashCode();
                hasValue =hasValue^((int)(mHash*l1));
            }
            else {
                hasValue = hasValue^((int)((Base64.encodeToString(mDataCursor.getBlob(k1),
                        Base64.DEFAULT).hashCode())*hasValue));
            }
        }
        return hasValue;
    }

    //Compute Hash Value for RawContact
    private int computeHashValue(Cursor dataCursor, String rawId) {
        if(dataCursor == null || dataCursor.moveToFirst() == false || rawId == null)
            return -1;
        int colOfData = dataCursor.getColumnCount();
        int mHashValue, hashValue;
        int i, j;
        long mHash = rawId.hashCode();
        hashValue = HASH_INIT_VALUE ^ (int)(mHash<<3);
        i=1234;
        do {
            if(dataCursor.getCount() == 0)
                return hashValue;
            for(j = 1; j < colOfData; j++) {
                i++;
                if(dataCursor.isNull(j))
                    continue;
                mHashValue = (int)((dataCursor.getType(j) !=Cursor.FIELD_TYPE_BLOB)?
                        dataCursor.getString(j).hashCode():Base64.encodeToString(dataCursor.getBlob(j),
                        Base64.DEFAULT).hashCode());
                hashValue = hashValue ^ (mHashValue*i);
            }

        } while(dataCursor.moveToNext());
        return hashValue;
    }

    /**
     * Takes copy raw ids. The provider delete runs as a sync adapter and is retried once if it
     * removed nothing; the local rows keyed by _id_raw_container get the same single retry. Any
     * mismatch among the three counts is only logged.
     */
    public void deleteContacts(ArrayList<Long> delIdList) {
        Uri current_uri = RAWCONTACTS_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                .build();
        int noOfDelete = mContext.getContentResolver().delete(
                current_uri,
                RawContacts._ID +" IN " + argsArrayToString(delIdList),
                null);
        Log.d(TAG, " noOfDelete " + noOfDelete);
        if (noOfDelete < 1) {
            Log.e(TAG,"syncContacts Failed to delete from CP ");
            noOfDelete = mContext.getContentResolver().delete(current_uri, RawContacts._ID +" IN " + argsArrayToString(delIdList), null);
            if (noOfDelete > 0) {
                Log.d(TAG,"syncContacts Entry deleted form CP on second attempt" + delIdList.size() + ", "+noOfDelete);
            } else {
                Log.e(TAG, "syncContacts Failed to Failed to  delete form CP ");
            }
        }
        int nLocalDel = contactsRcpDb.deleteContact("_id_raw_container"
                +" IN " + argsArrayToString(delIdList));
        if(nLocalDel < 1) {
            Log.e(TAG,"syncContacts Failed to delete form local DB ");
            nLocalDel = contactsRcpDb.deleteContact("_id_raw_container"
                    +" IN " + argsArrayToString(delIdList));
            if(nLocalDel < 1) {
                Log.e(TAG,"syncContacts Failed to delete form local DB ");
            }else {
                Log.d(TAG,"syncContacts Entry deleted form local DB ");
            }
        }
        if ((nLocalDel != noOfDelete) ||(noOfDelete != delIdList.size() ))
            Log.d(TAG, "deleteContacts size is unnormal" + delIdList.size()+", "+noOfDelete+","+nLocalDel);
    }

    /**
     * Builds an SQL IN list from the ids, for example [3, 7, 9] gives "(3,7,9)"; an empty list
     * gives "()".
     */
    private String argsArrayToString(List<Long> args) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        int argsCount = args.size();
        for (int i = 0; i < argsCount; i++) {
            sb.append(args.get(i).toString());
            if (i < (argsCount - 1)) {
                sb.append(",");
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Writes one raw mapping row plus its data rows per staged contact in a single transaction. If
     * sync is turned off midway the loop stops, but the rows already written are still committed.
     */
    public void insertLocalDB (int userOrPersonaId, HashMap<Long, RawContactInfo> rawContactInfoMap){
        try{
            contactsRcpDb.beginTransaction();
            Iterator<Entry<Long, RawContactInfo>> it = rawContactInfoMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, RawContactInfo> pairs = (Map.Entry<Long, RawContactInfo>)it.next();
                RawContactInfo mRawValue = pairs.getValue();
                if(Util.getSyncState(mContext,"Contacts",mUserId)){
                }else {
                    Log.d(TAG, "mSyncThread interrupt inserlocal DB ");
                    break;
                }
                contactsRcpDb.insertContact(mRawValue.getOrig_Raw_Id(),
                        mRawValue.getCont_Raw_Id(),
                        mRawValue.getRaw_Version(), userOrPersonaId,
                        mRawValue.getHashValue());
                //data value
                Iterator<Entry<Long, DataRecordInfo>> it1 = mRawValue.getDataRecordInfoMap().entrySet().iterator();
                while (it1.hasNext()) {
                    Map.Entry<Long, DataRecordInfo> pairs1 = (Map.Entry<Long, DataRecordInfo>)it1.next();
                    DataRecordInfo mDataValue = pairs1.getValue();
                    contactsRcpDb.insertData(mRawValue.getOrig_Raw_Id(), mRawValue.getCont_Raw_Id(),
                            mDataValue.getOrig_Data_Id(), mDataValue.getCont_Data_Id(),
                            mDataValue.getData_Version(), mDataValue.getDataHashValue(), userOrPersonaId);
                }
            }
            contactsRcpDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            closeCursor(null);
            closeCursor(null);
            contactsRcpDb.endTransaction();
        }
    }

    /**
     * Queues the insert of one copy raw contact under the copy account chosen by mPm.exists and
     * marks it read-only. It also records the source version; the copy id is filled in later by
     * applyBatchRawContacts.
     */
    public void insertRawContact(ArrayList<ContentProviderOperation> mOperationList, Cursor orig_raw_cur, int userOrPersonaId, RawContactInfo rawValue){
        String acctype = ACCOUNT_TYPE_STR;
        String accName = ACCOUNT_TYPE_STR;
        if (mPm.exists(userOrPersonaId)) {
            acctype = "vnd.sec.contact.phone_knox_securefolder";
            accName = "vnd.sec.contact.phone_sf";
        }
        mOperationList.add(ContentProviderOperation.newInsert(RAWCONTACTS_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, acctype)
                .withValue(RawContacts.ACCOUNT_NAME, accName)
                .withValue(RawContacts.STARRED,orig_raw_cur.getString(orig_raw_cur.getColumnIndex(RawContacts.STARRED)))
                .withValue(RawContacts.DISPLAY_NAME_SOURCE,orig_raw_cur.getInt(orig_raw_cur.getColumnIndex(RawContacts.DISPLAY_NAME_SOURCE)))
                .withValue(RawContacts.RAW_CONTACT_IS_READ_ONLY, 1)
                .build());
        rawValue.setRaw_Version(orig_raw_cur.getInt(orig_raw_cur.getColumnIndex(RawContacts.VERSION)));
    }

    /**
     * Applies the batch and turns each staged back-reference index into a real id by parsing
     * results[index].uri, for the raw row and for every data row. Any exception returns false, and
     * the operation list is emptied in every case, so a caller that retries must rebuild it.
     */
    public boolean applyBatchRawContacts(ArrayList<ContentProviderOperation> mOperationList,
                                         HashMap<Long, RawContactInfo> mRawContactInfoMap1) {
        try{
            ContentResolver cr = mContext.getContentResolver();
            ContentProviderResult[] results = cr.applyBatch(ContactsContract_AUTHORITY, mOperationList);
            Iterator<Entry<Long, RawContactInfo>> it = mRawContactInfoMap1.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, RawContactInfo> pairs = (Map.Entry<Long, RawContactInfo>)it.next();
                RawContactInfo mRawValue = pairs.getValue();
                long mRawId = ContentUris.parseId(results[mRawValue.getRawBackRefValue()].uri);
                mRawValue.setCont_Raw_Id(mRawId);

                //data value
                Iterator<Entry<Long, DataRecordInfo>> it1 = mRawValue.getDataRecordInfoMap().entrySet().iterator();
                while (it1.hasNext()) {
                    Map.Entry<Long, DataRecordInfo> pairs1 = (Map.Entry<Long, DataRecordInfo>)it1.next();
                    DataRecordInfo mDataValue = pairs1.getValue();
                    long mDataId = ContentUris.parseId(results[mDataValue.getDataBackRefValue()].uri);
                    mDataValue.setCont_Data_Id(mDataId);
                }
            }
        } catch (RemoteException e1) {
            e1.printStackTrace();
            return false;
        } catch (OperationApplicationException e1) {
            e1.printStackTrace();
            return false;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally{
            mOperationList.clear();
        }
        return true;
    }

    /**
     * Queues one data-row insert and returns false only for group-membership rows, which are not
     * copied here. With isBackRefRequired, containerRawId is read as the index of the raw insert
     * in the same batch; otherwise it is used as the raw_contact_id value.
     */
    boolean insertData(ArrayList<ContentProviderOperation> mOperationList, Cursor orig_data_cur, int containerRawId, boolean isBackRefRequired) {
        String dataType = orig_data_cur.getString(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[0]));
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(DATA_URI);
        if(MIMETYPE_CONTACT_PHOTO.equals(dataType)) {
            builder.withValue(SYNC_DATA14_TAG, orig_data_cur.getString(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[15]))) ;
            builder.withValue(SYNC_DATA15_TAG,orig_data_cur.getBlob(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[16])));
        }
        else {
            if(MIMETYPE_CONTACT_GROUP.equals(dataType))
                return false;

            for(int k = 1; k<16;k++) {
                if(orig_data_cur.getType(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[k+1])) != Cursor.FIELD_TYPE_BLOB)
                {
                    if(orig_data_cur.getString(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[k+1])) != null ) {
                        builder.withValue(SYNC_DATA_TAG+k, orig_data_cur.getString(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[k+1])));
                    }
                }else{
                    // Event rows never copy blob columns; only their non-null text columns are
                    // set.
                    if(orig_data_cur.getBlob(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[k+1])) != null ) {
                        if(MIMETYPE_CONTACT_EVENT.equals(dataType))
                            continue;
                        builder.withValue(SYNC_DATA_TAG+k,orig_data_cur.getBlob(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[k+1])));
                    }
                }
            }
        }
        builder.withValue(RawContacts.Data.MIMETYPE, dataType);
        builder.withValue(SYNC_IS_PRIMARY_TAG, orig_data_cur.getInt(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[1])));
        builder.withValue(SYNC_IS_SUPER_PRIMARY_TAG, orig_data_cur.getInt(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[18])));
        // Copied rows are marked read-only, as insertRawContact does for the raw row.
        builder.withValue(RawContacts.Data.IS_READ_ONLY, 1);
        if(isBackRefRequired == true) {
            builder.withValueBackReference(RawContacts.Data.RAW_CONTACT_ID, containerRawId); //Back Reference for Easy searching.
        }
        else {
            builder.withValue(RawContacts.Data.RAW_CONTACT_ID, containerRawId);
        }
        mOperationList.add(builder.build());
        return true;

    }

    /**
     * Accepts null and suppresses close errors, so it can be called on a cursor that was never
     * opened or is already closed.
     */
    void closeCursor(Cursor cursor) {
        try {
            if(cursor == null)
                return;
            cursor.close();
        } catch (Exception e) { }
    }

    /**
     * Sends the disable broadcast first, then zeroes the stored count and timestamp. Contact,
     * group, account and preference removal follow, each independent, with failures only logged.
     * After the reset, a source with 5 contacts differs from the stored 0, so the next REQ_SYNC
     * runs, and it takes the full-copy path because the init flag was cleared.
     */
    private void deletePersonaData(int userOrPesonaId)
    {
        sendPolicyChangeToContact(Util.toggleUserId(mUserId), 0);
        Log.d(TAG," DataSyncService Contact deletePersonaData logic : " + Util.toggleUserId(mUserId));
        //set the no of contact to zero
        Util.setNumberOfLastSyncedContacts(mContext, "last_updated_contact_timestamp_pref_" + mUserId, 0);
        Util.setContactLastSyncedTimestamp(mContext, 0, "last_updated_contact_timestamp_pref_" + mUserId);
        //Delete contacts, groups and account of the other user.
        boolean retStatus = deleteContactForPersona(userOrPesonaId);
        Log.d(TAG," deletePersonaData deleteContactForPersona : " + retStatus);
        retStatus = deleteGroupForPersona(userOrPesonaId);
        Log.d(TAG," deletePersonaData deleteGroupForPersona : " + retStatus);
        retStatus = deleteAccountForPersona();
        Log.d(TAG," deletePersonaData deleteAccountForPersona : " + retStatus);
        //Now delete from Shared preference
        retStatus = deleteSharedPrefsForPersona();
        Log.d(TAG," deletePersonaData deleteSharedPrefsForPersona : " + retStatus);
    }

    /**
     * synchronized because it reads and writes the lazily created preference fields. The id string
     * is the key and a stored URI means the account row already exists; otherwise addNewAccount
     * creates it. Returns false only when creation gives null.
     */
    private synchronized boolean addNewAccountIfRequired(int userOrPersonaId) {
        boolean hr = true;
        if(mAccountsSharedPreferences == null || mAccountsSharedPrefsEditor == null){
            Log.d(TAG,"initialzing the shared prefs");
            mAccountsSharedPreferences = mContext.getSharedPreferences
                    ("created_accounts_uris_per_persona_shared_prefs",Context.MODE_PRIVATE);
            mAccountsSharedPrefsEditor = mAccountsSharedPreferences.edit();
        }
        final String userOrPersonaIdStr = String.valueOf(userOrPersonaId);
        String storedUri = mAccountsSharedPreferences.getString(userOrPersonaIdStr, null); //second argument: default value
        if(storedUri != null)
        {
            Log.d(TAG,"DataSyncService.addNewAccountIfRequired(): account found for the userOrPersonaId: "
                    + userOrPersonaId + "; uri = " + storedUri);
        }
        else	//Account not created for the persona yet; so create the account now;
        {
            Uri returnedUri = addNewAccount(userOrPersonaIdStr);
            // Only a created account is remembered, so a failed creation is retried on the next
            // doSync.
            if(returnedUri != null)	//Account has been created; so save to shared prefs
            {
                mAccountsSharedPrefsEditor.putString(userOrPersonaIdStr, returnedUri.toString());
                mAccountsSharedPrefsEditor.apply();
                mAccountsSharedPrefsEditor.apply();
                mAccountsSharedPrefsEditor.apply();
                Log.d(TAG,"DataSyncService new Account Added during addNewAccountIfRequired(): " +returnedUri.toString());
            }
            else	//Cannot create account; so return false
            {
                Log.d(TAG,"DataSyncService.addNewAccountIfRequired(): account not exists; uri = null; cannot create account for the userOrPersonaId: "
                        + userOrPersonaIdStr);
                hr = false;
            }
        }
        return hr;
    }

    /**
     * Creates account for the userOrPersonaId and returns the Uri of the created account.
     * @param
     * userOrPersonaIdStr the userOrPersonaId for which account is to be created.
     * @return Uri Returns Uri of the created account or null if account creation is unsuccessful.
     */
    private Uri addNewAccount(String userOrPersonaIdStr) {
        Log.d(TAG,"addNewAccount() called");
        int userOrPersonaId;
        try{
            userOrPersonaId = Integer.parseInt(userOrPersonaIdStr);
        }catch(Exception ne){
            Log.d(TAG,"addNewAccount() NumberFormatException" + ne.getMessage());
            return null;
        }

        boolean isUserSecure = mPm.exists(userOrPersonaId);
        ContentValues cv = new ContentValues();
        Uri uri = null;
        cv.clear();
        if (isUserSecure)
        {
            cv.put(ContactsContract.Settings.ACCOUNT_NAME, "vnd.sec.contact.phone_sf");
            cv.put(ContactsContract.Settings.ACCOUNT_TYPE, "vnd.sec.contact.phone_knox_securefolder");
        }
        else{
            cv.put(ContactsContract.Settings.ACCOUNT_NAME, ACCOUNT_TYPE_STR);
            cv.put(ContactsContract.Settings.ACCOUNT_TYPE, ACCOUNT_TYPE_STR);
        }
        // UNGROUPED_VISIBLE=1 makes contacts of this account that belong to no group visible in
        // contact lists.
        cv.put(ContactsContract.Settings.UNGROUPED_VISIBLE, 1);
        try {
            ContentResolver cr = mContext.getContentResolver();
            uri = cr.insert(ACCOUNTS_URI, cv);
            Log.d(TAG,"init_AddAccount Completed");
            // The enable broadcast is sent only after the settings insert returned without
            // throwing.
            sendPolicyChangeToContact(userOrPersonaId, 1);
            return uri;
        } catch(Exception e) {
            Log.d(TAG,"DataSyncService Exception during addNewAccount()=" + Log.getStackTraceString(e));
        }
        uri = null;
        return uri;
    }

    /**
     * Acts on the worker's own user id. The worker for user 0 broadcasts the two-way flag to user
     * 0, adding the container name and target id unless userId is -1; a secure-folder worker
     * broadcasts the device_personal flag only for target user 0; any other worker sends nothing.
     * A non-zero sendPolicyChange value means enabled.
     */
    private void sendPolicyChangeToContact(int userId, int sendPolicyChange) {

        int mode = this.mUserId;
        boolean sendPolicyChanged = false;
        if(sendPolicyChange != 0)
            sendPolicyChanged = true;

        Log.d(TAG,"sendPolicyChangeToContact Current mode : " + mode + " sync from : " + userId + " status : " + sendPolicyChanged);
        if(mode == 0) {
            Intent msgIntent = new Intent("com.sec.knox.containeragent.bridge.2wayflag");

            if(userId != -1) {
                String GroupName = null;
                if(mAccountTypeSP == null || mAccountTypeSPEditor !=null)
                    mAccountTypeSP = mContext.getSharedPreferences
                            ("created_accounts_type_per_persona_shared_prefs",Context.MODE_PRIVATE);
                String GroupStr = Integer.toString(userId);
                String AccountName = mAccountTypeSP.getString(GroupStr, null);
                Log.d(TAG,"sendPolicyChangeToContact name : " + AccountName);
                try {
                    // If PersonaAdapter cannot provide a name, the app's own name resource is used
                    // so the extra is never null.
                    GroupName = PersonaAdapter.getInstance(mContext).getContainerName(userId);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                if(GroupName == null){
                    GroupName = mContext.getString(R.string.app_real_name);
                }
                Log.d(TAG,"getContainerName : " + GroupName);
                msgIntent.putExtra("name", GroupName);
                msgIntent.putExtra("UserId", userId);
            }
            msgIntent.putExtra("TwoWayFlag", sendPolicyChanged); //Policy 0: Disable Two way sync, 1: Enable
            msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            msgIntent.addFlags(FLAG_RECEIVER_INCLUDE_BACKGROUND);
            mContext.sendBroadcastAsUser(msgIntent, UserHandleWrapper.semOf(mode));
        }else if (SemPersonaManager.isSecureFolderId(mode)) {
            if(userId != 0) {
                Log.d(TAG,"only user(0) event is valid in knox mode" + userId);
            }else {
                Intent msgIntent = new Intent("com.sec.knox.containeragent.bridge.device_personal");
                msgIntent.putExtra("UserId", userId);
                msgIntent.putExtra("device_personal", sendPolicyChanged); //Policy 0: Disable Two way sync, 1: Enable
                msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                msgIntent.addFlags(FLAG_RECEIVER_INCLUDE_BACKGROUND);
                mContext.sendBroadcastAsUser(msgIntent, UserHandleWrapper.semOf(mode));
            }
        }
    }

    /**
     * Deletes the synced raw contacts of the other user from the provider and the local DB.
     * @return true if the contacts are successfully deleted ? false otherwise.
     */
    boolean deleteContactForPersona(int userOrPersonaId) {
        long startTime, endTime;
        startTime = System.currentTimeMillis();
        Log.d(TAG," deleteContactForPersona starts ");
        int count;
        count = Util.toggleUserId(mUserId);
        boolean status = false;
        Uri uri = Util.getUriByDbName(dbName);
        int id = Util.insertSyncStartTime(mContext, uri, userOrPersonaId);
        try {
            String accName = null;
            if(mPm != null) {
                accName = mPm.exists(count)? "vnd.sec.contact.phone_sf":ACCOUNT_TYPE_STR;
            }
            Uri deleteUri = RAWCONTACTS_URI.buildUpon()
                    .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                    .build();
            // Holds only the count of the most recent chunk; with a null id list it stays 0 and
            // the local rows are left in place.
            int noOfDelete = 0;

            ArrayList<Long> originalRawIdList = contactsRcpDb.getRawTableId(count);

            if (originalRawIdList != null) {
                int NUM_PER = 100;
                int forLength = originalRawIdList.size();
                long temp;
                for (int i = 0; i < forLength;) {
                    StringBuilder sb = new StringBuilder();
                    int diff = originalRawIdList.size() - i;
                    if (NUM_PER >= diff)
                        NUM_PER = originalRawIdList.size() - i;
                    for (int j = 0; j < NUM_PER; j++) {
                        if (j == 0)
                            sb.append(" ( ");
                        else
                            sb.append(" , ");
                        temp = originalRawIdList.get(i + j);
                        sb.append(temp);
                    }
                    sb.append(" ) "); //deleting 100 raw contacts from the provider
                    long deletionStartTime = System.currentTimeMillis();
                    noOfDelete = mContext.getContentResolver().delete(
                            deleteUri,
                            RawContacts._ID + " in " + sb.toString() + " AND " + RawContacts.ACCOUNT_NAME + "=?",
                            new String[]{accName});
                    Log.d(TAG, " deletion from the DB took " + (System.currentTimeMillis() - deletionStartTime) + " miliseconds ");
                    Log.d(TAG, " noOfDelete " + noOfDelete);
                    i = i + NUM_PER;
                }
            }

            // Catches copy-account rows that the local database no longer lists.
            int staleData = mContext.getContentResolver().delete(
                    deleteUri,
                    RawContacts.ACCOUNT_NAME + "=?",
                    new String[] { accName });
            Log.d(TAG, "if any staleData " + staleData);
            Log.d(TAG,"Uri to be deleted " +deleteUri);
            endTime = System.currentTimeMillis();
            Log.d(TAG," deleteContactForPersona ends after " + (endTime - startTime) + " milliseconds");

            Util.updateSyncResult(mContext, uri, id, "raw contact deletes(" + (staleData+noOfDelete) + ")");
            if (noOfDelete < 1) {
                //Some error occured.
                Log.e(TAG, "deleteContactForPersona Failed to delete from CP ");
            } else {
                Log.d(TAG," deletion of local DB starts ");
                long localDBDeletionStartTime = System.currentTimeMillis();
                // Local mapping rows are removed only after the provider delete reports rows
                // removed.
                int nLocalDel = contactsRcpDb.deleteContact("raw_contacts_persona_id="+count);
                Log.d(TAG," no of deletion from local RCP DB " + nLocalDel);
                long localDBDeletionEndTime = System.currentTimeMillis();
                Log.d(TAG," deletion of local DB ends after " + (localDBDeletionEndTime - localDBDeletionStartTime) + " milis");

                if(nLocalDel < 1) {
                    //Some error occured.
                    Log.e(TAG,"deleteContactForPersona Failed to delete form local DB ");
                } else {
                    Log.d(TAG,"deleteContactForPersona Entry deleted form local DB ");
                    status = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Util.updateSyncFinishTime(mContext, uri, id);
        return status;
    }

    /**
     * Deletes the group for the userOrPersonaId
     * @return true if the group is successfully deleted ? false otherwise.
     */
    boolean deleteGroupForPersona(int userOrPersonaId) {
        int count = Util.toggleUserId(mUserId);
        boolean status = false;
        if(mPm != null) {
            String accName = mPm.exists(count) ? "vnd.sec.contact.phone_sf" : ACCOUNT_TYPE_STR;
            Uri current_uri ;
            Uri uri = Util.getUriByDbName(dbName);
            int id = Util.insertSyncStartTime(mContext, uri, userOrPersonaId);
            try {
                current_uri = GROUP_URI.buildUpon()
                        .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                        .build();
                int nDelete = mContext.getContentResolver().delete(
                        current_uri,
                        RawContacts.ACCOUNT_NAME+"=?",
                        new String[] { accName });
                Util.updateSyncResult(mContext, uri, id, "contact group deletes(" + nDelete + ")");
                if(nDelete < 1) {
                    // Error occured
                    Log.d(TAG," deleteGroupForPersona Failed to delete group from Contact Provider");
                }
                else
                {
                    int nLocalDel = contactsRcpDb.deleteGroup("groups_persona_id="+count);
                    if(nLocalDel <= 0) {
                        Log.d(TAG," deleteGroupForPersona Deleting group failed for local db ");
                    }
                    else {
                        Log.d(TAG," deleteGroupForPersona Deleted group successfully from local db ");
                        status = true;
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            Util.updateSyncFinishTime(mContext, uri, id);
        }else{
            Log.d(TAG," deleteGroupForPersona mPm is null returning ...");
        }
        return status;
    }

    /**
     * Deletes account for the userOrPersonaId
     * @return true if the account is successfully deleted ? false otherwise.
     */
    boolean deleteAccountForPersona() {
        int count = Util.toggleUserId(mUserId);
        boolean status = false;
        if(mPm != null) {
            String accName = mPm.exists(count)? "vnd.sec.contact.phone_sf":ACCOUNT_TYPE_STR;
            try {
                ContentResolver cr = mContext.getContentResolver();
                int noOfDelete = cr.delete(
                        ACCOUNTS_URI,
                        ContactsContract.Settings.ACCOUNT_NAME + "=?",
                        new String[] { accName });
                Log.d(TAG," deleteAccountForPersona noOfDelete = " + noOfDelete + " accountName = " + accName);
                if (noOfDelete >= 1) {
                    Log.d(TAG," deleteAccountForPersona Account deleted form CP ");
                    status = true;
                }
                else{
                    Log.d(TAG, " deleteAccountForPersona noOfDelete = " + noOfDelete);
                    Log.d(TAG, "deleteAccountForPersona Failed to delete Account form CP ");
                }
            } catch (Exception e) {
                Log.e(TAG," deleteAccountForPersona : " + "Exception while deleting Account "+e+" :: "+e.getMessage()+" :: "+e.toString());
            }
        }else{
            Log.d(TAG," deleteGroupForPersona mPm is null returning ...");
        }
        return status;
    }

    /**
     * Deletes the shared preferences for the userOrPersonaId
     * @return true if the shared preferences are successfully deleted ? false otherwise.
     */

    boolean deleteSharedPrefsForPersona() {
        boolean status = false;
        //delete from the shared preference
        int count = Util.toggleUserId(mUserId);
        try {
            if(mAccountsSharedPreferences==null) {
                Context appContext = mContext;
                mAccountsSharedPreferences = appContext.getSharedPreferences("created_accounts_uris_per_persona_shared_prefs", Context.MODE_PRIVATE);
            }
            mAccountsSharedPrefsEditor = mAccountsSharedPreferences.edit();
            mAccountsSharedPrefsEditor.remove(String.valueOf(count));
            mAccountsSharedPrefsEditor.apply();

            //Remove the account type previously stored
            if(mAccountTypeSP == null) {
                Context appContext = mContext;
                mAccountTypeSP = appContext.getSharedPreferences("created_accounts_type_per_persona_shared_prefs",Context.MODE_PRIVATE);
            }
            mAccountTypeSPEditor = mAccountTypeSP.edit();
            mAccountTypeSPEditor.remove(String.valueOf(count));
            mAccountTypeSPEditor.apply();

            if (mUserId == 0) {
                setSyncPreference(INIT_SYNC_RAWCONTACT_OWNER,false);
            }else {
                setSyncPreference(INIT_SYNC_RAWCONTACT_SECUREFOLDER,false);
            }
            status = true;
        } catch (Exception e) {
            Log.e(TAG," deleteSharedPrefsForPersona : " + "Exception while deleting SP  "+e);
        }
        return status;
    }

    /**
     * All source reads go through one lazily created provider worker for the toggled id; the type
     * and table strings are passed through unchanged.
     */
    private Cursor queryProvider(final String queryType, final String queryTable, final String[] projection, final String selection,
                                 final String[] selectionArgs, final String sortOrder) {
        Log.d(TAG,"Sync " + mUserId + " Provided from " + Util.toggleUserId(mUserId));
        if(provider == null){provider = new RCPContactsProviderWorker(mContext,Util.toggleUserId(mUserId));}
        return provider.queryProvider(queryType, queryTable,projection, selection, selectionArgs, sortOrder);
    }

    /**
     * These three accessors share the same map that doSync and init_syncRawContacts clear, so
     * entries added from outside disappear at the next clear.
     */
    protected void addRawContactInfo(long origRawId, RawContactInfo rawInfo){
        mRawContactInfoMap.put(origRawId, rawInfo);
    }

    protected void clearRawContactInfoMap(){
        mRawContactInfoMap.clear();
    }

    protected HashMap<Long, RawContactInfo> getRawContactInfoMap(){
        return mRawContactInfoMap;
    }

    /**
     * quitSafely lets messages that are already due finish before the looper stops.
     */
    public void quitThread(){
        if(mWorkerThread != null)
            mWorkerThread.quitSafely();
    }
    /**
     * Caps both the number of raw ids per data query and the operation count that triggers a batch
     * flush in init_syncRawContacts.
     */
    private static final int MAX_BATCH_RECORDS_TO_GET = 100;
    /**
     * Seed XORed into every raw and data hash.
     */
    private static final int HASH_INIT_VALUE = (int)0x12345678;

    //Handler message codes
    private static final int MSG_ABORT = -1;
    /**
     * These codes are also persisted as the last request value that doActionOrNot reads.
     */
    private static final int REQ_DEL = 1;
    private static final int REQ_SYNC = 2;
    private static final int REQ_DEL_SF = 4;
    private static final int REQ_REFRESH = 6;
    private static final int REQ_REFRESH_ALARM = 7;

    /**
     * Ascending _ID order is what lets the source cursors be walked alongside sorted data cursors
     * and joined with CursorJoiner.
     */
    private final String ORIG_RAWCONTACTS_SORT_KEY = RawContacts._ID +" ASC";
    private final String SYNC_IS_PRIMARY_TAG = "is_primary";
    private final String SYNC_IS_SUPER_PRIMARY_TAG = "is_super_primary";
    private final String SYNC_DATA_TAG = "data";
    private final String SYNC_DATA1_TAG = "data1";
    private final String SYNC_DATA14_TAG = "data14";
    private final String SYNC_DATA15_TAG = "data15";
    /**
     * Photo rows are copied through data14 and data15 only.
     */
    private final String MIMETYPE_CONTACT_PHOTO = "vnd.android.cursor.item/photo";
    /**
     * Group-membership rows are skipped by insertData and remapped through groupSyncMap in
     * updateContact.
     */
    private final String MIMETYPE_CONTACT_GROUP = "vnd.android.cursor.item/group_membership";
    /**
     * Event rows never copy blob columns.
     */
    private final String MIMETYPE_CONTACT_EVENT = "vnd.android.cursor.item/contact_event";

    /**
     * Obtained in the constructor; exists(id) chooses between the two copy account type and name
     * pairs.
     */
    SemPersonaManager mPm = null;

    /**
     * Same selection and order as the initial copy, so a refresh or first phase sees every
     * non-deleted source contact.
     */
    private Cursor getAllContactsFromProvider() {
        Cursor orig_raw_cur = queryProvider("Contacts",
                "RAW_CONTACTS",
                DataSyncConstants.ORI_RAWCONTACTS_PROJECTION,
                "account_type<>? AND account_type NOT LIKE ? AND deleted=?",
                DataSyncConstants.RAW_CONTACTS_SELECTION_ARGS,
                ORIG_RAWCONTACTS_SORT_KEY);
        return orig_raw_cur;
    }
    /**
     * This function uses the Contactlastupdated time to get the recent updated contacts.
     */
    private Cursor getNewUpdatedContacts(int userOrPersonaId) {
        long time = Util.getContactLastSyncedTimestamp(mContext,
                "last_updated_contact_timestamp_pref_" + userOrPersonaId);
        String[] whereArgs_RawId = { ACCOUNT_TYPE_STR,
                ACCOUNT_TYPE_KNOX_STR +"%",
                "0",
                String.valueOf(time) };
        Cursor orig_raw_cur = queryProvider("Contacts",
                "RAW_CONTACTS",
                DataSyncConstants.ORI_RAWCONTACTS_PROJECTION,
                "account_type<>? AND account_type NOT LIKE ? AND deleted=?" + " AND " + RawContacts.CONTACT_ID + " IN ("
                        + "SELECT _id FROM Contacts" +
                        " WHERE contact_last_updated_timestamp > ? " + ")",
                whereArgs_RawId,
                ORIG_RAWCONTACTS_SORT_KEY);

        return orig_raw_cur;
    }
    /** Gets A list of raw contact ids who updated recently based on contact_last_updated_timestamp.
     * Timestamp is stored in SharedPreference, and obtained from  RAW table
     * @return list of updated RawContact Id from RAW table returns null if there was no new change.
     */
    private ArrayList<Integer> getRecentlyUpdateRawContactIDList(Context context,int mUserId) {
        Log.d(TAG,"getRecentlyUpdateRawContactIDList() mContact_last_synced_timeStamp :"+ Util.getContactLastSyncedTimestamp(context, "last_updated_contact_timestamp_pref_" + mUserId));
        ArrayList<Integer> mIdList = null;
        Cursor mCursor = null;
        try
        {
            if(mUserId ==0) {
                CON_RAW_CONTACTS_URI = RawContacts.CONTENT_URI;
            }
            else {
                CON_RAW_CONTACTS_URI = Util.insertUserInfoToUri(RawContacts.CONTENT_URI);
            }

            String[] whereArgs_RawId = { ACCOUNT_TYPE_STR,
                    ACCOUNT_TYPE_KNOX_STR +"%",
                    Long.toString(Util.getContactLastSyncedTimestamp(context, "last_updated_contact_timestamp_pref_" + mUserId))};
            String sortOrder = RawContacts._ID +" ASC ";
            Log.d(TAG,"getRecentlyUpdateRawContactIDList() current time :" + System.currentTimeMillis());
            mCursor = context.getContentResolver().query(CON_RAW_CONTACTS_URI,
                    new String[] { RawContacts._ID },
                    RawContacts.ACCOUNT_TYPE + "<>? AND " + RawContacts.ACCOUNT_TYPE + " NOT LIKE ? AND " + RawContacts.CONTACT_ID + " IN ("+
                            "SELECT _id"
                            + " FROM " + "contacts WHERE contact_last_updated_timestamp > ? " + ")",
                    whereArgs_RawId, sortOrder);

            if (mCursor != null && mCursor.moveToFirst())
            {
                Log.d(TAG,"mCursor.getCount()  :" + mCursor.getCount());
                mIdList = new ArrayList<Integer>();
                for(int i = 0; i < mCursor.getCount(); i++) {
                    mIdList.add(mCursor.getInt(mCursor.getColumnIndex(RawContacts._ID)));
                    mCursor.moveToNext();
                }
                Log.d(TAG,"mRawContactIDList : " +mIdList.toString());
            }
            return mIdList;
        }catch (Exception e){
            e.printStackTrace();
        }
        finally{
            if(mCursor!=null){
                mCursor.close();
            }
        }
        return mIdList;
    }

    /**
     * Shared scratch field that both query helpers reassign on every call before using it.
     */
    private Uri CON_RAW_CONTACTS_URI = RawContacts.CONTENT_URI;
    /**
     * Counts non-deleted raw contacts outside the excluded account types. The result is 0 when the
     * query fails, which a caller compares with the stored last-synced count.
     */
    private int getNoOfRawContacts(Context context,int userId){
        int NoOfRawContacts = 0;
        Cursor mCursor = null;
        try
        {
            if(userId == 0) {
                CON_RAW_CONTACTS_URI = RawContacts.CONTENT_URI;
            } else {
                CON_RAW_CONTACTS_URI = Util.insertUserInfoToUri(RawContacts.CONTENT_URI);
            }
            String[]whereArgs = {ACCOUNT_TYPE_STR,
                    ACCOUNT_TYPE_KNOX_STR + "%","0"};
            mCursor = context.getContentResolver().query(CON_RAW_CONTACTS_URI,
                    new String[]{"_id"},
                    RawContacts.ACCOUNT_TYPE + "<> ? AND " + RawContacts.ACCOUNT_TYPE + " NOT LIKE ? AND " + RawContacts.DELETED+"=?",
                    whereArgs, null);
            if(mCursor != null) {
                NoOfRawContacts = mCursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(mCursor != null) {
                mCursor.close();
            }
        }
        Log.d(TAG,"No Of Raw Contacts  : " + NoOfRawContacts);
        return NoOfRawContacts;

    }

    /**
     * Per-contact staging record. The original id is fixed at construction; the copy id arrives
     * after applyBatch; the back-reference index locates that id in the results. Data rows are
     * keyed by original data id.
     */
    public static class RawContactInfo {
        private long mOrig_Raw_Id, mCont_Raw_Id;
        private int mRaw_Version, mRawBackRefValue;
        private int mHashValue;
        private HashMap<Long, DataRecordInfo> mDataRecordInfoMap = new HashMap<Long, DataRecordInfo>();

        public RawContactInfo (long OrigRawId) {
            mOrig_Raw_Id = OrigRawId;
        }
        public long getOrig_Raw_Id() {
            return mOrig_Raw_Id;
        }
        public long getCont_Raw_Id() {
            return mCont_Raw_Id;
        }
        public void setCont_Raw_Id(long contRawId) {
            this.mCont_Raw_Id = contRawId;
        }
        public int getRaw_Version() {
            return mRaw_Version;
        }
        public void setRaw_Version(int rawVersion) {
            this.mRaw_Version = rawVersion;
        }

        public int getRawBackRefValue() {
            return mRawBackRefValue;
        }
        public void setRawBackRefValue(int rawBackRefValue) {
            this.mRawBackRefValue = rawBackRefValue;
        }

        public int getHashValue() {
            return mHashValue;
        }

        public void setHashValue(int hashValue) {
            this.mHashValue = hashValue;
        }

        public HashMap<Long,DataRecordInfo> getDataRecordInfoMap() {
            return mDataRecordInfoMap;
        }

        public void addDataRecordInfo(Long dataId, DataRecordInfo dataValue) {
            mDataRecordInfoMap.put(dataId, dataValue);
        }
    }

    /**
     * Per-row counterpart of RawContactInfo. The copy data id is filled from the batch results or
     * from the local database, and the version and hash are what updateContact compares.
     */
    public static class DataRecordInfo {
        private long mOrig_Data_Id, mCont_Data_Id;
        private int mData_Version;
        private int mDataHashValue, mDataBackRefValue;

        public  DataRecordInfo(long OrigDataId) {
            mOrig_Data_Id = OrigDataId;
        }

        public long getOrig_Data_Id() {
            return mOrig_Data_Id;
        }

        public long getCont_Data_Id() {
            return mCont_Data_Id;
        }

        public void setCont_Data_Id(long contDataId) {
            this.mCont_Data_Id = contDataId;
        }

        public int getData_Version() { return mData_Version; }

        public void setData_Version (int dataVersion) {this.mData_Version = dataVersion;}

        public int getDataHashValue() {
            return mDataHashValue;
        }

        public void setDataHashValue(int dataHashValue) {
            this.mDataHashValue = dataHashValue;
        }

        public int getDataBackRefValue() {
            return mDataBackRefValue;
        }

        public void setDataBackRefValue(int dataBackRefValue) {
            this.mDataBackRefValue = dataBackRefValue;
        }
    }
    
}
