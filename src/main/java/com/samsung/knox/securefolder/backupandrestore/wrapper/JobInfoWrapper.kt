/*
 * Marker interface with no members, implemented by JobInfoWrapperImpl.
 */
package com.samsung.knox.securefolder.backupandrestore.wrapper

interface JobInfoWrapper
