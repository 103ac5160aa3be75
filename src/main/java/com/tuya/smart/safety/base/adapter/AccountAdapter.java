/*
 * Passes only the context to SettingAdapter, so account rows render as SettingAdapter renders
 * them.
 */
package com.tuya.smart.safety.base.adapter;

import android.content.Context;

import com.tuya.com.personal_setting.adapter.SettingAdapter;

/**
 * The account and safety rows: spacers as section gaps, the others as menu rows.
 */
public class AccountAdapter extends SettingAdapter {

    public AccountAdapter(Context context) {
        super(context);
    }
}
