/*
 * Moves contacts from one user profile to another in the background. Each start intent carries a
 * source id, a destination id and an array of contact ids. On the worker thread the contacts are
 * copied in small batches: the source's raw contacts and data rows are read and rebuilt as a
 * single applyBatch of inserts in the destination's contacts provider, and any full-size photo
 * files are written afterwards. The contacts that copied successfully are then deleted from the
 * source. A foreground notification shows progress and offers a cancel broadcast, and the loop
 * checks the resulting static flag before each batch. Fields set in onHandleIntent are read by
 * every helper below.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.SemRemoteContentManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.rcpcomponents.move.operations.ExchangeContactData;
import com.samsung.knox.securefolder.rcpcomponents.move.util.MoveUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * IntentService queues start intents and runs onHandleIntent for each one in turn on a single
 * worker thread, so the move loop, sleeps and provider calls here never run on the main thread.
 */
public class BackgroundWorkerService extends IntentService {

    /**
     * Appending the running user's id gives each profile's instance of this service its own log
     * tag.
     */
    private static final String TAG = BackgroundWorkerService.class.getSimpleName() + "_" + UserHandleWrapper.semGetMyUserId();

    private Context mContext = null;
    private SemPersonaManager mPersonaManager = null;
    private SemRemoteContentManager mRCPManager = null;
    /**
     * Destination user id, -1 until read from the intent. It is put into every destination URI and
     * prefixes the provider authority passed to applyBatch.
     */
    private int mDestintaionID = -1;
    /**
     * Source user id. A value of 0 selects the "moved to" toast messages and the container-name
     * notification title.
     */
    private int mSourceID = 0;
    /**
     * Total is the length of the id array. The current count grows only after a successful batch
     * and is clamped to the total, so the two are equal exactly when every batch succeeded.
     */
    private int mMoveToTotalCnt = 0;
    private int mMoveToCurrentCnt = 0;
    private NotificationManager mNotificationManager = null;
    private Resources mResources;
    /**
     * Set in onStartCommand. While it is true, further start requests are answered with a toast
     * and are not queued.
     */
    private boolean isMoveInProgress = false;

    /**
     * Bound to the main looper so that toasts can be posted from the worker thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private static final String CONTACT_OPERATIONS_ACTION_CANCEL = "com.samsung.knox.securefolder.TASK_CANCEL_CONTACT_OPERATION";

    /**
     * Once progress reaches this percentage, updateProgress leaves the Cancel action off the
     * notification.
     */
    private static final int CANCEL_BUTTON_THRESHOLD_PERCENTAGE = 90;

    /**
     * Static, so the receiver on the main thread and the batch loop on the worker thread read the
     * same flag. It is cleared at the start of each request and after a cancellation has been
     * reported.
     */
    public static boolean isMoveToOperationCancelled = false;
    /**
     * Registered anew for every handled intent and unregistered in onDestroy.
     */
    BroadcastReceiver mCancelReceiver;

    public BackgroundWorkerService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The application context supplies system services, resources and content resolvers for
        // all later steps.
        mContext = getApplicationContext();

        if(intent == null){
            Log.d(TAG, "OnHandle Intent : intent is null");
            stopSelf();
            return;
        }
        Bundle bundle = intent.getExtras();
        if(bundle == null){
            Log.d(TAG, "OnHandle Intent : bundle is null");
            stopSelf();
            return;
        }

        // Both managers are looked up by service name and may come back null. A null
        // remote-content manager makes the batch loop exit before its first batch.
        mPersonaManager = (SemPersonaManager) mContext.getSystemService("persona");

        mRCPManager = (SemRemoteContentManager) mContext.getSystemService("rcp");

