/*
 * Binds three infrastructure interfaces to their concrete classes for the backup-and-restore
 * graph. As @Binds methods they have no body: Dagger builds each implementation from the graph,
 * and BNRScope caches each binding once per component instance.
 */
package com.samsung.knox.securefolder.daggerDI.bnr.module;

import com.samsung.knox.securefolder.daggerDI.bnr.BNRScope;
import com.samsung.knox.securefolder.domain.abstractions.IAuthManager;
import com.samsung.knox.securefolder.domain.abstractions.ICloudCommonSDK;
import com.samsung.knox.securefolder.domain.abstractions.IFrameworkWrapper;
import com.samsung.knox.securefolder.infrastructure.CloudCommonSDK;
import com.samsung.knox.securefolder.infrastructure.FrameworkWrapper;
import com.samsung.knox.securefolder.infrastructure.sa.AuthManager;

import dagger.Binds;

@dagger.Module
public abstract class InfraModule {

    @Binds @BNRScope
    public abstract IFrameworkWrapper bindFramework(FrameworkWrapper frameworkWrapper);

    @BNRScope @Binds
    public abstract IAuthManager provideAuthManager(AuthManager authManager);

    @Binds @BNRScope
    public abstract ICloudCommonSDK provideCloudSDK(CloudCommonSDK cloudCommonSDK);
}
