/*
 * Copies raw contacts that appeared in one user's contacts provider after the last synced one into
 * the local side, through an RCPContactsSyncerWorker. checkNewContacts reads the highest synced
 * original raw id for the persona from RAW_CONTACTS_SYNC_TABLE and hands it to addNewContacts.
 * addNewContacts queries newer raw contacts in ascending id order and fetches their data rows a
 * hundred raw contacts at a time. It builds insert operations through the worker, computes hash
 * values per contact and per data row, applies the batch, falls back to one contact at a time if
 * the batch fails, and records the results in the local database. refreshGroupSyncMap separately
 * reloads a per-persona map of group ids. The context and the provider worker are static and
 * shared, so getInstance must run before addNewContacts can use the context.
 */
package com.samsung.knox.securefolder.rcpcomponents.sync.contacts;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SemSystemProperties;
import android.util.Base64;
import android.util.Log;

import com.samsung.knox.securefolder.rcpcomponents.sync.Util;
import com.samsung.knox.securefolder.rcpcomponents.sync.contacts.RCPContactsSyncerWorker.DataRecordInfo;
import com.samsung.knox.securefolder.rcpcomponents.sync.contacts.RCPContactsSyncerWorker.RawContactInfo;
import com.samsung.knox.securefolder.rcpcomponents.sync.contacts.util.DataSyncConstants;

import java.util.ArrayList;
import java.util.HashMap;

public class RCPNewContactsSyncer{
    static final String TAG = "RCPNewContactsSyncer";

    /**
     * True only when ro.build.type is "eng"; it gates the start and end logs in checkNewContacts.
     */
    private static boolean KNOX_DEBUG = "eng".equals(SemSystemProperties.get("ro.build.type"));

    /**
     * Created lazily by getInstance; the context passed on the first call is the one kept, and
     * contexts passed on later calls are ignored.
     */
    static RCPNewContactsSyncer sInstance = null;

    /**
     * Replaced on every addNewContacts call with a worker bound to that call's persona_id.
     */
    static RCPContactsProviderWorker mgetcontacts = null;
    static Context mCtx = null;

    /**
     * These query parameters are static and are overwritten for the raw contact query and again
     * for each data batch query.
     */
    private static String mProviderName;
    private static String mResourceName;
    private static String[] mProjection;
    private static String mSelection;
    private static String[] mSelectionArgs;
    private static String mSortOrder;

    /**
     * Keyed by persona id; each inner map goes from _id_original to _id_container of
     * CONTACTS_GROUP_SYNC_TABLE and is filled by refreshGroupSyncMap.
     */
    HashMap<Integer,HashMap<Integer, Integer>> mGroupSyncMaps = new HashMap<Integer,HashMap<Integer, Integer>>();

    private RCPNewContactsSyncer() {
    }

    public static RCPNewContactsSyncer getInstance(Context ctx){
        if(sInstance == null){
            sInstance = new RCPNewContactsSyncer();
            mCtx = ctx;
        }
        return sInstance;
    }

    public void checkNewContacts(RCPContactsSyncerWorker worker, int persona_id) {
        Cursor cursor = null;
        // Stays -1 only if the max query throws or yields no row, and in that case nothing is
        // added.
        int new_raw_id = -1;
        SQLiteDatabase db = worker.contactsRcpDb.getDatabase();

        if(KNOX_DEBUG)
            Log.d(TAG, "checkNewContacts START");
        // Returns before touching the database when the worker has no mPm.
        if(worker.mPm == null){
            Log.d(TAG, "PersonaManager is null");
            return;
        }
        try {
            String sql = "select max(_id_raw_original) from RAW_CONTACTS_SYNC_TABLE where raw_contacts_persona_id="
                         + persona_id;
            cursor = db.rawQuery(sql,null);

            if(cursor != null && cursor.moveToNext()){
                new_raw_id = cursor.getInt(0);
            }

        }
        catch(Exception e) {
            e.printStackTrace();
        }finally{
            if(cursor != null)
                cursor.close();
        }

        // The id found is the lower bound: addNewContacts only picks up raw contacts whose _id is
        // strictly greater than it.
        if(new_raw_id != -1){
            addNewContacts(worker, persona_id, new_raw_id);
        }
        if(KNOX_DEBUG)
            Log.d(TAG, "checkNewContacts END");
    }

