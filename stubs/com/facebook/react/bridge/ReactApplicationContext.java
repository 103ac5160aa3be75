/*
 * Stand-in for React Native: the context of a React instance, as native modules get it.
 */
package com.facebook.react.bridge;

import android.content.Context;
import android.os.Bundle;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context base, Bundle extra) {
        super(base, extra);
    }
}
