package com.samsung.knox.securefolder.common

import android.app.Activity
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.SecureFolderApplication
import com.samsung.knox.securefolder.common.di.module.CommonUtilModule
import com.samsung.knox.securefolder.common.di.module.CoroutineModule
import com.samsung.knox.securefolder.common.di.module.DebugModule
import com.samsung.knox.securefolder.common.di.module.DumpModule
import com.samsung.knox.securefolder.common.di.module.HistoryModule
import com.samsung.knox.securefolder.common.di.module.NotificationModule
import com.samsung.knox.securefolder.common.di.module.PreferenceModule
import com.samsung.knox.securefolder.common.di.module.SamsungModule
import com.samsung.knox.securefolder.common.di.module.SecureFolderCommonUtilModule
import com.samsung.knox.securefolder.common.di.module.WrapperModule
import com.samsung.knox.securefolder.provisioning.di.module.ProvisioningModule
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.waitAllStartJobs
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The Application starts Koin with the common modules; every binding of every module (eager and lazy) resolves,
 * the way the debug screen's injection check walks them.
 */
@RunWith(RobolectricTestRunner::class)
class CommonKoinModulesTest {

    @After
    fun tearDown() = DeviceStandIns.stopApp()

    @Test
    fun everyCommonModuleResolvesAllItsBindings() {
        assertTrue(RuntimeEnvironment.getApplication() is SecureFolderApplication)
        GlobalContext.get().waitAllStartJobs()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // AndroidModule (WorkManager), ServiceModule (vendor system services) and SecureFolderSaLoggingModule
        // (UserManager.getUsers(boolean)) wait for runtime pieces the host does not serve yet.
        val failures = listOf(
            CoroutineModule(), DebugModule(), DumpModule(), HistoryModule(), WrapperModule(), CommonUtilModule(),
            SamsungModule(), PreferenceModule(), NotificationModule(), SecureFolderCommonUtilModule(),
        ).mapNotNull { module ->
            runCatching { module.injectionTest(activity) }.exceptionOrNull()?.let { "${module.javaClass.simpleName}: $it" }
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }

    /** The same check over the setup screens' module, whose lock-type menu handlers take parameters. */
    @Test
    fun provisioningModuleResolvesAllItsBindings() {
        GlobalContext.get().waitAllStartJobs()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(ProvisioningModule().injectionTest(activity))
    }
}
