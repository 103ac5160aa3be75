/*
 * Receives the bean of the text row that was clicked.
 */
package com.tuya.smart.uispec.list.plug.text;

public interface OnTextItemClickListener {
    void onItemClick(TextBean data);
}
