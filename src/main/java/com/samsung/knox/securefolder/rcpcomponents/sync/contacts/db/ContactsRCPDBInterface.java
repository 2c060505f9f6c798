package com.samsung.knox.securefolder.rcpcomponents.sync.contacts.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * This Class interacts with sqlite DataBase
 * Performs deletion, insertion , updation of records in the tables.
 * get the records from table. It returns the cursor
 */

public class ContactsRCPDBInterface implements DBCONSTANTS {

    private final String TAG = ContactsRCPDBInterface.class.getSimpleName() + "_";

    private SQLiteDatabase database;
    private DataBaseHelper dbHelper;

    public ContactsRCPDBInterface(Context context, String Dbname) {
        // The helper is shared by every interface built for the same database name. Nothing is
        // opened here: open() must run before any query, insert or delete, or the database field
        // is still null.
        dbHelper = DataBaseHelper.getInstance(context, Dbname);
    }

    /**
     * To open the database
     *
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * To close the sqlite database
     *
     */
    public void close() {
        // Closing the shared helper closes the connection that other interfaces on the same name
        // also hold.
        dbHelper.close();
    }

    /**
     * Method to call query() method which will return the entire cursor
     * associated with the table = CONTACTS_GROUP_SYNC_TABLE
     *
     * @param allColumns Columns you wish to retrieve
     * @param userId UserId to be queried
     * @return Cursor
     */
    public Cursor getAllGroups(String[] allColumns, int userId) {
        String userid = String.valueOf(userId);
        // Rows come back ordered by original id, then by version within each id.
        return database.query("CONTACTS_GROUP_SYNC_TABLE", allColumns, "groups_persona_id"
                + "=?",
                new String[]{userid}, null, null,
                "_id_original" + " ASC," + "groups_version" + " ASC"
        );
    }

    /**
     * DELETE Method to delete Groups in the table matching the where clause.
     *
     * @param whereClause WHERE column_name=value
     * @return count of deleted records
     */
    public int deleteGroup(String whereClause) {
        Log.d("DataBaseInterface", " deleteGroup  whereClause : "
                + whereClause);
        // The clause is used as given with no arguments; a null clause deletes every group row.
        return database.delete("CONTACTS_GROUP_SYNC_TABLE", whereClause, null);
    }

    /**
     * Method to call query() method which will return the entire cursor
     * associated with the table = RAW_CONTACTS_SYNC_TABLE
     *
     * @param allColumns Columns you wish to retrieve
     * @param userId     UserId to be queried
     * @param sortOrder  Sort Order
     * @return Cursor
     */
    public Cursor getAllContacts(String[] allColumns, int userId, String sortOrder) {
        String userid = String.valueOf(userId);
        return database.query("RAW_CONTACTS_SYNC_TABLE", allColumns,
                "raw_contacts_persona_id" + "=?",
                new String[]{userid}, null, null, sortOrder);
    }

    /**
     * Method to insert a record in the table RAW_CONTACTS_SYNC_TABLE.
     *
     * @param rawContactIdOriginal  _id_original raw Contact
     * @param rawContactIdContainer _id_container raw Contact
     * @param versionFilter         Current filter of SYNC
     * @param personaId             Persona of SYNC
     * @param hashValue             hash of synced contact
     * @return row id of the inserted record, or -1 on error
     */
    public long insertContact(long rawContactIdOriginal, long rawContactIdContainer,
                              int versionFilter, int personaId, int hashValue) {
        ContentValues values = new ContentValues();
        values.put("_id_raw_original", rawContactIdOriginal);
        values.put("_id_raw_container", rawContactIdContainer);
        values.put("raw_contacts_version", versionFilter);
        values.put("raw_contacts_persona_id", personaId);
        values.put("raw_contacts_hash_value", hashValue);
        // Returns -1 when a row with the same original id and persona already exists, because that
        // pair is the primary key.
        return database.insert("RAW_CONTACTS_SYNC_TABLE", null, values);
    }

    /**
     * Method to delete Contacts in the table RAW_CONTACTS_SYNC_TABLE matching the where clause.
     *
     * @param whereClause WHERE column_name=value
     * @return count of deleted records
     */
    public int deleteContact(String whereClause) {
        Log.d("DataBaseInterface", " deleteContact  whereClause : "
                + whereClause);
        // With foreign keys on, deleting a raw contact row also deletes its data rows with the
        // same original id and persona.
        return database.delete("RAW_CONTACTS_SYNC_TABLE", whereClause, null);
    }

