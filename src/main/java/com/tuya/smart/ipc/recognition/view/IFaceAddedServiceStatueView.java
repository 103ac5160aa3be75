/*
 * Receives the added AI service's state, so the page can show whether it is active, expired or
 * missing.
 */
package com.tuya.smart.ipc.recognition.view;

import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;

/** A page that shows a camera's added AI service as its presenter drives it: the state, null when unavailable. */
public interface IFaceAddedServiceStatueView {
    void updateServiceState(FaceServiceStatueBean bean);
}
