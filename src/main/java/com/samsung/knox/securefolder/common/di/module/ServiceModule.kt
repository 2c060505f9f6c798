/*
 * Registers Android and Samsung Knox system services as Koin factory definitions so other code can
 * have them injected by type. Framework managers come from Context.getSystemService, by Context
 * constant, by class, or by a plain service name string, and raw binder interfaces come from
 * ServiceManager.getService wrapped with the AIDL Stub.asInterface proxy. Definitions are split
 * between an eager Module and a LazyModule, and injectionTest resolves a selection from both
 * through the global Koin instance.
 */
package com.samsung.knox.securefolder.common.di.module

import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.SearchManager
import android.app.SemStatusBarManager
import android.app.UiModeManager
import android.app.admin.DevicePolicyManager
import android.app.admin.IDevicePolicyManager
import android.app.job.JobScheduler
import android.app.trust.TrustManager
import android.content.Context
import android.content.RestrictionsManager
import android.content.pm.CrossProfileApps
import android.content.pm.IPackageManager
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.hardware.fingerprint.FingerprintManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.PowerManager
import android.os.ServiceManager
import android.os.UserManager
import android.telephony.TelephonyManager
import android.view.WindowManager
import android.view.autofill.AutofillManager
import android.view.inputmethod.InputMethodManager
import com.samsung.android.content.clipboard.SemClipboardManager
import com.samsung.android.knox.SemPersonaManager
import com.samsung.android.knox.SemRemoteContentManager
import com.samsung.android.knox.container.IKnoxContainerManager
import com.samsung.android.knox.container.IRCPPolicy
import com.samsung.android.knox.dar.IDarManagerService
import com.samsung.android.sepunion.SemEventDelegationManager
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtilImpl
import com.samsung.knox.securefolder.common.wrapper.knox.RCPPolicy
import com.samsung.knox.securefolder.common.wrapper.knox.RCPPolicyImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.dsl.lazyModule
import org.koin.dsl.module

/**
 * Supplies the two module sets and a resolution check required by the KoinModule contract.
 */
class ServiceModule : KoinModule {

    /**
     * A custom getter, so each read builds a new Module object with fresh definitions rather than
     * returning a shared one.
     */
    override val module: Module get() = module {

        // Every binding here is a factory, so Koin runs the lambda on each injection and caches no
        // instance itself.
        factory<PackageManager> { androidContext().packageManager }

        // The "package" binder is looked up by registered name and wrapped in a proxy;
        // Stub.asInterface returns null when the binder is null.
        factory<IPackageManager> { IPackageManager.Stub.asInterface(ServiceManager.getService("package")) }

        // The explicit type binds the implementation under the interface, so consumers must ask
        // for PersonaManagerUtil.
        factory<PersonaManagerUtil> { PersonaManagerUtilImpl() }

        // getSystemService returns a nullable Object, so the non-null cast makes a missing service
        // throw at resolution instead of handing out null.
        factory { androidContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager }

        factory { androidContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager }

        factory { androidContext().getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager }

        // The class overload is already typed, so this cast only strips nullability.
        factory { androidContext().getSystemService(CrossProfileApps::class.java) as CrossProfileApps }

        // Samsung services with no Context constant are fetched by raw name string.
        factory { androidContext().getSystemService("persona") as SemPersonaManager }

        factory { androidContext().getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler }

        factory { androidContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }

        factory { androidContext().getSystemService("sem_statusbar") as SemStatusBarManager }

        factory { androidContext().getSystemService(Context.USER_SERVICE) as UserManager }

        factory { androidContext().getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager }

        factory { androidContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager }

        factory { androidContext().getSystemService(TrustManager::class.java) as TrustManager }

        factory { androidContext().getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps }
    }

