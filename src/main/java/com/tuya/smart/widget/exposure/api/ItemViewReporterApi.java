/*
 * Contract for a reporter that counts how often RecyclerView item positions are exposed, with
 * intervals, a callback, reset and release.
 */
package com.tuya.smart.widget.exposure.api;

import android.util.SparseIntArray;

public interface ItemViewReporterApi {


    void setTouchInterval(long l);

    void setResumeInterval(long l);

    void setOnExposeCallback(OnExposeCallback onExposeCallback);

    void onResume();

    void reset();

    int getViewPositionExposeCount(int i);

    SparseIntArray getData();

    void release();

    boolean isReleased();


}
