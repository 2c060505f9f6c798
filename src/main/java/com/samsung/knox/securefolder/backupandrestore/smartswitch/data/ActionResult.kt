/*
 * Two-state outcome code carried as an integer: SUCCESS is 0 and FAILURE is 1.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.data

enum class ActionResult(
    val value: Int,
) { SUCCESS(0), FAILURE(1) }
