/*
 * Declares the Koin definitions for the secure folder settings screens: helpers, preference event
 * actions, preference connectors, categories, screens, uninstall dialog fragments, analytics
 * post-processing events and a chain of status dumps. getModule builds a Module whose body is
 * configureModule, and every entry in it is a factory, so each lookup runs its block again and
 * returns a new object with newly resolved arguments. Entries that share a Kotlin type, such as
 * EventAction or PreferenceConnector, are told apart only by named qualifiers built from enum
 * constants or strings. Arguments are resolved only when a factory runs, so a definition may name
 * one declared later. The lookup fails at that moment if a needed Activity, LifecycleOwner,
 * application coroutine scope or named value cannot be found.
 */
package com.samsung.knox.settings.securefolder.di.module

import android.app.Activity
import android.content.Context
import android.content.DialogInterface

import androidx.fragment.app.i_2
import androidx.fragment.app.p_2
import androidx.lifecycle.LifecycleOwner
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen

import com.samsung.knox.common.debug.dump.ModuleDump
import com.samsung.knox.common.debug.dump.StatusDump
import com.samsung.knox.common.di.module.KoinModule
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.constant.EventActionType
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import com.samsung.knox.settings.securefolder.constant.preference.ListPreferenceItemType
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceCategoryType
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceType
import com.samsung.knox.settings.securefolder.constant.preference.SettingScreenType
import com.samsung.knox.settings.securefolder.constant.preference.SwitchPreferenceType
import com.samsung.knox.settings.securefolder.helper.AboutFragmentViewModelHelper
import com.samsung.knox.settings.securefolder.helper.AboutIntentHelper
import com.samsung.knox.settings.securefolder.helper.AboutSpaceHeightGetter
import com.samsung.knox.settings.securefolder.helper.AboutUiHelper
import com.samsung.knox.settings.securefolder.helper.AddSecureFolderSettingsHelper
import com.samsung.knox.settings.securefolder.helper.AppNotificationsIntentHelper
import com.samsung.knox.settings.securefolder.helper.AutoLockStringHelper
import com.samsung.knox.settings.securefolder.helper.AutoLockTimeoutHelper
import com.samsung.knox.settings.securefolder.helper.AutofillPreferenceHelper
import com.samsung.knox.settings.securefolder.helper.AutofillStringHelper
import com.samsung.knox.settings.securefolder.helper.ContainerConfigurationPolicyHelper
import com.samsung.knox.settings.securefolder.helper.CountryCodeHelper
import com.samsung.knox.settings.securefolder.helper.ForensicFeatureHelper
import com.samsung.knox.settings.securefolder.helper.IntelligenceIntentHelper
import com.samsung.knox.settings.securefolder.helper.IntelligenceSettingsHelper
import com.samsung.knox.settings.securefolder.helper.LockStringByQuality
import com.samsung.knox.settings.securefolder.helper.PackageInfoHelper
import com.samsung.knox.settings.securefolder.helper.PrivacyPolicyConnectivityChecker
import com.samsung.knox.settings.securefolder.helper.PrivacyPolicyUrlHelper
import com.samsung.knox.settings.securefolder.helper.RemoveHelper
import com.samsung.knox.settings.securefolder.helper.SettingSearchIndexablesProviderHelper
import com.samsung.knox.settings.securefolder.helper.SfwSemWindowManager
import com.samsung.knox.settings.securefolder.helper.SummaryColorHelper
import com.samsung.knox.settings.securefolder.helper.UninstallBackupHelper
import com.samsung.knox.settings.securefolder.helper.UninstallBundleHelper
import com.samsung.knox.settings.securefolder.helper.UninstallExternalStorageHelper
import com.samsung.knox.settings.securefolder.helper.UninstallFileHelper
import com.samsung.knox.settings.securefolder.helper.UninstallIntentHelper
import com.samsung.knox.settings.securefolder.helper.backup.BackupFilePath
import com.samsung.knox.settings.securefolder.helper.backup.ContactsBackupAsUninstall
import com.samsung.knox.settings.securefolder.helper.backup.FilesBackupAsUninstall
import com.samsung.knox.settings.securefolder.helper.backup.FilesBackupAsUninstallHelper
import com.samsung.knox.settings.securefolder.helper.dialog.NetworkDialog
import com.samsung.knox.settings.securefolder.helper.dialog.PrivacyPolicyIntentHelper
import com.samsung.knox.settings.securefolder.helper.dialog.UninstallDialogFragmentType
import com.samsung.knox.settings.securefolder.helper.dialog.UninstallStringHelper
import com.samsung.knox.settings.securefolder.helper.string.AddSecureFolderBundle
import com.samsung.knox.settings.securefolder.helper.string.AddSecureFolderStringHelper
import com.samsung.knox.settings.securefolder.helper.string.BackupAndRestoreStringHelper
import com.samsung.knox.settings.securefolder.helper.string.BackupFeatureHelper
import com.samsung.knox.settings.securefolder.helper.string.BiometricStateChecker
import com.samsung.knox.settings.securefolder.helper.string.CommaHelper
import com.samsung.knox.settings.securefolder.helper.string.LockTypeString
import com.samsung.knox.settings.securefolder.helper.string.LockTypeStringHelper
import com.samsung.knox.settings.securefolder.helper.string.LockTypeStringType
import com.samsung.knox.settings.securefolder.util.BadgeCountHelper
import com.samsung.knox.settings.securefolder.util.SettingsSharedPreferenceUtil

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Supplies this module through the KoinModule contract. The class holds no state of its own, and
 * all definitions come from configureModule.
 */
