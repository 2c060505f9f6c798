/*
 * Dagger module that makes every request for IFrameworkWrapper resolve to FrameworkWrapper, with
 * no provider method body to write.
 */
package com.samsung.knox.securefolder.daggerDI.common;

import com.samsung.knox.securefolder.domain.abstractions.IFrameworkWrapper;
import com.samsung.knox.securefolder.infrastructure.FrameworkWrapper;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class InfraModule {
    @Binds
    public abstract IFrameworkWrapper bindFramework(FrameworkWrapper mFrameworkWrapper);
}
