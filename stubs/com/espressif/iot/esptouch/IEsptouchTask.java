/*
 * Replacement for the ESP-Touch library (no registry serves it): one smart-config run.
 */
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {
    void setPackageBroadcast(boolean broadcast);

    void setEsptouchListener(IEsptouchListener listener);

    /**
     * Sends the Wi-Fi settings until expectCount devices (-1 or 0: as many as answer in time) have
     * answered, the time is up or the run is interrupted; blocks meanwhile.
     */
    List<IEsptouchResult> executeForResults(int expectCount);

    void interrupt();
}
