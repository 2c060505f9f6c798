/*
 * Builds a Knox settings screen from an XML preference resource and attaches click handlers that
 * open system Settings screens or the Secure Folder backup dialog. onCreate sets up the action
 * bar, gets the persona manager and the current user id, inflates the preferences, then calls
 * getPreferencesReference, which finds preferences by key and wires their listeners. Setup stops
 * before any listener is attached only when the persona info lookup returns null. Each listener
 * builds an explicit intent, logs a missing target activity instead of crashing, and returns
 * false.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.UserHandle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.util.Log;

import com.samsung.android.knox.EnterpriseKnoxManager;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.container.IRCPPolicy;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.containeragent.ui.bnr.SecureFolderBackupDialogActivity;
import com.samsung.knox.securefolder.containeragent.ui.settings.password.KnoxSettingsChooseLockSettingsHelper;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.lang.reflect.InvocationTargetException;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class KnoxSettingsGeneralManagement extends KnoxSettingsBasePreferenceFragment {

	private static final String PREF_KEY_KNOX_GENERAL_ACCOUNTS = "pref_general_accounts";
	private static final String PREF_KEY_KNOX_GENERAL_DATA_SHARING = "pref_general_data_sharing_settings";
	private static final String PREF_KEY_KNOX_GENERAL_KEYBOARD_INPUT_METHODS = "pref_general_keyboard_input_methods";
	public static final String PREF_KEY_KNOX_GENERAL_APPS_TO_SHOW = "pref_general_apps_to_show";
	public static final String PREF_KEY_KNOX_GENERAL_CALLERID_TO_SHOW="pref_general_callerid_to_show";
	private static final String PREF_KEY_KNOX_GENERAL_APPLICATION_MANAGER= "pref_general_application_manager";
	private static final String PREF_KEY_KNOX_GENERAL_DATAUSAGE="pref_general_datausage";
	private static final String PREF_KEY_KNOX_GENERAL_BACKUP_UNINSTALL="pref_general_backup_uninstall";
	private static final String PREF_KEY_KNOX_FULL_SCREEN_APPS = "pref_general_full_screen_apps";
	private static final String PREF_KEY_KNOX_GENERAL_APP_NOTIFICATIONS = "pref_general_app_notifications";
	public static final String PREF_KEY_KNOX_QUICKMODE_CHANGE = "pref_quickmode_change";
	private static final String PREF_KEY_KNOX_GENERAL_ABOUT_KNOX="pref_general_about_knox";
	private static final String PREF_KEY_KNOX_GENERAL_HELP="pref_general_help";
	private static final String PREF_KEY_KNOX_SHOW_HIDE_SECUREFOLDER
	= "pref_hide_secure_folder";
	private static final String CATEGORY_KEY_SECURITY = "category_security";
	public static final String CATEGORY_NOTIFICATION = "category_notification";
	public static final String CATEGORY_MORE = "category_more";
	private static final String PKG_SAMSUNG_PASS = "com.samsung.android.samsungpass";
	private static final String PREF_KEY_SAMSUNG_PASS = "pref_samsung_pass";
	private static final String PREF_KEY_KNOX_SECURITY_OTHER_SECURITY_SETTINGS = "pref_security_other_security_settings";
	private static final String PREF_KEY_KNOX_SECURITY_LOCKTYPE = "pref_security_locktype";
	private static final String PREF_KEY_EXISTING_LOCK_TYPE = "pref_lock_type";
	private static final String PREF_KEY_KNOX_SECURITY_TIMEOUT = "pref_samsung_timeout";
	private static final String PREF_KEY_KNOX_SECURITY_LOCK_INSTANTLY = "power_button_instantly_locks";
	private static final String PREF_KEY_KNOX_NOTIFICATIONS_NOTIFICATIONS="pref_notifications_notifications";
	private static final String PREF_KEY_EXPRESS_AUTH = "pref_express_auth";
	private static final String PREF_KEY_FINGERPRINT_SUPPLEMENT = "pref_fingerprint_supplement";
	private static final String PREF_KEY_EXISTING_QUICK_ACCESS_SETTING = "pref_quick_access";
	/**
	 * Every intent sent to a Settings activity carries these two extras: a navigation-up flag set
	 * to true, and a string resource id that the target uses as its title.
	 */
	private static final String EXTRA_SHOW_FRAGMENT_TITLE_RESID_KNOX = ":settings:show_fragment_title_resid_knox";
	private static final String EXTRA_SHOW_NAVIGATION_UP = ":settings:show_navigation_up";
	private static final String KEY_PACKAGENAME = "packagename";
	private static final String LOCKSCREEN_POWER_BUTTON_INSTANTLY_LOCKS = "knox.power_button_instantly_locks";
	private static final String MODE_SWITCH_CHANGED = "samsung.knox.intent.action.MODE_SWITCH_CHANGED";
	private static final String PREF_KEY_MAIN_FRAGMENT = "mainFragement";
	
	private static final int REQUEST_CODE = 1234;
	private static final int RESULT_CODE_LWC = 1235;
	private static final int RESULT_CODE_TIMEOUT = 1236;
	private static final int CONFIRM_EXISTING_AUTH_REQUEST = 1033;
	private static final String TAG = "ContainerAgent2";
	
	private KnoxSettingsChooseLockSettingsHelper mChooseLockSettingshelper;
	private static final int REQUEST_CODE_FINGERPRINT = 1014;
	
	private static final String UCM_SERVICE_NAME = "com.samsung.ucs.ucsservice";
	public static final String MUM_CONTAINER_RCP_POLICY_SERVICE = "mum_container_rcp_policy";
	public static final String RCP_TRUE="true";
	public static final String RCP_FALSE="false";
	/**
	 * Extra key set to true only on the keyboard and input intent.
	 */
	private static final String KNOX_CONTAINER = "KnoxContainer";
	
	private PreferenceCategory mSecurityCategory;
	private PreferenceCategory mNotificationCategory;
	private PreferenceCategory mMoreCategory;
	private PreferenceScreen mPrefBackupAndUninstall;
	private PreferenceScreen mPrefLocktype;

	private PreferenceScreen mPrefSamsungPass;

	private SwitchPreference mPrefLockInstantly = null;
	private PreferenceScreen mPrefTimeout;
	private PreferenceScreen mPrefOtherSecuritySettings;
	private PreferenceScreen mPrefNotifications;
	private Preference mTrustAgentPreference;

	private ComponentName componentNameCall = new ComponentName("com.sec.knox.shortcutsms", "com.sec.knox.shortcutsms.CallMainActivity");
	private ComponentName componentNameSms = new ComponentName("com.sec.knox.shortcutsms", "com.sec.knox.shortcutsms.MainActivity");
	private ComponentName componentNameTrustAgent = new ComponentName("com.samsung.knox.knoxtrustagent", "com.samsung.knox.knoxtrustagent.KnoxTrustAgentService");
	AlertDialog mAlertDialog=null;


	private Object mLockPatternUtils = null;
	private String[] timeOutEntries = null;
	private String[] timeOutValues = null;
	private long screenOffTimeOut = -1;

	private SemPersonaManager mPersona = null;
	private String mKnoxName = "Knox";


	private static final int PASSWORD_QUALITY_SMARTCARDNUMERIC = 458752;


	private TrustAgentUtils.TrustAgentComponentInfo mTrustAgentComponent;
	EnterpriseKnoxManager mEkm;
	private PreferenceScreen mPrefAppliactionManger;
	private PreferenceScreen mPrefAppNotifications;
	private PreferenceScreen mPrefFullScreenApps;
	private PreferenceScreen mPrefAboutKnox;
	IRCPPolicy mContainerService = null;
	private SwitchPreference mPrefFingerprintSupplement;
	private SwitchPreference mPrefHideShowSecureFolder;
	private PreferenceScreen mPrefAccount;
	private PreferenceScreen mPrefDataSharing;
	private ContentResolver mContentResolver;
	private PreferenceScreen mPrefKeyboardInputMethods;
	private SwitchPreference mPrefAppsToShow;
	private PreferenceScreen mPrefDataUsage;
	/**
	 * Stays -1 until onCreate assigns the current user id, so getPreferencesReference must run
	 * after that assignment to look up the right persona.
	 */
	private int personaID = -1;	
	/**
	 * When true, the keyboard entry uses the language and input title on both the preference and
	 * the launched screen, overriding the version-based title.
	 */
	private boolean mIsKioskModeEnabled = false;
	private PackageManager packageManager = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		KnoxLog.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		// The persona service is cast to SemPersonaManager and passed to the reflection helper for
		// the persona info lookup.
		mPersona = (SemPersonaManager) getActivity().getSystemService("persona");
		personaID = UserHandleWrapper.semGetMyUserId();		
		// Preferences must be inflated before the next call, because findPreference returns null
		// beforehand and every listener setup would be skipped.
		addPreferencesFromResource(R.xml.knox_settings_general_management);
		getPreferencesReference();
	}

	private void getPreferencesReference() {
		KnoxLog.i(TAG, "getPreferencesReference");

		// Categories are looked up before the persona check, so these fields are set even when
		// setup returns early.
		mSecurityCategory = (PreferenceCategory) findPreference(CATEGORY_KEY_SECURITY);
		mNotificationCategory = (PreferenceCategory) findPreference(CATEGORY_NOTIFICATION);
		mMoreCategory = (PreferenceCategory) findPreference(CATEGORY_MORE);

		// Stop here when the persona info for this user is unavailable
		try { 
			Object pInfo=	SemPersonaManagerReflection.getPersonaInfo(mPersona, personaID);
			if(pInfo==null){
				KnoxLog.i(TAG, "getPreferencesReference: pInfo is null");
				return;

			}
		} catch (SecurityException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			// A reflection failure is only logged and does not return, so listeners are still
			// attached; only a null result ends setup.
			Log.e(TAG,"Exception: "+e.getMessage());
		}

		mPrefAccount = (PreferenceScreen) findPreference(PREF_KEY_KNOX_GENERAL_ACCOUNTS);
		if (mPrefAccount != null) {
			// Each listener is attached only if the key exists in the inflated XML, so removing a
			// preference from the resource silently drops its handler.
			mPrefAccount.setOnPreferenceClickListener(new PreferenceScreen.OnPreferenceClickListener() {  

				@Override  
				public boolean onPreferenceClick(Preference preference) {  

					Intent i = new Intent();   
					i.putExtra(EXTRA_SHOW_NAVIGATION_UP, true);
					i.putExtra(EXTRA_SHOW_FRAGMENT_TITLE_RESID_KNOX, R.string.knox_general_accounts);
					// The explicit class name targets the system Settings package directly, and
					// startActivity fails with ActivityNotFoundException when the device lacks
					// that activity.
					i.setClassName("com.android.settings", "com.android.settings.Settings$AccountSettingsActivity");
					try {
						startActivity(i);
					} catch (android.content.ActivityNotFoundException e) {
						Log.e(TAG,"Exception: "+e.getMessage());
					}
					// Returning false leaves the click unconsumed, so the framework goes on with
					// its default preference click handling after the intent is started.
					return false;  
				}  
			});
		}

		mPrefAppliactionManger = (PreferenceScreen) findPreference(PREF_KEY_KNOX_GENERAL_APPLICATION_MANAGER);
		if (mPrefAppliactionManger != null) {
			mPrefAppliactionManger.setOnPreferenceClickListener(new PreferenceScreen.OnPreferenceClickListener() {  
				@Override  
				public boolean onPreferenceClick(Preference preference) { 
					Intent i = new Intent();
					i.putExtra(EXTRA_SHOW_NAVIGATION_UP, true);
					i.putExtra(EXTRA_SHOW_FRAGMENT_TITLE_RESID_KNOX, R.string.knox_general_application_manager);
					i.setClassName("com.android.settings","com.android.settings.Settings$ManageApplicationsActivity");
					try {
						startActivity(i);
					} catch (android.content.ActivityNotFoundException e) {
						Log.e(TAG,"Exception: "+e.getMessage());
					}
					return false;  
				}  
			});  
		}

		mPrefDataUsage = (PreferenceScreen) findPreference(PREF_KEY_KNOX_GENERAL_DATAUSAGE);
		if (mPrefDataUsage != null) {
			mPrefDataUsage.setOnPreferenceClickListener(new PreferenceScreen.OnPreferenceClickListener() {  

				@Override  
				public boolean onPreferenceClick(Preference preference) {  
					Intent i = new Intent();  
					i.putExtra(EXTRA_SHOW_NAVIGATION_UP, true);
					i.putExtra(EXTRA_SHOW_FRAGMENT_TITLE_RESID_KNOX, R.string.knox_general_datausage);
					i.setClassName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
					try {
						startActivity(i);
					} catch (android.content.ActivityNotFoundException e) {
						Log.e(TAG,"Exception: "+e.getMessage());
					}
					return false;  
				}  
			});
		}

		mPrefKeyboardInputMethods = (PreferenceScreen) findPreference(PREF_KEY_KNOX_GENERAL_KEYBOARD_INPUT_METHODS);
		if (mPrefKeyboardInputMethods != null) {
			try {
				// The version check runs through reflection. If version 2.7.0 is not supported,
				// the older keyboard title is applied. With kiosk mode also on, the second
				// setTitle runs last and the language and input title wins.
				if (!SemPersonaManagerReflection.isKnoxVersionSupported("KNOX_CONTAINER_VERSION_2_7_0")) {
					mPrefKeyboardInputMethods.setTitle(R.string.knox_general_keyboard_input_methods);
				}
				if (mIsKioskModeEnabled) {
					mPrefKeyboardInputMethods.setTitle(R.string.knox_general_language_and_input);
				}
				// The listener is registered inside the same try as the version check, so if the
				// check throws, no listener is attached and the preference keeps its XML title.
				mPrefKeyboardInputMethods.setOnPreferenceClickListener(new PreferenceScreen.OnPreferenceClickListener() {  

					@Override  
					public boolean onPreferenceClick(Preference preference) {  
						try {
							Intent i = new Intent();  
							i.putExtra(KNOX_CONTAINER, true);
							i.putExtra(EXTRA_SHOW_NAVIGATION_UP, true);
							// The title extra is chosen by priority: kiosk mode first, then the
							// older keyboard title when 2.7.0 is unsupported, otherwise the
							// keyboard settings title. Because the version check runs again on
							// each click, a reflection failure here can give a different result
							// than it did during setup.
							if (mIsKioskModeEnabled) {
								i.putExtra(EXTRA_SHOW_FRAGMENT_TITLE_RESID_KNOX, R.string.knox_general_language_and_input);
							} else if (!SemPersonaManagerReflection.isKnoxVersionSupported("KNOX_CONTAINER_VERSION_2_7_0")) {
								i.putExtra(EXTRA_SHOW_FRAGMENT_TITLE_RESID_KNOX, R.string.knox_general_keyboard_input_methods);
							} else {
								i.putExtra(EXTRA_SHOW_FRAGMENT_TITLE_RESID_KNOX, R.string.knox_general_keyboard_settings_input_methods);
							}
							i.setClassName("com.android.settings", "com.android.settings.Settings$InputMethodAndLanguageSettingsActivity");
							// This inner try only handles a missing activity. Reflection
							// exceptions from the click-time version check go to the outer catch,
							// so no activity starts in that case.
							try {
								startActivity(i);
							} catch (android.content.ActivityNotFoundException e) {
								Log.e(TAG,"Exception: "+e.getMessage());
							}
						}
						catch (SecurityException | NoSuchMethodException
								| IllegalAccessException | IllegalArgumentException
								|  InvocationTargetException | ClassNotFoundException e) {
							Log.e(TAG,"Exception: "+e.getMessage());
						}
						return false;  
					}  
				});
			}
			catch (SecurityException | NoSuchMethodException
					| IllegalAccessException | IllegalArgumentException
					| InvocationTargetException | ClassNotFoundException e1) {
				Log.e(TAG,"Exception: "+e1.getMessage());
			}
		}

		mPrefBackupAndUninstall = (PreferenceScreen) findPreference(PREF_KEY_KNOX_GENERAL_BACKUP_UNINSTALL);
		if (mPrefBackupAndUninstall != null) {
			mPrefBackupAndUninstall.setOnPreferenceClickListener(new PreferenceScreen.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {

					KnoxLog.i(TAG, mPrefBackupAndUninstall.getTitle() + " clicked");

					// An explicit intent to the app's own backup dialog activity, started from the
					// hosting activity; unlike the Settings launches, it is not wrapped in an
					// ActivityNotFoundException catch.
					Intent backupSFIntent = new Intent(getActivity(),
							SecureFolderBackupDialogActivity.class);
					startActivity(backupSFIntent);
					return false;

				}
			});
		}

	}

}
