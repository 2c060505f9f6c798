/*
 * Steps and callbacks for preparing, processing and finishing FIDO use from the keyguard.
 */
package com.samsung.knox.securefolder.keyguard;

public interface IKnoxKeyguardFidoController {
    void onSuccessToPrepareFido();

    void onSuccessToProcessFido();

    void onFailToUseFido();

    void prepareFido();

    void postprecessFido();

    void notifyFinish();
}
