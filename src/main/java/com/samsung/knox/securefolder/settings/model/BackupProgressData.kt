package com.samsung.knox.securefolder.settings.model

/**
 * 백업 진행 상태를 표시하기 위한 데이터
 * percent: 백업 진행률
 * backupFileCount: 백업한 파일 개수
 * totalFileCount: 전체 백업할 파일 개수
 * */
data class BackupProgressData(
    val percent: Int,
    val backupFileCount: Int,
    val totalFileCount: Int
) {
    /**
     * Example: percent 50, 5 of 10 files gives "BackupProgressData {percent[50],
     * backupFileCount[5], totalFileCount[10]}". Nothing checks percent against the two counts.
     */
    override fun toString(): String {
        val builder = StringBuilder().apply {
            append("BackupProgressData {")
            append("percent[$percent], ")
            append("backupFileCount[$backupFileCount], ")
            append("totalFileCount[$totalFileCount]")
            append("}")
        }

        return builder.toString()
    }
}
