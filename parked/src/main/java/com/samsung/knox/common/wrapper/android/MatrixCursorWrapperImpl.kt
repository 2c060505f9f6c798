/*
 * Creates an in-memory MatrixCursor with the given column names so callers obtain one through an
 * interface.
 */
package com.samsung.knox.common.wrapper.android

import android.database.MatrixCursor

class MatrixCursorWrapperImpl : MatrixCursorWrapper {
    override fun createMatrixCursor(columnNames: Array<String>): MatrixCursor {
        return MatrixCursor(columnNames)
    }
}
