/*
 * Plain value holder for activity info. Every field defaults to empty, so an instance can be built
 * with no arguments.
 */
package com.samsung.knox.securefolder.launcher.wrapper

import org.koin.core.component.KoinComponent

class LauncherActivityInfoWrapperImpl(
    override val packageName: String = "",
    override val activityName: String = "",
    override val label: String = "",
    override val icon: ByteArray = ByteArray(0),
) : LauncherActivityInfoWrapper, KoinComponent
