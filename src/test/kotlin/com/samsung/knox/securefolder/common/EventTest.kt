package com.samsung.knox.securefolder.common

import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.EventObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One-time events that view models post through LiveData: each is handled once, whoever observes it. */
@RunWith(RobolectricTestRunner::class)
class EventTest {

    @After
    fun tearDown() = DeviceStandIns.stopApp()

    @Test
    fun contentIsHandedOutOnceButCanStillBePeeked() {
        val event = Event("open")
        assertEquals("open", event.getContentIfNotHandled())
        assertNull(event.getContentIfNotHandled())
        assertEquals("open", event.peekContent())
    }

    @Test
    fun observersOfTheLiveDataReceiveEachEventOnce() {
        val liveData = MutableLiveData<Event<Int>>()
        val first = mutableListOf<Int>()
        val second = mutableListOf<Int>()
        liveData.observeForever(EventObserver { first.add(it) })
        liveData.value = Event(1)
        // A second observer gets the current (handled) event replayed, and must not act on it again.
        liveData.observeForever(EventObserver { second.add(it) })
        liveData.value = Event(2)
        assertEquals(listOf(1, 2), first + second)
    }
}
