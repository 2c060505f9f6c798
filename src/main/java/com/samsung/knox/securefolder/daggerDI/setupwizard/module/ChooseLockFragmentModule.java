/*
 * Dagger module that holds a password quality integer passed in at construction and hands it out
 * unchanged as an int binding.
 */
package com.samsung.knox.securefolder.daggerDI.setupwizard.module;

import dagger.Module;
import dagger.Provides;

@Module
public class ChooseLockFragmentModule {

    public ChooseLockFragmentModule(int PASSWORD_QUALITY) {
        this.passwordQuality = PASSWORD_QUALITY;
    }

    int passwordQuality;

    @Provides
    int providePasswordQuality() {
        return passwordQuality;
    }
}
