/*
 * Plain data holder whose setters store values as given, with no checks; items stays null until
 * set.
 */
package com.tuya.smart.camera.panelimpl.playback.bean;

import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.List;

/** A page of a day's recorded pieces from the camera's SD card: this page's items and the day's total. */
public class RecordInfoBean {
    private int count;
    private int totalCnt;
    private List<TimePieceBean> items;

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getTotalCnt() { return totalCnt; }
    public void setTotalCnt(int totalCnt) { this.totalCnt = totalCnt; }
    public List<TimePieceBean> getItems() { return items; }
    public void setItems(List<TimePieceBean> items) { this.items = items; }

    @Override
    public String toString() {
        // Prints only the two counts, never the pieces, so a log line stays short however long the
        // list is.
        return "RecordInfoBean{count=" + count + ", totalCnt=" + totalCnt + "}";
    }
}
