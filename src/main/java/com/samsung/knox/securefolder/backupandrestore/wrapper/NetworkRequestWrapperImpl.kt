/*
 * Empty NetworkRequestWrapper implementation that adds no state or behavior.
 */
package com.samsung.knox.securefolder.backupandrestore.wrapper

class NetworkRequestWrapperImpl : NetworkRequestWrapper
