/* Stand-in for the camera SDK's answer to a month query: the days ("dd") with recordings. */
package com.tuya.smart.camera.ipccamerasdk.bean;

import java.util.ArrayList;
import java.util.List;

public class MonthDays {
    private List<String> DataDays = new ArrayList<>();

    public List<String> getDataDays() { return DataDays; }
    public void setDataDays(List<String> dataDays) { DataDays = dataDays; }
}
