/*
 * Selects one of thirty static creator methods by an int kept from construction. It calls that
 * method with the scope and parameters passed to invoke and returns its result as an Object. Index
 * 0 goes to NotificationModule, 1 to 16 to PreferenceModule, 17 to SamsungModule and 18 onward to
 * SecureFolderCommonUtilModule. Unlisted indices are not rejected but reach the default branch,
 * and the invoker holds no other state.
 */
package app.di.dispatch;

import com.samsung.knox.securefolder.common.di.module.NotificationModule;
import com.samsung.knox.securefolder.common.di.module.PreferenceModule;
import com.samsung.knox.securefolder.common.di.module.SamsungModule;
import com.samsung.knox.securefolder.common.di.module.SecureFolderCommonUtilModule;

import functions.Function2;
import parameter.ParametersHolder;
import scope.Scope;

public final class SettingsModuleInvoker implements Function2<Scope, ParametersHolder, Object>
{
	/**
	 * Final selector. The mapping from each value to its creator is fixed by the case order below.
	 */
	public final int kind;

	public SettingsModuleInvoker(final int kind)
	{
		super();
		this.kind = kind;
	}

	@Override
	public final Object invoke(final Scope scope, final ParametersHolder parameters)
	{
		// Example: kind 14 calls PreferenceModule.createBehaviorOnLockStatePreference(s, p). Kinds
		// 15 and 16 pick two similarly named analytics preference creators, so these adjacent
		// indices are easy to confuse.
		switch(this.kind)
		{
			case 0: return NotificationModule.createNotificationController(scope, parameters);
			case 1: return PreferenceModule.createAutoBackupPreference(scope, parameters);
			case 2: return PreferenceModule.createSmartSwitchDataPreference(scope, parameters);
			case 3: return PreferenceModule.createBackupDataPreference(scope, parameters);
			case 4: return PreferenceModule.createSecureFolderSettingsPreference(scope, parameters);
			case 5: return PreferenceModule.createSmartSwitchBackupAppFilePreference(scope, parameters);
			case 6: return PreferenceModule.createFolderPreference(scope, parameters);
			case 7: return PreferenceModule.createCustomizePreference(scope, parameters);
			case 8: return PreferenceModule.createDefaultPreference(scope, parameters);
			case 9: return PreferenceModule.createSamsungAccountPreference(scope, parameters);
			case 10: return PreferenceModule.createAISuggestionPreference(scope, parameters);
			case 11: return PreferenceModule.createSetupWizardPreference(scope, parameters);
			case 12: return PreferenceModule.createVersionUpdatePreference(scope, parameters);
			case 13: return PreferenceModule.createBackupAndRestoreDataPreference(scope, parameters);
			case 14: return PreferenceModule.createBehaviorOnLockStatePreference(scope, parameters);
			case 15: return PreferenceModule.createSamsungAnalyticsDataPreference(scope, parameters);
			case 16: return PreferenceModule.createSamsungAnalyticsStatusPreference(scope, parameters);
			case 17: return SamsungModule.createSemCscFeature(scope, parameters);
			// Calls SecureFolderCommonUtilModule's provideAutomaticDataDecryptionHelper, not the
			// CommonUtilModule method of the same name that CommonUtilModuleInvoker reaches with
			// its own kind 18.
			case 18: return SecureFolderCommonUtilModule.provideAutomaticDataDecryptionHelper(scope, parameters);
			case 19: return SecureFolderCommonUtilModule.provideSecureFolderDynamicShortcut(scope, parameters);
			case 20: return SecureFolderCommonUtilModule.provideSimpleNotificationController(scope, parameters);
			case 21: return SecureFolderCommonUtilModule.provideHideSecureFolderOnShareSheetHelper(scope, parameters);
			case 22: return SecureFolderCommonUtilModule.provideReceiverComponentHelper(scope, parameters);
			case 23: return SecureFolderCommonUtilModule.provideExternalStorage(scope, parameters);
			case 24: return SecureFolderCommonUtilModule.provideRemoveUserTask(scope, parameters);
			case 25: return SecureFolderCommonUtilModule.provideRemoveActionFactory(scope, parameters);
			case 26: return SecureFolderCommonUtilModule.provideDevicePolicyManagerUtil(scope, parameters);
			case 27: return SecureFolderCommonUtilModule.provideSmartSwitchBackupDataChecker(scope, parameters);
			case 28: return SecureFolderCommonUtilModule.provideTileStateHelper(scope, parameters);
			// Fallback for 29 and any unlisted value, including negatives.
			default: return SecureFolderCommonUtilModule.provideXmlPullParser(scope, parameters);
		}
	}
	
}
