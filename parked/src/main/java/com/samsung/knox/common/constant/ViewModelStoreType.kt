/*
 * Four kinds of view model store, told apart only by their constant names.
 */
package com.samsung.knox.common.constant

enum class ViewModelStoreType {
    Single, Factory, Provisioning, RCP
}
