/*
 * Declares the calls for starting a file move and checking for running move work.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.worker

import android.os.Bundle

interface FileMoveHelper {

    fun checkWorkerRunning(): Bundle?

    fun moveToSecureFolder(bundle: Bundle?): Bundle
}
