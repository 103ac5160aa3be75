/*
 * Opens the private SharedPreferences file of the given name once, in the constructor, and keeps
 * it in a final field.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named private preference store.
 */
public class SecuritySharePreferencesUtil {

    private final SharedPreferences preferences;

    public SecuritySharePreferencesUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
