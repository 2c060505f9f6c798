/*
 * Maps an icon position 0 to 20 to its name for logging; any other position, negatives included,
 * falls back to "Secure Folder", the same as 0.
 */
package com.samsung.knox.securefolder.common.salogging.defaultstatus

object IconDetail {
    fun get(position: Int): String {
        return when (position) {
            0 -> "Secure Folder"
            1 -> "Briefcase"
            2 -> "Document"
            3 -> "Message"
            4 -> "Image"
            5 -> "Flower"
            6 -> "Bicycle"
            7 -> "Dog"
            8 -> "Heart"
            9 -> "Piggy bank"
            10 -> "Star"
            11 -> "Cloud"
            12 -> "Car"
            13 -> "Palette"
            14 -> "Key"
            15 -> "Basket"
            16 -> "Juice"
            17 -> "Building"
            18 -> "Sunglasses"
            19 -> "Wallet"
            20 -> "Capital"
            else -> "Secure Folder"
        }
    }
}
