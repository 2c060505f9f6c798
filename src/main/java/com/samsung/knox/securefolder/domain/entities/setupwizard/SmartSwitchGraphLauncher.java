/*
 * Builds the flow ROOT, SECURITY_SETTING, RESTORE_DATA_PASSWORD, START_FC, FINISH, which is the
 * general phase II launcher flow with the restore password stage inserted before START_FC.
 */
package com.samsung.knox.securefolder.domain.entities.setupwizard;

/**
 * SmartSwitchGraphLauncher
 * Simple flow of Smart Switch + SS Launcher
 */
public class SmartSwitchGraphLauncher extends CreationGraph{
    public static CreationGraph buildGraph(){
        return new SmartSwitchGraphLauncher().build();
    }

    @Override
    CreationGraph build() {
        nextStageMap.put(CreationGraphConstants.STATE.ROOT, CreationGraphConstants.STATE.SECURITY_SETTING);
        // A fresh graph walks 4, 9, 6, then -1.
        nextStageMap.put(CreationGraphConstants.STATE.SECURITY_SETTING, CreationGraphConstants.STATE.RESTORE_DATA_PASSWORD);
        nextStageMap.put(CreationGraphConstants.STATE.RESTORE_DATA_PASSWORD, CreationGraphConstants.STATE.START_FC);
        nextStageMap.put(CreationGraphConstants.STATE.START_FC, CreationGraphConstants.STATE.FINISH);
        return this;
    }
}
