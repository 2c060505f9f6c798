/*
 * Answers contact queries for a given user by routing a provider name and resource name either to
 * the platform contacts provider or to a local store reached through ContactsRCPDBInterface.
 * queryProvider stores the request arguments in fields, and getContacts reads them back to choose
 * a handler. Raw-contacts, groups and data requests go to the ContentResolver. The two RCP
 * resources open their own database handle per call and return a cursor that closes that handle
 * when it is closed. A favourites policy flag, when set, narrows raw-contact queries to starred
 * rows.
 */
package com.samsung.knox.securefolder.rcpcomponents.sync.contacts;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.samsung.knox.securefolder.rcpcomponents.sync.Util;
import com.samsung.knox.securefolder.rcpcomponents.sync.contacts.db.ContactsRCPDBInterface;

import java.util.Arrays;

public class RCPContactsProviderWorker{
	
	private Context mContext;
	private int mUserId;
	private String TAG = RCPContactsProviderWorker.class.getSimpleName() + "_SF";
	/**
	 * When true, getRawContacts appends a starred=? condition with argument "1" to every
	 * raw-contacts query.
	 */
	private boolean mSyncOnlyFavoritesContactsPolicy = false;
	
    /**
     * Set once by initUris from the constructor. For user 0 each URI is passed through
     * Util.insertUserInfoToUri; for any other user the plain ContactsContract URIs are used.
     */
    Uri RAWCONTACTS_URI;
    Uri DATA_URI;
    Uri GROUP_URI;

	/**
	 * These fields hold the arguments of the latest queryProvider call and are read by getContacts
	 * and the RCP handlers. Each call overwrites them, so calls on one instance must not overlap.
	 */
	private String providerName;
	private String resourceName;

	private String[] projection;
	private String selection;
	private String[] selectionArgs;
	private String sortOrder;

	public RCPContactsProviderWorker(Context c, int userId){
		mContext = c;
		mUserId = userId;
		initUris(mUserId);
		// The user id is added to the tag after the URIs are set, so user 10 logs as
		// RCPContactsProviderWorker_SF_10.
		TAG = TAG + "_" + mUserId;
	}

	private void initUris(int userId){
		if(userId == 0){
			RAWCONTACTS_URI = 	Util.insertUserInfoToUri(ContactsContract.RawContacts.CONTENT_URI);
			DATA_URI = 			Util.insertUserInfoToUri(ContactsContract.Data.CONTENT_URI);
			GROUP_URI = 		Util.insertUserInfoToUri(ContactsContract.Groups.CONTENT_URI);
		}else{
			RAWCONTACTS_URI = 	ContactsContract.RawContacts.CONTENT_URI;
			DATA_URI = 			ContactsContract.Data.CONTENT_URI;
			GROUP_URI = 		ContactsContract.Groups.CONTENT_URI;
		}
	}

	/**
	 * Returns the handler's cursor, or null for a null or unrecognised provider or resource name.
	 * The caller owns the cursor and must close it.
	 */
	public Cursor queryProvider(String providerName, String resourceName, String[] projection, String selection, String[] selectionArgs, String sortOrder){
		this.providerName = providerName;
        this.resourceName = resourceName;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
		return getContacts();
	}

    private Cursor getContacts(){

        if((providerName == null) || (resourceName == null)){
            Log.d(TAG,"getContacts. providerName or resourceNmae is null. Do nothing");
            return null;
        }

        // Only the provider name "Contacts" is served. An unknown resource name falls through to
        // the final return null.
        if(providerName.equals("Contacts")){
            if(resourceName.equals("RAW_CONTACTS")){
                return getRawContacts(projection, selection, selectionArgs, sortOrder);
            }else if(resourceName.equals("GROUPS_CONTACTS")){
                return getGroupsData(projection, selection, selectionArgs, sortOrder);
            }else if(resourceName.equals("DATA_CONTACTS")){
                return getDataTableData(projection, selection, selectionArgs, sortOrder);
            }else if(resourceName.equals("RCP_RAW_CONTACTS")){
                // The first selection argument is parsed as an integer mode. A null or empty
                // selectionArgs, or a non-numeric first value, throws here and the exception
                // reaches the caller.
                return getRCPRawContacts(Integer.valueOf(selectionArgs[0]), sortOrder);
            }else if(resourceName.equals("RCP_GROUPS_CONTACTS")){
                return getRCPGroupsData(Integer.valueOf(selectionArgs[0]));
            }
        }else{
            return null;
        }
        return null;
    }

    private Cursor getDataTableData(String[]projection, String selection, String[] selectionArgs, String sortOrder){
        return mContext.getContentResolver().query(DATA_URI,projection, selection, selectionArgs, sortOrder);
    }

    private Cursor getGroupsData(String[] projection, String selection, String[] selectionArgs, String sortOrder){
        return mContext.getContentResolver().query(GROUP_URI, projection, selection, selectionArgs, sortOrder);
    }

