/* Stand-in for Remote Config's ConfigUpdateListener. */
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListener {
    void onError(FirebaseRemoteConfigException error);

    void onUpdate(ConfigUpdate configUpdate);
}
