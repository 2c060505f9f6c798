package com.samsung.knox.securefolder.launcher.view.folder

import android.graphics.Outline
import android.graphics.Path
import android.graphics.drawable.shapes.PathShape

/**
 * Utility class to draw a triangle that occupies the full width and height of the view.
 */
class TriangleShape(private val mTriangularPath: Path,
    stdWidth: Float, stdHeight: Float) :
    PathShape(mTriangularPath, stdWidth, stdHeight) {
    companion object {
        fun create(width: Float, height: Float, isPointingUp: Boolean): TriangleShape {
            val triangularPath = Path().apply {
                // When pointing up, the flat edge lies along y = 0 and the apex is at the bottom
                // centre. For width 20 and height 10, the apex is at (10, 10).
                if (isPointingUp) {
                    moveTo(0f, 0f) // top left
                    lineTo(width / 2, height) // bottom middle
                    lineTo(width, 0f) // top right
                } else {
                    moveTo(0f, height) // bottom left
                    lineTo(width, height) // bottom right
                    lineTo(width / 2, 0f) // triangle peak coords
                }
                close()
            }
            // The standard size equals the path size, so the path scales with the drawable bounds.
            return TriangleShape(triangularPath, width, height)
        }
    }

    /**
     * The outline follows the triangle path rather than the rectangular bounds, so shadows match
     * the shape.
     */
    override fun getOutline(outline: Outline) {
        outline.setPath(mTriangularPath)
    }
}
