/*
 * Immutable description of a backup or restore request, passed to FrontController.handleRequest.
 */
package com.samsung.knox.securefolder.backuprestore.Controller;

public class Request {
    private boolean autoBackupState;
    private int action;
    private int requestType;

    /**
     * Arguments come in the order request type, action, auto-backup state, which differs from the
     * order of the fields.
     */
    public Request(int requestType, int action, boolean autoBackupState) {
        this.action = action;
        this.autoBackupState = autoBackupState;
        this.requestType = requestType;
    }

    public int getAction(){
        return action;
    }

    public int getRequestType() {
        return requestType;
    }

    public boolean isAutoBackupState() {
        return autoBackupState;
    }
}
