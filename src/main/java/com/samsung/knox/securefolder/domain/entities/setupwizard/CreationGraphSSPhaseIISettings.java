/*
 * Builds the flow ROOT, WELCOME, ON_BOARDING_PERM, SECURITY_SETTING, START_SETTINGS, FINISH, which
 * keeps the SS phase II launcher variant's opening but drops RESTORE_DATA_PASSWORD and ends on
 * START_SETTINGS.
 */
package com.samsung.knox.securefolder.domain.entities.setupwizard;

public class CreationGraphSSPhaseIISettings extends CreationGraph{
    public static CreationGraph buildGraph(){
        return new CreationGraphSSPhaseIISettings().build();
    }

    @Override
    CreationGraph build() {
        nextStageMap.put(CreationGraphConstants.STATE.ROOT, CreationGraphConstants.STATE.WELCOME);
        nextStageMap.put(CreationGraphConstants.STATE.WELCOME, CreationGraphConstants.STATE.ON_BOARDING_PERM);
        nextStageMap.put(CreationGraphConstants.STATE.ON_BOARDING_PERM, CreationGraphConstants.STATE.SECURITY_SETTING);
        // Walking a fresh graph gives 1, 10, 4, 7, then -1.
        nextStageMap.put(CreationGraphConstants.STATE.SECURITY_SETTING, CreationGraphConstants.STATE.START_SETTINGS);
        nextStageMap.put(CreationGraphConstants.STATE.START_SETTINGS, CreationGraphConstants.STATE.FINISH);
        return this;
    }
}
