package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

interface ItemSizeInfo  {
    fun getInfo():ItemSizeInfoData
}
