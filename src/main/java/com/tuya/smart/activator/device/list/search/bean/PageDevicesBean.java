package com.tuya.smart.activator.device.list.search.bean;

import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of products found by a keyword search, and whether more pages follow.
 */
public class PageDevicesBean {
    private List<CategoryLevelThirdBean> datas = new ArrayList<>();
    private boolean hasMore;

    public List<CategoryLevelThirdBean> getDatas() {
        return datas;
    }

    public void setDatas(List<CategoryLevelThirdBean> datas) {
        this.datas = datas;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
