/*
 * Holds the list of ThirdControlBean entries as given. updateValues never accepts anything, so the
 * list changes only through setList.
 */
package com.tuya.smart.camera.uiview.adapter.item;

import com.tuya.smart.panel.base.bean.ThirdControlBean;

import java.util.List;

/**
 * A row of the third-party control services a device supports, titled with their names.
 */
public class GridListItem extends NormaItem {
    private List<ThirdControlBean> list;

    public List<ThirdControlBean> getList() {
        return list;
    }

    public void setList(List<ThirdControlBean> list) {
        this.list = list;
    }

    @Override
    public boolean updateValues(Object[] value) {
        return false;
    }
}
