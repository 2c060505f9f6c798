package com.samsung.knox.securefolder.provisioning

import android.content.Intent
import com.samsung.android.securefolder.fwwrapper.LockPatternUtilsWrapper
import com.samsung.knox.securefolder.provisioning.setup.view.SetSecureScreenLockActivity
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupInitiator
import com.samsung.knox.securefolder.provisioning.switcher.SwitchController
import com.samsung.knox.securefolder.provisioning.switcher.switcherchecker.SwitcherAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 2: the router asks for a device screen lock before anything else. */
@RunWith(RobolectricTestRunner::class)
class ScreenLockAndSwitcherTest {

    private val started = mutableListOf<Intent>()
    private var completed = false
    private val action = object : SwitcherAction {
        override fun actionStartActivity(intent: Intent) {
            started += intent
        }

        override fun onComplete() {
            completed = true
        }
    }

    @After
    fun tearDown() {
        LockPatternUtilsWrapper.setLockCredential(RuntimeEnvironment.getApplication(), null,
            null, 0)
        stopKoin()
    }

    private fun route() {
        val intent = Intent(Intent.ACTION_MAIN).putExtra("initiator", SetupInitiator.GENERAL.initiator)
        GlobalContext.get().get<SwitchController>().createOrStartSecureFolder(intent, action)
    }

    @Test
    fun withoutAScreenLockTheRouterOpensTheScreenLockRequest() {
        route()

        assertTrue(completed)
        assertEquals(1, started.size)
        assertEquals(SetSecureScreenLockActivity::class.java.name, started[0].component!!.className)
        assertEquals(SetupInitiator.GENERAL.initiator, started[0].getIntExtra("initiator", -1))
    }
}
