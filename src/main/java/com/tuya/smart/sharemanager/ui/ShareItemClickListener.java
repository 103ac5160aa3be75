/*
 * Called with the ShareType of the share item the user tapped.
 */
package com.tuya.smart.sharemanager.ui;

import com.tuya.smart.sharemanager.constant.ShareType;

public interface ShareItemClickListener {

    void onShareItemClick(ShareType type);
}
