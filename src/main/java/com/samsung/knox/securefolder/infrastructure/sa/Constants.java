/*
 * Holds the client credentials that AuthManager puts into its add-account intent.
 */
package com.samsung.knox.securefolder.infrastructure.sa;

public class Constants {

    // Connect SA
    public static final String CLIENT_ID = "CLIENT_ID_PLACEHOLDER";
    public static final String CLIENT_SECRET = "CLIENT_SECRET_PLACEHOLDER";
}
