/*
 * Maps an icon picker position to a readable icon name for logging, so the order here must track
 * the order of the icon list.
 */
package com.samsung.knox.securefolder.common.salogging

object IconDetailForSA {
    fun get(position: Int): String {
        // Positions 0 through 20 each map to a distinct name. Any other value, including a
        // negative one, falls back to the same label as position 0.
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
