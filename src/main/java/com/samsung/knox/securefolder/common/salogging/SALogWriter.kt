/*
 * Contract for turning Bundle-packed analytics requests into screen, event and status log writes.
 */
package com.samsung.knox.securefolder.common.salogging

import android.os.Bundle

interface SALogWriter {

    fun insertEventLog(bundle: Bundle): Int

    fun insertScreenLog(bundle: Bundle): Int

    fun insertStatusLog(bundle: Bundle)

    fun insertEventLogWithCustomDimension(bundle: Bundle)
}
