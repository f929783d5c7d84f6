/*
 * Stand-in for Firebase Instance ID (com.google.firebase.iid). The result of
 * FirebaseInstanceId.getInstanceId(): the token of this install.
 */
package com.google.firebase.iid;

public final class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
