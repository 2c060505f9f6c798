/*
 * Builds the Smart Switch backup screen, where the user picks which Secure Folder data sources to
 * include. onCreate calls init, which makes one checkbox preference for each installed, supported
 * source and sizes it through getDescText. The fragment then keeps the live choices in
 * userSelection, in step with each preference and with the action-bar "select all" box. The backup
 * button saves those choices, reports the summed size to MetaManager and signals BNRManager. A
 * broadcast receiver registered in onCreate and unregistered in onDestroy closes the activity when
 * setup is cancelled.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragment;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.db.DBUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmartSwitchBackupFragment extends PreferenceFragment
        implements UIPreferenceClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "SmartSwitchBackupFragment";
    private static final String BACKUP_ITEM_KEY = "backup_item";
    PreferenceCategory prefCategory;
    private MetaManager mMetaManager;
    /**
     * Maps each displayed source key to its preference. Only keys that init actually showed are
     * present, so lookups by a userSelection key always find an entry.
     */
    private HashMap<String, CustomBackupItemPreference> mSourcePreferenceMap = new HashMap<>();
    private List<String> mSourceList;
    private List<String> finalBackupSelection = new ArrayList<>();
    /**
     * The live checked state for each displayed source, seeded from the saved Smart Switch
     * selection. Sources with nothing to back up are forced to false by getDescText.
     */
    private HashMap<String, Boolean> userSelection = new HashMap<>();
    /**
     * Starts true and is cleared by init if any enabled source was not previously selected.
     * onCreateView uses it as the first state of the select-all box.
     */
    private boolean selectAllBtnInitialValue = true;
    /**
     * Set true at the end of onCreate and false in onDestroy, so the cancel receiver only finishes
     * the activity while the fragment is alive.
     */
    private boolean isRunning = false;
    private TextView titleTextView;
    private CheckBox selectAllBox;
    TextView backupButton;
    private BNRManager bnrManager;
    private static final int MENU_ID = 2;

    View mainLayout;
    private Context mContext;

    private LinearLayout smartswitch_fragment_header;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KnoxLog.i(TAG, "onCreate");
        mMetaManager = MetaManager.getInstance(getContext());
        bnrManager = BNRManager.getInstance(mContext);
        mContext = getActivity();

        addPreferencesFromResource(R.xml.ss_backup_preference);
        prefCategory = (PreferenceCategory) findPreference(BACKUP_ITEM_KEY);
        // Marks selection as not finished until the backup button sets it back to true.
        mMetaManager.setItemSelectionComplete(false);
        init();
        isRunning = true;
        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // fragment's lifetime.
        registerActionCompleteReceiver();
    }

    private void registerActionCompleteReceiver() {
        KnoxLog.d(TAG, "registerActionCompleteReceiver");
        IntentFilter actionCompleteFilter = new IntentFilter();
        actionCompleteFilter.addAction("com.samsung.android.intent.action.REQUEST_CANCEL_SFOLDER_SETUP");
        getActivity().registerReceiver(actionCompleteReceiver, actionCompleteFilter);
    }

    /**
     * Counts the true entries in userSelection; the result is the number shown as the action-bar
     * title. Disabled sources are always false, so they never add to it.
     */
    private int fetchAllSelectedItems() {
        int countAlso = 0;
        for (HashMap.Entry<String, Boolean> entry : userSelection.entrySet()) {
            if (entry.getValue()) {
                countAlso++;
            }
        }
        return countAlso;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Cancels the flow: it reports to BNRManager, then finishes and removes the whole task.
        // The call still falls through to super.
        if (menuItem.getItemId() == MENU_ID) {
            KnoxLog.f(TAG, "onOptionsItemSelected");
            BNRManager.getInstance(getContext()).sendResponse(229, null);
            getActivity().finishAndRemoveTask();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Fills the preference category from MetaManager's source list. A source is skipped when its
     * package is not installed, or when it is the browser source and the receiver's Secure Folder
     * version does not support it.
     */
    private void init() {
        mMetaManager.initValidEntryList();
        mSourceList = mMetaManager.getSourceList();
        // These two keys never get a preference here, so the backup click loop also never selects
        // them.
        mSourceList.remove("MEMO");
        mSourceList.remove("SNOTE");

        // Cleared so that a second run rebuilds the map and selection from scratch rather than
        // adding to stale entries.
        mSourcePreferenceMap.clear();
        userSelection.clear();

        for (String key : mSourceList) {
            String packageName = mMetaManager.getSourcePackageMap().get(key);
            boolean isInstalled = BNRUtils.isInstalledApplication(packageName);
            if (isInstalled) {
                KnoxLog.f(TAG, "Init UI, Key :" + key);
                if (mMetaManager.getResID(key) == R.string.sbrowser &&
                        !BNRUtils.isSBrowserSmartSwitchSupported(mMetaManager.getReceiverSFVersion())) {
                    KnoxLog.f(TAG, "INTERNET data transfer not supported");
                } else {
                    CustomBackupItemPreference pref = new CustomBackupItemPreference(mContext, 2, 0L, BNRUtils.getSmartSwitchSelectionBackup(mContext, key));
                    pref.setData(this, key);
                    String title = SFApplication.getAppContext().getString(mMetaManager.getResID(key));

                    // The settings title depends on the container name: a name containing "secure"
                    // gets the Secure Folder settings string; otherwise "Knox" in the title is
                    // replaced by the translated container name.
                    if(key.equalsIgnoreCase("KNOX_SETTINGS")){
                        String knoxName = BNRUtils.getKnoxName();
                        KnoxLog.f(TAG, "Container Name " + knoxName);
                        if(knoxName.toLowerCase().contains("secure")){
                            title = SFApplication.getAppContext().getString(R.string.secure_folder_settings);
                        } else{
                            title = title.replace("Knox",BNRUtils.getTranslatedContainerName());
                        }
                    }
                    userSelection.put(key, BNRUtils.getSmartSwitchSelectionBackup(mContext, key));
                    pref.setTitle(title);
                    pref.setData(this, key);
                    // The preference must be in the map before getDescText runs, because
                    // getDescText reaches it through mSourcePreferenceMap to set its size and
                    // maybe disable it.
                    mSourcePreferenceMap.put(key, pref);
                    String desc = getDescText(key);
                    KnoxLog.f(TAG, "summary" + desc);
                    pref.setSummary(desc);
                    mSourcePreferenceMap.get(key).setSummary(desc);
                    prefCategory.addPreference(pref);
                    // This check runs after getDescText, so sources it disabled for having no
                    // content do not clear selectAllBtnInitialValue.
                    if (pref.isEnabled() && !(userSelection.get(key))) {
                        selectAllBtnInitialValue = false;
                    }
                }
            }
        }
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Builds the summary "<size or count line>\n<description>" for one source and records an
     * estimated byte size on its preference. A final count of 0 disables the preference and sets
     * the source's selection to false.
     */
    private String getDescText(String key) {
        long itemSize = 0;
        // Items without content set this to 0, which disables their preference
        int count = 1;
        String desc = null;
        String size = null;

        if (mMetaManager.getResID(key) == R.string.documents) {
            desc = SFApplication.getAppContext().getString(R.string.documents_desc);
            count =  DBUtils.getDocumentCountForBackup(mContext);
            itemSize = DBUtils.getDocumentSizeForSSBackup(mContext);
            // Documents show an item count but use the real total size from DBUtils.
            size = getResources().getQuantityString(R.plurals.documents_backup_items_count, count, count);
            mSourcePreferenceMap.get(key).setSize(itemSize);
        } else if (mMetaManager.getResID(key) == R.string.contacts) {
            desc = SFApplication.getAppContext().getString(R.string.contacts_desc);
            count = BNRUtils.getContactItemCount(mContext);
            size = getResources().getQuantityString(R.plurals.contact_backup_items_count, count, count);
            // Estimated size per contact
            itemSize = (count > 0) ? count * 4100 : 0;
            mSourcePreferenceMap.get(key).setSize(itemSize);
            KnoxLog.f(TAG, "getDescText | contact size : " + itemSize);
        } else if (mMetaManager.getResID(key) == R.string.calendar) {
            desc = SFApplication.getAppContext().getString(R.string.calendar_desc);
            count = BNRUtils.getEventsAndTasksCount(mContext);
            size = getResources().getQuantityString(R.plurals.calendar_backup_items_count, count, count);
            // Estimated size per event or task
            itemSize = (count > 0) ? count * 1048 :0;
            mSourcePreferenceMap.get(key).setSize(itemSize);
            KnoxLog.f(TAG, "getDescText | calendar size : " + itemSize);
        } else if (mMetaManager.getResID(key) == R.string.photos) {
            desc = SFApplication.getAppContext().getString(R.string.photos_desc);
            itemSize = DBUtils.getImageSizeForSSBackup(mContext);
            // Media sources have no item count, so count only decides enabling: any positive size
            // keeps the preference enabled. The summary shows the formatted file size instead of a
            // count.
            count = itemSize > 0 ? 1 : 0;
            size = BNRUtils.formatFileSize(mContext, itemSize, true);
            mSourcePreferenceMap.get(key).setSize(itemSize);
        } else if (mMetaManager.getResID(key) == BNRUtils.getStringId(R.string.samsungnote)) {
            desc = SFApplication.getAppContext().getString(R.string.samsung_notes_desc);
            count = BNRUtils.getSamsungNotesItemCount(mContext);
            size = getResources().getQuantityString(R.plurals.samsung_notes_backup_items_count, count, count);
            // The size comes from a provider call and is narrowed to int before being stored as
            // long.
            itemSize = (count > 0) ? (int) BNRUtils.getItemSizeProvider(mContext) : 0;
            mSourcePreferenceMap.get(key).setSize(itemSize);
            KnoxLog.f(TAG, "getDescText | samsung note size : " + itemSize);
        } else if (mMetaManager.getResID(key) == R.string.videos) {
            desc = SFApplication.getAppContext().getString(R.string.videos_desc);
            itemSize = DBUtils.getVideoSizeForSSBackup(mContext);
            size = BNRUtils.formatFileSize(mContext, itemSize, true);
            count = itemSize > 0 ? 1 : 0;
            mSourcePreferenceMap.get(key).setSize(itemSize);
        } else if (mMetaManager.getResID(key) == R.string.audio) {
            desc = SFApplication.getAppContext().getString(R.string.music_desc);
            itemSize = DBUtils.getAudioSizeForSSBackup(mContext);
            size = BNRUtils.formatFileSize(mContext, itemSize, true);
            count = itemSize > 0 ? 1 : 0;
            mSourcePreferenceMap.get(key).setSize(itemSize);
        } else if (mMetaManager.getResID(key) == R.string.knox_settings) {
            desc = mMetaManager.isSecureFolder() ? SFApplication.getAppContext().getString(R.string.securefolder_desc): SFApplication.getAppContext().getString(BNRUtils.getStringId(R.string.knoxsettings_desc));
            KnoxLog.f(TAG,desc);
            // Settings always show a count of one and a fixed size of 1024. count stays 1, so this
            // source is never disabled.
            size = getResources().getQuantityString(R.plurals.secure_folder_settings_backup_items_count, 1, 1);
            itemSize = 1024L;
            mSourcePreferenceMap.get(key).setSize(itemSize);
        } else if (mMetaManager.getResID(key) == R.string.application_list) {
            desc = SFApplication.getAppContext().getString(R.string.application_desc);
            itemSize = DBUtils.getAppSizeForSSBackup(mContext);
            size = BNRUtils.formatFileSize(mContext, itemSize, true);
            count = itemSize > 0 ? 1 : 0;
            mSourcePreferenceMap.get(key).setSize(itemSize);
        } else if (mMetaManager.getResID(key) == R.string.sbrowser) {
            desc = SFApplication.getAppContext().getString(R.string.sbrowser_desc);
            // Called for its effect before the browser's data size is read; the returned value is
            // not used here.
            BNRUtils.getDataFromSSPreferences(mContext);
            itemSize = BNRUtils.getApplicationDataSize(mContext, "com.sec.android.app.sbrowser");
            size = BNRUtils.formatFileSize(mContext, itemSize, true);
            count = itemSize > 0 ? 1 : 0;
            mSourcePreferenceMap.get(key).setSize(itemSize);
        } else {
            // Any resource ID not matched above is treated as empty and disabled. In that case
            // desc and size stay null.
            count = 0;
        }
        if (count == 0) {
            mSourcePreferenceMap.get(key).setEnabled(false);
            mSourcePreferenceMap.get(key).preferenceEnabled(false);
            userSelection.put(key,false);
        }

        return size + "\n" + desc;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KnoxLog.f(TAG, "onCreateView called");
        mainLayout =  inflater.inflate(R.layout.smartswitch_backup_data_select_layout, container, false);
        smartswitch_fragment_header = mainLayout.findViewById(R.id.smartswitch_fragment_header);
        smartswitch_fragment_header.setVisibility(View.VISIBLE);
        LinearLayout frame = mainLayout.findViewById(R.id.backup_list_layout);
        View view = super.onCreateView(inflater, frame, savedInstanceState);
        if (view!=null) {
            frame.addView(view);
        }

        // The cast requires the hosting activity to be a SmartSwitchBackupActivity.
        ActionBar actionBar = ((SmartSwitchBackupActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            View customActionBarLayout = getLayoutInflater().inflate(R.layout.smartswitch_backup_custom_layout, null);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(customActionBarLayout);
            titleTextView = actionBar.getCustomView().findViewById(R.id.smartswitch_backup_action_bar_title);
            titleTextView.setText(String.valueOf(fetchAllSelectedItems()));
            selectAllBox = actionBar.getCustomView().findViewById(R.id.smartswitch_backup_item_check_box);
            // The listener is attached before setChecked, so if this changes the box state,
            // onCheckedChanged runs. With true that is harmless, because init only leaves the
            // value true when every enabled source is already selected.
            selectAllBox.setOnCheckedChangeListener(this);
            selectAllBox.setChecked(selectAllBtnInitialValue);
        }

        backupButton = (TextView) mainLayout.findViewById(R.id.backup_restore_button);
        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on every click, so pressing the button twice does not duplicate keys.
                finalBackupSelection.clear();
                SALogging.getInstance().insertEventLog("480","4802");
                long itemSize = 0;
                for (String key : mSourceList) {
                    String packageName = mMetaManager.getSourcePackageMap().get(key);
                    boolean isInstalled = BNRUtils.isInstalledApplication(packageName);
                    // Installation is checked again at click time. containsKey skips sources init
                    // never showed, such as an unsupported browser.
                    if (isInstalled && userSelection.containsKey(key)) {
                        if(userSelection.get(key)) {
                            finalBackupSelection.add(key);
                            // Sums the estimated sizes set in getDescText. For example, selected
                            // contacts (12300) plus calendar (10480) give 22780.
                            itemSize += mSourcePreferenceMap.get(key).getSize();
                        }
                        // Saves every shown source's choice, selected or not. The next init reads
                        // it back as the preference's initial state.
                        BNRUtils.saveSmartSwitchSelectionBackup(mContext, key, userSelection.get(key));
                    }

                }
                mMetaManager.setItemSelectionComplete(true);
                mMetaManager.setSelectedItemSizeForSmartSwitch(itemSize);
                KnoxLog.d(TAG, "BackupSelection.size() " + finalBackupSelection.size());
                bnrManager.sendResponse(222, null);
                // With nothing selected the task is closed after the response; otherwise the
                // activity stays and only its menu is refreshed.
                if (finalBackupSelection.size() > 0) {
                    getActivity().invalidateOptionsMenu();
                } else {
                    getActivity().finishAndRemoveTask();
                }
            }
        });
        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        KnoxLog.f(TAG, "onResume Called");
    }

    @Override
    public void onPreferenceClick(String key, boolean status) {
        userSelection.put(key, status);
        mSourcePreferenceMap.get(key).setChecked(status);
        SALogging.getInstance().insertEventLog("480","4801",status? 1L:0L, key);
        setAllCheckboxBtn();
        titleTextView.setText(String.valueOf(fetchAllSelectedItems()));
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Compares enabled preferences with how many of them are checked. All checked, including the
     * case of no enabled preferences, ticks select-all; none checked clears it. In both cases the
     * listener's bulk update only repeats states that already hold.
     */
    private void setAllCheckboxBtn(){
        int total = 0;
        int checked = 0;
        for(HashMap.Entry<String, Boolean> entry: userSelection.entrySet()){
            if(mSourcePreferenceMap.get(entry.getKey()).isEnabled()) {
                total++;
                if (mSourcePreferenceMap.get(entry.getKey()).isChecked()) {
                    checked++;
                }
            }
        }
        if(total == checked){
            selectAllBox.setChecked(true);
        }else if(checked == 0){
            selectAllBox.setChecked(false);
        } else if(checked > 0 && checked != total){
            // Uncheck "select all" without clearing the individual selections
            selectAllBox.setOnCheckedChangeListener(null);
            selectAllBox.setChecked(false);
            selectAllBox.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the select-all box is handled. Its new state is copied to every enabled source,
        // while disabled sources stay false.
        if(buttonView.getId() == selectAllBox.getId()){
            SALogging.getInstance().insertEventLog("480","4800");
            for (HashMap.Entry<String, Boolean> entry: userSelection.entrySet()){
                if(mSourcePreferenceMap.get(entry.getKey()).isEnabled()) {
                    entry.setValue(isChecked);
                    mSourcePreferenceMap.get(entry.getKey()).setChecked(isChecked);
                }
            }
            titleTextView.setText(String.valueOf(fetchAllSelectedItems()));
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before unregistering, so a broadcast arriving during teardown does not finish
        // the activity.
        isRunning = false;
        unregisterActionCompleteReceiver();
        super.onDestroy();
    }

    private void unregisterActionCompleteReceiver() {
        KnoxLog.d(TAG, "unregisterActionCompleteReceiver");
        getActivity().unregisterReceiver(actionCompleteReceiver);
    }

    /**
     * Listens only for the setup-cancel action registered in onCreate, and finishes the activity
     * if the fragment is still running.
     */
    private BroadcastReceiver actionCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "com.samsung.android.intent.action.REQUEST_CANCEL_SFOLDER_SETUP":
                    KnoxLog.d(TAG, "REQUEST_CANCEL_SFOLDER_SETUP, check for activity running or not "+isRunning);
                    if (isRunning) {
                        getActivity().finish();
                    }
            }
        }
    };
}
