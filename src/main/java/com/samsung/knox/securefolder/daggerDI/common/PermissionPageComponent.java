/*
 * Dagger subcomponent that fills a PermissionPage's injectable fields, using the framework wrapper
 * binding from InfraModule.
 */
package com.samsung.knox.securefolder.daggerDI.common;

import com.samsung.knox.securefolder.presentation.common.view.PermissionPage;

import dagger.Subcomponent;

@Subcomponent(modules = InfraModule.class)
public interface PermissionPageComponent {
    void inject(PermissionPage mPermissionPage);
}
