package com.samsung.knox.securefolder.switcher.uploadmanager;

import java.security.PublicKey;

/**
 * The usage log server's public key (product or test server). The server and its keys are not part of this
 * program, so there is none: the session key is then not encrypted and the upload carries no key.
 */
public class PublicKeyReader {

    public static PublicKey getKey(boolean isProductShip) {
        return null;
    }
}
