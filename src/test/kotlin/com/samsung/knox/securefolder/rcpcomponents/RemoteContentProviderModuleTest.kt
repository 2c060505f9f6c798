/*
 * Checks that RemoteContentProviderModule's injectionTest returns true once RcpDevice has set up
 * the app, the profile and Koin.
 */
package com.samsung.knox.securefolder.rcpcomponents

import android.app.Activity
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.rcpcomponents.di.module.RemoteContentProviderModule
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Every definition of RemoteContentProviderModule resolves in the started app. */
@RunWith(RobolectricTestRunner::class)
class RemoteContentProviderModuleTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun tearDown() {
        RcpDevice.tearDown()
        DeviceStandIns.stopApp()
    }

    @Test
    fun everyDefinitionResolves() {
        // Setup runs inside the test, after the rule has created the temporary folder.
        RcpDevice.setUp(tmp.root)
        // The activity is only constructed, never created or resumed, and is passed to
        // injectionTest as its activity.
        val activity = Robolectric.buildActivity(Activity::class.java).get()

        assertTrue(RemoteContentProviderModule().injectionTest(activity))
    }
}
