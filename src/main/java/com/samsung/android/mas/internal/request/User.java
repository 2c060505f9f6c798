/*
 * Holds a user id, which is set only through setUserId.
 */
package com.samsung.android.mas.internal.request;

class User {
    private String id;

    void setUserId(String userid) {
        id = userid;
    }
}
