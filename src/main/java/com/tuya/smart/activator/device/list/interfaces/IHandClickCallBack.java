/*
 * A left tap carries only the entry's position; a right tap carries the product kind plus bizType
 * and bizValue, the same three values requestCategoryLevel3DataDetail takes.
 */
package com.tuya.smart.activator.device.list.interfaces;

import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean;

/**
 * Taps in the category list: a first-level entry on the left, a product kind on the right.
 */
public interface IHandClickCallBack {
    void leftClick(int position);

    void rightClick(CategoryLevelThirdBean levelThirdBean, int bizType, String bizValue);
}
