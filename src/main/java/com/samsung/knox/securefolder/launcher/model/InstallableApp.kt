/*
 * Wraps a resolved activity as an app-chooser entry and derives its label, package, activity name,
 * id and icon once, at construction, from the ResolveInfo. The icon is loaded through a package
 * context for user 0 and then passed through the icon-tray conversion.
 */
package com.samsung.knox.securefolder.launcher.model

import android.content.Context
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import com.samsung.knox.securefolder.common.wrapper.SfwPackageManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * As a data class, equality and hashCode use only resolveInfo; reassigning it later does not
 * recompute the derived properties.
 */
data class InstallableApp(var resolveInfo: ResolveInfo) : AppChooserData(), KoinComponent {
    private val context: Context by inject()
    private val amWrapper: SfwAmWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val sfwPackageManagerWrapper: SfwPackageManagerWrapper by inject()

    /**
     * Properties initialise in declaration order, so icon is computed last and reads resolveInfo
     * directly.
     */
    override val label = resolveInfo.loadLabel(context.packageManager).toString()
    override val packageName: String = resolveInfo.activityInfo.packageName
    override val activityName: String = resolveInfo.activityInfo.name
    /**
     * The id is the hash of the concatenated package and activity names, so different pairs can
     * share an id.
     */
    override val id = (packageName + activityName).hashCode()
    override val icon = getIconDrawable()

    private fun getIconDrawable(): Drawable {
        // Restricted context for this app's own package as user 0, whose package manager loads the
        // icon; it throws if semOf(0) returns null.
        val ownerUserContext = amWrapper.createPackageContextAsUser(
            context, context.packageName, Context.CONTEXT_RESTRICTED,
            userHandleWrapper.semOf(0)!!
        )
        val packageManager = ownerUserContext.packageManager
        val drawable = resolveInfo.activityInfo.loadIcon(packageManager)
        // Throws a NullPointerException if the tray conversion returns null.
        return sfwPackageManagerWrapper.semGetDrawableForIconTray(packageManager, drawable, 1)!!
    }
}