    private Cursor getRawContacts(String[] projection, String selectionURI, String[] selectionArgs, String sortOrder){
        // Example: selection "deleted=?" with args {"0"} becomes "deleted=? AND starred=?" with
        // args {"0","1"}.
        if(mSyncOnlyFavoritesContactsPolicy){
            Log.d(TAG,"getRawContacts , SyncOnlyFavoritesContactsPolicy is true");
            String selectionWithStarred = "";
            String[] selectionArgsWithStarred = {};
            // With a blank selection the query becomes only starred=? with args {"1"}, and any
            // given selection arguments are dropped.
            if(selectionURI == null || selectionURI.trim().equals("")){
                selectionWithStarred = ContactsContract.RawContacts.STARRED + "=?";
                selectionArgsWithStarred = new String[] {"1"};
            }else{
                selectionWithStarred = selectionURI + " AND " + ContactsContract.RawContacts.STARRED + "=?"; // AND starred =1
                if(selectionArgs == null || selectionArgs.length == 0){
                    selectionArgsWithStarred = new String[1];
                    selectionArgsWithStarred[0] = "1";
                }else{
                    int len = selectionArgs.length;
                    selectionArgsWithStarred = new String[len + 1];
                    System.arraycopy(selectionArgs, 0, selectionArgsWithStarred, 0, selectionArgs.length);
                    selectionArgsWithStarred[len] = "1";
                }
            }
            selectionURI = selectionWithStarred;
            selectionArgs = selectionArgsWithStarred;
            Log.d(TAG, "After appending SyncOnlyFavoritesContactsPolicy Data " +
                    "\n Selection : " + selectionURI +
                    " \n Selection Args : " + Arrays.toString(selectionArgs));
        }
        // Placeholder selection arguments bind in order, so the starred "1" must stay last to
        // match the appended starred=? condition.
        Cursor c = mContext.getContentResolver().query(RAWCONTACTS_URI, projection, selectionURI, selectionArgs, sortOrder);
        Log.d(TAG,"Providing User is" + mUserId);
        if(c!=null)
            Log.d(TAG,"The Uri is " + RAWCONTACTS_URI + " the size of cursor is " + c.getCount());
        return c;
    }

    /**
     * Ignores the sortOrder field and the selection. It uses the stored projection, the integer
     * mode and the sortOrder passed in.
     */
    private Cursor getRCPRawContacts(int mode , String sortOrder){
        //TODO : Investigate this projection part
        String[] projection = this.projection;

        {
            ContactsRCPDBInterface contactsRCPDBInterface = null;
            try {
                // Each call opens its own ContactsRCPDBInterface. A returned cursor closes it when
                // the cursor is closed; otherwise finally closes it. Any exception is printed and null is returned.
                contactsRCPDBInterface = new ContactsRCPDBInterface(mContext, "");

                contactsRCPDBInterface.open();
                Cursor c = contactsRCPDBInterface.getAllContacts(projection,mode, sortOrder);
                if(c != null){
                    Cursor wrapped = wrapClosingDb(c, contactsRCPDBInterface);
                    // Clearing the local hands ownership of the database to the wrapper, so the
                    // finally block leaves it open for the returned cursor.
                    contactsRCPDBInterface = null;
                    return wrapped;
                }
                // Reached only when getAllContacts returned null. The finally block then closes
                // the database, since no cursor owns it.
                return  c;
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if(contactsRCPDBInterface != null){
                    contactsRCPDBInterface.close();
                }
            }
            Log.d(TAG,"getRCPRawContacts , query returns null");
            return null;
        }
    }

    /**
     * Follows the same open, query, wrap and close pattern as getRCPRawContacts, with the mode
     * parsed from the first selection argument and no sort order.
     */
    private Cursor getRCPGroupsData(int mode ){
        //TODO : Investigate this projection part
        String[] projection = this.projection;
        {
            ContactsRCPDBInterface contactsRCPDBInterface = null;
            try {
                contactsRCPDBInterface = new ContactsRCPDBInterface(mContext, "");
                contactsRCPDBInterface.open();
                Cursor c = contactsRCPDBInterface.getAllGroups(projection,mode);
                if(c != null){
                    Cursor wrapped = wrapClosingDb(c, contactsRCPDBInterface);
                    contactsRCPDBInterface = null;
                    return wrapped;
                }
                return  c;
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if(contactsRCPDBInterface != null){
                    contactsRCPDBInterface.close();
                }
            }
            Log.d(TAG,"getRCPGroupsData , query returns null");
            return null;
        }
    }

    /**
     * Closing the returned cursor also closes db. The wrapped cursor is closed first, so the
     * database stays open while that cursor releases its resources.
     */
    private Cursor wrapClosingDb(Cursor c, final ContactsRCPDBInterface db){
        return new CursorWrapper(c){
            @Override
            public void close(){
                super.close();
                db.close();
            }
        };
    }

}
