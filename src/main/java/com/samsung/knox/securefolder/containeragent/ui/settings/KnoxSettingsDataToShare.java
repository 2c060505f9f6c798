/*
 * Settings screen with four switches that control whether contacts and calendar events are shared
 * out of this user's space (the export policy) and into it (the import policy). Each switch
 * mirrors a policy string that PpmWrapper reads and writes. Toggling a switch writes the policy,
 * starts the RCPSyncerSecure service and may broadcast RCP_POLICY_CHANGED_SECURE. onCreate works
 * in a fixed order: service handles and user id, then the preference XML, then switch references
 * and listeners, then enabled state, then a receiver for last-synced-time updates. onResume takes
 * a snapshot of the four policy values, which triggerRCPSync compares against when deciding
 * whether to broadcast, and refreshes each switch's last-updated summary.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageManager;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.container.IRCPPolicy;
import com.samsung.android.securefolder.fwwrapper.PpmWrapper;
import com.samsung.android.securefolder.fwwrapper.ServiceManagerWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.common.Constants;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.rcpcomponents.sync.RCPSyncerSecure;
import com.samsung.knox.securefolder.rcpcomponents.sync.Util;

import java.util.ArrayList;

/**
 * All mutable screen state is the four switch references, the four initial* policy snapshots and
 * the receiver registration flag, shared by the lifecycle callbacks, the receiver, the listeners
 * and the menu handler.
 */
