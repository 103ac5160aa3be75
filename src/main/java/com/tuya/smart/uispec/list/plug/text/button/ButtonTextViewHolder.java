/*
 * Holder for button text rows; it reuses TitleTextViewHolder unchanged and adds only its own type.
 */
package com.tuya.smart.uispec.list.plug.text.button;

import android.view.View;

import com.tuya.smart.uispec.list.plug.text.title.TitleTextViewHolder;

public class ButtonTextViewHolder extends TitleTextViewHolder {
    public ButtonTextViewHolder(View itemView) {
        super(itemView);
    }
}
