/*
 * Lets a view receive the Intent built for the bind-device success page.
 */
package com.tuya.smart.activator.auto.ui.lightning.view;

import android.content.Intent;

public interface IScanFindConfigView {
    void onResultByBindDeviceSuccessPage(Intent intent);
}