public class KnoxSettingsDataToShare extends KnoxSettingsBasePreferenceFragmentV14 {
    private static final String TAG = KnoxSettingsDataToShare.class.getSimpleName();
    private SemPersonaManager mPersona = null;
    private IRCPPolicy mContainerService = null;
    private Context mContext = null;
    /**
     * Mapping, as wired in getPreferencesReference: mPrefDeviceKnoxContact is Contacts export,
     * mPrefCalendarKnoxEvent is Calendar export, mPrefPersonalKnoxContact is Contacts import and
     * mPrefCalendarPersonalEvent is Calendar import.
     */
    private SwitchPreference mPrefDeviceKnoxContact, mPrefCalendarKnoxEvent, mPrefPersonalKnoxContact, mPrefCalendarPersonalEvent;
    /**
     * Stays -1 until onCreate stores the current user id. It is the suffix of the import-side
     * timestamp keys, the id the receiver matches for import switches, and the user that refresh
     * syncs are started as.
     */
    private int personaID = -1;
    /**
     * These four keys are mapped to positions 0 to 3 by both setLastSyncedTime and
     * onOptionsItemSelected: 0 is Contacts export, 1 is Calendar export, 2 is Contacts import and
     * 3 is Calendar import.
     */
    private static final String PREF_KEY_KNOX_GENERAL_DEVICE_KNOX_CONTACT = "pref_showingoption_knox_contacts";
    private static final String PREF_KEY_KNOX_GENERAL_CALENDAR_KNOX_EVENT = "pref_showingoption_knox_calendar";
    private static final String PREF_KEY_KNOX_GENERAL_DEVICE_PERSONAL_CONTACT = "pref_showingoption_personal_contacts";
    private static final String PREF_KEY_KNOX_GENERAL_CALENDAR_PERSONAL_EVENT = "pref_showingoption_personalcalendar";
    public static final String RCP_POLICY_CHANGED_SECURE = "com.samsung.knox.securefolder.intent.action.RCP_POLICY_CHANGED_SECURE";
    /**
     * Each snapshot holds a policy value as a string, expected to be "true" or "false".
     * triggerRCPSync compares it with Boolean.toString of the new state and calls equals on it, so
     * onResume has to have set it before any switch is toggled.
     */
    private String initialContactsExportValue;
    private String initialCalendarExportValue;
    private String initialContactsImportValue;
    private String initialCalendarImportValue;
    /**
     * Lets unregisterBroadcastReceiver skip the call when registration never happened, for example
     * when onCreate threw before reaching registerBroadcastReceiver. Context.unregisterReceiver
     * throws IllegalArgumentException for a receiver that is not registered.
     */
    private boolean mReceiverRegistered = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If a SecurityException or IllegalArgumentException is thrown partway, every later step
        // is skipped: the switches may get no listeners and the receiver may stay unregistered,
        // leaving mReceiverRegistered false.
        try {
            super.onCreate(savedInstanceState);
            mPersona = (SemPersonaManager) getActivity().getSystemService("persona");
            // The binder proxy is null when the service lookup returns nothing; setCheckButton
            // checks for that and then leaves every switch's enabled state unchanged.
            mContainerService = IRCPPolicy.Stub.asInterface(ServiceManagerWrapper.getService("mum_container_rcp_policy"));
            personaID = UserHandleWrapper.semGetMyUserId();
            mContext = this.getActivity();
            // The order matters: getPreferencesReference can only find the switches after this XML
            // is inflated, and setCheckButton acts only on references that getPreferencesReference
            // has filled.
            addPreferencesFromResource(R.xml.knox_settings_data_share);
            getPreferencesReference();
            setCheckButton();
            // Without this call the framework would not invoke onCreateOptionsMenu, and the
            // refresh button would never appear.
            setHasOptionsMenu(true);
            // Registers on mContext, so mContext has to be assigned before this point; the
            // matching unregistration happens in onDestroy.
            registerBroadcastReceiver();
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    @Override
    public void onResume(){
    	try {
            super.onResume();
            // Runs again on each resume so that the enabled state follows any change in whether
            // the policies may be changed while the screen was in the background.
            setCheckButton();
	        if(mContext!=null){
	            // Snapshot of the stored policies, taken before the user can toggle anything.
	            // Later toggles broadcast only when their new value differs from this snapshot.
	            initialContactsExportValue = PpmWrapper.getRCPDataPolicy(mContext, "Contacts", "knox-export-data");
	            initialCalendarExportValue = PpmWrapper.getRCPDataPolicy(mContext, "Calendar", "knox-export-data");
	            initialContactsImportValue = PpmWrapper.getRCPDataPolicy(mContext, "Contacts", "knox-import-data");
	            initialCalendarImportValue = PpmWrapper.getRCPDataPolicy(mContext, "Calendar", "knox-import-data");
	        }else{
	                // Without a context the snapshots default to "false", so the first toggle to
	                // enabled counts as a change and is broadcast.
	                KnoxLog.i(TAG, "onstart()");
	                initialContactsExportValue = "false";
	                initialCalendarExportValue = "false";
	                initialContactsImportValue = "false";
	                initialCalendarImportValue = "false";
	            }

	            // Refreshes the summary of all four switches; an unchecked switch always shows the
	            // "never" text.
	            setLastSyncedTime(getSwitchPreferenceArrayList());
	            // SA Logging for Data share menu
				SALogging.getInstance().insertScreenLog("350");
	    }catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    @Override
    public void onStart(){
        KnoxLog.i(TAG, "onStart");
        super.onStart();
    }

    /**
     * Updates one switch's summary when a sync reports a new timestamp. The pref_name extra is a
     * timestamp key whose numeric suffix is a user id. For example,
     * "last_updated_contact_timestamp_pref_0" selects the Contacts export switch, and with
     * personaID 150 "last_updated_calendar_timestamp_pref_150" selects the Calendar import switch.
     * Any other user id leaves the list empty, so nothing is updated.
     */
    private final BroadcastReceiver mRCPSyncReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("com.samsung.knox.securefolder.intent.action.RCP_LAST_SYNCED_TIME".equals(intent.getAction())) {
                ArrayList<SwitchPreference> preferenceList = new ArrayList<>();
                String prefNameToSet = intent.getStringExtra("pref_name");
                // An intent without a pref_name extra is ignored.
                if (prefNameToSet == null) {
                    return;
                }
                try {
                    if (prefNameToSet.startsWith("last_updated_contact_timestamp_pref_")) {
                        // The user id follows the preference name prefix
                        String userID = prefNameToSet.substring("last_updated_contact_timestamp_pref_".length());
                        // A non-numeric suffix, or an empty one, makes parseInt throw
                        // NumberFormatException, which is logged before returning with no summary
                        // changed.
                        int parsedUserId = Integer.parseInt(userID);
                        // User 0 selects the export-side switch, while this fragment's own user id
                        // selects the import-side switch; the calendar branch below follows the
                        // same rule.
                        if (parsedUserId == 0) {
                            preferenceList.add((SwitchPreference) findPreference(PREF_KEY_KNOX_GENERAL_DEVICE_KNOX_CONTACT));
                        } else if (parsedUserId == personaID) {
                            preferenceList.add((SwitchPreference) findPreference(PREF_KEY_KNOX_GENERAL_DEVICE_PERSONAL_CONTACT));
                        }


                    } else if (prefNameToSet.startsWith("last_updated_calendar_timestamp_pref_")) {
                        String userID = prefNameToSet.substring("last_updated_calendar_timestamp_pref_".length());
                        int parsedUserId = Integer.parseInt(userID);
                        if (parsedUserId == 0) {
                            preferenceList.add((SwitchPreference) findPreference(PREF_KEY_KNOX_GENERAL_CALENDAR_KNOX_EVENT));
                        } else if (parsedUserId == personaID) {
                            preferenceList.add((SwitchPreference) findPreference(PREF_KEY_KNOX_GENERAL_CALENDAR_PERSONAL_EVENT));
                        }
                    }
                } catch (NumberFormatException e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                    return;
                }
                // The list holds at most one switch here, and it can be empty when the prefix or
                // user id matched nothing.
                setLastSyncedTime(preferenceList);
            }

        }

    };


