/*
 * Receives whether a face was detected, plus its blur and brightness values.
 */
package com.tuya.smart.alivesdk;

public interface FaceQualityCallback
{
    void faceQualityResultCb(boolean detect, float blur, float brightness);
}
