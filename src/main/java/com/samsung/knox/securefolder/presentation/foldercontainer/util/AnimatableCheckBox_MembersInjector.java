/*
 * Fills AnimatableCheckBox's injected sDeviceProfile field from a Provider, asking the provider
 * for a value on every injectMembers call.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.util;

import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnimatableCheckBox_MembersInjector implements MembersInjector<AnimatableCheckBox> {
    private final Provider<DeviceProfileImpl> sDeviceProfileProvider;

    public AnimatableCheckBox_MembersInjector(Provider<DeviceProfileImpl> sDeviceProfileProvider) {
        this.sDeviceProfileProvider = sDeviceProfileProvider;
    }

    public static MembersInjector<AnimatableCheckBox> create(
            Provider<DeviceProfileImpl> sDeviceProfileProvider) {
        return new AnimatableCheckBox_MembersInjector(sDeviceProfileProvider);
    }

    @Override
    public void injectMembers(AnimatableCheckBox instance) {
        // The view's constructor calls inject before setDrawableSize, which needs this field to be
        // set already.
        injectSDeviceProfile(instance, sDeviceProfileProvider.get());
    }

    /**
     * Being static, this can set the field directly without going through a Provider.
     */
    public static void injectSDeviceProfile(AnimatableCheckBox instance, DeviceProfileImpl sDeviceProfile) {
        instance.sDeviceProfile = sDeviceProfile;
    }
}
