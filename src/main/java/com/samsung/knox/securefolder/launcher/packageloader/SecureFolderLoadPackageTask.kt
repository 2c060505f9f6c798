/*
 * Specializes ProfileLoadPackageTask for the secure folder by supplying its user id and the filter
 * bound under the PrivateProfile qualifier.
 */
package com.samsung.knox.securefolder.launcher.packageloader

import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SecureFolderLoadPackageTask : ProfileLoadPackageTask() {
	/**
	 * Lazy, so the user manager is looked up on first read rather than at construction.
	 */
	override val userId by lazy {
		get<UserManagerWrapper>().secureFolderId
	}

	override val packageFilter by inject<PackageFilter>(named("PrivateProfile"))
}
