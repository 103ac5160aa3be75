package com.tuya.smart.message.base.view;

import java.util.ArrayList;

public interface INodisturbDeviceView {
    void refreshDeviceList(ArrayList deviceList);
}
