/*
 * Lets callers set a scene tab's name, icon image and icon tint colour.
 */
package com.tuya.smart.uibizcomponents.scenesTab;

import android.net.Uri;

/**
 * A scene's tab on the home page: its icon and name.
 */
public interface IScenesTabItemView {
    void setContent(String content);

    void setIconImageURI(Uri uri);

    void setSceneIconColorFilter(int color);
}
