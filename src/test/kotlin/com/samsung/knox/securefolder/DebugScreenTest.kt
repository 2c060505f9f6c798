package com.samsung.knox.securefolder

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugRepository
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.debugscreen.view.DebugScreenActivity
import com.samsung.knox.securefolder.launcher.debugscreen.view.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.waitAllStartJobs
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The hidden debug screen behind the developer login (opened from the home screen's title). The login is
 * tested with a wrong code only; the debug screen from its own start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceUserManager::class])
class DebugScreenTest {
    private val app by lazy { DeviceStandIns.install() }

    @Before
    fun setUp() {
        app
        GlobalContext.get().waitAllStartJobs()
    }

    @After
    fun tearDown() {
        DeviceStandIns.stopApp()
    }

    @Test
    fun wrongDeveloperCodeClosesTheLoginWithoutTheDebugScreen() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        login.findViewById<EditText>(R.id.developer_code).setText("0000")
        login.findViewById<View>(R.id.check_developer_code).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(login.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun debugScreenSwitchIsStored() {
        val screen = Robolectric.buildActivity(DebugScreenActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<RecyclerView>(R.id.configuration_recycler_view)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(2, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.checkbox_item).performClick()

        assertTrue(GlobalContext.get().get<DebugRepository>().getBoolean("Create dummy apps", false))
    }
}
