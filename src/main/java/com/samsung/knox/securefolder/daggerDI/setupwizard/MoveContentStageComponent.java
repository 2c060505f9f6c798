/*
 * Subcomponent exposing a MoveContentStage built from its parent graph's bindings.
 */
package com.samsung.knox.securefolder.daggerDI.setupwizard;

import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.MoveContentStage;

import dagger.Subcomponent;

@Subcomponent
public interface MoveContentStageComponent {
    MoveContentStage getMoveContentStage();
}
