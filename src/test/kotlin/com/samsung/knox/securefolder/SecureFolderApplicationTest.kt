/*
 * Checks that Robolectric's application is SecureFolderApplication and that it starts Koin with
 * itself bound as the Context.
 */
package com.samsung.knox.securefolder

import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecureFolderApplicationTest {

    @After
    fun tearDown() = DeviceStandIns.stopApp()

    @Test
    fun startsKoinWithTheAppContext() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is SecureFolderApplication)
        // assertSame needs the same instance, so Koin must hold the Application itself.
        assertSame(app, GlobalContext.get().get<android.content.Context>())
    }
}
