/*
 * Exposes an access token, user id and unauthorized callback; authentication needs both strings
 * non-empty.
 */
package identity;

import util.StringUtils;

public interface AuthState {
    String getAccessToken();
    String getUserId();
    void onUnauthorized();

    default boolean isAuthenticated() {
        return !StringUtils.isEmpty(getAccessToken()) && !StringUtils.isEmpty(getUserId());
    }
}