    /**
     * Static, but it relies on mCtx having been set by getInstance. Work already applied in
     * earlier batches stays if a later step fails or sync is turned off.
     */
    public static void addNewContacts(RCPContactsSyncerWorker worker, int persona_id, int new_raw_id) {
        Log.d(TAG, "addNewContacts() START from provider : " + persona_id);
        Cursor orig_raw_cur = null;
        Cursor orig_data_cur = null;
        try {
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            /*----------------------------------------------------------------------------------------
            Initialize ContactsProviderWorker sync
            ----------------------------------------------------------------------------------------*/
            try {
                // If building the provider worker or running the raw query throws, the method
                // returns before any operation is built.
                mgetcontacts = new RCPContactsProviderWorker(mCtx, persona_id);

                mProviderName = "Contacts";
                mResourceName = "RAW_CONTACTS";
                mProjection = DataSyncConstants.ORI_RAWCONTACTS_PROJECTION;
                // For example, with new_raw_id 250 only rows with _id 251 and up are returned. The
                // ascending order matters because the data rows are later walked in the same
                // order.
                mSelection = "account_type<>? AND account_type NOT LIKE ? AND deleted=?" +
                             " AND  _id > " + new_raw_id;

                mSelectionArgs = DataSyncConstants.RAW_CONTACTS_SELECTION_ARGS;
                mSortOrder = "_id ASC";

                orig_raw_cur = mgetcontacts.queryProvider(mProviderName, mResourceName, mProjection, mSelection, mSelectionArgs, mSortOrder);
            } catch (Exception e) {
                Log.e(TAG, "Exception during addNewContacts() ;  " + Log.getStackTraceString(e));
                return;
            }

            int orig_raw_cur_count = 0;
            long rawcontact_id,dataRecordId;
            // These mark where the current batch began in both cursors, so that a failed batch can
            // be rewound and replayed contact by contact.
            int batchStartRawContactPosition = 0;
            int batchNoOfRawContacts = 0;
            int batchStartDataContactPosition = 0;
            if (orig_raw_cur == null || orig_raw_cur.getCount() <= 0) {
                Log.d(TAG, "orig_raw_cur is null || number of rows is zero");
            } else if (orig_raw_cur.moveToFirst()) {

                orig_raw_cur_count = orig_raw_cur.getCount();
                Log.d(TAG, "No of Newly Inserted Raw contact : " +orig_raw_cur_count);

                // data_cursor_pos walks the data cursor in step with the raw cursor. data_back_ref
                // counts the operations counted in the current batch, and its value before a raw
                // contact is inserted becomes that contact's back-reference value.
                int data_cursor_pos = 0,data_back_ref = 0;
                for (int j = 0; j < orig_raw_cur_count; j++) {
                    // The sync state is checked before every raw contact, so turning sync off
                    // stops the loop midway and the remaining contacts are left for a later run.
                    if (!(Util.getSyncState(mCtx,"Contacts",Util.toggleUserId(persona_id)))) {
                        Log.d(TAG, "addNewContacts, mSyncThread interrupt ");
                        break;
                    }
                    //batch No of 100 Raw Contacts and their corresponding data Rows.
                    if(j%100 == 0){
                        StringBuilder raw_contacts_ids = new StringBuilder();
                        for (int k = 0; batchNoOfRawContacts < 100 && j+k < orig_raw_cur_count && orig_raw_cur != null; k++){
                            if(raw_contacts_ids.length() == 0)
                                raw_contacts_ids.append(orig_raw_cur.getInt(orig_raw_cur.getColumnIndex("_id")));
                            else{
                                raw_contacts_ids.append(" , ");
                                raw_contacts_ids.append(orig_raw_cur.getInt(orig_raw_cur.getColumnIndex("_id")));
                            }
                            orig_raw_cur.moveToNext();
                        }
                        Log.d(TAG, "addNewContacts, batch No : "+ (j/100 +1) + " Raw_contact_ids : " +raw_contacts_ids);

                        mProviderName = "Contacts";
                        mResourceName = "DATA_CONTACTS";
                        mProjection = DataSyncConstants.ORI_DATA_PROJECTION;
                        // Only this batch's data rows are queried, sorted by raw_contact_id then
                        // _id, so each contact's rows are contiguous and appear in the same order
                        // as the raw cursor.
                        mSelection = "account_type<>?" + " AND " +
                            "account_type NOT LIKE ?" +
                            " AND " + "raw_contact_id IN (" + raw_contacts_ids + ")";
                        mSelectionArgs = DataSyncConstants.DATA_SELECTION_ARGS;
                        mSortOrder = "raw_contact_id ASC , _id ASC ";
                        worker.closeCursor(orig_data_cur);
                        orig_data_cur = mgetcontacts.queryProvider(mProviderName, mResourceName, mProjection, mSelection, mSelectionArgs, mSortOrder);
                        // An empty data result ends the whole method, not just this batch, so
                        // later raw contacts are not added in this run.
                        if (orig_data_cur != null && orig_data_cur.moveToFirst()) {
                            orig_raw_cur.moveToPosition(j);
                            batchStartDataContactPosition = 0;
                            data_cursor_pos = 0;//Initialize position
                        }
                        else {
                            Log.d(TAG, "addNewContacts: orig_data_cur is empty for userOrPersonaId = " + persona_id);
                            return;
                        }
                    }
                    rawcontact_id = orig_raw_cur.getLong(orig_raw_cur.getColumnIndex("_id"));
                    RawContactInfo ContactInfo = new RawContactInfo(rawcontact_id);
                    worker.insertRawContact(ops, orig_raw_cur, persona_id, ContactInfo);
                    int raw_back_ref = data_back_ref;
                    ContactInfo.setRawBackRefValue(raw_back_ref);

                    // The contact hash starts from the raw _id string's hashCode, shifted left
                    // three bits and XORed with a constant, and is then XORed with the column
                    // values of every data row belonging to the contact.
                    int hash = orig_raw_cur.getString(orig_raw_cur.getColumnIndex("_id")).hashCode() << 3;
                    hash ^= 0x12345678;

                    data_back_ref++;

                    // This multiplier grows by one per column across all of the contact's data
                    // rows, so the same value in a different column or row changes the hash
                    // differently.
                    int updateHash = 1234;

                    // Consumes data rows while their raw_contact_id (projection index 17) matches.
                    // The first row that does not match is left in place for the next contact.
                    for (; data_cursor_pos < orig_data_cur.getCount(); data_cursor_pos++) {
                        if (rawcontact_id == orig_data_cur.getLong(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[17]))){
                            dataRecordId = orig_data_cur.getLong(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[19]));
                            // A row that insertData rejects is skipped with no DataRecordInfo and
                            // uses no back-reference value.
                            if(!worker.insertData(ops, orig_data_cur, raw_back_ref, true)){
                                orig_data_cur.moveToNext();
                                continue;
                            }
                            DataRecordInfo dataRecordInfo = new DataRecordInfo(dataRecordId);
                            dataRecordInfo.setDataBackRefValue(data_back_ref++);

                            dataRecordInfo.setData_Version(orig_data_cur.getInt(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[20])));

                            int dataHash = Long.toString(dataRecordId).hashCode() << 3;
                            dataHash ^= 0x12345678;

                            // Covers columns 1 to 18. dataUpdateHash restarts at 1234 for every
                            // row, so a row's hash depends only on that row, unlike the contact
                            // hash.
                            for (int i = 1,dataUpdateHash = 1234; i < 19; i++) {
                                if (( i == orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[19]))
                                    && (i == orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[20]))) {
                                    continue;
                                }
                                updateHash++;
                                dataUpdateHash++;
                                if (!orig_data_cur.isNull(i)) {
                                    // Non-blob values are hashed through their string form and
                                    // blobs through their Base64 text.
                                    if (orig_data_cur.getType(i)
                                        != Cursor.FIELD_TYPE_BLOB) {
                                        hash ^= orig_data_cur.getString(i)
                                            .hashCode() * updateHash;
                                        dataHash ^= orig_data_cur.getString(i)
                                            .hashCode() * dataUpdateHash;
                                    } else {
                                        hash ^= Base64
                                            .encodeToString(orig_data_cur.getBlob(i),
                                                Base64.DEFAULT).hashCode()
                                            * updateHash;
                                        dataHash ^= Base64
                                            .encodeToString(orig_data_cur.getBlob(i),
                                                Base64.DEFAULT).hashCode()
                                            * dataHash;
                                    }
                                }
                            }
                            dataRecordInfo.setDataHashValue(dataHash);
                            ContactInfo.addDataRecordInfo(dataRecordId, dataRecordInfo);
                            orig_data_cur.moveToNext();
                        }
                        else{
                            ContactInfo.setHashValue(hash);
                            break;
                        }
                    }
                    // When the data cursor runs out, the loop ends without reaching the else
                    // branch, so the contact hash has to be stored here.
                    if(data_cursor_pos == orig_data_cur.getCount()){
                        ContactInfo.setHashValue(hash);
                    }
                    worker.addRawContactInfo(ContactInfo.getOrig_Raw_Id(), ContactInfo);
                    orig_raw_cur.moveToNext();
                    // Flushes the batch when more than 100 back references have been counted, at
                    // the last raw contact, after every 100th contact (for example j = 99 gives
                    // (j+1)%100 == 0), or when the data rows are used up.
                    if(data_back_ref > 100 || j+1 == orig_raw_cur_count || (j+1)%100 == 0 || data_cursor_pos == orig_data_cur.getCount()){
                        if (worker.applyBatchRawContacts(ops,worker.getRawContactInfoMap())) {
                            worker.insertLocalDB(persona_id, worker.getRawContactInfoMap());
                        } else {
                            // If apply batch failed, insert each contact individually
                            Log.d(TAG,"Apply Batch failed No of Raw Contacts in Batch :"+worker.getRawContactInfoMap().size());
                            // Fallback path: both cursors are rewound to the start of the batch
                            // and each contact is replayed alone with back reference 0, then
                            // applied and recorded on its own.
                            HashMap<Long,RawContactInfo> rawContactSetInfoMap = new HashMap<Long, RawContactInfo>();
                            orig_raw_cur.moveToPosition(batchStartRawContactPosition);
                            orig_data_cur.moveToPosition(batchStartDataContactPosition);

                            for(int i = 0; i < worker.getRawContactInfoMap().size(); i++ ){
                                rawcontact_id = orig_raw_cur.getLong(orig_raw_cur.getColumnIndex("_id"));
                                RawContactInfo contactInfo = worker.getRawContactInfoMap().get(rawcontact_id);
                                worker.insertRawContact(ops, orig_raw_cur, persona_id, contactInfo);
                                contactInfo.setRawBackRefValue(0);

                                data_back_ref = 0;
                                for (; batchStartDataContactPosition < orig_data_cur.getCount() && rawcontact_id == orig_data_cur.getLong(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[17])) ; batchStartDataContactPosition++) {
                                    dataRecordId = orig_data_cur.getLong(orig_data_cur.getColumnIndex(DataSyncConstants.ORI_DATA_PROJECTION[19]));
                                    if (!worker.insertData(ops, orig_data_cur, 0, true)) {
                                        orig_data_cur.moveToNext();
                                        continue;
                                    }
                                    data_back_ref++;
                                    DataRecordInfo dataRecordInfo = contactInfo.getDataRecordInfoMap().get(dataRecordId);
                                    dataRecordInfo.setDataBackRefValue(data_back_ref);
                                    orig_data_cur.moveToNext();
                                }

                                rawContactSetInfoMap.put(rawcontact_id,contactInfo);
                                // A contact with no accepted data rows is not applied alone; its
                                // pending operations are dropped.
                                if(data_back_ref > 0){
                                    if(worker.applyBatchRawContacts(ops,rawContactSetInfoMap)){
                                        worker.insertLocalDB(persona_id,rawContactSetInfoMap);
                                    }
                                } else {
                                    ops.clear();
                                }
                                orig_raw_cur.moveToNext();
                                rawContactSetInfoMap.clear();
                            }
                            // The data position resumes from wherever the replay stopped.
                            data_cursor_pos = batchStartDataContactPosition;
                        }
                        // Resets the batch state so the next batch starts at the next raw contact
                        // and the current data row.
                        worker.clearRawContactInfoMap();
                        batchStartRawContactPosition = j+1;
                        batchStartDataContactPosition = data_cursor_pos;
                        data_back_ref = 0;
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception during addNewContacts() ;  " + Log.getStackTraceString(e));
        } finally {
            worker.closeCursor(orig_raw_cur);
            worker.closeCursor(orig_data_cur);
        }
        Log.d(TAG, "addNewContacts() END");
    }

    /**
     * Returns the same map object for a persona on every call and refills it in place, so callers
     * holding it see the refreshed contents. Duplicate _id_original rows keep the last
     * _id_container read. If the query throws, the map is still returned, possibly empty or only
     * partly filled.
     */
    public HashMap<Integer,Integer> refreshGroupSyncMap(int persona_id, RCPContactsSyncerWorker worker) {
        HashMap<Integer,Integer> group_map = mGroupSyncMaps.get(persona_id);
        Cursor cursor = null;
        if(group_map == null){
            group_map = new HashMap<Integer, Integer>();
            mGroupSyncMaps.put(persona_id,group_map);
        }
        try{
            SQLiteDatabase db = worker.contactsRcpDb.getDatabase();

            String sql = "select _id_original, _id_container from CONTACTS_GROUP_SYNC_TABLE where groups_persona_id="
                    + persona_id;
            cursor = db.rawQuery(sql,null);
            // The map is cleared only after the query has returned, so a query that throws leaves
            // the earlier contents in place.
            group_map.clear();
            while(cursor != null && cursor.moveToNext()){
                group_map.put(cursor.getInt(0),cursor.getInt(1));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return group_map;
    }
}
