/*
 * Shared constants for the contacts sync code: account names and types, table names, SQL selection
 * strings with ? placeholders, the argument arrays that fill them, database file names and the
 * column projections to query. Each selection string has a matching argument array, and its
 * placeholders are filled in array order, so the two must change together.
 */
package com.samsung.knox.securefolder.rcpcomponents.sync.contacts.util;

import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

public class DataSyncConstants {

    public static final String EMPTY_STRING = "";

    public static final String ACCOUNT_NAME_PERSONAL = "vnd.sec.contact.phone_personal";
    public static final String ACCOUNT_NAME_SECUREFOLDER = "vnd.sec.contact.phone_sf";

    public static final String CONTACTS_PROVIDER = "Contacts";
    public static final String ACCOUNT_TYPE_KNOX = "vnd.sec.contact.phone_knox";
    public static final String ACCOUNT_TYPE_PERSONAL = "vnd.sec.contact.phone_personal";
    public static final String ACCOUNT_TYPE_SECUREFOLDER = "vnd.sec.contact.phone_knox_securefolder";

    public static final String CONTACTS_RAW_TABLE = "RAW_CONTACTS";
    public static final String CONTACTS_DATA_TABLE = "DATA_CONTACTS";
    public static final String CONTACTS_GROUPS_TABLE = "GROUPS_CONTACTS";
    public static final String RCP_CONTACTS_RAW_TABLE = "RCP_RAW_CONTACTS";
    public static final String RCP_CONTACTS_GROUPS_TABLE = "RCP_GROUPS_CONTACTS";

    /**
     * The three placeholders are filled in order by RAW_CONTACTS_SELECTION_ARGS: account type not
     * equal to the first, not LIKE the second, and the deleted flag equal to the third.
     */
    public static final String RAW_CONTACTS_SELECTION = RawContacts.ACCOUNT_TYPE
            + "<>? AND " + RawContacts.ACCOUNT_TYPE + " NOT LIKE ?"
            + " AND " + RawContacts.DELETED + "=?";

    /**
     * Uses the same first three placeholders as RAW_CONTACTS_SELECTION, plus a fourth timestamp
     * placeholder in the subquery. RAW_CONTACTS_SELECTION_ARGS holds only three values, so a
     * caller must append the timestamp as a fourth argument. The subquery keeps only rows whose
     * contact id belongs to a contact updated after that time.
     */
    public static final String RAW_CONTACTS_SELECTION_SYNC = RawContacts.ACCOUNT_TYPE
            + "<>? AND " + RawContacts.ACCOUNT_TYPE + " NOT LIKE ?"
            + " AND " + RawContacts.DELETED + "=?"
            + " AND " + Data.CONTACT_ID + " IN (SELECT " + Contacts._ID
            + " FROM " + CONTACTS_PROVIDER + " WHERE "
            + Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + " > ? )";

    /**
     * With the "%" suffix, the LIKE excludes every account type starting with the knox prefix,
     * including ACCOUNT_TYPE_SECUREFOLDER. The "0" keeps only rows not marked deleted.
     */
    public static final String[] RAW_CONTACTS_SELECTION_ARGS = {
            ACCOUNT_NAME_PERSONAL,
            ACCOUNT_TYPE_KNOX + "%",
            "0"
    };

    /**
     * Fills the two placeholders of DATA_SELCTION in order. Unlike the raw contacts arguments,
     * there is no deleted-flag value here.
     */
    public static final String[] DATA_SELECTION_ARGS = {
            ACCOUNT_NAME_PERSONAL,
            ACCOUNT_TYPE_KNOX + "%",
    };


    public static final String DATA_SELCTION = RawContacts.ACCOUNT_TYPE
            + "<>? AND " + RawContacts.ACCOUNT_TYPE + " NOT LIKE ?";

    public static final String DATABASE_CONTACTS_OWNER = "ContactsDataSyncDataBaseOwner.db";
    public static final String DATABASE_CONTACTS_SECURE = "ContactsDataSyncDataBaseSecure.db";


    /**
     * Cursor columns come back in this array order, so column indexes follow it.
     */
    public static final String[] ORI_RAWCONTACTS_PROJECTION = {
            RawContacts.VERSION,
            RawContacts._ID,
            RawContacts.STARRED,
            RawContacts.DISPLAY_NAME_PRIMARY,
            RawContacts.DISPLAY_NAME_SOURCE
    };

    /**
     * Same as the raw contacts projection: cursor column indexes follow this order, with the DATA1
     * to DATA15 slots in sequence.
     */
    public static final String[] ORI_DATA_PROJECTION = {
            Data.MIMETYPE,
            Data.IS_PRIMARY,
            Data.DATA1,
            Data.DATA2,
            Data.DATA3,
            Data.DATA4,
            Data.DATA5,
            Data.DATA6,
            Data.DATA7,
            Data.DATA8,
            Data.DATA9,
            Data.DATA10,
            Data.DATA11,
            Data.DATA12,
            Data.DATA13,
            Data.DATA14,
            Data.DATA15,
            Data.RAW_CONTACT_ID,
            Data.IS_SUPER_PRIMARY,
            Data._ID,
            Data.DATA_VERSION
    };
}
