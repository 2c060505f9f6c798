/*
 * Builds each cursor directly from the given columns, so every call returns a new, empty
 * MatrixCursor.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.database.MatrixCursor

class MatrixCursorWrapperImpl : MatrixCursorWrapper {
    override fun createMatrixCursor(columnNames: Array<String>): MatrixCursor {
        return MatrixCursor(columnNames)
    }
}
