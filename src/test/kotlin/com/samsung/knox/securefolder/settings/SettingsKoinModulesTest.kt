/*
 * One test builds three settings Koin modules and calls injectionTest on each with a live
 * activity. Each failure becomes a "ModuleName: exception" line, and the test fails listing all of
 * them.
 */
package com.samsung.knox.securefolder.settings

import android.app.Activity
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.settings.di.module.SecureFolderSettingsModule
import com.samsung.knox.securefolder.settings.di.module.SecureFolderSettingsViewModelModule
import com.samsung.knox.securefolder.settings.di.module.SettingsCommonModule
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.waitAllStartJobs
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The settings' Koin modules (the merged SecureFolderSettingsModule among them) resolve every binding they
 * declare, the way the debug screen's injection check walks them.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsKoinModulesTest {

    @After
    fun tearDown() = DeviceStandIns.stopApp()

    @Test
    fun everySettingsModuleResolvesAllItsBindings() {
        // The modules resolve from GlobalContext, so its start jobs must finish first.
        GlobalContext.get().waitAllStartJobs()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // runCatching keeps one failing module from stopping the others from being checked; a
        // module that passes maps to null and is dropped.
        val failures = listOf(SettingsCommonModule(), SecureFolderSettingsModule(), SecureFolderSettingsViewModelModule())
            .mapNotNull { module ->
                runCatching { module.injectionTest(activity) }.exceptionOrNull()
                    ?.let { "${module.javaClass.simpleName}: $it" }
            }
        // The joined failures are the assertion message, so one run reports every broken module.
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}
