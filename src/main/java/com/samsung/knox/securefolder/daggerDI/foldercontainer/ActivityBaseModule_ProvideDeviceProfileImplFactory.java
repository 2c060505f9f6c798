/*
 * Dagger Factory that builds a DeviceProfileImpl each time get is called. It pulls a Context and a
 * DeviceProfileCreator from their providers and passes them, with the held ActivityBaseModule, to
 * the static helper. The helper calls the module's provideDeviceProfileImpl, which asks the
 * creator for a profile, and rejects null with a NullPointerException. No result is cached here,
 * so repeated get calls each ask the creator again.
 */
package com.samsung.knox.securefolder.daggerDI.foldercontainer;

import android.content.Context;

import com.samsung.knox.securefolder.common.util.display.DeviceProfileCreator;
import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityBaseModule_ProvideDeviceProfileImplFactory
        implements Factory<DeviceProfileImpl> {
    private final ActivityBaseModule module;

    /**
     * Supplies the Context that the module method expects to be application-qualified; it is read
     * on every get, not at construction.
     */
    private final Provider<Context> contextProvider;

    private final Provider<DeviceProfileCreator> deviceProfileCreatorProvider;

    public ActivityBaseModule_ProvideDeviceProfileImplFactory(ActivityBaseModule module,
                                                              Provider<Context> contextProvider,
                                                              Provider<DeviceProfileCreator>
                                                                      deviceProfileCreatorProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.deviceProfileCreatorProvider = deviceProfileCreatorProvider;
    }

    @Override
    public DeviceProfileImpl get() {
        return provideDeviceProfileImpl(module, contextProvider.get(), deviceProfileCreatorProvider.get());
    }

    public static ActivityBaseModule_ProvideDeviceProfileImplFactory create(
            ActivityBaseModule module,
            Provider<Context> contextProvider,
            Provider<DeviceProfileCreator> deviceProfileCreatorProvider) {
        return new ActivityBaseModule_ProvideDeviceProfileImplFactory(module, contextProvider, deviceProfileCreatorProvider);
    }

    public static DeviceProfileImpl provideDeviceProfileImpl(
            ActivityBaseModule instance, Context context, DeviceProfileCreator deviceProfileCreator) {
        return Preconditions.checkNotNull(
                instance.provideDeviceProfileImpl(context, deviceProfileCreator),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
