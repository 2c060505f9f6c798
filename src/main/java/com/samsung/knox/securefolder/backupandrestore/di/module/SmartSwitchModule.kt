/*
 * Registers Koin factories for the app-restore helpers, the calendar service binder, the
 * backup/restore broadcast receiver, a qualified password checker and AllSfParser. Every binding
 * sits in the lazy module, while the eager module stays empty. Three factories read runtime
 * parameters by destructuring, so callers must pass them through parametersOf in the declared
 * order: CalendarServiceBinder, BackupRestoreBroadcastReceiver and AllSfParser. injectionTest
 * resolves each binding once with placeholder arguments to prove the graph can be built.
 */
package com.samsung.knox.securefolder.backupandrestore.di.module

import android.app.Activity
import android.content.ServiceConnection
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.AllSfParser
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.AllSfParserImpl
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.AllSfParserListener
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBroadcastReceiver
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBroadcastReceiverListener
import com.samsung.knox.securefolder.backupandrestore.work.calendar.CalendarServiceBinder
import com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app.AdjustPositionHelper
import com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app.AdjustPositionHelperImpl
import com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app.EnableOrInstallHelper
import com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app.EnableOrInstallHelperImpl
import com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app.UpdateAppRepositoryHelper
import com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app.UpdateAppRepositoryHelperImpl
import com.samsung.knox.securefolder.common.di.module.KoinModule
import com.samsung.knox.securefolder.common.util.PasswordChecker
import com.samsung.knox.securefolder.common.util.PasswordCheckerImpl
import org.json.JSONArray
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.lazyModule
import org.koin.dsl.module

class SmartSwitchModule : KoinModule {
    /**
     * Empty on purpose, so loading this module eagerly registers nothing.
     */
    override val module: Module
        get() = module {
        }

    /**
     * Every binding here is a factory, so each get builds a new instance and none is shared
     * between callers.
     */
    override val lazyModule: LazyModule
        get() = lazyModule {

            // AdjustPositionHelper
            factory<AdjustPositionHelper> {
                AdjustPositionHelperImpl()
            }

            // EnableOrInstallHelper
            factory<EnableOrInstallHelper>() {
                EnableOrInstallHelperImpl()
            }

            // UpdateAppRepositoryHelper
            factory<UpdateAppRepositoryHelper> {
                UpdateAppRepositoryHelperImpl()
            }

            // ServiceBinder
            factory<CalendarServiceBinder> { (serviceConnection: ServiceConnection) ->
                CalendarServiceBinder(
                    serviceConnection
                )
            }

            // BackupRestoreBroadcastReceiver
            factory<BackupRestoreBroadcastReceiver> { (receiverListener: BackupRestoreBroadcastReceiverListener, serviceClassName: String) ->
                BackupRestoreBroadcastReceiver(
                    receiverListener,
                    serviceClassName
                )
            }

            // PasswordChecker
            factory<PasswordChecker>(qualifier = named("smart_switch_checker")) {
                // Qualified as smart_switch_checker, so a PasswordChecker can only be resolved
                // with that same qualifier. The 6 and 16 go straight to PasswordCheckerImpl's
                // constructor.
                PasswordCheckerImpl(
                    6,
                    16
                )
            }

            // AllSfParser
            factory<AllSfParser> { (inPath: String, fileJsonObjects: JSONArray, listener: AllSfParserListener) ->
                AllSfParserImpl(
                    inPath,
                    fileJsonObjects,
                    listener
                )
            }
        }

    /**
     * Resolves each binding in turn and returns true once all are built. A missing definition
     * makes Koin throw rather than this method returning false.
     */
    override fun injectionTest(activity: Activity) : Boolean {
        // The three helper factories take no parameters, so plain get calls are enough.
        getKoin().get<AdjustPositionHelper>()
        getKoin().get<EnableOrInstallHelper>()
        getKoin().get<UpdateAppRepositoryHelper>()
        // Parameters match by position, so the test ServiceConnection fills the factory's
        // serviceConnection.
        getKoin().get<CalendarServiceBinder> { parametersOf(
            SmartSwitchInjectionTestServiceConnection()
        ) }
        // The listener comes first and the service class name second, matching the order in which
        // the factory destructures its parameters.
        getKoin().get<BackupRestoreBroadcastReceiver> {
            parametersOf(
                SmartSwitchInjectionTestBroadcastReceiverListener(),
                ""
            )
        }
        // This call must repeat the definition's named qualifier, or Koin finds no PasswordChecker
        // binding.
        getKoin().get<PasswordChecker>(qualifier = named("smart_switch_checker"))
        // Supplies inPath, fileJsonObjects and listener in the factory's order, using an empty
        // JSONArray and a listener that ignores onSuccess.
        getKoin().get<AllSfParser> {
            parametersOf(
                "",
                JSONArray(),
                SmartSwitchInjectionTestAllSfParserListener()
            )
        }
        return true
    }
}
