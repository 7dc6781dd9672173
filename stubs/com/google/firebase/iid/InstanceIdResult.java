package com.google.firebase.iid;

/**
 * Stand-in for Firebase's InstanceIdResult, which Maven Central does not serve: the push token of
 * this app instance.
 */
public interface InstanceIdResult {

    String getToken();
}
