/*
 * Builds the flow ROOT, SECURITY_SETTING, START_SETTINGS, FINISH; it matches the phase II launcher
 * variant except that security settings lead to START_SETTINGS instead of START_FC.
 */
package com.samsung.knox.securefolder.domain.entities.setupwizard;

public class CreationGraphGeneralPhaseIISettings extends CreationGraph{
    public static CreationGraph buildGraph(){
        return new CreationGraphGeneralPhaseIISettings().build();
    }

    @Override
    CreationGraph build() {
        nextStageMap.put(CreationGraphConstants.STATE.ROOT, CreationGraphConstants.STATE.SECURITY_SETTING);
        // On this graph getNextStage(4) gives 7, not 6.
        nextStageMap.put(CreationGraphConstants.STATE.SECURITY_SETTING, CreationGraphConstants.STATE.START_SETTINGS);
        nextStageMap.put(CreationGraphConstants.STATE.START_SETTINGS, CreationGraphConstants.STATE.FINISH);
        return this;
    }
}
