package com.samsung.knox.securefolder.backuprestore;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.server.data.BackupDetails;
import com.samsung.knox.securefolder.backuprestore.ui.CustomBackupItemPreference;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MetaManager {

    private static final String TAG = "MetaManager";
    public static final String KNOX_SETTINGS = "KNOX_SETTINGS";
    public static final String SAMSUNG_NOTE = "SAMSUNGNOTE";
    // NOTe: If add new backup resource then it should add here, it should be in same sequence as it added for backup restore.
    public static final String[] mAppList = {
            "CONTACTS", "CALENDAR", "MEMO", "SNOTE", "IMAGE", "VIDEO", "AUDIO", SAMSUNG_NOTE, "SBROWSER", "DOCUMENTS", "APK", KNOX_SETTINGS
    };

    /**
     * Parallel to mAppList and BNRUtils.PACKAGES. Entry i is the label for mAppList[i], so all
     * three must keep the same order and length. Otherwise initValidEntryList pairs a category
     * with the wrong label or package, or throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] mResourceList = {
            R.string.contacts, R.string.calendar, R.string.memo, R.string.note, R.string.photos,
            R.string.videos, R.string.audio, BNRUtils.getStringId(R.string.samsungnote), R.string.sbrowser, R.string.documents,
            R.string.application_list, R.string.knox_settings
    };
    private static List<String> mSourceList;
    private static List<String> mSourceRestoreList;
    private static MetaManager mMetaManager = null;
    private Context mContext;
    private static HashMap<String, Integer> mSourceResIDmap = null;
    private int mSelectedDeviceIndex = -1;
    private long bytesToUpdate = 0;
    private long totalDownalod = 0;
    private long bufferLimit = 0;
    private List<BackupDetails> mBackupDetailsList = null;
    private HashMap<String, CustomBackupItemPreference> mSourcePreferenceMap = null;
    private boolean isChargerConnected = false, operationFail = false, networkFailed = false, isHideClicked;
    private Handler mHandler = null;
    private boolean serviceActive = false, deleteProgress = false, isupdateProgress = false;
    private int errorCode = 0;  // Pass the proper Error code back to UI to show the Error
    private List<String> restoreSelectionList = null;
    private long maxBackupProgress = 0, maxRestoreProgress = 0;
    private float maxRelativeBackupProgress = 0.0f, maxRelativeRestoreProgress = 0.0f;
    private int backupDimensionUnit = 0, restoreDimensionUnit = 0, receiverSFVersion;
    private float currentProgress = 0.0f;
    private List<String> installableApksList = new ArrayList<>();

    private HashMap<String, Integer> apksPath = new HashMap<>();
    private HashMap<String, String> applicationList = new HashMap<>();
    private HashMap<String, Integer> userZeroPackageList = new HashMap<>();
    private HashMap<String, String> apkSourcePath = new HashMap<>();
    private List<String> packagesListForAppDataRestore = new ArrayList<>();
    private ArrayList<String> failedAppsRestoreList = new ArrayList<>();
    private boolean isSecureFolder = false;
    private ArrayList<String> selection = null;
    private boolean sameDevice = false;

    private HashMap<String, String> mSourcePackageMap = null;
    private int processApp = -1;
    private boolean isAPKSourceSupported = false;
    private boolean toInstallSamsungNotes = false;
    private String currentAppBeingRestored = null, backupPathForSS = null, encodedtext = null, sessionKey = null;
    private String userPassword = null;
    private boolean isAppLayoutRestoreInProgress = false;
    private boolean isBackupFileGreaterXGb = false;
    private boolean isItemSelectionComplete = false;
    private long selectedItemSizeForSmartSwitch = 0;
    private ArrayList<String> restoredCategories = new ArrayList<>();

    private MetaManager(final Context context) {
        // Only the application context is kept, so the singleton never holds an Activity.
        mContext = context.getApplicationContext();
        KnoxLog.i(TAG, "KnoxBNRApp : Start MetaManager ");
        // Must run before initValidEntryList, which reads isSecureFolder to decide which
        // categories are offered.
        setSecureFolder();
        initValidEntryList();
    }

    /**
     * Lazily creates the one shared instance. The context passed on later calls is ignored.
     */
    public static synchronized MetaManager getInstance(final Context context) {
        if(mMetaManager == null) {
            mMetaManager = new MetaManager(context);
        }
        return mMetaManager;
    }

    public void setBackupFileGreaterXGb(final boolean isBackupFileSizeGreaterXg) {
        this.isBackupFileGreaterXGb = isBackupFileSizeGreaterXg;
    }

    public boolean isBackupFileGreaterXGb() {
        return this.isBackupFileGreaterXGb;
    }

    /**
     * @return true if appLayout Restore is in progress, else false.
     */
    public boolean isAppLayoutRestoreInProgress() {
        return isAppLayoutRestoreInProgress;
    }

    /**
     * This function is used for marking/un-marking inProgress of restore operation for appLayout.
     * @param appLayoutRestoreInProgress True if AppLayout Restore is in progress, else false.
     */
    public void setAppLayoutRestoreInProgress(boolean appLayoutRestoreInProgress) {
        isAppLayoutRestoreInProgress = appLayoutRestoreInProgress;
    }

    /**
     * This Function is used to set and get restore selected Item Information.
     */
    public ArrayList<String> getRestoreSelection() {
        return selection;
    }

    public void setRestoreSelection(ArrayList<String> backedUpItems) {
        this.selection = backedUpItems;
    }

    /**
     * This Function is used to get the meta list of resources which can be backed up.
     */
    public List<String> getSourceList() {
        return mSourceList;
    }


    /**
     * This Function is used to get the meta list of resources which can be restored.
     * @return list of resource names which can be restored.
     */
    public List<String> getSourceRestoreList() {
        return mSourceRestoreList;
    }

    /**
     * This Function is used to get the respective partner package for the resource being backed up / Restored.
     * @return a HashMap with the resource name as Key and the partner package name as Value.
     */
    public HashMap<String, String> getSourcePackageMap() {
        return mSourcePackageMap;
    }

    /**
     * This Function is used to get the resoureId for the resource which can be to be backed up / Restored on UI.
     * @return the string resource id of the given resource name.
     */
    public int getResID(String src) {
        // Unboxes the stored Integer, so a name that is not in mAppList throws
        // NullPointerException.
        return mSourceResIDmap.get(src);
    }

    /**
     * This Function is used to Initialize all the valid resources to be backed up / restored , it sets the data structure.
     */
    public void initValidEntryList() {
        // Rebuilds the static lists from scratch on every call, so earlier removals are undone and
        // the install checks run again.
        KnoxLog.d(TAG, "initValidEntryList");
        mSourceList = new ArrayList<>();
        mSourceRestoreList = new ArrayList<>();
        mSourceResIDmap = new HashMap<>();
        mSourcePackageMap = new HashMap<>();
        for (int i = 0; i < mAppList.length; i++) {
            mSourceList.add(mAppList[i]);
            mSourceResIDmap.put(mAppList[i], mResourceList[i]);
            mSourcePackageMap.put(mAppList[i], BNRUtils.PACKAGES[i]);
        }
        //keep Application Category for backup only on Dream or later devices inside secure folder.

        isAPKSourceSupported = BNRUtils.isDreamOrAbove();
        KnoxLog.f(TAG, "isDreamDevice" + isAPKSourceSupported + " isSecureFolder :" + isSecureFolder);

        // Outside Secure Folder, or when APK backup is unsupported, every category stays
        // restorable, but "APK" is dropped from the backup list.
        if (!isSecureFolder || !isAPKSourceSupported) {
            if (mSourceList != null && mSourceResIDmap != null) {
                mSourceRestoreList.addAll(mSourceList);
                mSourceList.remove("APK");
            }
        }else {
            // The restore list is filled before the MEMO and SNOTE removals, so those categories
            // stay restorable even when they cannot be backed up.
            mSourceRestoreList.addAll(mSourceList);
            //Remove MEMO and SNOTE category if their apps are not installed.
            if(!BNRUtils.isInstalledApplication("com.samsung.android.app.memo")) {
                // Removal is by index and depends on the order of mAppList, where index 2 is
                // "MEMO" and index 3 is "SNOTE". Reordering mAppList would silently remove a
                // different category.
                mSourceList.remove(mAppList[2]);
            }
            if(!BNRUtils.isInstalledApplication("com.samsung.android.snote")) {
                mSourceList.remove(mAppList[3]);
            }
        }
    }

    /**
     * This Function is used to get Bytes to Update or updated from Services end.
     */
    public long getByteToUpdate() {
        return bytesToUpdate;
    }

    public void setByteToUpdate(long bytesToUpdate) {
        this.bytesToUpdate = bytesToUpdate;
    }

    public long getTotalDownaloded() {
        return totalDownalod;
    }

    public void setTotalDownaloded(float totalDownalod) {
        // The float is truncated toward zero, so 1023.9f is stored as 1023.
        this.totalDownalod = (long) totalDownalod;
    }

    public long getBufferLimit() {
        return bufferLimit;
    }

    public void setBufferLimit(long bufferLimit) {
        // Stores 1% of the given value, truncated. 50,000 becomes 500, and anything under 100
        // becomes 0.
        this.bufferLimit = (long) (0.01 * (bufferLimit));
        KnoxLog.d(TAG, " setBufferLimit for UI update, bufferLimit : " + this.bufferLimit + " value : " + bufferLimit);
    }

    public void setIsupdateProgress(boolean isUpdateProgress) {
        isupdateProgress = isUpdateProgress;
    }

    public boolean isupdateProgress() {
        return isupdateProgress;
    }

    /**
     * This Function is used to Set and get data from Share preference store, states like selectedRestoreIndexes, clickedItemIndexes etc
     * @param context
     * @param index
     */
    public void setSelectedIndex(final Context context, int index) {
        // Kept both in memory and in preferences, so getSelectedDeviceIndex can recover it after
        // the process restarts.
        mSelectedDeviceIndex = index;
        BNRUtils.saveToPreferences(context, "RESTORE_INDEX", String.valueOf(index));
    }

    public int getSelectedDeviceIndex(final Context context) {
        // -1 means the index has not been read yet. A stored value that is not an integer makes
        // parseInt throw NumberFormatException.
        if (mSelectedDeviceIndex == -1) {   // For the First time read it from the shared preferences
            String index = BNRUtils.getFromSharedPreferences(context, "RESTORE_INDEX");
            if (index != null) {
                mSelectedDeviceIndex = Integer.parseInt(index);
            }
        }
        return mSelectedDeviceIndex;
    }

    /**
     * This Function is used to get and set the backup device list, cached in memory and stored in Share preference store.
     */
    public synchronized List<BackupDetails> getBackupDetails() {
        if (mBackupDetailsList != null) {
            return mBackupDetailsList;
        }
        Type listType = new TypeToken<List<BackupDetails>>() {}.getType();
        // The parsed list is cached. When nothing is stored, Gson returns null, nothing is cached,
        // and the preference is read again on the next call.
        return mBackupDetailsList = new Gson().fromJson(
                BNRUtils.getFromSharedPreferences(mContext, "DEVICE_LIST"), listType);
    }

    public synchronized void setBackupDetails(final List<BackupDetails> backupDetailsList) {
        // Keeps the in-memory cache and the stored JSON in step. A null list is written as the
        // JSON text "null".
        mBackupDetailsList = backupDetailsList;
        Gson gson = new Gson();
        String json = gson.toJson(mBackupDetailsList);
        BNRUtils.saveToPreferences(mContext, "DEVICE_LIST", json);
    }

    public boolean isChargerConnected() {
        return isChargerConnected;
    }

    public void setChargerConnected(boolean isChargerConnected) {
        this.isChargerConnected = isChargerConnected;
    }

    public boolean getOperationFailValue() {
        return operationFail;
    }

    public void setOperationFail(boolean operationFail) {
        this.operationFail = operationFail;
    }

    public boolean getNetworkFailState() {
        return networkFailed;
    }

    public void setNetworkFailState(boolean networkFailed) {
        this.networkFailed = networkFailed;
    }

    public int getErrorStatus() {
        return errorCode;
    }

    public void setErrorStatus(int status) {
        this.errorCode = status;
    }

    public void setSourcePreferenceMap(HashMap<String, CustomBackupItemPreference> map) {
        this.mSourcePreferenceMap = map;
    }

    public boolean getHideClicked() {
        return isHideClicked;
    }

    public void setHideClicked(boolean isHideClicked) {
        this.isHideClicked = isHideClicked;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public boolean getServiceActive() {
        return serviceActive;
    }

    public void setServiceActive(boolean status) {
        this.serviceActive = status;
    }

    public boolean isDeleteInProgess() {
        return deleteProgress;
    }

    public void setDeleteInProgess(boolean inProgress) {
        this.deleteProgress = inProgress;
    }

    /**
     * Resets only the per-operation progress state. Selections, package lists and failure lists
     * are kept.
     */
    public void clear() {
        setIsupdateProgress(false);
        setCurrentProgress(0.0f);
        setByteToUpdate(0);
        // Passing 0 gives a limit of 0 after the 1% scaling.
        setBufferLimit(0);
        setDeleteInProgess(false);
        setProcessedSource(-1);
        setEncodedText(null);
    }

    /**
     * This Function is used to get the user selected restore items list, which when restore operation is initiated
     *
     * @return selected restore resource list.
     */
    public List<String> getRestoreSelectionList() {
        return restoreSelectionList;
    }

    public void setRestoreSelectionList(List<String> restoreList) {
        // Copies the given list, so later changes by the caller are not seen. A null argument
        // throws NullPointerException.
        restoreSelectionList = new ArrayList<>();
        restoreSelectionList.addAll(restoreList);
    }

    /**
     * This Function is used to set the Application information read from the Settings backup file.
     * @return Application list details
     */
    public HashMap<String, String> getAAPlicationInfo() {
        return applicationList;
    }

    public void setAAPlicationInfo(final Map<String, String> appInfo) {
        // Empties the previous map before replacing it, so any map handed out earlier by the
        // getter becomes empty too.
        if(this.applicationList!= null){
            this.applicationList.clear();
        }
        // The cast needs a HashMap or null. Any other Map implementation throws
        // ClassCastException.
        this.applicationList = (HashMap<String, String>) appInfo;
    }

    /**
     * This Function is used to set the Application source path information read from the Settings backup file.
     * @return Application source path details
     */

    public HashMap<String, String> getApkSourcePath() {
        return apkSourcePath;
    }

    public void setApkSourcePath(final Map<String, String> sourceList) {
        // Empties the previous map before replacing it, so any map handed out earlier by the
        // getter becomes empty too.
        if(this.apkSourcePath != null){
            this.apkSourcePath.clear();
        }
        // The cast needs a HashMap or null. Any other Map implementation throws
        // ClassCastException.
        this.apkSourcePath = (HashMap<String, String>) sourceList;
    }


    public boolean isSecureFolder() {
        return isSecureFolder;
    }

    /**
     * Finds out whether the context is Secure Folder or not and sets it.
     *
     */
    public void setSecureFolder() {
        this.isSecureFolder = BNRUtils.isSecureFolder();
    }

    public String getCID(){
        // Picks the ID by whether this runs inside Secure Folder, as recorded at construction or
        // by setSecureFolder.
        if(isSecureFolder()) {
            return "YOUR_SECURE_FOLDER_CID";
        }
        return "YOUR_CID";
    }

    public String getAPPCID(){
        if(isSecureFolder()) {
            return "YOUR_SECURE_FOLDER_APP_CID";
        }
        return "YOUR_APP_CID";
    }

    /**
     *  This Function is used to compute and provide Maximum relative backed up /to- be restored size.
     */

    public float[] computeMax(float size, boolean backup){
        // sizeFlag is the unit index shared with setProgressParams and setProgressNumberparams: 0
        // is shown as KB, 1 as MB and 2 as GB, and it never goes above 2. For example, 3,145,728
        // becomes 3072 with flag 1, then 3.0 with flag 2.
        int sizeFlag = 0;
        if(size >= 1024.0f ){
            size = size/1024.0f;
            sizeFlag =1;
            if( size >= 1024.0f) {
                size = size / 1024.0f;
                sizeFlag =2;
            }
        }
        // Keeps the maximum at least 1, so it is never zero or negative. For example, 0.4 becomes
        // 1 with flag 0.
        if(size <= 1){
            size = 1;
        }
        if(backup){
            this.setBackupSizeFlag(sizeFlag);
        }else {
            this.setRestoreSizeFlag(sizeFlag);
        }
        // The flag is returned as a float next to the scaled size.
        return new float[]{size, sizeFlag};
    }

    /**
     * This Function is used to set the dimesion unit changes and download progress size.
     */

    public float setProgressParams(float progressSize, int sizeFlag ){
        // Scales a raw progress value into the unit chosen by computeMax, so 524,288 with flag 2
        // gives 0.5. Any flag other than 1 or 2 leaves the value unscaled. The result replaces
        // currentProgress, which backup and restore share.
        this.currentProgress = progressSize;
        if(sizeFlag == 1) {
            this.currentProgress = this.currentProgress/1024.0f;
        }else if (sizeFlag == 2) {
            this.currentProgress = currentProgress/(1024.0f*1024.0f);
        }
        return currentProgress;
    }

    /**
     * This Function is used to build the progress text with the current and maximum size in the dimension unit.
     */

    public String setProgressNumberparams(boolean isBackup){
        String progressNumber;
        if(isBackup) {
            // Unit 0 prints whole numbers and drops fractions. Other units print two decimals in
            // the default locale, so the decimal separator follows the device language; 0.5 and 3
            // in unit 2 print as 0.50 and 3.00 followed by the GB string.
            if(backupDimensionUnit == 0){
                progressNumber = String.format(Locale.getDefault(),"%d", (int)this.currentProgress) + SFApplication.getAppContext().getString(R.string.kb) + "/"
                        + String.format(Locale.getDefault(),"%d", (int)getMaxRelativeBackupProgress()) + SFApplication.getAppContext().getString(R.string.kb);
            }else {
                String unit;
                if(backupDimensionUnit == 1) {
                    unit = SFApplication.getAppContext().getString(R.string.mb);
                }
                else {
                    unit = SFApplication.getAppContext().getString(R.string.gb);
                }
                progressNumber = String.format(Locale.getDefault(),"%.2f", this.currentProgress) + unit + "/"
                        + String.format(Locale.getDefault(),"%.2f", getMaxRelativeBackupProgress()) + unit;
            }
        }else {
            if(restoreDimensionUnit == 0){
                progressNumber = String.format(Locale.getDefault(),"%d", (int)this.currentProgress) + SFApplication.getAppContext().getString(R.string.kb) + "/"
                        + String.format(Locale.getDefault(),"%d", (int)getMaxRelativeRestoreProgress()) + SFApplication.getAppContext().getString(R.string.kb);
            }else {
                String unit;
                if(restoreDimensionUnit == 1){
                    unit = SFApplication.getAppContext().getString(R.string.mb);
                }else {
                    // As for backup, any unit other than 0 or 1 is shown as GB.
                    unit = SFApplication.getAppContext().getString(R.string.gb);
                }
                progressNumber = String.format(Locale.getDefault(),"%.2f",this.currentProgress)  + unit + "/"
                        + String.format(Locale.getDefault(),"%.2f", getMaxRelativeRestoreProgress()) + unit;
            }
        }
        KnoxLog.f(TAG, progressNumber);
        return progressNumber;
    }

    /**
     * This Function is used to APK package path which should temporary store to be install during restore operation.
     */

    public List<String> getApkPathList(){
        return installableApksList;
    }

    public void setApkPathList(String pathToApk) {
        // Adds only paths not already listed, keeping insertion order without duplicates.
        if(!installableApksList.contains(pathToApk)) {
            installableApksList.add(pathToApk);
        }
    }

    /**
     * This Function is used to APK package installed in secure folder.
     */

    public HashMap<String, Integer> getContainerApkPathList() {
        return apksPath;
    }

    public void setContainerApkList(HashMap<String,Integer> ApkList){
        this.apksPath = ApkList;
    }

    /**
     * This Function is used to get the list of packages from user0.
     *
     * @return user0 packagelist.
     */
    public HashMap<String, Integer> getUserZeroPackagesList() {
        return userZeroPackageList;
    }

    public void setUserZeroPackagesList(final Map<String, Integer> userZeroInstalledPackageList) {
        // Empties the previous map before replacing it, so any map handed out earlier by the
        // getter becomes empty too.
        if(userZeroPackageList != null){
            this.userZeroPackageList.clear();
        }
        // The cast needs a HashMap or null. Any other Map implementation throws
        // ClassCastException.
        this.userZeroPackageList = (HashMap<String, Integer>) userZeroInstalledPackageList;
    }

    public boolean isSameDeviceSelected() {
        return sameDevice;
    }

    public void setSameDeviceSelected(boolean sameDeviceSelected) {
        this.sameDevice = sameDeviceSelected;
    }

    /**
     * This Function is used to get the List of Packages whose app data is to be restored in secure folder.
     */

    public List<String> getPackagesListForAppDataRestore() {
        return packagesListForAppDataRestore;
    }

    public void setPackagesListForAppDataRestore(String packageList) {
        // Adds only packages not already listed, so each package's data is restored once.
        if (!packagesListForAppDataRestore.contains(packageList)){
            packagesListForAppDataRestore.add(packageList);
        }
    }

    /**
     * This Function is used to get the name of the app currently being restored.
     */

    public String getCurrentRestoringApp() {
        return currentAppBeingRestored;
    }

    public void setCurrentRestoringApp(String currentAppBeingRestored) {
        this.currentAppBeingRestored = currentAppBeingRestored;
    }

    /**
     * This Function is used to get and set the current source/category being processed for backup/ restore.
     */

    public synchronized int getProcessedSource() {
        // processApp holds a string resource id from mResourceList, not an index, and -1 means
        // nothing is being processed. The loop only looks up the category name for logging.
        if(processApp != -1) {
            for (int i = 0; i < mResourceList.length; i++) {
                if (mResourceList[i] == processApp) {
                    KnoxLog.f(TAG, "[processApp ] ?" + mAppList[i]);
                    break;
                }
            }
        }else KnoxLog.f(TAG, "[processApp] ? " + processApp);
        return processApp;
    }

    public synchronized void setProcessedSource(int pApp) {
        if(pApp != -1) {
            for (int i = 0; i < mResourceList.length; i++) {
                if (mResourceList[i] == pApp) {
                    KnoxLog.f(TAG, "[SetProcessApp ] ?" + mAppList[i]);
                    break;
                }
            }
        }else KnoxLog.f(TAG, "[SetProcessApp] ? " + pApp);
        processApp = pApp;
    }

    public void settoInstallSamsungNotes(boolean toInstall){
        toInstallSamsungNotes = toInstall;
    }

    public boolean toInstallSamsungNotes(){
        return toInstallSamsungNotes;
    }

    public ArrayList<String> getFailedAppsRestoreList() {
        return failedAppsRestoreList;
    }

    public void setFailedAppsRestoreList(String packageName) {
        // Adds only packages not already listed, so each failed app is reported once.
        if(!failedAppsRestoreList.contains(packageName)) {
            failedAppsRestoreList.add(packageName);
        }
    }

    public String getAppNameOnRestoringProgress() {
        // While the application category is processed, the name of the app being restored is
        // shown; otherwise the category label is shown. With no processed source, getString(-1)
        // throws Resources.NotFoundException.
        if(mMetaManager.getProcessedSource() == R.string.application_list && mMetaManager.getCurrentRestoringApp() != null) {
            return mMetaManager.getCurrentRestoringApp();
        }
        return mContext.getString(mMetaManager.getProcessedSource());
    }

    public void setSSBackupPath(String path) {
        this.backupPathForSS = path;
    }

    public String getSSBackupPath() {
        return backupPathForSS;
    }

    public void setEncodedText(final String encodeText){
        this.encodedtext = encodeText;
    }

    public String getEncodedText(){
        return this.encodedtext;
    }

    public void setSessionKey(final String key) {
        this.sessionKey = key;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public void setUserPassword(String password) {
        this.userPassword = password;
    }

    public String getUserPassword() {
        return this.userPassword;
    }

    public void setSelectedItemSizeForSmartSwitch(long selectedItemSize) {
        this.selectedItemSizeForSmartSwitch = selectedItemSize;
    }

    public long getSelectedItemSizeForSmartSwitch() {
        return this.selectedItemSizeForSmartSwitch;
    }

    public void setItemSelectionComplete(boolean itemSelectionComplete) {
        this.isItemSelectionComplete = itemSelectionComplete;
    }

    public boolean isItemSelectionComplete() {
        return isItemSelectionComplete;
    }

    public void setRestoredCategories(String categories){
        // Adds only categories not already listed.
        if (!this.restoredCategories.contains(categories)) {
            this.restoredCategories.add(categories);
        }
    }

    public ArrayList<String> getRestoredCategories(){
        return restoredCategories;
    }

    public void setReceiverSFVersion(int receiverVersion){
        this.receiverSFVersion = receiverVersion;
    }

    public int getReceiverSFVersion(){
        return this.receiverSFVersion;
    }

    /**
     * This function is used to get backup Size Unit value.
     * @return this returns the size dimensional unit.
     */
    public int getBackupSizeFlag() {
        return backupDimensionUnit;
    }

    public void setBackupSizeFlag(int backupSizeDimensionUnit) {
        this.backupDimensionUnit = backupSizeDimensionUnit;
    }

    /**
     * This function is used to get restore Size Unit value.
     * @return this returns the size dimensional unit.
     */
    public int getRestoreSizeFlag() {
        return restoreDimensionUnit;
    }

    public void setRestoreSizeFlag(int restoreSizeDimensionUnit) {
        this.restoreDimensionUnit = restoreSizeDimensionUnit;
    }

    /**
     * This function is used to get the current progress size in the dimension unit.
     * @return this returns the size under progress.
     */
    public float getCurrentProgress() {
        return this.currentProgress;
    }

    public void setCurrentProgress(float curentProgressSize) {
        this.currentProgress = curentProgressSize;
    }

    /**
     * This function is used to get backup size dimensional calculation.
     * @return this returns the size of total backup Size under progress.
     */

    public long getMaxBackupProgress() {
        return maxBackupProgress;
    }

    public void setMaxBackupProgress(long maxSize) {
        this.maxBackupProgress = maxSize;
    }

    /**
     * This function is used to get backup size relative size dimensional calculation.
     * @return this returns the size of total backup Size under progress dimensional unit.
     */
    public float getMaxRelativeBackupProgress() {
        return maxRelativeBackupProgress;
    }

    public void setMaxRelativeBackupProgress(float maxRelativeSize) {
        this.maxRelativeBackupProgress = maxRelativeSize;
    }

    /**
     * This function is used to get restore size dimensional calculation.
     * @return this returns the size of total restore Size under progress.
     */
    public long getMaxRestoreProgress() {
        return maxRestoreProgress;
    }

    public void setMaxRestoreProgress(long maxSize) {
        // Logs the previous value before it is overwritten.
        KnoxLog.d(TAG," maxRestoreProgress : "+ this.maxRestoreProgress);
        this.maxRestoreProgress = maxSize;
    }

    /**
     * This function is used to get restore size relative size dimensional calculation.
     * @return this returns the size of total restore Size under progress dimensional unit.
     */
    public float getMaxRelativeRestoreProgress() {
        return maxRelativeRestoreProgress;
    }

    public void setMaxRelativeRestoreProgress(float maxRelativeRestoreSize) {
        this.maxRelativeRestoreProgress = maxRelativeRestoreSize;
    }

    public void resetBackupFlag() {
        // currentProgress is shared with restore, so resetting backup also clears the progress
        // value of a restore.
        currentProgress = 0.0f;
        maxBackupProgress = 0;
        backupDimensionUnit = 0;
        maxRelativeBackupProgress = 0.0f;
    }

    public void resetRestoreFlag() {
        // currentProgress is shared with backup, so resetting restore also clears the progress
        // value of a backup.
        currentProgress = 0.0f;
        restoreDimensionUnit = 0;
        maxRestoreProgress = 0;
        maxRelativeRestoreProgress = 0.0f;
    }
}
