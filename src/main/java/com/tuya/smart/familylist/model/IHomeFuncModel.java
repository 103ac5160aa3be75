/*
 * Model behind the family list pop-up. It loads the list, exposes the items to show, applies a
 * family choice, and is released through onDestroy.
 */
package com.tuya.smart.familylist.model;

import com.tuya.smart.familylist.ui.adapter.item.FamilyItem;
import com.tuya.smart.familylist.ui.adapter.item.IHomeFuncItem;
import java.util.List;

/**
 * Model of the family list pop-up.
 */
public interface IHomeFuncModel {
    void requestHomeFuncData();
    List<IHomeFuncItem> getShowItems();
    boolean familyChoose(FamilyItem familyItem);
    void onDestroy();
}