    /**
     * Method to delete all the Contacts in the table RAW_CONTACTS_SYNC_TABLE.
     */
    public void deleteAllContacts() {
        // Also cascades, emptying CONTACTS_DATA_SYNC_TABLE.
        database.delete("RAW_CONTACTS_SYNC_TABLE", null, null);
    }

    /**
     * Begins a transaction on the current database.
     */
    public void beginTransaction() {
        // Callers pair this with setTransactionSuccessful() and endTransaction(). Ending without
        // marking success rolls back.
        database.beginTransaction();
    }

    /**
     * Ends the current transaction on the database.
     */
    public void endTransaction() {
        database.endTransaction();
    }

    /**
     * Marks the current transaction as successful.
     */
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    /**
     * Method to get the SqliteDatabase which is currently opened.
     *
     * @return SQliteDatabase instance associated to the current DB connection
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Method to get all _id_raw_container from Raw_Table with the user id mentioned
     *
     * @param userId userId for which we need _id_raw_container
     * @return ArrayList containing _id_raw_container values, or null if there are none
     */
    public ArrayList<Long> getRawTableId(int userId) {
        // Returns null, not an empty list, both when no rows match and when the query throws.
        ArrayList<Long> mArrayList = null;
        Cursor mCursor = null;
        try {
            // reopen the database if it has been closed
            if (!database.isOpen()) {
                open();
            }
            Log.d(TAG, " Database is : " + database);
            // userId is an int, so it is concatenated straight into the selection and no selection
            // args are needed.
            mCursor = database.query("RAW_CONTACTS_SYNC_TABLE", new String[]{"_id_raw_container"},
                    "raw_contacts_persona_id = " + userId, null,
                    null, null, null);
            if (null != mCursor) {
                if (mCursor.getCount() > 0) {
                    Log.d(TAG, " getRawTableId mCursor.getCount() : " + mCursor.getCount());
                    mArrayList = new ArrayList<Long>();
                    mCursor.moveToFirst();
                    do {
                        mArrayList.add(mCursor.getLong(0));
                    } while (mCursor.moveToNext());
                }
            }
        } catch (Exception exd) {
            Log.e(TAG, "Exception during getRawTableId():  " + Log.getStackTraceString(exd));
        } finally {
            if (mCursor != null) mCursor.close();
        }
        return mArrayList;
    }

    /**
     * This method inserts a record into the CONTACTS_DATA_SYNC_TABLE table
     *
     * @param data_raw_id_original     Previously synced raw original id
     * @param data_raw_id_container    Previously synced raw container id
     * @param data_id_original         Previously synced data original id
     * @param data_id_container        Previously synced data container id
     * @param data_version             current version of the IN-DB records
     * @param data_hash_value          current hash of the IN-DB records
     * @param data_persona_id          current persona of the IN-DB records
     * @return row id of the inserted record, or -1 on error
     */
    public long insertData(long data_raw_id_original, long data_raw_id_container,
                           long data_id_original, long data_id_container,
                           int data_version, int data_hash_value, int data_persona_id) {
        ContentValues values = new ContentValues();
        values.put("data_raw_id_original", data_raw_id_original);
        values.put("data_raw_id_container", data_raw_id_container);
        values.put("data_id_original", data_id_original);
        values.put("data_id_container", data_id_container);
        values.put("data_version", data_version);
        values.put("data_hash_value", data_hash_value);
        values.put("data_persona_id", data_persona_id);
        // Returns -1 unless a raw contact row with the same original raw id and persona already
        // exists, or if the key of original raw id, data id and persona is already used.
        return database.insert("CONTACTS_DATA_SYNC_TABLE", null, values);
    }

    /**
     * This Method deletes records from the CONTACTS_DATA_SYNC_TABLE table
     *
     * @param whereClause     WHERE column_name=value
     * @return count of deleted records
     */
    public int deleteData(String whereClause) {
        Log.d(ContactsRCPDBInterface.class.getSimpleName(), " deleteData  whereClause : "
                + whereClause);
        return database.delete("CONTACTS_DATA_SYNC_TABLE", whereClause, null);
    }