class SecureFolderSettingsModule : KoinModule {

    /**
     * module { } creates a new Module object on each call, so every call to getModule returns a
     * separate Module with the full set of definitions registered again.
     */
    override fun getModule(): Module = module { configureModule() }

    // Registers the settings definitions; every one of them is a factory in the root scope.
    private fun Module.configureModule() {
        // Lookups must ask for p_2, the type given explicitly here. The return type of
        // createFragmentComponent is not used as the key, so a request for that type does not
        // reach this entry.
        factory<p_2> {
            createFragmentComponent(
                context = androidContext()
            )
        }
        factory {
            // getScope only finds a scope that has already been created and throws otherwise. This
            // factory, and every other one that passes applicationCoroutineScope, can be resolved
            // only after the application scope exists.
            BadgeCountHelper(
                context = get(),
                applicationCoroutineScope = getKoin().getScope(
                    CoroutinesScopeIds.APPLICATION_SCOPE_ID
                )
            )
        }
        factory {
            // Only the data source registered under SharedPrefsDataSourceType.KnoxSettings is
            // passed in; a data source with another qualifier is never used here.
            SettingsSharedPreferenceUtil(
                context = get(),
                preferenceDataSource = get<PreferenceDataSource>(named(SharedPrefsDataSourceType.KnoxSettings))
            )
        }
        // Event actions share the EventAction type and are selected only by their EventActionType
        // qualifier.
        factory<EventAction>(named(EventActionType.MakePatternSwitchPreference)) {
            // The definition is registered under the EventAction interface with this qualifier.
            // Asking Koin for MakePatternSwitchPreferenceEventAction by its own class does not
            // find it; only get<EventAction>(named(EventActionType.MakePatternSwitchPreference))
            // does.
            MakePatternSwitchPreferenceEventAction(
                context = get()
            )
        }
        // Building this action also builds a SfwSemWindowManager, so an Activity must be
        // resolvable when the action is created, not only when it later runs. It also resolves
        // RemoveHelper, and that factory creates its own new AddSecureFolderBundle.
        factory<EventAction>(named(EventActionType.AddSecureFolderSwitchPreference)) {
            // Gets the connector registered under PreferenceType.AddSecureFolder, not the
            // SwitchPreferenceType.AddSecureFolderSwitch entry further down. MainActivity is
            // passed as a class, not an instance.
            AddSecureFolderSwitchEventAction(
                activityClass = MainActivity::class.java,
                context = get(),
                secureFolderPreferenceConnector = get(
                    named(PreferenceType.AddSecureFolder)
                ),
                sfwSemWindowManager = get(),
                removeHelper = get()
            )
        }
        // Creating this action already needs an Activity, because sfwSemWindowManager is resolved
        // while the factory runs. The Activity cast inside mainActivitySetIntentOrigin is separate
        // and happens later, once per call of the lambda.
        factory<EventAction>(named(EventActionType.ShowContentSwitchPreference)) {
            // mainActivitySetIntentOrigin looks up Context through the Koin root each time it is
            // called, not when this factory runs. It casts that Context to Activity and throws
            // ClassCastException when the root Context is not an Activity.
            ShowContentSwitchPreferenceEventAction(
                logger = get(), sharedPrefs = get(),
                applicationCoroutineScope = getKoin().getScope(
                    CoroutinesScopeIds.APPLICATION_SCOPE_ID
                ),
                sfwSemWindowManager = get(),
                context = get(),
                mainActivitySetIntentOrigin = { intentOrigin: String ->
                    (this
                        .getKoin()
                        .get<Context>() as Activity)
                        .callMainActivitySetIntentOrigin(intentOrigin)
                },
            )
        }
        // This action and the two that follow take only a Context. They can be created in any
        // scope where a Context resolves, with no Activity or coroutine scope needed.
        factory<EventAction>(named(EventActionType.ShowContactInfoSwitchPreference)) {
            ShowContactInfoSwitchPreferenceEventAction(
                context = get()
            )
        }
        factory<EventAction>(named(EventActionType.AllowClipboardSwitchPreference)) {
            AllowClipboardSwitchPreferenceEventAction(
                context = get()
            )
        }
        factory<EventAction>(named(EventActionType.HideSecureFolderTabOnShareSheetSwitchPreference)) {
            HideSecureFolderTabOnShareSheetSwitchEventAction(
                context = get()
            )
        }
        factory<EventAction>(named(EventActionType.UninstallPreference)) {
            // settingsContext comes from getKoin().get(), which resolves from the root scope.
            // context = get() resolves from whichever scope this definition runs in.
            UninstallEventAction(
                context = get(),
                settingsContext = getKoin().get(),
                applicationCoroutineScope = getKoin().getScope(
                    CoroutinesScopeIds.APPLICATION_SCOPE_ID
                ),
            )
        }
        // The listener is requested with an explicit type argument and no qualifier, so it comes
        // from the unqualified DialogInterface.OnClickListener factory near the end of this
        // module, and a new one is made for each action.
        factory<EventAction>(named(EventActionType.PrivacyPolicyPreference)) {
            PrivacyPolicyPreferenceEventAction(
                privacyPolicyIntentHelper = get(),
                dialogInterfaceOnClickListener = get<DialogInterface.OnClickListener>()
            )
        }
        factory<EventAction>(named(EventActionType.AutoFillSettingButton)) {
            AutoFillSettingButtonEventAction(
                activity = get<Activity>(),
            )
        }
        factory<EventAction>(named(EventActionType.HideContentSwitchPreference)) {
            // Same arguments as ShowContentSwitchPreferenceEventAction, including the call-time
            // Context-to-Activity cast in mainActivitySetIntentOrigin.
            HideContentSwitchPreferenceEventAction(
                logger = get(), sharedPrefs = get(),
                applicationCoroutineScope = getKoin().getScope(
                    CoroutinesScopeIds.APPLICATION_SCOPE_ID
                ),
                sfwSemWindowManager = get(),
                context = get(),
                mainActivitySetIntentOrigin = { intentOrigin: String ->
                    (this
                        .getKoin()
                        .get<Context>() as Activity)
                        .callMainActivitySetIntentOrigin(intentOrigin)
                },
            )
        }
        // The qualifier is PreferenceType.AutomaticDataDecryption, not
        // SwitchPreferenceType.AutomaticDataDecryptionSwitch. The switch connector registered
        // further down under that other name is not what this action receives.
        factory<EventAction>(named(EventActionType.AutomaticDataDecryptionSwitchPreference)) {
            AutomaticDataDecryptionSwitchPreferenceEventAction(
                context = get(),
                secureFolderPreferenceConnector = get(
                    named(PreferenceType.AutomaticDataDecryption)
                ),
            )
        }
        factory<EventAction>(named(EventActionType.HideContentLockedSwitchPreference)) {
            // androidContext() resolves the same Context as get(), but throws a
            // missing-Android-context error when none was supplied at startup.
            HideContentLockedSwitchPreferenceEventAction(
                context = androidContext()
            )
        }
        factory {
            CommaHelper(
                context = get()
            )
        }
        factory {
            // Each key is paired with the LockTypeString registered under the same qualifier
            // below. Adding a lock type needs both a named factory and an entry here, or the
            // helper's map will not contain it. The map and its three values are built anew on
            // every lookup.
            LockTypeStringHelper(
                context = get(),
                lockTypeStringMap = mapOf(
                    LockTypeStringType.LockStringByQuality to get<LockTypeString>(
                        named(
                            LockTypeStringType.LockStringByQuality
                        )
                    ),
                    LockTypeStringType.Fingerprint to get<LockTypeString>(
                        named(
                            LockTypeStringType.Fingerprint
                        )
                    ),
                    LockTypeStringType.Iris to get<LockTypeString>(
                        named(
                            LockTypeStringType.Iris
                        )
                    )
                )
            )
        }
        // The three lock-type strings are registered under the LockTypeString interface. A lookup
        // reaches one of them only through that interface plus its LockTypeStringType qualifier,
        // which is how LockTypeStringHelper above fetches each one.
        factory<LockTypeString>(named(LockTypeStringType.LockStringByQuality)) {
            LockStringByQuality(
                context = get()
            )
        }
        factory<LockTypeString>(named(LockTypeStringType.Fingerprint)) {
            Fingerprint(
                context = get()
            )
        }
        factory<LockTypeString>(named(LockTypeStringType.Iris)) {
            Iris(
                context = get()
            )
        }
        factory {
            AutoLockStringHelper(
                context = get()
            )
        }
        factory {
            BiometricStateChecker(
                context = get()
            )
        }
        factory {
            ContainerConfigurationPolicyHelper(
                context = get()
            )
        }
        factory {
            AddSecureFolderBundle(
                context = androidContext()
            )
        }
        // knoxId, context and packageInfoHelper are resolved by type alone. Because
        // AddSecureFolderBundle is a factory, this helper gets its own bundle and shares no
        // instance with the bundle RemoveHelper or the AddSecureFolderSwitchPreference action
        // receive.
        factory {
            AddSecureFolderSettingsHelper(
                addSecureFolderBundle = get(),
                applicationCoroutineScope = getKoin().getScope(
                    CoroutinesScopeIds.APPLICATION_SCOPE_ID
                ),
                context = get(),
                knoxId = get(),
                packageInfoHelper = get()
            )
        }
        factory {
            AddSecureFolderStringHelper(
                applicationCoroutineScope = getKoin().getScope(
                    CoroutinesScopeIds.APPLICATION_SCOPE_ID
                ),
                containerController = get(),
                context = get(),
                sharedPrefs = get()
            )
        }
        // ContactsBackupAsUninstall and FilesBackupAsUninstall each pass backupFeatureHelper =
        // get(). Each of them therefore receives a separate instance from this factory.
        factory {
            BackupFeatureHelper(
                context = get()
            )
        }
        factory {
            // Needs an Activity that can be resolved when this factory runs, and the lookup throws
            // otherwise. The same holds for PrivacyPolicyConnectivityChecker,
            // AutoFillSettingButtonEventAction, OtherSecuritySetting and AdvancedSettings.
            SfwSemWindowManager(
                activity = get<Activity>()
            )
        }
        factory {
            PackageInfoHelper(
                context = get()
            )
        }
        factory {
            AutofillStringHelper(
                context = get()
            )
        }
        factory {
            RemoveHelper(
                addSecureFolderBundle = get()
            )
        }
        // The uninstallBundleHelper lookup happens when this factory runs, not when the module is
        // declared. So the fact that the UninstallBundleHelper definition appears further down has
        // no effect on resolution.
        factory {
            UninstallFileHelper(
                uninstallBundleHelper = get()
            )
        }
        factory {
            UninstallStringHelper(
                applicationCoroutineScope = getKoin().getScope(
                    CoroutinesScopeIds.APPLICATION_SCOPE_ID
                ), context = get(),
                uninstallBundleHelper = get()
            )
        }
        // Each request builds a new BackupFilePath. The backup-as-uninstall classes and the
        // uninstall backup helpers below that pass backupFilePath = get() each end up with their
        // own instance, and no path state is shared between them.
        factory {
            BackupFilePath(
                context = get(),
                uninstallBundleHelper = get()
            )
        }
        factory {
            // BackupAsUninstallUtil, SemInterfaceCreator and UninstallBridge are constructed
            // directly, not through Koin. Each resolution gets its own new instances, and no other
            // definition can replace them.
            ContactsBackupAsUninstall(
                backupAsUninstallUtil = BackupAsUninstallUtil(),
                backupFilePath = get(),
                backupFeatureHelper = get(),
                context = get(),
                semInterfaceCreator = SemInterfaceCreator(),
                uninstallBridge = UninstallBridge()
            )
        }
        factory {
            // Built the same way as ContactsBackupAsUninstall; the two never share those directly
            // constructed instances.
            FilesBackupAsUninstall(
                backupAsUninstallUtil = BackupAsUninstallUtil(),
                backupFilePath = get(),
                backupFeatureHelper = get(),
                context = get(),
                semInterfaceCreator = SemInterfaceCreator(),
                uninstallBridge = UninstallBridge()
            )
        }
        factory {
            AboutUiHelper(
                context = get()
            )
        }
        factory {
            UninstallIntentHelper(
                context = get(),
                uninstallBundleHelper = get()
            )
        }
        factory {
            // UninstallBridge is created here per resolution, separate from the one built for any
            // other helper.
            UninstallExternalStorageHelper(
                context = get(),
                uninstallBridge = UninstallBridge(),
                uninstallIntentHelper = get()
            )
        }
        // Several helpers in this module take an uninstallBundleHelper argument. Since this is a
        // factory, each of them is handed a different UninstallBundleHelper, and anything one of
        // them stores in its helper is not visible to the others.
        factory {
            UninstallBundleHelper(
                context = get(),
                containerController = get()
            )
        }
        factory {
            BackupAndRestoreStringHelper(
                context = get()
            )
        }
        factory {
            SettingSearchIndexablesProviderHelper(
                context = get()
            )
        }
        factory {
            AboutSpaceHeightGetter(
                context = get()
            )
        }
        factory {
            // The usage case is fixed to System; this definition offers no way to ask for another
            // one.
            PrivacyPolicyIntentHelper(
                context = get(),
                countryCodeHelper = get(),
                privacyPolicyIntentUsageCase = PrivacyPolicyIntentUsageCase.System,
                privacyPolicyUrlHelper = get()
            )
        }
        // The privacyPolicyIntentHelper passed here is built fresh for this dialog. It is a
        // different object from the one PrivacyPolicyPreferenceEventAction receives, even within a
        // single screen.
        factory {
            NetworkDialog(
                context = get(),
                privacyPolicyIntentHelper = get()
            )
        }
        // Resolving this checker also resolves a NetworkDialog. Both the Activity and that dialog
        // are looked up at creation time, so a missing Activity makes the whole lookup fail.
        factory {
            PrivacyPolicyConnectivityChecker(
                activity = get<Activity>(),
                networkDialog = get()
            )
        }
        // Unqualified listener that every plain get<DialogInterface.OnClickListener>() receives.
        // It ignores both arguments and does nothing, so PrivacyPolicyPreferenceEventAction and
        // UninstallPreference get a listener with no effect of its own.
        factory<DialogInterface.OnClickListener> {
            DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> }
        }
        factory {
            AppNotificationsIntentHelper(
                context = get()
            )
        }
        factory {
            // skipBackupFile is found by both the PreferenceKey.SkipBackupFilesPreference
            // qualifier and the parameter's type; either one not matching fails the lookup.
            FilesBackupAsUninstallHelper(
                context = get(), skipBackupFile = get(named(PreferenceKey.SkipBackupFilesPreference)),
                backupAsUninstallUtil = BackupAsUninstallUtil(),
                backupFilePath = get()
            )
        }
        factory {
            AboutIntentHelper(
                context = get(), uninstallBridge = UninstallBridge()
            )
        }
        factory {
            // isExternalStorageUsed is a BooleanArray looked up under
            // BackupPreferenceKey.UninstallExternalStorage. The lookup fails if nothing of that
            // type is registered under that name.
            UninstallBackupHelper(
                context = get(),
                isExternalStorageUsed = get<BooleanArray>(
                    named(BackupPreferenceKey.UninstallExternalStorage)
                ),
                uninstallIntentHelper = get(),
                backupAsUninstallUtil = BackupAsUninstallUtil(),
                backupFilePath = get(),
                uninstallBridge = UninstallBridge()
            )
        }
        factory {
            AboutFragmentViewModelHelper(
                applicationCoroutineScope = getKoin().getScope(
                    CoroutinesScopeIds.APPLICATION_SCOPE_ID
                ),
                context = get()
            )
        }
        factory {
            AutofillPreferenceHelper(
                context = get()
            )
        }
        factory {
            CountryCodeHelper(
                context = get()
            )
        }
        factory {
            SummaryColorHelper(
                context = get()
            )
        }
        factory {
            ForensicFeatureHelper(
                uninstallBundleHelper = get()
            )
        }
        // Connectors of the same generic type are told apart only by qualifier. named() on an enum
        // constant keys by the constant's name, not by its enum class. Constants with equal names
        // in two of these enums would therefore collide for the same connector type.
        factory<PreferenceConnector<Preference>>(named(PreferenceType.About)) {
            // The connector takes no constructor arguments. Resolving it never depends on any
            // other definition being available.
            AboutSecureFolderItem()
        }
        // headerTitle is a String looked up under PreferenceHeaderResourceName.UninstallAndBackup.
        // The lookup fails when no String is registered under that name, and a String registered
        // under any other name is never used here.
        factory<PreferenceConnector<Preference>>(named(PreferenceType.Apps)) {
            AppsPreference(
                headerTitle = get<String>(
                    qualifier = named(
                        PreferenceHeaderResourceName.UninstallAndBackup
                    )
                )
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.AutoLock)) {
            AutoLockPreference(
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.BackupAndRestore)) {
            BackupAndRestore(
                applicationCoroutineScope = getKoin().getScope(
                    CoroutinesScopeIds.APPLICATION_SCOPE_ID
                ),
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.LockType)) {
            LockTypePreference(
                context = androidContext()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.ManageAccounts)) {
            ManageSecureFolderAccount(
                containerController = get(),
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.More)) {
            MorePreference(
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.NotificationsAndData)) {
            NotificationsAndDataPreference(
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.SamsungPass)) {
            SamsungPassPreference(
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.DataUsageSummary)) {
            DataUsageSummaryPreference(
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.KeyboardAndInput)) {
            KeyboardAndInputPreference(
                context = androidContext()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.OtherSecuritySetting)) {
            // Also needs a LifecycleOwner definition. AdvancedSettings takes the same four
            // arguments.
            OtherSecuritySetting(
                activity = get<Activity>(),
                logger = get(),
                lifecycleOwner = get<LifecycleOwner>(),
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.Quick)) {
            QuickPreference(
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.ViewSecurityCertificates)) {
            ViewSecurityCertificates(
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.UserCertificates)) {
            UserCertificates(
                context = androidContext()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.InstallCertificateFromStorage)) {
            InstallCertificateFromStorage(
                context = androidContext()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.AppNotifications)) {
            AppNotificationsPreference(
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.FullScreenApps)) {
            FullScreenApps(
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.FrontScreenApps)) {
            FrontScreenApps(
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.Uninstall)) {
            UninstallPreference(
                dialogInterfaceOnClickListener = get<DialogInterface.OnClickListener>()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.PrivacyPolicy)) {
            PrivacyPolicyPreference(
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.AdvancedSettings)) {
            AdvancedSettings(
                activity = get<Activity>(),
                logger = get(),
                lifecycleOwner = get<LifecycleOwner>(),
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.Notifications)) {
            NotificationsPreference(
                context = androidContext()
            )
        }
        factory<PreferenceConnector<Preference>>(named(PreferenceType.AdvancedIntelligence)) {
            AdvancedIntelligence(
                context = get()
            )
        }
        // The class is named AutofillPreference, but it is registered under
        // PreferenceType.PasswordsPasskeysAndAutofill. Callers must use that qualifier, because no
        // entry exists under an Autofill name.
        factory<PreferenceConnector<Preference>>(named(PreferenceType.PasswordsPasskeysAndAutofill)) {
            AutofillPreference(
                context = androidContext()
            )
        }
        // Most switch connectors from here on have an event action registered earlier under a
        // matching EventActionType name, such as MakePatternSwitch and
        // MakePatternSwitchPreference. A connector and its action are created by separate lookups
        // and are not tied together by Koin.
        factory<PreferenceConnector<Preference>>(named(SwitchPreferenceType.AddSecureFolderSwitch)) {
            AddSecureFolderSwitchPreference(
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(SwitchPreferenceType.MakePatternSwitch)) {
            MakePatternSwitchPreference(
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(SwitchPreferenceType.ShowContentSwitch)) {
            ShowContentSwitchPreference(
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(SwitchPreferenceType.ShowContactInfoSwitch)) {
            ShowContactInfoSwitchPreference(
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(SwitchPreferenceType.AllowClipboardSwitch)) {
            AllowClipboardSwitchPreference(
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(SwitchPreferenceType.HideSecureFolderTabOnShareSheetSwitch)) {
            HideSecureFolderTabOnShareSheetSwitchPreference(
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(SwitchPreferenceType.HideContentSwitch)) {
            HideContentSwitchPreference(
                context = get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(SwitchPreferenceType.AutomaticDataDecryptionSwitch)) {
            // semManager is resolved from the root scope through getKoin();
            // HideContentLockedSwitchPreference does the same.
            AutomaticDataDecryptionSwitchPreference(
                context = get(),
                semManager = getKoin().get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(SwitchPreferenceType.HideContentLockedSwitch)) {
            HideContentLockedSwitchPreference(
                context = get(),
                semManager = getKoin().get()
            )
        }
        factory<PreferenceConnector<Preference>>(named(SwitchPreferenceType.AllowBackgroundActivityWhileLockedSwitch)) {
            AllowBackgroundActivityWhileLockActivitySwitchPreference(
                context = get()
            )
        }
        factory<PreferenceConnector<PreferenceCategory>>(named(PreferenceCategoryType.LockAndSecurityCategory)) {
            // preferenceScreen is resolved by type without a qualifier. Every category receives
            // the unqualified PreferenceScreen definition, not one of the named
            // PreferenceConnector<PreferenceScreen> entries below.
            LockAndSecurityCategory(
                preferenceScreen = get(),
                context = get()
            )
        }
        factory<PreferenceConnector<PreferenceCategory>>(named(PreferenceCategoryType.GeneralCategory)) {
            GeneralCategory(
                context = get(),
                preferenceScreen = get()
            )
        }
        factory<PreferenceConnector<PreferenceCategory>>(named(PreferenceCategoryType.NotificationsCategory)) {
            NotificationsCategory(
                context = get(),
                preferenceScreen = get()
            )
        }
        factory<PreferenceConnector<PreferenceCategory>>(named(PreferenceCategoryType.DataToDisplayCategory)) {
            DataToDisplayCategory(
                context = get(),
                preferenceScreen = get()
            )
        }
        factory<PreferenceConnector<PreferenceCategory>>(named(PreferenceCategoryType.SamsungPassAndAutofillCategory)) {
            SamsungPassAndAutofillScreenCategory(
                preferenceScreen = get(),
                context = get()
            )
        }
        factory<PreferenceConnector<PreferenceCategory>>(named(PreferenceCategoryType.DataUsageAndScreenAppsCategory)) {
            // isHideContentsOptionSupported and isSecureContainer are resolved by type only, the
            // same as in the other categories that take them.
            DataUsageAndScreenAppsCategory(
                context = androidContext(),
                isHideContentsOptionSupported = get(),
                isSecureContainer = get(),
                preferenceScreen = get()
            )
        }
        factory<PreferenceConnector<PreferenceCategory>>(named(PreferenceCategoryType.UninstallCategory)) {
            UninstallCategory(
                context = get(),
                isHideContentsOptionSupported = get(),
                preferenceScreen = get()
            )
        }
        // securityRequire and certValue are resolved by their parameter types without a qualifier.
        // ListAutoLockCategory and OtherSecuritySettingCommonCategory also pass securityRequire =
        // get() the same way.
        factory<PreferenceConnector<PreferenceCategory>>(named(PreferenceCategoryType.AdvancedSettingsCategory)) {
            AdvancedSettingsCategory(
                context = get(),
                securityRequire = get(),
                preferenceScreen = get(),
                certValue = get()
            )
        }
        factory<PreferenceConnector<PreferenceCategory>>(named(PreferenceCategoryType.SecureDataCategory)) {
            SecureDataCategory(
                context = get(),
                isSecureContainer = get(),
                preferenceScreen = get()
            )
        }
        factory<PreferenceConnector<PreferenceCategory>>(named(PreferenceCategoryType.HideContentCategory)) {
            HideContentCategory(
                context = get(),
                isHideContentsOptionSupported = get(),
                preferenceScreen = get()
            )
        }
        factory<PreferenceConnector<PreferenceCategory>>(named(PreferenceCategoryType.OtherSecuritySettingCommonCategory)) {
            // Every argument here is resolved by its parameter type alone, without a qualifier.
            // Parameters that share a type therefore receive values from the same definition.
            OtherSecuritySettingCommonCategory(
                context = get(),
                isOtherSecuritySettingOptionSupported = get(),
                isHideContentsOptionSupported = get(),
                isForensicLogSupported = get(),
                isSecurityLogAgentSupported = get(),
                showSemIntelligenceService = get(),
                securityRequire = get(),
                changeLanguage = get(),
                preferenceScreen = get()
            )
        }
        factory<PreferenceConnector<PreferenceCategory>>(named(PreferenceCategoryType.AppNotificationsCategory)) {
            AppNotificationsCategory(
                context = get(),
                preferenceScreen = get()
            )
        }
        factory<PreferenceConnector<PreferenceCategory>>(named(PreferenceCategoryType.DummyCategory)) {
            DummyCategory(
                context = get(),
                preferenceScreen = get()
            )
        }
        factory<PreferenceConnector<PreferenceCategory>>(named(PreferenceCategoryType.ListNotificationsCategory)) {
            ListNotificationsCategory(
                context = get(),
                preferenceScreen = get()
            )
        }
        factory<PreferenceConnector<PreferenceCategory>>(named(PreferenceCategoryType.ListAutoLockCategory)) {
            ListAutoLockCategory(
                context = get(),
                securityRequire = get(),
                preferenceScreen = get()
            )
        }
        // Koin keys a definition by its class, and the type argument of PreferenceConnector is
        // erased. The ListPreference in the declared type therefore does not separate these
        // entries from the other connectors; only the qualifier name does.
        factory<PreferenceConnector<ListPreference>>(named(ListPreferenceItemType.ShowContentItem)) {
            ShowContentItem(
                context = get()
            )
        }
        factory<PreferenceConnector<ListPreference>>(named(ListPreferenceItemType.HideContentLockedItem)) {
            HideContentLockedItem(
                context = androidContext()
            )
        }
        factory<PreferenceConnector<ListPreference>>(named(ListPreferenceItemType.HideContentItem)) {
            HideContentItem(
                containerController = get(),
                context = get()
            )
        }
        factory<PreferenceConnector<ListPreference>>(named(ListPreferenceItemType.WhenScreenTurnOffItem)) {
            WhenScreenTurnOffItem(
                context = get()
            )
        }
        // The 5, 10 and 30 minute items are separate classes that each take only a Context. No
        // timeout value is passed through this module.
        factory<PreferenceConnector<ListPreference>>(named(ListPreferenceItemType.After5MinutesItem)) {
            After5MinutesItem(
                context = get()
            )
        }
        factory<PreferenceConnector<ListPreference>>(named(ListPreferenceItemType.After10MinutesItem)) {
            After10MinutesItem(
                context = get()
            )
        }
        factory<PreferenceConnector<ListPreference>>(named(ListPreferenceItemType.After30MinutesItem)) {
            After30MinutesItem(
                context = get()
            )
        }
        factory<PreferenceConnector<ListPreference>>(named(ListPreferenceItemType.WhenPhoneRestartItem)) {
            WhenPhoneRestartItem(
                context = get()
            )
        }
        // Screen connectors take only a Context; the categories above are the ones that receive a
        // PreferenceScreen.
        factory<PreferenceConnector<PreferenceScreen>>(named(SettingScreenType.SecureFolderMainScreen)) {
            SettingsScreen(context = get())
        }
        factory<PreferenceConnector<PreferenceScreen>>(named(SettingScreenType.OtherSecurityScreen)) {
            OtherSecurityScreen(context = get())
        }
        factory<PreferenceConnector<PreferenceScreen>>(named(SettingScreenType.NotificationsAndDataScreen)) {
            NotificationsAndDataScreen(context = get())
        }
        factory<PreferenceConnector<PreferenceScreen>>(named(SettingScreenType.NotificationsScreen)) {
            NotificationsScreen(context = get())
        }
        factory<PreferenceConnector<PreferenceScreen>>(named(SettingScreenType.MoreScreen)) {
            MoreScreen(context = get())
        }
        factory<PreferenceConnector<PreferenceScreen>>(named(SettingScreenType.AppNotificationsScreen)) {
            AppNotificationsScreen(context = get())
        }
        factory<PreferenceConnector<PreferenceScreen>>(named(SettingScreenType.ListNotificationsScreen)) {
            ListNotificationsScreen(context = get())
        }
        factory<PreferenceConnector<PreferenceScreen>>(named(SettingScreenType.ListAutoLockScreen)) {
            ListAutoLockScreen(context = get())
        }
        // Each lookup returns a new instance chosen by its UninstallDialogFragmentType qualifier.
        // The four entries share one Kotlin type and differ only by name.
        factory<i_2>(named(UninstallDialogFragmentType.Confirm)) {
            ConfirmUninstall()
        }
        factory<i_2>(named(UninstallDialogFragmentType.Backup)) {
            BackupAndUninstall()
        }
        factory<i_2>(named(UninstallDialogFragmentType.MoveFail)) {
            MoveFileFailedDialogFragment()
        }
        factory<i_2>(named(UninstallDialogFragmentType.BackupFail)) {
            BackupFailedDialogFragment()
        }
        // The skip provider is resolved from the root scope under
        // SkipAnalyticsLoggingType.ListPreference; a provider with any other qualifier is never
        // used here.
        factory<PostProcessingEvent<SaLogsData>>(named(SaLoggingEventType.SA_EVENT)) {
            SamsungAnalytics(
                context = get(),
                saLoggingUtils = get(),
                skipAnalyticsLoggingValueProvider =
                    getKoin().get<SkipAnalyticsLoggingValueProvider>(
                        named(SkipAnalyticsLoggingType.ListPreference)
                    ),
            )
        }
        // As with the list items, the type argument of PostProcessingEvent is erased. The
        // SA_STATUS qualifier is what keeps this entry apart from the SA_EVENT one above.
        factory<PostProcessingEvent<SaLogsData.SAStatusLog>>(named(SaLoggingEventType.SA_STATUS)) {
            SamsungAnalyticsStatus(
                saLoggingHelper = get()
            )
        }
        // Root of a chain of status dumps. Each StatusDump below takes the dump registered under
        // the previous name as its dumpFormatter. Resolving "autofillStatusDump" builds four
        // StatusDump objects, autofill → otherSecurity → notification → lock, and ends at this
        // ModuleDump. Renaming one of these qualifier strings without updating the link that names
        // it breaks every dump after it.
        factory<ModuleDump>(named("SettingsModule")) {
            // This ModuleDump ends the chain and takes only context and sharedPrefs. Resolving
            // "SettingsModule" by itself builds no StatusDump.
            ModuleDump(
                context = get(), sharedPrefs = get(),
            )
        }
        factory<StatusDump>(named("lockStatusDump")) {
            StatusDump(
                logger = get(), sharedPrefs = get(),
                dumpFormatter = get(
                    named("SettingsModule")
                ),
            )
        }
        // Second link: wraps "lockStatusDump".
        factory<StatusDump>(named("notificationStatusDump")) {
            StatusDump(
                logger = get(), sharedPrefs = get(),
                dumpFormatter = get(
                    named("lockStatusDump")
                ),
            )
        }
        // Third link: wraps "notificationStatusDump".
        factory<StatusDump>(named("otherSecurityStatusDump")) {
            StatusDump(
                logger = get(), sharedPrefs = get(),
                dumpFormatter = get(
                    named("notificationStatusDump")
                ),
            )
        }
        // Last link: wraps "otherSecurityStatusDump", so resolving this builds the whole chain.
        factory<StatusDump>(named("autofillStatusDump")) {
            StatusDump(
                logger = get(), sharedPrefs = get(),
                dumpFormatter = get(
                    named("otherSecurityStatusDump")
                ),
            )
        }
        factory {
            PrivacyPolicyUrlHelper(
                context = get()
            )
        }
        // Takes no constructor arguments. Each lookup is just a new instance with no dependency on
        // other definitions, and the same holds for AutoLockTimeoutHelper below.
        factory {
            IntelligenceIntentHelper()
        }
        factory {
            IntelligenceSettingsHelper(
                context = get()
            )
        }
        factory {
            AutoLockTimeoutHelper()
        }
    }
}
