/*
 * Registers the Koin definitions for the Smart Switch backup and restore components, binding most
 * interfaces to their implementation classes. Every binding uses factory, so each injection or get
 * call builds a new instance and callers share no state through this module. Some bindings need
 * values that exist only at runtime. The caller must pass these with parametersOf, in the same
 * order that the lambda destructures them.
 */
package com.samsung.knox.securefolder.di.module

import android.content.ServiceConnection
import android.os.Bundle
import com.samsung.knox.securefolder.backuprestore.SmartSwitchBackupDataChecker
import com.samsung.knox.securefolder.backuprestore.SmartSwitchBackupDataCheckerImpl
import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.backuprestore.encrypt.SmartSwitchEncryptPassword
import com.samsung.knox.securefolder.backuprestore.encrypt.SmartSwitchEncryptPasswordImpl
import com.samsung.knox.securefolder.backuprestore.util.ItemSizeInfoFactory
import com.samsung.knox.securefolder.backuprestore.util.ItemSizeInfoFactoryImpl
import com.samsung.knox.securefolder.backuprestore.util.SignatureTokenChecker
import com.samsung.knox.securefolder.backuprestore.util.SignatureTokenCheckerImpl
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchResponseSender
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchResponseSenderImpl
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchV2ResponseSender
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchV2ResponseSenderImpl
import com.samsung.knox.securefolder.backuprestore.util.restore.app.AdjustPositionHelper
import com.samsung.knox.securefolder.backuprestore.util.restore.app.AdjustPositionHelperImpl
import com.samsung.knox.securefolder.backuprestore.util.restore.app.EnableOrInstallHelper
import com.samsung.knox.securefolder.backuprestore.util.restore.app.EnableOrInstallHelperImpl
import com.samsung.knox.securefolder.backuprestore.util.restore.app.UpdateAppRepositoryHelper
import com.samsung.knox.securefolder.backuprestore.util.restore.app.UpdateAppRepositoryHelperImpl
import com.samsung.knox.securefolder.backuprestore.work.BackupRestoreBroadcastReceiver
import com.samsung.knox.securefolder.backuprestore.work.BackupRestoreBroadcastReceiverListener
import com.samsung.knox.securefolder.backuprestore.work.CalendarServiceBinder
import com.samsung.knox.securefolder.backuprestore.work.CalendarServiceConnection
import com.samsung.knox.securefolder.backuprestore.work.CalendarServiceListener
import com.samsung.knox.securefolder.backuprestore.work.backupwork.SmartSwitchV2BackupWorkFactory
import com.samsung.knox.securefolder.backuprestore.work.backupwork.SmartSwitchV2BackupWorkFactoryImpl
import com.samsung.knox.securefolder.backuprestore.work.restorework.ApkInstaller
import com.samsung.knox.securefolder.backuprestore.work.restorework.ApkInstallerImpl
import com.samsung.knox.securefolder.backuprestore.work.restorework.ApkInstallerListener
import com.samsung.knox.securefolder.backuprestore.work.restorework.SmartSwitchV2RestoreWorkFactory
import com.samsung.knox.securefolder.backuprestore.work.restorework.SmartSwitchV2RestoreWorkFactoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module
import java.io.File

/**
 * Implements SecureFolderKoinModule, so the app's Koin setup can collect this module. getModule
 * has an expression body, so every call builds a new Module object instead of returning a cached
 * one.
 */
class SmartSwitchModule: SecureFolderKoinModule {
    override fun getModule(): Module = module {
        // The bindings from here to the end are stateless implementations created with no
        // arguments, except the few that destructure parameters.
        factory<SmartSwitchBackupDataChecker> { SmartSwitchBackupDataCheckerImpl() }
        factory<SignatureTokenChecker> { SignatureTokenCheckerImpl() }
        // The listener is the only thing this binding passes to ApkInstallerImpl, so a caller has
        // to supply it with each get. Each resolve yields an installer tied to that caller's
        // listener.
        factory<ApkInstaller> { (listener: ApkInstallerListener) ->
                ApkInstallerImpl(listener)
            }
        // The parameters are read by position, listener first and action string second. If a
        // caller supplies them in another order, the cast fails when the definition is resolved.
        factory<BackupRestoreBroadcastReceiver> { (listener: BackupRestoreBroadcastReceiverListener,
                                                   action: String) ->
            BackupRestoreBroadcastReceiver(listener, action)
        }
        // The caller supplies the listener and the list of files to restore. The connection is
        // constructed with that list.
        factory<CalendarServiceConnection> { (listener: CalendarServiceListener,
                                               restoreFiles: List<File>) ->
            CalendarServiceConnection(listener, restoreFiles)
        }
        // The binder only wraps whatever ServiceConnection the caller passes in. It creates no
        // connection of its own.
        factory<CalendarServiceBinder> { (connection: ServiceConnection) ->
            CalendarServiceBinder(connection)
        }
        factory<SmartSwitchResponseSender> { SmartSwitchResponseSenderImpl() }
        factory<ItemSizeInfoFactory>{ ItemSizeInfoFactoryImpl()}

        factory<SmartSwitchEncryptPassword> { SmartSwitchEncryptPasswordImpl() }
        // Takes the Bundle as a parameter, so each request object is built around the Bundle
        // supplied at resolution time.
        factory<SmartSwitchRequest> { (bundle: Bundle) -> SmartSwitchRequest(bundle) }

        // v2 work
        factory<SmartSwitchV2BackupWorkFactory> { SmartSwitchV2BackupWorkFactoryImpl() }
        factory<SmartSwitchV2RestoreWorkFactory> { SmartSwitchV2RestoreWorkFactoryImpl() }
        factory<SmartSwitchV2ResponseSender> { SmartSwitchV2ResponseSenderImpl() }
        // The three app-restore helpers below take no parameters and are recreated on every
        // resolve.
        factory<AdjustPositionHelper> { AdjustPositionHelperImpl() }
        factory<EnableOrInstallHelper> { EnableOrInstallHelperImpl() }
        factory<UpdateAppRepositoryHelper> { UpdateAppRepositoryHelperImpl() }
    }
}
