/*
 * Declares a factory for in-memory cursors built from the given column names.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.database.MatrixCursor

interface MatrixCursorWrapper {
    fun createMatrixCursor(columnNames: Array<String>): MatrixCursor
}
