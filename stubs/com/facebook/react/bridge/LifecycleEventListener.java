/*
 * Stand-in for React Native: told when the activity that shows the React app resumes, pauses or ends.
 */
package com.facebook.react.bridge;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
