/*
 * Callback through which FrontController.handleRequest reports whether a request was accepted.
 */
package com.samsung.knox.securefolder.backuprestore.Controller;

public interface ControllerRequest {
    public void requestFailed(String error);
    public void requestSuccess();
}
