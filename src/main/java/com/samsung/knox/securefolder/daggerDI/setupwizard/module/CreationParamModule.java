/*
 * Dagger module that builds a new CreationParams from an int initiator binding, which must be
 * bound elsewhere in the graph.
 */
package com.samsung.knox.securefolder.daggerDI.setupwizard.module;

import com.samsung.knox.securefolder.domain.entities.setupwizard.CreationParams;

import dagger.Module;
import dagger.Provides;

@Module
public class CreationParamModule {

    @Provides
    CreationParams provideCreationParam(int initiator) {
        return new CreationParams(initiator);
    }

}
