/*
 * One void call on the shared contract: changePwd with a string-to-string map of parameters.
 */
package com.tuya.smart.ipc.panelmore.model;

import java.util.Map;

/**
 * The calls its presenter makes on the model of this settings screen.
 */
public interface ICameraOnvifChangePwdModel extends IPanelMoreModel {

    void changePwd(Map<String, String> param);
}
