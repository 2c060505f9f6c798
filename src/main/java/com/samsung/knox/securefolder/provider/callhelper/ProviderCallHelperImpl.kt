/*
 * Dispatches provider calls by method name. A fixed map, built when this object is constructed,
 * links each accepted name to one handler instance. The call method looks the name up, records the
 * caller's user id and the name through the application history, then returns whatever that
 * handler returns. The lookup comes before logging, so an unknown name raises
 * IllegalArgumentException and leaves no entry. The history and the user-handle wrapper come from
 * Koin lazily, on first use, so neither is resolved while the object is built. Handler instances
 * are shared by all calls to this object, so any state they keep persists between calls.
 */
package com.samsung.knox.securefolder.provider.callhelper

import android.os.Bundle
import com.samsung.knox.securefolder.common.caller.AddAppDynamicShortcutMethod
import com.samsung.knox.securefolder.common.caller.RemoveAppDynamicShortcutMethod
import com.samsung.knox.securefolder.common.caller.SetComponentEnabledSettingMethod
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.common.salogging.SALoggingMethod
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.launcher.caller.AddShortcutMethod
import com.samsung.knox.securefolder.launcher.caller.DefaultLauncherMethod
import com.samsung.knox.securefolder.launcher.caller.GetShortcutListMethod
import com.samsung.knox.securefolder.launcher.caller.RemoveShortcutMethod
import com.samsung.knox.securefolder.launcher.caller.UpdateShortcutMethod
import com.samsung.knox.securefolder.launcher.caller.UpdateShortcutViewMethod
import com.samsung.knox.securefolder.launcher.customize.AppIconUpdateMethod
import com.samsung.knox.securefolder.launcher.customize.AppNameUpdateMethod
import com.samsung.knox.securefolder.launcher.packageloader.caller.LoadPackagesMethod
import com.samsung.knox.securefolder.launcher.provider.QuietModeEnableMethod
import com.samsung.knox.securefolder.provisioning.caller.OnRemoveUserMethod
import com.samsung.knox.securefolder.provisioning.caller.OnRetailModeResetCompleteMethod
import com.samsung.knox.securefolder.provisioning.caller.OnSetupStatusUpdatedMethod
import com.samsung.knox.securefolder.provisioning.caller.RequestTileListeningStateMethod
import com.samsung.knox.securefolder.provisioning.caller.UpdateSamsungAccountDataMethod
import com.samsung.knox.securefolder.provisioning.setup.util.ClearUserRestrictionMethod
import com.samsung.knox.securefolder.provisioning.setup.util.GrantRuntimePermissionMethod
import com.samsung.knox.securefolder.provisioning.setup.util.SetCrossProfileContactsSearchDisabledMethod
import com.samsung.knox.securefolder.provisioning.setup.util.SetDefaultLockScreenAllowPrivateNotificationsMethod
import com.samsung.knox.securefolder.provisioning.setup.util.SetRcpDataPolicyMethod
import com.samsung.knox.securefolder.provisioning.setup.util.SetUserRestrictionMethod
import com.samsung.knox.securefolder.rcpcomponents.caller.GetRemoteContentStatus
import com.samsung.knox.securefolder.rcpcomponents.caller.UpdateFolderPreferenceMethod
import com.samsung.knox.securefolder.settings.caller.BackupAsUninstallFinishMethod
import com.samsung.knox.securefolder.settings.caller.EncryptionMethod
import com.samsung.knox.securefolder.settings.caller.WriteCheckedOnMoveMediaFilesLogMethod
import com.samsung.knox.securefolder.settings.caller.WriteContactBackupLogMethod
import com.samsung.knox.securefolder.settings.caller.WriteFileBackupLogMethod
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class ProviderCallHelperImpl : ProviderCallHelper, KoinComponent {
    /**
     * This is the runtime simple class name, "ProviderCallHelperImpl", used as the log tag; the
     * class is final, so no subclass name can appear here.
     */
    private val tag = this::class.java.simpleName
    /**
     * DumpStartMethod and StartOtherProfileProcessMethod use the same "applicationHistory" name,
     * so all three resolve the same Koin definition of History.
     */
    private val qualifier = named("applicationHistory")
    /**
     * The SYNCHRONIZED lazy makes the first access from any thread do the single Koin lookup,
     * while concurrent callers wait for it.
     */
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The null third argument passes no Koin parameters to the definition.
        getKoin().get(History::class, qualifier, null)
    }
    /**
     * Only writeLog needs this, so it stays unresolved while every call so far has been SALogging
     * or an unknown name.
     */
    private val userHandleWrapper: UserHandleWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {getKoin().get()}

    /**
     * Keys are matched exactly and case-sensitively, and they mix camelCase, PascalCase and
     * snake_case, so a caller must send the string exactly as written here; for example
     * "dumpStart" reaches DumpStartMethod but "DumpStart" throws. Each handler is constructed
     * once, together with this object, and is reused for every call. To add a method, add a pair
     * here; a repeated key would silently keep only the last pair.
     */
    private val methodMap: Map<String, ContentProviderCallMethod> = mapOf(
        Pair("GrantRuntimePermissions",                           GrantRuntimePermissionMethod()),

        Pair("RetailModeResetComplete",                           OnRetailModeResetCompleteMethod()),
        Pair("SetUserRestriction",                                SetUserRestrictionMethod()),
        Pair("ClearUserRestriction",                              ClearUserRestrictionMethod()),
        Pair("SetCrossProfileContactsSearchDisabled",             SetCrossProfileContactsSearchDisabledMethod()),
        Pair("SetRCPDataPolicy",                                  SetRcpDataPolicyMethod()),
        Pair("SetDefaultLockScreenAllowPrivateNotifications",     SetDefaultLockScreenAllowPrivateNotificationsMethod()),

        Pair("UpdateFolderPreference",                            UpdateFolderPreferenceMethod()),
        Pair("GetShortcutList",                                   GetShortcutListMethod()),

        Pair("loadPackages",                                      LoadPackagesMethod()),

        Pair("dumpStart",                                         DumpStartMethod()),

        Pair("setComponentEnabledSettingMethod",                  SetComponentEnabledSettingMethod()),

        Pair("SALogging",                                         SALoggingMethod()),

        Pair("AppNameUpdateMethod",                               AppNameUpdateMethod()),
        Pair("AppIconUpdateMethod",                               AppIconUpdateMethod()),

        Pair("BackupAsUninstallFinishMethod",                     BackupAsUninstallFinishMethod()),

        Pair("RemoveUserMethod",                                  OnRemoveUserMethod()),

        Pair("SetupStatusUpdatedMethod",                          OnSetupStatusUpdatedMethod()),

        Pair("add_shortcut",                                      AddShortcutMethod()),
        Pair("update_shortcut",                                   UpdateShortcutMethod()),
        Pair("remove_shortcut",                                   RemoveShortcutMethod()),
        Pair("update_shortcut_view",                              UpdateShortcutViewMethod()),
        Pair("getDefaultLauncher",                                DefaultLauncherMethod()),


        Pair("RequestTileListeningState",                         RequestTileListeningStateMethod()),

        Pair("writeContactBackupLog",                             WriteContactBackupLogMethod()),
        Pair("writeCheckedOnMoveMediaFilesLog",                   WriteCheckedOnMoveMediaFilesLogMethod()),
        Pair("writeFileBackupLog",                                WriteFileBackupLogMethod()),

        Pair("encryption",                                        EncryptionMethod()),
        Pair("add_app_dynamic_shortcut",                          AddAppDynamicShortcutMethod()),
        Pair("remove_app_dynamic_shortcut",                       RemoveAppDynamicShortcutMethod()),

        Pair("quiet_mode_enabled",                                QuietModeEnableMethod()),
        Pair("update_samsung_account_data",                       UpdateSamsungAccountDataMethod()),

        Pair("getRemoteContentStatus",                            GetRemoteContentStatus()),

        Pair("startOtherProfileProcess",                          StartOtherProfileProcessMethod())
    )

    /**
     * Records the caller's user id and the method name; it is called only after the name has been
     * found in methodMap.
     */
    private fun writeLog(methodName: String) {
        // SALogging is skipped by an exact comparison with its map key, so those calls leave no
        // entry here and never touch userHandleWrapper.
        if (methodName == "SALogging")
            return
        // The id is read from semGetMyUserId at the time of each call, giving for example "call()
        // userId[0], methodName[loadPackages]" for a call made in user 0.
        history.d(tag, "call() userId[${userHandleWrapper.semGetMyUserId()}], methodName[${methodName}]")
    }

    /**
     * Allows clients to receive any result, given a method and some arguments.
     *
     * @param methodName method to invoke.
     * @param arg String parameter sent with call.
     * @param bundleArg Bundle parameter sent with call.
     *
     * @return Bundle returned from call.
     */
    override fun call(methodName: String, arg: String, bundleArg: Bundle): Bundle? {
        // Unknown or misspelled names fail here with IllegalArgumentException before anything is
        // logged or run, and the message carries the rejected name, e.g. "Unknown method[foo]!".
        val contentProviderCallMethod = methodMap[methodName] ?: throw IllegalArgumentException("Unknown method[$methodName]!")
        // Logging comes before the handler runs, so the entry exists even if the handler then
        // throws.
        writeLog(methodName)

        // Dispatch the method name to a specific implementation
        return contentProviderCallMethod.call(arg, bundleArg)
    }
}