    /**
     * Listens only for the last-synced-time action; policy changes made here are sent out but
     * never received by this fragment.
     */
    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.knox.securefolder.intent.action.RCP_LAST_SYNCED_TIME");
        mContext.registerReceiver(mRCPSyncReceiver, filter);
        mReceiverRegistered = true;
    }


    /**
     * Resets the flag after unregistering, so a second call does nothing.
     */
    private void unregisterBroadcastReceiver() {
        if (!mReceiverRegistered) {
            return;
        }
        mContext.unregisterReceiver(mRCPSyncReceiver);
        mReceiverRegistered = false;
    }

    /**
     * For each given switch, the summary becomes the formatted last-synced date, or the "never"
     * text. Only a checked switch reads a timestamp: export switches read the key ending in 0,
     * import switches the key ending in personaID. For example, with personaID 150 and Contacts
     * import checked, Util.getContactLastSyncedTimestamp is asked for
     * "last_updated_contact_timestamp_pref_150". A switch with a key outside the four constants
     * keeps position -1 and reads nothing.
     */
    private void setLastSyncedTime(ArrayList<SwitchPreference> preferences) {

        for (SwitchPreference preference : preferences) {
            String dateString;
            // Stays 0 for an unchecked switch or an unknown key, and 0 is shown as "never" below.
            long timeStamp = 0;
            if (preference.isChecked()) {
                String key = preference.getKey();
                int position = -1;
                switch (key) {
                    case PREF_KEY_KNOX_GENERAL_DEVICE_KNOX_CONTACT:
                        position = 0;
                        break;
                    case PREF_KEY_KNOX_GENERAL_CALENDAR_KNOX_EVENT:
                        position = 1;
                        break;
                    case PREF_KEY_KNOX_GENERAL_DEVICE_PERSONAL_CONTACT:
                        position = 2;
                        break;
                    case PREF_KEY_KNOX_GENERAL_CALENDAR_PERSONAL_EVENT:
                        position = 3;
                        break;
                }

                if (position == 0) {
                    timeStamp = Util.getContactLastSyncedTimestamp(mContext, "last_updated_contact_timestamp_pref_0");
                } else if (position == 1) {
                    timeStamp = Util.getCalendarEventsLastSyncedTimestamp(mContext, "last_updated_calendar_timestamp_pref_0");
                } else if (position == 2) {
                    timeStamp = Util.getContactLastSyncedTimestamp(mContext, "last_updated_contact_timestamp_pref_" + personaID);
                } else if (position == 3) {
                    timeStamp = Util.getCalendarEventsLastSyncedTimestamp(mContext, "last_updated_calendar_timestamp_pref_" + personaID);
                }


            }
            // A stored timestamp of 0 is treated the same as no sync having happened.
            if (timeStamp == 0) {
                dateString = getString(R.string.never);
            } else {
                dateString = BNRUtils.getDate(timeStamp);
            }
            // The date string is inserted into the last_updated_c_ps format resource, giving the
            // switch's one-line summary.
            preference.setSummary(String.format(mContext.getResources().getString(R.string.last_updated_c_ps), dateString));


        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_sync_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The framework evaluates this whenever it prepares the menu. The refresh button is
        // enabled only while at least one of the four switches is checked.
        MenuItem refreshItem = menu.findItem(R.id.btn_sync_refresh);
        if (refreshItem != null) {
            refreshItem.setEnabled(isSyncOn());
        }
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts one refresh for each checked switch, so one tap can start the sync service up to
        // four times. Unchecked switches are skipped.
        if (item.getItemId() == R.id.btn_sync_refresh) {

            // The list order sets the start order: Contacts export, Contacts import, Calendar
            // export, then Calendar import.
            ArrayList<SwitchPreference> preferences = getSwitchPreferenceArrayList();
            for (SwitchPreference preference : preferences) {
                if (preference.isChecked()) {
                    String key = preference.getKey();
                    int position = -1;
                    switch (key) {
                        case PREF_KEY_KNOX_GENERAL_DEVICE_KNOX_CONTACT:
                            position = 0;
                            break;
                        case PREF_KEY_KNOX_GENERAL_CALENDAR_KNOX_EVENT:
                            position = 1;
                            break;
                        case PREF_KEY_KNOX_GENERAL_DEVICE_PERSONAL_CONTACT:
                            position = 2;
                            break;
                        case PREF_KEY_KNOX_GENERAL_CALENDAR_PERSONAL_EVENT:
                            position = 3;
                            break;
                    }
                    // doWhat 6 requests a refresh sync
                    switch (position) {
                        case 0:
                            startSyncRefresh("Contacts", "knox-export-data", 6);
                            break;
                        case 1:
                            startSyncRefresh("Calendar", "knox-export-data", 6);
                            break;
                        case 2:
                            startSyncRefresh("Contacts", "knox-import-data", 6);
                            break;
                        case 3:
                            startSyncRefresh("Calendar", "knox-import-data", 6);
                            break;
                    }

                }
            }
            // Returning true marks the refresh item as handled, so it is not passed on to the
            // superclass.
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    /**
     * Unlike triggerRCPSync, this starts the service explicitly as the user personaID, through
     * startServiceAsUser.
     */
    private void startSyncRefresh(String syncer, String policy, int doWhat) {
        Log.d(TAG, "startSyncRefresh " + syncer + " " + policy);
        Intent i = new Intent(mContext, RCPSyncerSecure.class);
        i.putExtra("syncer", syncer);
        i.putExtra("policy", policy);   // knox-export-data or knox-import-data
        i.putExtra("doWhat", doWhat);
        try {
            // Any exception from starting the service is only printed. The caller gets no result,
            // so a failed refresh is silent on screen.
            mContext.startServiceAsUser(i, UserHandleWrapper.semOf(personaID));
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * True as soon as one switch is checked and false when all four are off; the refresh menu item
     * depends on this.
     */
    private boolean isSyncOn() {
        ArrayList<SwitchPreference> preferenceArrayList = getSwitchPreferenceArrayList();
        for (SwitchPreference preference : preferenceArrayList) {
            if (preference.isChecked()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Looks the switches up again on every call instead of using the cached fields, in a fixed
     * order with both contact switches ahead of both calendar switches.
     */
    private ArrayList<SwitchPreference> getSwitchPreferenceArrayList() {
        ArrayList<SwitchPreference> preferences = new ArrayList<>();

        preferences.add((SwitchPreference) findPreference(PREF_KEY_KNOX_GENERAL_DEVICE_KNOX_CONTACT));
        preferences.add((SwitchPreference) findPreference(PREF_KEY_KNOX_GENERAL_DEVICE_PERSONAL_CONTACT));
        preferences.add((SwitchPreference) findPreference(PREF_KEY_KNOX_GENERAL_CALENDAR_KNOX_EVENT));
        preferences.add((SwitchPreference) findPreference(PREF_KEY_KNOX_GENERAL_CALENDAR_PERSONAL_EVENT));

        return preferences;
    }

    @Override
    public void onPause(){
        KnoxLog.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, and mContext still refers to the activity the receiver was
        // registered on.
        unregisterBroadcastReceiver();
    }

    /**
     * For each switch that exists, this sets the title to the installed app's label or a fallback
     * string. It sets the checked state from the stored policy and attaches a listener that writes
     * the policy and starts a sync. A policy value other than exactly "true" shows the switch
     * unchecked.
     */
    private void getPreferencesReference() {
        try {
            mPrefDeviceKnoxContact = (SwitchPreference) findPreference(PREF_KEY_KNOX_GENERAL_DEVICE_KNOX_CONTACT);
            mPrefCalendarKnoxEvent = (SwitchPreference) findPreference(PREF_KEY_KNOX_GENERAL_CALENDAR_KNOX_EVENT);
            mPrefPersonalKnoxContact = (SwitchPreference) findPreference(PREF_KEY_KNOX_GENERAL_DEVICE_PERSONAL_CONTACT);
            mPrefCalendarPersonalEvent = (SwitchPreference) findPreference(PREF_KEY_KNOX_GENERAL_CALENDAR_PERSONAL_EVENT);

            if (mPrefDeviceKnoxContact != null) {
                String defaultTitle = getString(R.string.secure_folder_showingoption_contacts);
                // getAppName returns null when the package is not found or the lookup fails, and
                // the fallback title is used in that case.
                String appName = getAppName(Constants.Packages.CONTACTS);
                KnoxLog.d("contacts appName : " + appName);
                if(appName!=null) {
                    mPrefDeviceKnoxContact.setTitle(appName);
                } else if (appName == null) {
                    mPrefDeviceKnoxContact.setTitle(defaultTitle);
                }

                mPrefDeviceKnoxContact.setChecked(PpmWrapper.getRCPDataPolicy(mContext,"Contacts", "knox-export-data").equals("true") ? true:false);
                // Returns true every time, so the switch always accepts the new state. The order
                // inside is: write the policy, log analytics, then trigger the sync with the new
                // state.
                mPrefDeviceKnoxContact.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        try {
                            KnoxLog.d("mPrefDeviceKnoxContact is changed");
                            // newValue is not read. The androidx change listener runs before the
                            // switch stores its new state, so the new state is the opposite of
                            // isChecked(); for example, checked true here means the user is
                            // turning it off.
                            boolean changeValue = !mPrefDeviceKnoxContact.isChecked();
                            if(changeValue){
                                PpmWrapper.setRCPDataPolicy(mContext,"Contacts", "knox-export-data", "true");
                                KnoxLog.d("[RCPDataPolicy]Checked Contacts knox-export-data : " + PpmWrapper.getRCPDataPolicy(mContext, "Contacts", "knox-export-data"));
                                // SA Logging for Export contacts
                                SALogging.getInstance().insertEventLog("350","3502",1L);
                                SALogging.getInstance().insertStatusLog("3502","1");
                            } else {
                                // Shows "never" at once when sharing is turned off, without
                                // waiting for a sync broadcast; setLastSyncedTime also shows
                                // "never" for unchecked switches.
                                mPrefDeviceKnoxContact.setSummary(String.format(getString(R.string.last_updated_c_ps), getString(R.string.never)));
                                PpmWrapper.setRCPDataPolicy(mContext,"Contacts", "knox-export-data", "false");
                                KnoxLog.d("[RCPDataPolicy]UnChecked Contacts knox-export-data : " + PpmWrapper.getRCPDataPolicy(mContext, "Contacts", "knox-export-data"));
                                // SA Logging for Export contacts
                                SALogging.getInstance().insertEventLog("350","3502",0L);
                                SALogging.getInstance().insertStatusLog("3502","0");
                            }
                            // Passes the new state so triggerRCPSync can choose the service action
                            // and compare it with the onResume snapshot.
                            triggerRCPSync("Contacts","knox-export-data", changeValue);

                        } catch (Exception e) {
                            // This listener catches every Exception, while the other three catch
                            // only SecurityException and IllegalArgumentException.
                            Log.e(TAG, "Exception: " + e.getMessage());
                        }
                        return true;
                    }
                });
            }

            // Same pattern as the contacts switch, using the calendar package name from
            // PackageManagerHelper and the Calendar export policy.
            if (mPrefCalendarKnoxEvent != null) {
                String defaultTitle = getString(R.string.secure_folder_showingoption_calendar);
                String appName = getAppName(PackageManagerHelper.getCalendarPackageName());
                if(appName!=null){
                    mPrefCalendarKnoxEvent.setTitle(appName);
                } else if (appName == null) {
                    mPrefCalendarKnoxEvent.setTitle(defaultTitle);
                }

                mPrefCalendarKnoxEvent.setChecked(PpmWrapper.getRCPDataPolicy(mContext,"Calendar", "knox-export-data").equals("true") ? true:false);
                mPrefCalendarKnoxEvent.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        try {
                            KnoxLog.d("mPrefCalendarKnoxEvent is changed");
                            boolean changeValue = !mPrefCalendarKnoxEvent.isChecked();
                            if(changeValue){
                                PpmWrapper.setRCPDataPolicy(mContext,"Calendar", "knox-export-data", "true");
                                KnoxLog.d("[RCPDataPolicy]Checked Calendar knox-export-data : " + PpmWrapper.getRCPDataPolicy(mContext, "Calendar", "knox-export-data"));
                                // SA Logging for Export Calendar
                                SALogging.getInstance().insertEventLog("350","3503",1L);
                                SALogging.getInstance().insertStatusLog("3503","1");
                            } else {
                                mPrefCalendarKnoxEvent.setSummary(String.format(getString(R.string.last_updated_c_ps), getString(R.string.never)));
                                PpmWrapper.setRCPDataPolicy(mContext,"Calendar", "knox-export-data", "false");
                                KnoxLog.d("[RCPDataPolicy]UnChecked Calendar knox-export-data : " + PpmWrapper.getRCPDataPolicy(mContext, "Calendar", "knox-export-data"));
                                // SA Logging for Export Calendar
                                SALogging.getInstance().insertEventLog("350","3503",0L);
                                SALogging.getInstance().insertStatusLog("3503","0");
                            }
                            triggerRCPSync("Calendar","knox-export-data", changeValue);
                        } catch (SecurityException | IllegalArgumentException e) {
                            Log.e(TAG, "Exception: " + e.getMessage());
                        }
                        return true;
                    }
                });
            }
        // Same pattern again, for the Contacts import policy.
        if (mPrefPersonalKnoxContact != null) {
                String defaultTitle = getString(R.string.secure_folder_showingoption_contacts);
                String appName = getAppName(Constants.Packages.CONTACTS);
                KnoxLog.d("contacts appName : " + appName);
                if(appName!=null) {
                    mPrefPersonalKnoxContact.setTitle(appName);
                } else if (appName == null) {
                    mPrefPersonalKnoxContact.setTitle(defaultTitle);
                }

                mPrefPersonalKnoxContact.setChecked(PpmWrapper.getRCPDataPolicy(mContext,"Contacts", "knox-import-data").equals("true") ? true:false);
                mPrefPersonalKnoxContact.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        try {
                            KnoxLog.d("mPrefPersonalKnoxContact is changed");
                            boolean changeValue = !mPrefPersonalKnoxContact.isChecked();
                            if(changeValue){
                                PpmWrapper.setRCPDataPolicy(mContext,"Contacts", "knox-import-data", "true");
                                KnoxLog.d("[RCPDataPolicy]Checked Contacts knox-import-data : " + PpmWrapper.getRCPDataPolicy(mContext, "Contacts", "knox-import-data"));
                                // SA LOGGING
                                SALogging.getInstance().insertEventLog("350", "3500", 1L);
                                SALogging.getInstance().insertStatusLog("3500", "1");

                            } else {
                                mPrefPersonalKnoxContact.setSummary(String.format(getString(R.string.last_updated_c_ps), getString(R.string.never)));
                                PpmWrapper.setRCPDataPolicy(mContext,"Contacts", "knox-import-data", "false");
                                KnoxLog.d("[RCPDataPolicy]UnChecked Contacts knox-import-data : " + PpmWrapper.getRCPDataPolicy(mContext, "Contacts", "knox-import-data"));
                                // SA LOGGING
                                SALogging.getInstance().insertEventLog("350", "3500", 0L);
                                SALogging.getInstance().insertStatusLog("3500", "0");
                            }
                            triggerRCPSync("Contacts","knox-import-data", changeValue);
                        } catch (SecurityException | IllegalArgumentException e) {
                            Log.e(TAG, "Exception: " + e.getMessage());
                        }
                        return true;
                    }
                });
            }

            // Same pattern again, for the Calendar import policy.
            if (mPrefCalendarPersonalEvent != null) {
                String defaultTitle = getString(R.string.secure_folder_showingoption_calendar);
                String appName = getAppName(PackageManagerHelper.getCalendarPackageName());
                if(appName!=null){
                    mPrefCalendarPersonalEvent.setTitle(appName);
                } else if (appName == null) {
                    mPrefCalendarPersonalEvent.setTitle(defaultTitle);
                }

                mPrefCalendarPersonalEvent.setChecked(PpmWrapper.getRCPDataPolicy(mContext,"Calendar", "knox-import-data").equals("true") ? true:false);
                mPrefCalendarPersonalEvent.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        try {
                            KnoxLog.d("mPrefCalendarPersonalEvent is changed");
                            boolean changeValue = !mPrefCalendarPersonalEvent.isChecked();
                            if(changeValue){
                                PpmWrapper.setRCPDataPolicy(mContext,"Calendar", "knox-import-data", "true");
                                KnoxLog.d("[RCPDataPolicy]Checked Calendar knox-import-data : " + PpmWrapper.getRCPDataPolicy(mContext, "Calendar", "knox-import-data"));
                                // SA Logging for import calendar
                                SALogging.getInstance().insertEventLog("350", "3501", 1L);
                                SALogging.getInstance().insertStatusLog("3501", "1");
                            } else {
                                mPrefCalendarPersonalEvent.setSummary(String.format(getString(R.string.last_updated_c_ps), getString(R.string.never)));
                                PpmWrapper.setRCPDataPolicy(mContext,"Calendar", "knox-import-data", "false");
                                KnoxLog.d("[RCPDataPolicy]UnChecked Calendar knox-import-data : " + PpmWrapper.getRCPDataPolicy(mContext, "Calendar", "knox-import-data"));
                                // SA Logging for import calendar
                                SALogging.getInstance().insertEventLog("350", "3501", 0L);
                                SALogging.getInstance().insertStatusLog("3501", "0");
                            }
                            triggerRCPSync("Calendar","knox-import-data", changeValue);
                        } catch (SecurityException | IllegalArgumentException  e) {
                            Log.e(TAG, "Exception: " + e.getMessage());
                        }
                        return true;
                    }
                });
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Asks the policy service whether each of the four policy values may be changed, with null as
     * the first argument, and enables or disables the matching switch to match. A disabled switch
     * still shows its current checked state.
     */
    private void setCheckButton() {
        try {
            if (mContainerService != null) {
                // All four answers are fetched before any switch is touched, so a RemoteException
                // on any call leaves every switch's enabled state as it was.
                boolean contactAccessModeElement1 = mContainerService.getAllowChangeDataSyncPolicy(null, "Contacts", "knox-export-data");
                boolean calendarAccessModeElement1 = mContainerService.getAllowChangeDataSyncPolicy(null, "Calendar", "knox-export-data");
                boolean contactAccessModeElement2 = mContainerService.getAllowChangeDataSyncPolicy(null, "Contacts", "knox-import-data");
                boolean calendarAccessModeElement2 = mContainerService.getAllowChangeDataSyncPolicy(null, "Calendar", "knox-import-data");

            // A null reference, for example when onCreate failed before getPreferencesReference,
            // is skipped rather than updated.
            if(mPrefDeviceKnoxContact != null) {
                if(!contactAccessModeElement1) {
                    mPrefDeviceKnoxContact.setEnabled(false);
                } else {
                    mPrefDeviceKnoxContact.setEnabled(true);
                }
            }

            if(mPrefCalendarKnoxEvent != null) {
                if(!calendarAccessModeElement1) {
                    mPrefCalendarKnoxEvent.setEnabled(false);
                } else {
                    mPrefCalendarKnoxEvent.setEnabled(true);
                }
            }
            if(mPrefPersonalKnoxContact != null) {
                if(!contactAccessModeElement2) {
                    mPrefPersonalKnoxContact.setEnabled(false);
                } else {
                    mPrefPersonalKnoxContact.setEnabled(true);
                }
            }

            if(mPrefCalendarPersonalEvent != null) {
                if(!calendarAccessModeElement2) {
                    mPrefCalendarPersonalEvent.setEnabled(false);
                } else {
                    mPrefCalendarPersonalEvent.setEnabled(true);
                }
             }
            }
        } catch (RemoteException | SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            KnoxLog.e(TAG, "setCheckButton error message : " + e.getMessage());
        }
    }

    /**
     * Looks the package up through the package manager binder with flags 0 and user id 0. It then
     * loads the label through the activity's PackageManager. The result is null when the package
     * is absent, has no application info, or the lookup throws.
     */
    private String getAppName(String packageName) {
        String appName = null;
        try {
            IPackageManager ipm = IPackageManager.Stub.asInterface(ServiceManagerWrapper.getService("package"));
            // getPackageInfo returns null when the package is not installed for the queried user;
            // the next line handles that.
            PackageInfo packageInfo = ipm.getPackageInfo(packageName, 0, 0);
            // The package may not be installed for this user
            ApplicationInfo applicationInfo = packageInfo != null ? packageInfo.applicationInfo : null;
            if (applicationInfo != null) {
                appName = applicationInfo.loadLabel(getActivity().getPackageManager()).toString();
            }
        } catch (SecurityException | IllegalArgumentException | RemoteException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        return appName;
    }
    /**
     * value1 is the data type ("Contacts" or "Calendar") and value2 is the policy name. The method
     * first starts RCPSyncerSecure for the current user. It then broadcasts
     * RCP_POLICY_CHANGED_SECURE if the new state differs from the matching snapshot, and updates
     * that snapshot. For example, with a Contacts import snapshot of "false", enabling sends a
     * bundle with syncerList ["Contacts"] and stores "true". Disabling again differs from "true"
     * and broadcasts once more.
     */
    private void triggerRCPSync(String value1, String value2, boolean changeValue){
        Log.i(TAG, "triggerRCPSync: " + "Syncer=" + value1 + " Policy=" + value2+ " state=" + changeValue);
        boolean isChanged = false;
        Intent i = new Intent(mContext, RCPSyncerSecure.class);
        i.putExtra("syncer", value1);
        i.putExtra("policy", value2);   // knox-export-data or knox-import-data

        // The service gets doWhat 2 when sharing is turned on and 1 when it is turned off.
        if (changeValue) {
            i.putExtra("doWhat", 2);

        } else {
            i.putExtra("doWhat", 1);
        }
        // Started with startService in the caller's own user, not through startServiceAsUser as in
        // startSyncRefresh.
        mContext.startService(i);
        // Broadcast the policy change if the value differs from the initial one
        try {
            String changeValueStr = Boolean.toString(changeValue);
            KnoxLog.i(TAG, "initialContactsExportValueToPersonal = " + initialContactsExportValue);
            KnoxLog.i(TAG, "initialCalendarExportValueToPersonal = " + initialCalendarExportValue);
            KnoxLog.i(TAG, "initialContactsImportValue = " + initialContactsImportValue);
            KnoxLog.i(TAG, "initialCalendarImportValue = " + initialCalendarImportValue);
            Intent addedIntent = new Intent();
            // An import change is put under the extra "policyChangedBundle" and an export change
            // under "policyChangedBundleExport". value2 names a single policy, so at most one of
            // the two bundles is built per call.
            if ("knox-import-data".equals(value2)) {
                Bundle bundle = new Bundle();
                // personaId is read again from the current user id here, not from the personaID
                // field.
                bundle.putInt("personaId", UserHandleWrapper.semGetMyUserId());
                ArrayList<String> syncerList = new ArrayList<String>();
                if("Contacts".equals(value1) && !initialContactsImportValue.equals(changeValueStr)) {
                    syncerList.add("Contacts");
                    // Updating the snapshot makes it track the last broadcast value, so the next
                    // toggle is compared with that value and not with the onResume value.
                    initialContactsImportValue = changeValueStr;
                    isChanged = true;
                }
                if ("Calendar".equals(value1) && !initialCalendarImportValue.equals(changeValueStr)) {
                    syncerList.add("Calendar");
                    initialCalendarImportValue = changeValueStr;
                    isChanged = true;
                }
                // The bundle is attached even when syncerList is empty, but the intent is only
                // sent when isChanged is true.
                bundle.putStringArrayList("syncerList", syncerList);
                bundle.putString("policyName", "knox-import-data");
                addedIntent.putExtra("policyChangedBundle", bundle);
            }
            if ("knox-export-data".equals(value2)) {
                Bundle bundle = new Bundle();
                bundle.putInt("personaId", UserHandleWrapper.semGetMyUserId());
                ArrayList<String> syncerList = new ArrayList<String>();
                if ("Contacts".equals(value1) && !initialContactsExportValue.equals(changeValueStr)) {
                    syncerList.add("Contacts");
                    isChanged = true;
                    initialContactsExportValue = changeValueStr;
                }
                if ("Calendar".equals(value1) && !initialCalendarExportValue.equals(changeValueStr)) {
                    syncerList.add("Calendar");
                    isChanged = true;
                    initialCalendarExportValue = changeValueStr;
                }
                bundle.putStringArrayList("syncerList", syncerList);
                bundle.putString("policyName", "knox-export-data");
                addedIntent.putExtra("policyChangedBundleExport", bundle);
            }
            // Without a difference from the snapshot no broadcast goes out, although the service
            // was already started above.
            if (isChanged) {
                addedIntent.setAction(RCP_POLICY_CHANGED_SECURE);
                // getActivity returns null once the fragment is detached; then the broadcast is
                // skipped and only a log line remains.
                Context context = getActivity();
                if (context != null) {
                    context.sendBroadcast(addedIntent);
                } else {
                    KnoxLog.i(TAG, " Oops! Context is null, cant send RCP broadcast");
                }
            }
        } catch (SecurityException |IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

}
