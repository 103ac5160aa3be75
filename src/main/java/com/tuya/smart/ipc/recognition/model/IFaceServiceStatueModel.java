/*
 * The calls a presenter makes to fetch a camera's face-recognition service state and purchase
 * page, and to release the model.
 */
package com.tuya.smart.ipc.recognition.model;

/** Asks for a camera's face-recognition service state and for the page where it is bought. */
public interface IFaceServiceStatueModel {
    void getServiceState();

    void getAiAddedServiceUrl();

    String getUUID();

    void onDestroy();
}
