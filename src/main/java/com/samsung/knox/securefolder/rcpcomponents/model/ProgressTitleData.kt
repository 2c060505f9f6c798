/*
 * Groups the flags and counts that a progress title depends on.
 */
package com.samsung.knox.securefolder.rcpcomponents.model

data class ProgressTitleData(
    val isMove: Boolean,
    val destinationId: Int,
    val totalCount: Int,
    val isAddFilesActivity: Boolean,
    val isValidExternalSource: Boolean
) {
    /**
     * Replaces the data class default and prints each field as name[value] inside braces, for
     * example isMove[true].
     */
    override fun toString(): String {
        return "ProgressTitleData { isMove[$isMove], destinationId[$destinationId]," +
                " totalCount[$totalCount], isAddFilesActivity[$isAddFilesActivity]," +
                " isValidExternalSource[$isValidExternalSource] }"
    }
}
