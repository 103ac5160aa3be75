/*
 * Abstract micro-service base that OtaUseCaseManager looks up for OTA use cases.
 */
package com.tuya.smart.panel.ota;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.panel.ota.api.IOtaUseCaseManager;

public abstract class AbsOtaUseCaseService extends MicroService implements IOtaUseCaseManager {
}
