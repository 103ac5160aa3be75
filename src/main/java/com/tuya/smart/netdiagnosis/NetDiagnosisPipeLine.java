/*
 * A start pipeline step whose run only calls NetDiagnosisManager.init, with nothing returned or
 * caught.
 */
package com.tuya.smart.netdiagnosis;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;

/**
 * Application-start step: gives the network diagnosis the cloud endpoints to check.
 */
public class NetDiagnosisPipeLine extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        NetDiagnosisManager.init();
    }
}
