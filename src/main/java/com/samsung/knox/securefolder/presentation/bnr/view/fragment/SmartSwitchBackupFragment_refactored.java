/*
 * Shows a Smart Switch backup selection screen built from preferences inside a custom layout. That
 * layout has a header, an action-bar title that shows a count, a select-all checkbox and a backup
 * button. onCreate injects dependencies, loads ss_backup_preference and finds the backup category.
 * onCreateView then embeds the preference list in the custom layout and wires up the action bar
 * and the button. The title count is computed from userSelection, a string-keyed map of selection
 * flags. Pressing the button starts SmartSwitchBNRService_Refactored with a picker-success action,
 * then either invalidates the options menu or finishes the task, depending on
 * finalBackupSelection.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.fragment;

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
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.bnr.view.service.SmartSwitchBNRService_Refactored;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for backup of items for SecureFolder
 */
public class SmartSwitchBackupFragment_refactored extends PreferenceFragmentCompat
        implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "SmartSwitchBackupFragment";

    /**
     * Options item id that onOptionsItemSelected treats as a request to close the whole task.
     */
    private static final int MENU_ID = 2;

    /**
     * Key of the PreferenceCategory in ss_backup_preference. findPreference returns null when no
     * preference has this key.
     */
    private static final String BACKUP_ITEM_KEY = "backup_item";

    private List<String> mSourceList;
    /**
     * Cleared at the start of every backup button press, before its size decides whether to
     * refresh the menu or finish.
     */
    private List<String> finalBackupSelection = new ArrayList<>();

    PreferenceCategory prefCategory;
    private Context mContext;
    TextView backupButton;
    private ILogger mLogger;

    private CheckBox selectAllBox;
    private TextView titleTextView;

    /**
     * Selection flags that fetchAllSelectedItems counts for the title text.
     */
    private HashMap<String, Boolean> userSelection = new HashMap<>();
    /**
     * Applied to the select-all box in onCreateView after its listener is attached.
     */
    private boolean selectAllBtnInitialValue = true;

    View mainLayout;
    private LinearLayout smartswitch_fragment_header;
    /**
     * True from the end of onCreate until onDestroy begins.
     */
    private boolean isRunning = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the next line, because mLogger is only set by this call.
        SFApplication.getBNRComponent().inject(this);
        mLogger.i(TAG,"onCreate");

        // The host activity is kept as the context used later to start the backup service.
        mContext = getActivity();

        // Preferences are loaded here instead of in onCreatePreferences, whose body is empty.
        addPreferencesFromResource(R.xml.ss_backup_preference);
        prefCategory = (PreferenceCategory) findPreference(BACKUP_ITEM_KEY);

        init();

        isRunning = true;
        registerActionCompleteReceiver();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    private void registerActionCompleteReceiver() {
        mLogger.d(TAG, "registerActionCompleteReceiver");
        IntentFilter filter = new IntentFilter();

    }

    private void init() {

    }

    /**
     * Counts the entries whose flag is true. For example, {a=true, b=false, c=true} gives 2, and
     * an empty map gives 0. A null value would throw on unboxing.
     */
    private int fetchAllSelectedItems() {
        int totalItemSelected = 0;
        for(Map.Entry<String, Boolean> itemPairData : userSelection.entrySet()) {
            if (itemPairData.getValue()) {
                totalItemSelected++;
            }
        }
        return totalItemSelected;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For MENU_ID this finishes the activity and removes its task, but it still falls through,
        // so the return value always comes from super.
        if (item.getItemId() == MENU_ID ) {
            mLogger.f(TAG, "onOptionsItemSelected");
            getActivity().finishAndRemoveTask();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLogger.f(TAG, "onCreateView called");
        // Inflated with attachToRoot false; the fragment framework attaches the returned view
        // itself.
        mainLayout = inflater.inflate(R.layout.smartswitch_backup_data_select_layout, container, false);
        smartswitch_fragment_header = mainLayout.findViewById(R.id.smartswitch_fragment_header);
        smartswitch_fragment_header.setVisibility(View.VISIBLE);
       
        LinearLayout rootView = (LinearLayout)mainLayout.findViewById(R.id.backup_list_layout);
        // The preference list from super is placed inside backup_list_layout rather than the
        // container, so the header and the button surround it.
        View preferenceView = super.onCreateView(inflater, rootView, savedInstanceState);
        if (preferenceView != null) {
            rootView.addView(preferenceView);
        }
        // The cast requires the host to be an AppCompatActivity; any other activity type throws
        // ClassCastException.
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            final View customTitleView = getLayoutInflater().inflate(R.layout.smartswitch_backup_custom_layout, null);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(customTitleView);

            titleTextView = actionBar.getCustomView().findViewById(R.id.smartswitch_backup_action_bar_title);
            // The title shows the number of true flags in userSelection.
            titleTextView.setText(String.valueOf(fetchAllSelectedItems()));

            selectAllBox = actionBar.getCustomView().findViewById(R.id.smartswitch_backup_item_check_box);
            selectAllBox.setOnCheckedChangeListener(this);
            // The listener is attached before setChecked. If the box starts unchecked, this call
            // therefore runs onCheckedChanged, which refreshes the title and the menu.
            selectAllBox.setChecked(selectAllBtnInitialValue);
        }

        backupButton = mainLayout.findViewById(R.id.backup_restore_button);
        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finalBackupSelection.clear();
                mLogger.d(TAG, "BackupSelection.size() " + finalBackupSelection.size());
                Intent intent = new Intent();
                // Explicit component intent, so only this service class receives the action.
                intent.setClass(mContext, SmartSwitchBNRService_Refactored.class);
                intent.setAction("action_smartswitch_backup_picker_details_success");
                mContext.startService(intent);

                if(finalBackupSelection.size() > 0) {
                    getActivity().invalidateOptionsMenu();
                } else {
                    getActivity().finishAndRemoveTask();
                }

            }
        });

        return mainLayout;
    }

    private String getDescText(String backupItemName) {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        mLogger.f(TAG, "onResume Called");
    }

    private void setAllCheckboxBtn() {
        for (Map.Entry<String, Boolean> itemPairData : userSelection.entrySet()) {

        }
        // With the listener attached, this fires onCheckedChanged when the box was previously
        // unchecked.
        selectAllBox.setChecked(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Views are compared by id, so only events from the select-all box update the title and
        // the menu.
        if(compoundButton.getId() == selectAllBox.getId()) {
            for (Map.Entry<String, Boolean> mapElement : userSelection.entrySet()) {

            }

            titleTextView.setText(String.valueOf(fetchAllSelectedItems()));
            // Invalidating the menu makes the activity rebuild the options menu after the
            // selection count changes.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onDestroy() {
        // The flag is cleared before unregistering and before super.onDestroy runs.
        isRunning = false;
        unregisterActionCompleteReceiver();
        super.onDestroy();
    }

    private void unregisterActionCompleteReceiver() {
        mLogger.d(TAG, "unregisterActionCompleteReceiver");
    }
}
