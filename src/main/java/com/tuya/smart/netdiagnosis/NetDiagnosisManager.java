/*
 * Builds the list of hosts the network diagnosis tool probes, using the SDK's current MQTT and API
 * addresses, and then applies the tool's display and email settings. `init` reads each MQTT
 * address as a port-8883 entry. It reduces the service host URL to its host name, or keeps the raw
 * string if parsing fails. It then hands the array to `NetDiagnosisConfig`.
 */
package com.tuya.smart.netdiagnosis;

import android.graphics.Color;

import com.tuya.netdiagnosis.NetDiagnosisConfig;
import com.tuya.netdiagnosis.model.DomainPort;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.MicroContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NetDiagnosisManager {

    public static void init() {
        List<DomainPort> urls = new ArrayList<>();

        // Null entries are skipped, but the label keeps the array index, so the second address is
        // still labelled "MQTT Domain1" when the first is null.
        for (int i = 0; i < TuyaSmartNetWork.getMqttUrl().length; i++) {
            if (TuyaSmartNetWork.getMqttUrl()[i] == null) {
                continue;
            }
            urls.add(new DomainPort(TuyaSmartNetWork.getMqttUrl()[i], "MQTT Domain" + i, 8883, false, true, true));
        }

        if (TuyaSmartNetWork.getServiceHostUrl() != null) {
            try {
                URL url = new URL(TuyaSmartNetWork.getServiceHostUrl());
                urls.add(new DomainPort(url.getHost(), "API Domain", 80, true, true, true));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // If the string cannot be parsed as a URL, the whole unparsed string is used as
                // the domain, so an API entry is still added.
                urls.add(new DomainPort(TuyaSmartNetWork.getServiceHostUrl(), "API Domain", 80, true, true, true));
            }
        }

        DomainPort[] result = new DomainPort[urls.size()];
        NetDiagnosisConfig.setUrls(urls.toArray(result));
        NetDiagnosisConfig.setLightStatusBar(false);
        //自定义系统栏的颜色
        NetDiagnosisConfig.setSystemBarColor(Color.parseColor("#303030"));


        // Email sending is enabled only when the running app's package name equals this fixed
        // string.
        NetDiagnosisConfig.setSupportSendEmail("com.tuya.smart".equals(MicroContext.getApplication().getPackageName()));
    }

}