    /**
     * Held in a LazyModule so Koin can load these definitions separately from the eager module;
     * like module, the getter builds a new one on each read.
     */
    override val lazyModule: LazyModule get() = lazyModule {
        factory { androidContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }

        // Binder looked up under the "mum_container_policy" name, following the same pattern as
        // the package manager binding.
        factory<IKnoxContainerManager> { IKnoxContainerManager.Stub.asInterface(ServiceManager.getService("mum_container_policy")) }

        // This raw binder is bound under its own interface type, so it does not clash with the
        // DevicePolicyManager definition in the eager module.
        factory<IDevicePolicyManager> { IDevicePolicyManager.Stub.asInterface(ServiceManager.getService("device_policy")) }

        // DarService
        factory<IDarManagerService> { IDarManagerService.Stub.asInterface(ServiceManager.getService("dar")) }

        // RCPPolicy
        factory<IRCPPolicy> { IRCPPolicy.Stub.asInterface(ServiceManager.getService("mum_container_rcp_policy")) }

        // The RCPPolicy wrapper and the raw IRCPPolicy binder above are separate definitions,
        // resolved by their own types.
        factory<RCPPolicy> { RCPPolicyImpl() }

        // Telephony
        factory { androidContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager }

        factory { androidContext().getSystemService(Context.POWER_SERVICE) as PowerManager }

        factory { androidContext().getSystemService("semclipboard") as SemClipboardManager }

        // Wifi
        factory { androidContext().getSystemService(Context.WIFI_SERVICE) as WifiManager }

        // Alarm
        factory { androidContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager }

        factory { androidContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }

        // uiModeManager
        factory { androidContext().getSystemService(UiModeManager::class.java) }

        // search
        factory { androidContext().getSystemService(Context.SEARCH_SERVICE) as SearchManager }

        // Autofill Manager
        factory { androidContext().getSystemService(AutofillManager::class.java) }

        // RCP
        factory { androidContext().getSystemService("rcp") as SemRemoteContentManager }

        // restrictions
        factory { androidContext().getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager }

        // sepunion
        factory { androidContext().getSystemService("semeventdelegator") as SemEventDelegationManager }

        // Fingerprint Manager
        factory { androidContext().getSystemService(FingerprintManager::class.java) as FingerprintManager }
    }

    /**
     * Resolves each listed type in turn; the first binding Koin cannot resolve throws out of the
     * method. The list mixes eager and lazy definitions, so the lazy module must already be
     * loaded, and it skips some bound types such as LauncherApps, TrustManager and
     * FingerprintManager.
     */
    override fun injectionTest(activity: Activity): Boolean {
        getKoin().get<UserManager>()
        getKoin().get<PackageManager>()
        getKoin().get<DevicePolicyManager>()
        getKoin().get<PersonaManagerUtil>()
        getKoin().get<NotificationManager>()
        getKoin().get<SemStatusBarManager>()
        // InputMethodManager is the first type in the list that comes from the lazy module.
        getKoin().get<InputMethodManager>()
        getKoin().get<IPackageManager>()
        getKoin().get<IDevicePolicyManager>()
        // Resolving this runs RCPPolicyImpl's constructor.
        getKoin().get<RCPPolicy>()
        getKoin().get<TelephonyManager>()
        getKoin().get<PowerManager>()
        getKoin().get<KeyguardManager>()
        getKoin().get<ActivityManager>()
        getKoin().get<SemClipboardManager>()
        getKoin().get<WifiManager>()
        getKoin().get<AlarmManager>()
        getKoin().get<ConnectivityManager>()
        getKoin().get<UiModeManager>()
        getKoin().get<SearchManager>()
        getKoin().get<JobScheduler>()
        getKoin().get<WindowManager>()
        getKoin().get<AutofillManager>()
        getKoin().get<ShortcutManager>()
        getKoin().get<CrossProfileApps>()
        getKoin().get<SemPersonaManager>()
        getKoin().get<SemEventDelegationManager>()
        getKoin().get<RestrictionsManager>()
        getKoin().get<IDarManagerService>()
        // Reached only when every get above returned without throwing.
        return true
    }
}
