/*
 * Registers a Koin module of factory definitions that hand Android and vendor system services,
 * plus a few wrapper implementations, to any class that asks Koin for them by type. Most entries
 * look up a manager through the application context that Koin was started with, so androidContext
 * must be set before any of them is resolved. The wrappers are bound to their interfaces, so
 * callers depend only on the interface type. Because every entry is a factory, its lambda runs
 * again on each injection instead of Koin caching one instance.
 */
package com.samsung.knox.securefolder.di.module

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
import android.content.Context
import android.content.pm.IPackageManager
import android.content.pm.LauncherApps
import android.content.pm.ShortcutManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.PowerManager
import android.os.UserManager
import android.os.Vibrator
import android.telephony.TelephonyManager
import android.view.WindowManager
import android.view.autofill.AutofillManager
import android.view.inputmethod.InputMethodManager

import com.samsung.android.content.clipboard.SemClipboardManager
import com.samsung.android.desktopmode.SemDesktopModeManager
import com.samsung.android.securefolder.fwwrapper.ServiceManagerWrapper
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.PersonaManagerUtilImpl
import com.samsung.knox.securefolder.common.wrapper.knox.SfwIKnoxContainerManager
import com.samsung.knox.securefolder.common.wrapper.knox.SfwIKnoxContainerManagerImpl
import com.samsung.knox.securefolder.common.wrapper.knox.SfwIRCPPolicy
import com.samsung.knox.securefolder.common.wrapper.knox.SfwIRCPPolicyImpl
import com.samsung.knox.securefolder.common.wrapper.knox.SfwSemPersonaManager
import com.samsung.knox.securefolder.common.wrapper.knox.SfwSemPersonaManagerImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * getModule is the hook through which SecureFolderKoinModule implementations expose their Koin
 * module, and the module is rebuilt on each call.
 */
class ServiceModule : SecureFolderKoinModule {
    override fun getModule(): Module = module {
        // The cast in each lookup fixes the type that Koin registers. If getSystemService returns
        // null or another class, the cast throws when the dependency is resolved, not when the
        // module loads.
        factory {
            androidContext().getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
        }

        factory {
            androidContext().getSystemService(Context.USER_SERVICE) as UserManager
        }

        factory {
            // PackageManager comes straight from the context property, so no service name or cast
            // is needed.
            androidContext().packageManager
        }

        factory {
            androidContext().getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        }

        // The explicit type argument binds the implementation under its interface. Without it,
        // Koin would register SfwSemPersonaManagerImpl, and injecting SfwSemPersonaManager would
        // fail.
        factory<SfwSemPersonaManager> {
            SfwSemPersonaManagerImpl()
        }

        factory<PersonaManagerUtil> {
            PersonaManagerUtilImpl()
        }

        factory {
            androidContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        // Vendor services that have no Context constant are looked up by raw name strings, so on a
        // device without the service this cast throws.
        factory {
            androidContext().getSystemService("sem_statusbar") as SemStatusBarManager
        }

        factory {
            androidContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }

        // Unlike the Context-based managers, these get the raw binder from the service manager and
        // wrap it in the AIDL proxy, so callers receive the IPackageManager and
        // IDevicePolicyManager interfaces directly.
        factory {
            IPackageManager.Stub.asInterface(ServiceManagerWrapper.getService("package"))
        }

        factory {
            IDevicePolicyManager.Stub.asInterface(ServiceManagerWrapper.getService(Context.DEVICE_POLICY_SERVICE))
        }

        factory<SfwIRCPPolicy> {
            SfwIRCPPolicyImpl()
        }

        factory {
            androidContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        }

        factory {
            androidContext().getSystemService(Context.POWER_SERVICE) as PowerManager
        }

        factory {
            androidContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        }

        factory {
            androidContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        }

        factory {
            androidContext().getSystemService("desktopmode") as SemDesktopModeManager
        }

        factory {
            androidContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

        factory {
            androidContext().getSystemService("semclipboard") as SemClipboardManager
        }

        factory<SfwIKnoxContainerManager> {
            SfwIKnoxContainerManagerImpl()
        }

        factory {
            androidContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
        }

        factory {
            androidContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }

        factory {
            androidContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }

        // The class-based overload infers the service name from the type and needs no cast.
        factory {
            androidContext().getSystemService(UiModeManager::class.java)
        }

        factory {
            androidContext().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        }

        factory {
            androidContext().getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        }

        factory {
            androidContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }

        factory {
            androidContext().getSystemService(AutofillManager::class.java)
        }

        factory {
            androidContext().getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager
        }
    }
}
