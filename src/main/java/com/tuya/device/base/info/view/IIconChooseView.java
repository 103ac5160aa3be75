/*
 * Hands the picker a fresh grid of title and icon cells to show.
 */
package com.tuya.device.base.info.view;

import com.tuya.device.base.info.bean.ChooseIconGridData;

import java.util.ArrayList;

/**
 * The icon picker as its presenter drives it.
 */
public interface IIconChooseView {
    void updateIconListView(ArrayList<ChooseIconGridData> list);
}
