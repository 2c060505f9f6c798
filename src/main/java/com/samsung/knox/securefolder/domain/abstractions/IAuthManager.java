/*
 * Contract for an account service: it checks that an account exists and is valid, logs in, reads
 * the account id and fetches access tokens, optionally forcing a refresh.
 */
package com.samsung.knox.securefolder.domain.abstractions;

import com.samsung.knox.securefolder.domain.pojo.bnr.AccessInfoPojo;

public interface IAuthManager<T> {
    boolean isAccountExists();

    T login();

    boolean isValidAccountExists();

    AccessInfoPojo getAccessToken(boolean forceRefreshToken)
            throws Exception;

    String getAccountId();

    T showAccountInfo();
}