        // A missing extra leaves -1 for either id. The user-id checks and URI building later take
        // that value as it is.
        mDestintaionID = bundle.getInt("destContainerId", -1);
        mSourceID = bundle.getInt("srcContainerId", -1);
        mResources = mContext.getResources();
        mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        mCancelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Runs on the main thread. The flag is set and the notification removed only when
                // the cancel intent has extras, but stopSelf is called either way.
                if(intent == null)
                    return;
                Log.d(TAG, "receive intent | " + intent.getAction());
                if (CONTACT_OPERATIONS_ACTION_CANCEL.equals(intent.getAction())) {
                    Log.d(TAG, "receive intent | " + intent.getAction());

                    // Cancel intents built by publishNotification and updateProgress always carry
                    // extras, so a tap on the notification's Cancel action sets the flag.
                    Bundle extras = intent.getExtras();
                    if(extras != null) {
                        isMoveToOperationCancelled = true;
                        removeNotification();
                    }
                    stopSelf();
                }
            }
        };
        IntentFilter filter = new IntentFilter(CONTACT_OPERATIONS_ACTION_CANCEL);
        // Registering with a permission string means the receiver only gets broadcasts from
        // senders that hold that permission.
        registerReceiver(mCancelReceiver, filter, "com.sec.knox.bridge.permission.CONTACT_OPERATION_HANDLER", null);

        Log.d(TAG, "isMoveToOperationCancelled : " + isMoveToOperationCancelled);
        // Clears any cancellation left over from an earlier run before this move starts.
        isMoveToOperationCancelled = false;

        long[] mIdsArray = intent.getExtras().getLongArray("contact_ids");
        // With no ids, no notification is posted and nothing is moved.
        if (mIdsArray == null || mIdsArray.length == 0) {
            Log.d(TAG, "No contacts to move");
        } else {
            // Calls startForeground with an indeterminate bar, then pauses one second before the
            // first batch.
            publishNotification();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            moveContactsToTarget(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent is ignored and not redelivered.
        if (intent == null)
            return START_NOT_STICKY;

        // Only the first start is queued while a move is flagged as in progress. Later starts just
        // show a toast.
        if (isMoveInProgress) {
            showToast("Move Is In Progress");
            return START_NOT_STICKY;
        }
        isMoveInProgress = true;
        // The superclass places the intent on the worker queue, which leads to onHandleIntent.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Walks the id array in batches and copies each batch through getAndMoveContactData. It
     * records the ids of successful batches, deletes those contacts from the source in one call,
     * then picks the toast or failure path from the counters and the cancel flag.
     */
    private void moveContactsToTarget(Intent aIntent) {

        Bundle mResultBundle = null ;
        long[] mIdsArray = aIntent.getExtras().getLongArray("contact_ids");
        int mBatchUnitSize = 1;
        ArrayList<Long> mMoveToContactLists = new ArrayList<Long>();

        Log.d(TAG, "MoveTo Contact " + mDestintaionID  + "/" + ExchangeContactData.getListIds(mIdsArray));

        if (mIdsArray == null || mIdsArray.length == 0) {
            Log.d(TAG, "No contacts to move");
        } else {
            mMoveToCurrentCnt = 0;
            mMoveToTotalCnt = mIdsArray.length;
            // Up to 10 contacts go one per batch; more go two per batch. For example, 25 ids give
            // batches starting at indexes 0, 2, …, 24, which is 13 batches, and the last one holds
            // only id 24.
            mBatchUnitSize = mMoveToTotalCnt <= 10 ? 1: 2;

            Log.d(TAG, " MoveTo total count : " + mMoveToTotalCnt + " , mBatchUnitSize : " + mBatchUnitSize);

            for (int mIndex = 0; mIndex < mMoveToTotalCnt; mIndex += mBatchUnitSize) {

                // Checked before each batch, so a cancel takes effect between batches and the
                // batch already running still finishes.
                if(isMoveToOperationCancelled || mRCPManager == null){
                    break;
                }

                mResultBundle = null;
                String mBatchIds = null;
                try{
                    // Builds the SQL IN list. Ids 7 and 9 become "7 , 9". The inner loop stops at
                    // the end of the array when the last batch is short.
                    for (int mCount = 0; mCount < mBatchUnitSize; mCount++) {

                        if ((mIndex + mCount) < mMoveToTotalCnt) {
                            if (mBatchIds == null) {
                                mBatchIds = String.valueOf(mIdsArray[mIndex + mCount]);
                            } else {
                                mBatchIds = mBatchIds + " , " + mIdsArray[mIndex + mCount];
                            }
                        } else {
                            break;
                        }
                    }
                    Log.d(TAG, "Move Contacts : mBatch_Contact_Ids : " + mBatchIds);
                    mResultBundle = getAndMoveContactData(mBatchIds);
                }catch (Exception e){
                    e.printStackTrace();
                }

                if ((mResultBundle != null) && "true".equals(mResultBundle.getString("result"))) {

                    // Adds a whole batch but caps at the total. With 25 ids, the final single-id
                    // batch takes the count from 24 to 25, not 26.
                    mMoveToCurrentCnt = mMoveToCurrentCnt + mBatchUnitSize <= mMoveToTotalCnt ? mMoveToCurrentCnt + mBatchUnitSize : mMoveToTotalCnt;

                    // Only ids from successful batches are recorded, so only those are deleted
                    // from the source below.
                    for (int mCount = 0; mCount < mBatchUnitSize; mCount++) {
                        if ((mIndex + mCount) < mMoveToTotalCnt) {
                            mMoveToContactLists.add(mIdsArray[mIndex + mCount]);
                        } else {
                            break;
                        }
                    }
                    // Integer percentage. For 3 of 7 contacts done: 3 * 100 / 7 = 42.
                    updateProgress(mMoveToCurrentCnt * 100 / mMoveToTotalCnt);
                }
            }
        }
        Log.d(TAG, "MoveToContact lists size " + mMoveToContactLists.size());

        if(mMoveToContactLists.size() > 0)
        {
            // The deletion targets the source user's raw contacts by contact id and is made with
            // this process's own binder identity. It runs before the failure and cancel checks, so
            // copied contacts leave the source in every outcome.
            Uri mDataUri = MoveUtils.insertUserInfoToUri(ContactsContract.RawContacts.CONTENT_URI,mSourceID);
            long token = Binder.clearCallingIdentity();
            ContentResolver resolver = getContentResolver();
            resolver.delete(mDataUri, ContactsContract.RawContacts.CONTACT_ID + " in (" + ExchangeContactData.getListIds(mMoveToContactLists) + ")",null);
            Binder.restoreCallingIdentity(token);
        }
        // If the move was not cancelled and some batch failed, the notification is removed and no
        // toast is shown.
        if (!isMoveToOperationCancelled && mMoveToCurrentCnt != mMoveToTotalCnt) {
            Log.d(TAG, "MoveToContact failed");
            removeNotification();
            return;
        } else {
            Log.d(TAG, "MoveToContact success");
        }

        String mSuccessMessage = null;

        // For a cancelled move, the toast reports how many contacts moved out of the total.
        // Exactly one moved contact uses a separate singular string.
        if (isMoveToOperationCancelled) {

            removeNotification();
            isMoveToOperationCancelled = false;
            Log.d(TAG, "Move cancelled. Contacts moved: " + mMoveToContactLists.size());
            if(mMoveToCurrentCnt == 1) {
                mSuccessMessage = getResources().getString(R.string.transfer_cancelled_one_item_transfered);
            } else {
                mSuccessMessage = getResources().getString(R.string.transfer_cancelled_items_transfered, mMoveToCurrentCnt, mMoveToTotalCnt);
            }
            showToast(mSuccessMessage);
            return;
        }

        // Pauses one second before the notification is removed on the success path.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        removeNotification();

        String mLangCode = null;
        Locale mLocale = Locale.getDefault();
        if (mLocale != null) {
            mLangCode = mLocale.getLanguage();
        }
        // In a Korean locale, a single-item move still uses the plural message strings.
        boolean isKorean = Locale.KOREAN.getLanguage().equalsIgnoreCase(mLangCode);

        String mContainerName = CommonUtils.getSecureFolderName(mContext);

        // For source 0, the message says the items moved into the container. The resource set
        // depends on whether the destination is a secure-folder id.
        if (mSourceID == 0) {

            if (mIdsArray != null && mIdsArray.length == 1 && !isKorean) {

                if (SemPersonaManager.isSecureFolderId(mDestintaionID)) {
                    mSuccessMessage = getResources().getString(R.string.IDS_SFOLDER_TPOP_1_ITEM_MOVED_TO_PS, mContainerName);
                } else {
                    mSuccessMessage = getResources().getString(R.string.IDS_KNOX_TPOP_1_ITEM_MOVED_TO_PS, mContainerName);
                }
            } else {
                if (SemPersonaManager.isSecureFolderId(mDestintaionID)) {
                    mSuccessMessage = getResources().getString(R.string.IDS_SFOLDER_TPOP_P1SD_ITEMS_MOVED_TO_P2SS, mIdsArray.length, mContainerName);
                } else {
                    mSuccessMessage = getResources().getString(R.string.IDS_KNOX_TPOP_P1SD_ITEMS_MOVED_TO_P2SS, mIdsArray.length, mContainerName);
                }
            }
        } else if (mPersonaManager != null && SemPersonaManager.isSecureFolderId(UserHandleWrapper.semGetMyUserId()) && mDestintaionID == 0) {

            // Reached only when this service runs inside a secure-folder user and the destination
            // is 0. Any other source and destination pair leaves the message null, so no toast is
            // shown.
            if (mIdsArray.length == 1 && !isKorean) {
                mSuccessMessage = getResources().getString(R.string.DREAM_SFOLDER_TPOP_1_ITEM_MOVED_OUT_OF_SECURE_FOLDER);
            } else {
                mSuccessMessage = getResources().getString(R.string.DREAM_SFOLDER_TPOP_PD_ITEMS_MOVED_OUT_OF_SECURE_FOLDER, mIdsArray.length);
            }
        }
        if (mSuccessMessage != null) {
            Log.d(TAG, mSuccessMessage);
            showToast(mSuccessMessage);
        }

    }

    /**
     * Reads one batch from the source user: first its raw contacts, then all their data rows,
     * collecting photo file bytes keyed by raw contact id. It hands the cursors to insertContact,
     * which closes them and returns the "result" bundle.
     */
    private Bundle getAndMoveContactData(String aIds) {

        long token = Binder.clearCallingIdentity();
        // The raw contacts are sorted by _id and the data rows by raw contact id. insertContact
        // walks both cursors in step and depends on that shared order.
        Cursor mRaw_Cursor = ExchangeContactData.getRawContacts(mContext, ExchangeContactData.CONTACT_RAWCONTACTS_PROJECTION, RawContacts.CONTACT_ID + " IN (" + aIds + ")", null, "_id ASC", mSourceID);
        Binder.restoreCallingIdentity(token);

        Cursor mData_Cursor = null;
        String mRaw_Ids = null;
        boolean mIsPhotoResent = false;
        HashMap<Long, byte[]> mPhotoFileMap = null;

        if (mRaw_Cursor != null) {
            if (mRaw_Cursor.moveToFirst()) {
                do {
                    // Joins the raw contact ids for the next IN clause. Raw contacts 12 and 15
                    // become "12,15".
                    if (mRaw_Ids == null) {
                        mRaw_Ids = String.valueOf(mRaw_Cursor.getLong(mRaw_Cursor.getColumnIndex(ContactsContract.Data._ID)));

                    } else {
                        mRaw_Ids = mRaw_Ids + "," + mRaw_Cursor.getLong(mRaw_Cursor.getColumnIndex(ContactsContract.Data._ID));
                    }
                } while (mRaw_Cursor.moveToNext());

                // Skipped when the raw cursor is empty. The data cursor then stays null and
                // insertContact returns "false".
                token = Binder.clearCallingIdentity();
                mData_Cursor = ExchangeContactData.getContactData(mContext, ExchangeContactData.CONTACT_DATA_PROJECTION, Data.RAW_CONTACT_ID + " IN (" + mRaw_Ids + ")", null,Data.RAW_CONTACT_ID + " ASC ," + Data._ID + " ASC", mSourceID);
                Binder.restoreCallingIdentity(token);

                Log.d(TAG, "getAndMoveContactData");

                if (mData_Cursor != null) {

                    if (mData_Cursor.moveToFirst()) {
                        byte[] mTmpPhoto = null;
                        do {

                            if (ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(mData_Cursor.getString(mData_Cursor.getColumnIndex(Data.MIMETYPE)))) {

                                // A nonzero photo file id marks a full-size photo stored apart
                                // from the thumbnail. Only those rows trigger a file read.
                                int mPhotoOption = mData_Cursor.getInt(mData_Cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO_FILE_ID));

                                long mRaw_Id = mData_Cursor.getLong(mData_Cursor.getColumnIndex(Data.RAW_CONTACT_ID));

                                if (mPhotoOption != 0) {

                                    token = Binder.clearCallingIdentity();
                                    mTmpPhoto = ExchangeContactData.getContactPhotoFile(this, mRaw_Id, mSourceID);
                                    Binder.restoreCallingIdentity(token);
                                    if (mTmpPhoto != null) {

                                        Log.d(TAG, "PhotoFile is present for Raw_id : " + mRaw_Id + " , length :" + mTmpPhoto.length);
                                        mIsPhotoResent = true;

                                        if(mPhotoFileMap == null){
                                            mPhotoFileMap = new HashMap<Long, byte[]>();
                                        }
                                        // The map holds one entry per raw contact. A later photo
                                        // row for the same raw id replaces the earlier bytes.
                                        mPhotoFileMap.put(mRaw_Id, mTmpPhoto);
                                    }
                                }
                            }
                        } while (mData_Cursor.moveToNext());
                    }
                }
            }
        }

        return insertContact(mRaw_Cursor,mData_Cursor,mIsPhotoResent,mPhotoFileMap);
    }

    /**
     * Builds one operation list for the whole batch: an insert for each raw contact, followed by
     * inserts for its data rows that back-reference it. The list is applied in the destination
     * user's provider, photo files are written after that, and "result" is "true" only when all of
     * this completes without an escaping exception.
     */
    private Bundle insertContact(Cursor aRaw_Cursor , Cursor aData_Cursor ,boolean aIsPhotoResent ,HashMap<Long, byte[]> aPhotoFileMap) {

        Uri mRawUri = ContactsContract.RawContacts.CONTENT_URI;
        Uri mDataUri = ContactsContract.Data.CONTENT_URI;
        Bundle result = new Bundle();

        int mRaw_index ,mDataIndex = 0;
        int mRawContactBackRefIndex = 0;
        result.putString("result", "false");

        // A missing cursor means nothing is inserted. Whichever cursor exists is closed, and
        // "false" is returned.
        if(aRaw_Cursor  == null || aData_Cursor == null) {

            Log.d(TAG, "mRaw_Cursor OR mData_Cursor is null. Do nothing");

            try {
                if (aRaw_Cursor != null)
                    aRaw_Cursor.close();
                if (aData_Cursor != null)
                    aData_Cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        ArrayList<ContentProviderOperation>  mOperationList = null;

        // mDataIndex is shared by all raw contacts. Each raw contact consumes the run of data rows
        // with its id and stops at the first row of the next one. For example, if raw 12 has data
        // rows at indexes 0–1 and raw 15 has a row at index 2, raw 12 stops when it reaches index
        // 2.
        aData_Cursor.moveToFirst();
        if (aRaw_Cursor.moveToFirst()) {

            mOperationList = new ArrayList<ContentProviderOperation>();
            HashMap<Long, Integer> mRawFileIndexMap = new HashMap<Long,Integer>();
            try {
                for (mRaw_index = 0; mRaw_index < aRaw_Cursor.getCount(); mRaw_index++) {

                    long mRaw_Id = aRaw_Cursor.getLong(aRaw_Cursor.getColumnIndex(RawContacts._ID));
                    // Each raw contact is recreated under a fixed local phone account. Starred and
                    // display-name source are copied, and the new contact is writable.
                    mOperationList.add(ContentProviderOperation.newInsert(MoveUtils.insertUserInfoToUri(mRawUri,mDestintaionID))
                            .withValue(RawContacts.ACCOUNT_TYPE, "vnd.sec.contact.phone")
                            .withValue(RawContacts.ACCOUNT_NAME, "vnd.sec.contact.phone")
                            .withValue(RawContacts.STARRED, aRaw_Cursor.getString(aRaw_Cursor.getColumnIndex(RawContacts.STARRED)))
                            .withValue(RawContacts.DISPLAY_NAME_SOURCE, aRaw_Cursor.getInt(aRaw_Cursor.getColumnIndex(RawContacts.DISPLAY_NAME_SOURCE)))
                            .withValue(RawContacts.RAW_CONTACT_IS_READ_ONLY, 0)
                            .build());

                    Log.d(TAG, "MoveTo, Raw_id : " + mRaw_Id +" ,BackRefIndex : " + mRawContactBackRefIndex + " , mRaw_index : " + mRaw_index);

                    if(aIsPhotoResent){
                        // Saves the list position of this raw insert so that its result URI can be
                        // found after applyBatch when the photo is written.
                        mRawFileIndexMap.put(mRaw_Id, mRawContactBackRefIndex);
                    }

                    // Index of the raw contact insert that the data rows below refer to
                    int mRawOperationIndex = mRawContactBackRefIndex;
                    mRawContactBackRefIndex++;

                    // mRawContactBackRefIndex counts the operations added so far, so it always
                    // equals the list position of the next operation.
                    for (; mDataIndex < aData_Cursor.getCount(); mDataIndex++) {

                        if (mRaw_Id != aData_Cursor.getLong(aData_Cursor.getColumnIndex(Data.RAW_CONTACT_ID))) {
                            Log.d(TAG, "MoveTo, Raw_id != mData_Raw_Id");
                            break;
                        }
                        String mData_Type = aData_Cursor.getString(aData_Cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                        ContentProviderOperation.Builder mDataBuilder = ContentProviderOperation.newInsert(MoveUtils.insertUserInfoToUri(mDataUri, mDestintaionID));

                        mDataBuilder.withValue(ContactsContract.Data.MIMETYPE, mData_Type);

                        mDataBuilder.withValue(ContactsContract.Data.IS_PRIMARY, aData_Cursor.getInt(aData_Cursor.getColumnIndex(ContactsContract.Data.IS_PRIMARY)));
                        mDataBuilder.withValue(ContactsContract.Data.IS_SUPER_PRIMARY, aData_Cursor.getInt(aData_Cursor.getColumnIndex(ContactsContract.Data.IS_SUPER_PRIMARY)));
                        mDataBuilder.withValue(ContactsContract.Data.IS_READ_ONLY, 0);
                        // Photo rows copy only DATA14, the photo file id, and DATA15, the
                        // thumbnail bytes.
                        if (ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(mData_Type)) {
                            mDataBuilder.withValue(ContactsContract.Data.DATA14, aData_Cursor.getString(aData_Cursor.getColumnIndex(ContactsContract.Data.DATA14)));
                            mDataBuilder.withValue(ContactsContract.Data.DATA15, aData_Cursor.getBlob(aData_Cursor.getColumnIndex(ContactsContract.Data.DATA15)));
                        } else if ( ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE.equals(mData_Type)){
                            aData_Cursor.moveToNext();
                            continue;
                        } else {

                            // Other rows copy every projected column as a string. The back
                            // reference that follows supplies the new raw contact's id when the
                            // batch is applied.
                            String[] mData_Column_Name = aData_Cursor.getColumnNames();

                            for (int mCount = 0; mCount < mData_Column_Name.length; mCount++) {

                                String mValue = aData_Cursor.getString(mCount);
                                mDataBuilder.withValue(mData_Column_Name[mCount], mValue);
                            }
                        }
                        mDataBuilder.withValueBackReference(Data.RAW_CONTACT_ID, mRawOperationIndex);
                        mOperationList.add(mDataBuilder.build());
                        // Counts this data insert so that the stored indexes keep matching list
                        // positions.
                        mRawContactBackRefIndex++;
                        aData_Cursor.moveToNext();
                    }
                    aRaw_Cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
                aRaw_Cursor.close();
                aData_Cursor.close();
                return result;
            }
            try {

                ContentResolver contentResolver = mContext.getContentResolver();
                // Prefixing the authority with the destination user id sends the batch to that
                // user's contacts provider. The result array lines up with the operation list, so
                // entry i belongs to operation i.
                ContentProviderResult[] mContentResult = contentResolver.applyBatch(mDestintaionID + "@" + ContactsContract.AUTHORITY, mOperationList);
                if(aIsPhotoResent && aPhotoFileMap != null && !aPhotoFileMap.isEmpty()){
                    Log.d(TAG, "PhotoFilePresent mPhotoFileMap is not Null ");
                    long mRaw_Id;
                    int mRawContactBackRefIndex1;
                    for (Long key : aPhotoFileMap.keySet()) {
                        mRaw_Id = key;
                        byte[] mFile = aPhotoFileMap.get(mRaw_Id);
                        // The saved operation index picks the raw insert's result. Its parsed id
                        // gives the new raw contact's display-photo URI, which is opened
                        // read-write and receives the original file bytes uncompressed.
                        mRawContactBackRefIndex1 = (int) mRawFileIndexMap.get(mRaw_Id);
                        Log.d(TAG,"PhotoFile mRaw_Id  : " + mRaw_Id + " , mRawContactBackRefIndex : " + mRawContactBackRefIndex1 );
                        Uri tmpRawContactUri = ContentUris.withAppendedId( MoveUtils.insertUserInfoToUri(RawContacts.CONTENT_URI,mDestintaionID), ContentUris.parseId(mContentResult[mRawContactBackRefIndex1].uri));
                        Uri rawContactPhotoUri = Uri.withAppendedPath(tmpRawContactUri, Contacts.Photo.DISPLAY_PHOTO) .buildUpon().appendQueryParameter("isCompress", "false").build();
                        Log.d(TAG, "rawContactPhotoUri : "+rawContactPhotoUri);
                        try {
                            AssetFileDescriptor fd = mContext.getContentResolver().openAssetFileDescriptor(rawContactPhotoUri, "rw");
                            if(fd != null) {
                                OutputStream mOutputStream = fd.createOutputStream();
                                if(mOutputStream != null) {
                                    mOutputStream.write(mFile);
                                    mOutputStream.close();
                                }
                                fd.close();
                            }else{
                                Log.d(TAG, "AssetFileDescriptor is null");
                            }
                        } catch (IOException aE) {
                            aE.printStackTrace();
                        }
                    }
                }
                result.putString("result", "true");
                Log.d(TAG, "Contact inserted successfully");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached after a successful or failed apply, and also when the raw cursor was empty. The
        // cursors are closed here in all those cases.
        aRaw_Cursor.close();
        aData_Cursor.close();

        return result;
    }

    private void showToast(String aMsg) {
        showToast(aMsg, Toast.LENGTH_SHORT);
    }

    /**
     * onHandleIntent runs on a worker thread, so the toast is built and shown on the main looper.
     */
    private void showToast(final String aMsg, final int aDuration) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BackgroundWorkerService.this, aMsg, aDuration).show();
            }
        });
    }

    /**
     * Posts the first notification, id 106, through startForeground with an indeterminate bar and
     * a Cancel action. Request code 101 with FLAG_UPDATE_CURRENT is shared with updateProgress, so
     * both build the same PendingIntent and refresh its extras.
     */
    private void publishNotification(){
        Intent mCancelIntent = null;
        PendingIntent mCancelPendingIntent = null;
        String mTitle = null;

        mCancelIntent = new Intent(CONTACT_OPERATIONS_ACTION_CANCEL);
        mCancelIntent.setPackage(getApplicationContext().getPackageName());
        mCancelIntent.putExtra("move_type", "move_contacts");
        mCancelIntent.putExtra("moveToDstCId",mDestintaionID);
        mCancelIntent.putExtra("isFromNoti",true);
        mCancelPendingIntent = PendingIntent.getBroadcast(mContext, 101, mCancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder mNotificationBuilder = new Notification.Builder(mContext,"com.samsung.knox.securefolder.notification_information");
        // The title stays null when the source is neither 0 nor a secure-folder id.
        if(mSourceID == 0){
            mTitle =  mResources.getString(R.string.moving_info_container,MoveUtils.getContainerName(mDestintaionID,mContext));
        } else if (SemPersonaManager.isSecureFolderId(mSourceID))
        {
            mTitle =  mResources.getString(R.string.moving_info);
        }

        mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_badge);
        mNotificationBuilder.setColor(getColor(R.color.noti_progress_color));
        mNotificationBuilder.setContentTitle(mTitle);
        mNotificationBuilder.setOngoing(true);
        mNotificationBuilder.setAutoCancel(false);
        mNotificationBuilder.setProgress(100, 0, true);
        mNotificationBuilder.addAction(0, getResources().getString(R.string.cancel), mCancelPendingIntent);
        startForeground(106,mNotificationBuilder.build());
    }

    /**
     * Cancels notification 106 and stops the service. It is called on the failure, cancel and
     * success paths, from the receiver, and from onDestroy.
     */
    private void removeNotification(){
        if(mNotificationManager == null){
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        mNotificationManager.cancel(106);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // The receiver registered in onHandleIntent is released here.
        removeNotification();
        if (mCancelReceiver != null) {
            unregisterReceiver(mCancelReceiver);
        }
        super.onDestroy();
    }

    /**
     * Rebuilds notification 106 with determinate progress, a percent label and a count. For 3 of 7
     * contacts it shows "42%" and "(3/7)", and startForeground replaces the earlier notification.
     */
    private synchronized void updateProgress(int aProgress) {
        Intent mCancelIntent = null;
        PendingIntent mCancelPendingIntent = null;
        String mTitle = null;

        String mProgressText = aProgress +"%";
        String mCurrentCountText = "(" + mMoveToCurrentCnt + "/" + mMoveToTotalCnt + ")";

        mCancelIntent = new Intent(CONTACT_OPERATIONS_ACTION_CANCEL);
        mCancelIntent.setPackage(getApplicationContext().getPackageName());
        mCancelIntent.putExtra("move_type", "move_contacts");
        mCancelIntent.putExtra("moveToDstCId", mDestintaionID);
        mCancelIntent.putExtra("isFromNoti", true);
        mCancelPendingIntent = PendingIntent.getBroadcast(mContext, 101, mCancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder mNotificationBuilder = new Notification.Builder(mContext, "com.samsung.knox.securefolder.notification_for_progress");
        if (mSourceID == 0) {
            mTitle = mResources.getString(R.string.moving_info_container, MoveUtils.getContainerName(mDestintaionID, mContext));
        } else if (SemPersonaManager.isSecureFolderId(mSourceID)) {
            mTitle = mResources.getString(R.string.moving_info);
        }
        mNotificationBuilder.setSmallIcon(R.drawable.ic_notification_badge);
        mNotificationBuilder.setColor(getColor(R.color.noti_progress_color));
        mNotificationBuilder.setContentTitle(mTitle);
        mNotificationBuilder.setOngoing(true);
        mNotificationBuilder.setAutoCancel(false);
        mNotificationBuilder.setProgress(100, aProgress, false);
        mNotificationBuilder.setContentInfo(mProgressText);
        mNotificationBuilder.setContentText(mCurrentCountText);

        // From 90% upward, the Cancel action is omitted.
        if (aProgress < CANCEL_BUTTON_THRESHOLD_PERCENTAGE)
            mNotificationBuilder.addAction(0, getResources().getString(R.string.cancel), mCancelPendingIntent);

        startForeground(106, mNotificationBuilder.build());

    }

}