    /**
     * This method updates the CONTACTS_DATA_SYNC_TABLE table
     *
     * @param data_raw_id          values to be updated
     * @param data_data_id         WHERE clause
     * @param data_version         arguments of the WHERE clause
     * @return number of records updated in the CONTACTS_DATA_SYNC_TABLE
     */
    public int updateData(ContentValues data_raw_id, String data_data_id, String[] data_version) {
        // The first argument is the values, the second the where clause and the third its
        // arguments.
        return database.update("CONTACTS_DATA_SYNC_TABLE", data_raw_id, data_data_id, data_version);
    }

    /**
     * This Method queries records from the CONTACTS_DATA_SYNC_TABLE table
     *
     * @param DATA_RAW_ID_ORIGINAL          Previously synced raw_original_id
     * @param DATA_RAW_ID_CONTAINER         Previously synced raw_container_id
     * @param DATA_PERSONA_ID               Previously synced data_persona_id
     * @return Cursor over the matching records ordered by data_id_original
     */
    public Cursor getDataRecords(int DATA_RAW_ID_ORIGINAL, int DATA_RAW_ID_CONTAINER, int DATA_PERSONA_ID) {
        String DataPersonaId = String.valueOf(DATA_PERSONA_ID);
        String DataRawIdOriginalId = String.valueOf(DATA_RAW_ID_ORIGINAL);
        String DataRawIdContainerId = String.valueOf(DATA_RAW_ID_CONTAINER);

        // The argument array below must follow this placeholder order: persona, raw original, raw
        // container.
        String query = "data_persona_id" + "=? AND " + "data_raw_id_original" + "=? AND " + "data_raw_id_container" + "=?";
        String orderBy = "data_id_original" + " ASC ";
        return database.query("CONTACTS_DATA_SYNC_TABLE", null,
                query, new String[]{DataPersonaId, DataRawIdOriginalId, DataRawIdContainerId}, null, null,
                orderBy);
    }

    /**
     * This method acts as proxy for the default android insert method.
     * It ensures that the history table doesn't cross 200 rows.
     *
     * @param table Table to be inserted to.
     * @param nullColumnHack Column parameter if content value is null.
     * @param contentValues Content value to be inserted.
     * @return Returns the id of record inserted.
     */
    public long insert(String table, String nullColumnHack, ContentValues contentValues) {
        // Every insert through this proxy is capped, whatever table is named. At 200 or more rows
        // the oldest ids are trimmed first. For example, 200 rows whose oldest _id is 41 lose ids
        // 41 to 45, then the new row goes in. The table must have _id and start_time columns.
        if(getHistoryRowCount(table) >= 200)
            deleteOldestData(table);
        return database.insert(table, nullColumnHack, contentValues);
    }

    /**
     * This method gets the current number of rows in the history table.
     *
     * @param table Table to be counted.
     * @return number of rows in the table
     */
    private int getHistoryRowCount(String table) {
        int noOfRows = 0;
        // The count comes from querying every row and reading the cursor size.
        Cursor cursor = getSyncHistoryDb(table);
        if(cursor != null) {
            noOfRows = cursor.getCount();
            cursor.close();
        }
        return noOfRows;
    }

    private Cursor getSyncHistoryDb(String table) {
        return database.query(table, null, null , null,
                null, null, "start_time");
    }

    /**
     * Method to delete the oldest set of rows: the five ids starting
     * at the first row ordered by start time.
     *
     * @param table Table to be deleted from.
     */
    private void deleteOldestData(String table) {
        int idValue = 0;

        Cursor cursor = getSyncHistoryDb(table);
        if(cursor != null) {
            if (cursor.moveToFirst()) {
                // The first row by start_time, which sorts as text, supplies the base id.
                idValue = cursor.getInt(cursor.getColumnIndex("_id"));

                // The range covers five consecutive _id values, not five rows. Ids that no longer
                // exist in the range are simply not deleted, so fewer rows may go.
                database.delete(table, "_id" + ">=" + idValue + " and " +
                        "_id" + "<" + (idValue + 5), null);
            }

            cursor.close();
        }
    }

    /**
     * Method to update the database. Supports the default features of
     * android update method.
     *
     * @param table Table to be updated.
     * @param values Content value to be updated.
     * @param whereClause Where clause to be updated.
     * @param whereArgs Where clauses parameters.
     * @return Returns number of rows updated.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public Cursor getAllSyncHistory(String historyTable, String[] allColumns, String sortOrder) {
        return database.query(historyTable, allColumns, null
                , null, null, null, sortOrder);
    }
}
