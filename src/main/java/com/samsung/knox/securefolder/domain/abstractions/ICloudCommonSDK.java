/*
 * Contract for a cloud SDK session: activate it with app and device credentials, read the device
 * id, or clear its state.
 */
package com.samsung.knox.securefolder.domain.abstractions;

public interface ICloudCommonSDK {
    String CAUSE = "TOKEN_EXPIRED";

    void clear();

    String getDvcId();

    boolean activate(String appId, String cid, String appSecretKey, String dvcId, String deviceAlias)
            throws Exception;
}
