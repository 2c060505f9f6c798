/*
 * Handles taps and long presses while the launcher is idle. A click on the EditName menu item
 * switches to EditMode, an App item is launched with activity options taken from its view, and any
 * other item type opens as a folder. A long press on at least one item switches to QuickMenu.
 * Touch downs are forwarded to the listener as events but are never intercepted. Launch failures
 * are logged and turned into a toast or a false result instead of propagating.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.state

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.util.AndroidRuntimeException
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.ItemType
import com.samsung.knox.securefolder.common.salogging.SaLoggingHelper
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.home.helper.menu.HomeMenu
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.get

internal class HomeIdle(
    override val launcherStateEventListener: LauncherStateEventListener
) : LauncherState() {
    override val type = LauncherStateType.HomeIdle

    /**
     * Resolved from Koin on first use, so the logging helper is fetched only once an app is
     * actually launched.
     */
    private val saLoggingHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<SaLoggingHelper>()
    }

    private val coroutineScope by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<CoroutineScope>()
    }

    private fun createActivityOptionsBundle(view: View): Bundle? {
        return createActivityOptionsCompat(view).toBundle()
    }

    /**
     * Security and AndroidRuntime exceptions end here with a toast. An ActivityNotFoundException
     * is neither, so it reaches performClick, which returns false. Launch logging runs only after
     * startActivity returns without throwing.
     */
    private fun executeApps(view: View, item: Item) {
        try {
            view.context.startActivity(getAppLaunchIntent(item), createActivityOptionsBundle(view))
            saLoggingLaunchApp(item)
        } catch (e: SecurityException) {
            history.e(tag, "executeApps($item) - occur exception[${e.message}]")
            Toast.makeText(view.context, R.string.cant_open_this_app, Toast.LENGTH_LONG).show()
        } catch (e: AndroidRuntimeException) {
            history.e(tag,"executeApps($item) - occur exception[${e.message}]")
            Toast.makeText(view.context, R.string.cant_open_this_app, Toast.LENGTH_LONG).show()
        }
    }

    private fun getAppLaunchIntent(item: Item): Intent {
        return commonIntentUtil.getLaunchIntent(item.packageName, item.activityName)
    }

    private fun gotoEditMode() {
        history.d(tag, "gotoEditMode()")
        launcherStateEventListener.stateChanged(LauncherStateType.EditMode)
    }

    private fun gotoQuickMenu() {
        history.d(tag, "gotoQuickMenu()")
        launcherStateEventListener.stateChanged(LauncherStateType.QuickMenu)
    }

    private fun saLoggingLaunchApp(item: Item) {
        // Launched on the injected scope so the analytics call does not hold up the click path.
        coroutineScope.launch {
            saLoggingHelper.launcherEventLogging("200", "SFE2000", item.packageName, -1)
        }
    }

    override fun handleInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        // Every action returns false so child views still receive the gesture; only ACTION_DOWN
        // also notifies the listener with a touch-down event.
        val result = when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                launcherStateEventListener.stateEvent(createTouchDownEvent(motionEvent))
                false
            }
            else -> {
                false
            }
        }

        loggingTouchEvent("handleInterceptTouchEvent() - action[${motionEvent.action}], position[${motionEvent.x}, ${motionEvent.y}], result[$result]")

        return result
    }

    override fun performClick(view: View, item: Item): Boolean {
        val result = try {
            // The EditName id check comes before the type check, so that menu item enters edit
            // mode whatever its itemType.
            if (item.id == HomeMenu.EditName.getId()) {
                gotoEditMode()
            } else if (item.itemType == ItemType.App) {
                executeApps(view, item)
            } else {
                executeFolder(view, item)
            }

            history.i(tag, "performClick() - packageName[${item.packageName}], activityName[${item.activityName}]")
            true
        } catch (e: ActivityNotFoundException) {
            history.e(tag, "performClick() - occur ActivityNotFoundException!!, packageName[${item.packageName}], activityName[${item.activityName}]")
            false
        }

        history.d(tag, "performClick() - result[$result]")
        return result
    }

    override fun performLongClick(view: View, itemList: List<Item>): Boolean {
        // With nothing pressed, the quick menu is not opened and the long press is reported as
        // unhandled.
        if (itemList.isEmpty()) {
            history.e(tag, "performLongClick() - item is empty!")
            return false
        }

        gotoQuickMenu()

        history.d(tag, "performLongClick() - result[true]")
        return true
    }
}
