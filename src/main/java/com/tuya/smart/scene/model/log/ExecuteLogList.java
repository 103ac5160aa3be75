/*
 * Pairs the entries of one page (datas) with totalCount, which counts all entries, so totalCount
 * can exceed datas.size().
 */
package com.tuya.smart.scene.model.log;

import java.util.List;

/**
 * A page of the scene cloud's log of scene runs, with the total count.
 */
public class ExecuteLogList {
    private int totalCount;
    /**
     * Null until set, and stored as given rather than copied.
     */
    private List<ExecuteLogItem> datas;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ExecuteLogItem> getDatas() {
        return datas;
    }

    public void setDatas(List<ExecuteLogItem> datas) {
        this.datas = datas;
    }
}
