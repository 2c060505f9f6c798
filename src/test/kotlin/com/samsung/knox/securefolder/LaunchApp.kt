package com.samsung.knox.securefolder

import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

/**
 * README's start command: starts the app under Robolectric as the phone's launcher would and prints what it shows.
 * Surefire does not pick it up (no Test suffix); LaunchMain runs it. The device's services come from the stand-ins;
 * with -Dlaunch.afterSetup=true the device has a screen lock and the private profile, as after setup.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {

    @After
    fun tearDown() = DeviceStandIns.stopApp()

    @Test
    fun launch() {
        val app = DeviceStandIns.install()
        if (System.getProperty("launch.afterSetup") == "true") {
            DeviceStandIns.ownerScreenLock(app, true)
            DeviceStandIns.createProfile(app)
        }
        println("application: ${app.javaClass.name}, Koin started: ${GlobalContext.getOrNull() != null}")
        app.getSystemService(NotificationManager::class.java).notificationChannels.forEach {
            println("notification channel: ${it.id}")
        }
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (intent == null) {
            println("no launcher activity in the build yet")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<android.app.Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        println("launched: ${activity.javaClass.name}")
        var routed: android.content.Intent? = null
        var next = shadowOf(app).nextStartedActivity
        while (next != null) {
            println("started: ${next.component?.className ?: next.action}")
            if (next.component?.packageName == app.packageName) routed = next
            next = shadowOf(app).nextStartedActivity
        }
        dump(activity.window.decorView, "")
        // The launcher entry is an empty trampoline: the screen the router starts is where a new user lands.
        if (routed != null) {
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(routed.component!!.className) as Class<android.app.Activity>, routed).setup().get()
            println("routed screen: ${screen.javaClass.name}")
            dump(screen.window.decorView, "")
        }
    }

    private fun dump(view: View, indent: String) {
        val id = if (view.id > 0) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}$id$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ")
    }
}

object LaunchMain {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(LaunchApp::class.java)
        result.failures.forEach { println(it.trace) }
        println(if (result.wasSuccessful()) "launch OK" else "launch FAILED")
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
