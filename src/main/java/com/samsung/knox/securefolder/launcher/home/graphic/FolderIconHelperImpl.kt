/*
 * Renders a folder's preview icon as a square bitmap. It fills a rounded-square background with
 * the given colour, then lays up to nine app icons onto it in a three-by-three grid whose cells
 * have different sizes. The grid position helpers build each cell's offset from the sizes and
 * offsets of earlier cells. Every dimension is read through one helper that scales it by four in
 * desktop mode. The finished bitmap is passed through the package manager wrapper's tray-icon call
 * and returned as a bitmap of the same size.
 */
package com.samsung.knox.securefolder.launcher.home.graphic

import com.samsung.knox.securefolder.common.wrapper.SfwPackageManagerWrapper
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.graphic.BitmapHelper
import com.samsung.knox.securefolder.common.helper.graphic.FolderIconHelper
import com.samsung.knox.securefolder.common.model.AppIconInfo
import com.samsung.knox.securefolder.common.view.FastBitmapDrawable
import com.samsung.knox.securefolder.common.wrapper.android.DesktopModeWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UiModeManagerWrapper
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.home.helper.AppIconInfoSortingHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class FolderIconHelperImpl : KoinComponent, FolderIconHelper {
    private val tag = "FolderIconHelperImpl"
    /**
     * All collaborators are resolved lazily through Koin on first use; the history logger is the
     * one registered under the launcherHistory qualifier.
     */
    private val history: History by lazy { get(qualifier = named("launcherHistory")) }
    private val bitmapHelper: BitmapHelper by lazy { get() }
    private val uiModeManagerWrapper: UiModeManagerWrapper by lazy { get() }
    private val appIconInfoSortingHelper: AppIconInfoSortingHelper by lazy { get() }
    private val maxResolutionMultiple = 4
    /**
     * Caps the number of drawn icons at the nine grid cells that the position and size helpers
     * define.
     */
    private val maxCount = 9
    private val squircleRadiusRatio = 0.26f
    private val resources: Resources by lazy { get() }

    /**
     * Both flags are read once and cached for the lifetime of this instance, while night mode is
     * queried again for every icon.
     */
    private val isDesktopMode: Boolean by lazy { get<DesktopModeWrapper>().isDesktopMode }
    private val isSafeMode: Boolean by lazy { get<PackageManager>().isSafeMode }

    /**
     * Adds a quarter curve that starts at the current point and ends at (cx - r, cy). With the cx
     * = cy = r used by createFolderIcon, it runs from the top middle to the left middle, with
     * control points (r - offset, 0) and (0, r - offset). Negating r and offset mirrors it to run
     * from the bottom middle to the right middle.
     */
    private fun addLeftCurve(cx: Float, cy: Float, r: Float, controlOffsetX: Float, path: Path) {
        path.cubicTo(
            cx - controlOffsetX,
            cy - r,
            cx - r,
            cy - controlOffsetX,
            cx - r,
            cy
        )
    }

    /**
     * Adds the next quarter curve, ending at (cx, cy + r): from the left middle to the bottom
     * middle, or with negated arguments from the right middle back to the top middle.
     */
    private fun addRightCurve(cx: Float, cy: Float, r: Float, controlOffsetX: Float, path: Path) {
        path.cubicTo(
            cx - r,
            cy + controlOffsetX,
            cx - controlOffsetX,
            cy + r,
            cx,
            cy + r
        )
    }

    private fun isNightMode(): Boolean {
        return uiModeManagerWrapper.isNightMode()
    }

    /**
     * In desktop mode every dimension is multiplied by maxResolutionMultiple, so a 30px resource
     * becomes 120px. This keeps the whole layout in proportion.
     */
    private fun getConvertedDimensionPixelSize(id: Int): Int {
        return if (isDesktopMode) {
            resources.getDimensionPixelSize(id) * maxResolutionMultiple
        } else {
            resources.getDimensionPixelSize(id)
        }
    }

    /**
     * Rows are stacked from the cell above plus a margin. Index 3 uses folder_image_app_margin_1
     * below cell 0, and the other rows use margin_2. Indices outside 0..8 return 0.
     */
    private fun getAppIconTopPositionInFolder(index: Int): Int {
        return when (index) {
            0, 1, 2 -> getConvertedDimensionPixelSize(R.dimen.folder_image_app_margin_top)
            3 -> getAppIconTopPositionInFolder(0) + getAppIconHeightInFolder(0) + getConvertedDimensionPixelSize(R.dimen.folder_image_app_margin_1)
            4, 5 -> getAppIconTopPositionInFolder(1) + getAppIconHeightInFolder(1) + getConvertedDimensionPixelSize(R.dimen.folder_image_app_margin_2)
            6 -> getAppIconTopPositionInFolder(3) + getAppIconHeightInFolder(3) + getConvertedDimensionPixelSize(R.dimen.folder_image_app_margin_2)
            7, 8 -> getAppIconTopPositionInFolder(4) + getAppIconHeightInFolder(4) + getConvertedDimensionPixelSize(R.dimen.folder_image_app_margin_2)
            else -> 0
        }
    }

    /**
     * Columns are chained left to right. For example, index 5 = margin_start + short (column 0
     * width) + margin_2 + long (column 1 width) + margin_2.
     */
    private fun getAppIconStartPositionInFolder(index: Int): Int {
        return when (index) {
            0, 3, 6 -> getConvertedDimensionPixelSize(R.dimen.folder_image_app_margin_start)
            1, 4, 7 -> getAppIconStartPositionInFolder(0) + getAppIconWidthInFolder(0) + getConvertedDimensionPixelSize(R.dimen.folder_image_app_margin_2)
            2, 5, 8 -> getAppIconStartPositionInFolder(1) + getAppIconWidthInFolder(1) + getConvertedDimensionPixelSize(R.dimen.folder_image_app_margin_2)
            else -> 0
        }
    }

    /**
     * The middle row (3, 4, 5) and cells 0 and 6 are tall, while cells 1, 2, 7 and 8 are short.
     */
    private fun getAppIconHeightInFolder(index: Int): Int {
        return when (index) {
            0, 3, 4, 5, 6 -> getConvertedDimensionPixelSize(R.dimen.folder_image_app_long_size)
            1, 2, 7, 8 -> getConvertedDimensionPixelSize(R.dimen.folder_image_app_short_size)
            else -> 0
        }
    }

    /**
     * The middle column (1, 4, 7) is wide and the outer columns are narrow, so cell 4 is the
     * largest cell.
     */
    private fun getAppIconWidthInFolder(index: Int): Int {
        return when (index) {
            0, 2, 3, 5, 6, 8 -> getConvertedDimensionPixelSize(R.dimen.folder_image_app_short_size)
            1, 4, 7 -> getConvertedDimensionPixelSize(R.dimen.folder_image_app_long_size)
            else -> 0
        }
    }

    private fun getAppIcon(app: AppIconInfo, index: Int): Bitmap {
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeByteArray only fills outWidth and outHeight and
        // allocates no pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(
            app.bitmapData,
            0,
            app.bitmapData.size,
            options
        )

        val appIconWidth = getAppIconWidthInFolder(index)
        val appIconHeight = getAppIconHeightInFolder(index)
        options.inSampleSize = calculateInSampleSize(options, appIconWidth, appIconHeight)
        options.inJustDecodeBounds = false

        // The drawable is built at the cell width with the current safe-mode and night-mode flags.
        // The !! throws if the helper returns null.
        val bitmapToDim: FastBitmapDrawable =
            bitmapHelper.createFastBitmapDrawable(
                app.bitmapData,
                appIconWidth,
                isSafeMode,
                isNightMode()
            )!!
        val result = Bitmap.createBitmap(appIconWidth, appIconHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // Setting the bounds to the whole canvas makes the drawable fill the cell bitmap, which is
        // exactly width by height of the cell.
        bitmapToDim.setBounds(0, 0, canvas.width, canvas.height)
        bitmapToDim.draw(canvas)
        return result
    }

    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        // The size is doubled while half the source still covers the request in both directions.
        // For a 400x400 source and a 100x100 request: 200/1 and then 200/2 both reach 100, so the
        // size becomes 4; 200/4 = 50 stops the loop, and 4 is returned. A source no larger than
        // the request gets 1.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize >= reqHeight &&
                halfWidth / inSampleSize >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    override fun createFolderIcon(appList: List<AppIconInfo>, backgroundColor: Int): Bitmap {
        val folderIconSize = getConvertedDimensionPixelSize(R.dimen.folder_image_size)
        history.i(
            tag,
            "getFolderIcon isDex=$isDesktopMode, folderIconSize=$folderIconSize"
        )
        /* Create background */
        val bitmapT =
            Bitmap.createBitmap(folderIconSize, folderIconSize, Bitmap.Config.ARGB_8888)
        val canvasT = Canvas(bitmapT)
        // The canvas is cleared so that everything outside the background path stays transparent.
        canvasT.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.color = resources.getColor(R.color.folder_default_color, null)
        backgroundPaint.color = backgroundColor
        val alpha = Color.alpha(backgroundPaint.color)
        backgroundPaint.alpha = alpha
        val folderCircleRadius = folderIconSize / 2f
        // With the ratio 0.26, the control points sit at 0.74 of the radius from the centre. For a
        // 100px icon, r = 50 and the offset is 37, so the first curve's control points are (13, 0)
        // and (0, 13). This pulls the outline towards the corners, giving a rounded square rather
        // than a circle.
        val controlOffset: Float = folderCircleRadius - squircleRadiusRatio * folderCircleRadius
        val path = Path()
        // The outline starts at the top middle and runs counter-clockwise: left middle, bottom
        // middle, right middle, and back to the start.
        path.moveTo(folderCircleRadius, 0f)
        // Left half
        this.addLeftCurve(
            folderCircleRadius,
            folderCircleRadius,
            folderCircleRadius,
            controlOffset,
            path
        )
        this.addRightCurve(
            folderCircleRadius,
            folderCircleRadius,
            folderCircleRadius,
            controlOffset,
            path
        )
        // Right half
        this.addLeftCurve(
            folderCircleRadius,
            folderCircleRadius,
            -folderCircleRadius,
            -controlOffset,
            path
        )
        this.addRightCurve(
            folderCircleRadius,
            folderCircleRadius,
            -folderCircleRadius,
            -controlOffset,
            path
        )
        path.close()
        canvasT.drawPath(path, backgroundPaint)
        // App icons
        val sortedAppList = appIconInfoSortingHelper.getSortedList(appList)
        // The cap is taken from the input size. An empty list draws only the background.
        var count = appList.size
        if (count > maxCount) count = maxCount
        for (i in 0 until count) {
            val paint = Paint()
            val colorFilter = PorterDuffColorFilter(
                resources.getColor(R.color.icon_dim, null),
                PorterDuff.Mode.SRC_ATOP
            )
            paint.colorFilter = colorFilter
            canvasT.drawBitmap(
                getAppIcon(sortedAppList[i], i),
                getAppIconStartPositionInFolder(i)
                    .toFloat(),
                getAppIconTopPositionInFolder(i).toFloat(),
                if (sortedAppList[i].isSuspended) paint else null
            )
        }
        val finalBitmap: Drawable = BitmapDrawable(resources, bitmapT)
        // The composed bitmap goes through the tray-icon call with mode 1. The !! throws if that
        // call returns null.
        val trayIcon = get<SfwPackageManagerWrapper>().semGetDrawableForIconTray(get(), finalBitmap, 1)!!
        // The result is rasterised back to the same square size as the background.
        return trayIcon.toBitmap(folderIconSize, folderIconSize, Bitmap.Config.ARGB_8888)
    }
}
