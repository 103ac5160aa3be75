/*
 * Stand-in for the uni-app runtime (host program): a native module that is told when its page
 * goes away. The runtime sets both instance fields (the old and the new name of one page).
 */
package io.dcloud.feature.uniapp.common;

public abstract class UniDestroyableModule {
    public UniSDKInstance mUniSDKInstance;
    public UniSDKInstance mWXSDKInstance;

    public abstract void destroy();
}
