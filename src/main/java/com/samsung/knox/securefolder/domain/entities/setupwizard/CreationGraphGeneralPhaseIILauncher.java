/*
 * Builds a short flow that skips welcome, onboarding and naming, going straight from ROOT to
 * SECURITY_SETTING, then START_FC, then FINISH.
 */
package com.samsung.knox.securefolder.domain.entities.setupwizard;

public class CreationGraphGeneralPhaseIILauncher extends CreationGraph{
    /**
     * Each call returns a new graph positioned at ROOT.
     */
    public static CreationGraph buildGraph(){
        return new CreationGraphGeneralPhaseIILauncher().build();
    }

    @Override
    CreationGraph build() {
        nextStageMap.put(CreationGraphConstants.STATE.ROOT, CreationGraphConstants.STATE.SECURITY_SETTING);
        nextStageMap.put(CreationGraphConstants.STATE.SECURITY_SETTING, CreationGraphConstants.STATE.START_FC);
        nextStageMap.put(CreationGraphConstants.STATE.START_FC, CreationGraphConstants.STATE.FINISH);
        return this;
    }
}
