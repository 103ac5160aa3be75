/*
 * Receives size and the left, top, right and bottom positions of a face.
 */
package com.tuya.smart.alivesdk;

public interface FaceBoundaryCallback
{
    void faceBoundaryResultCb(int size, int leftPosition, int topPosition, int rightPosition, int bottomPosition);
}
