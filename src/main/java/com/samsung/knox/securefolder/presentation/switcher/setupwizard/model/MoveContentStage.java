/*
 * Setup-wizard stage that, when executed, moves content into the current secure folder through
 * MoveContentModel.movePostCreation, with the given Activity as the launch context.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import android.app.Activity;

import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;

import javax.inject.Inject;

public class MoveContentStage extends Stage{
    IPersonaManager personaManager;
    MoveContentModel mMoveContentModel;

    @Inject
    public MoveContentStage(IPersonaManager personaManager, MoveContentModel mMoveContentModel) {
        this.personaManager = personaManager;
        this.mMoveContentModel = mMoveContentModel;
    }

    @Override
    public void execute(Activity context) {

        // The destination is fixed to the current secure folder id before the move starts.
        mMoveContentModel.movePostCreation(context);

    }
}
