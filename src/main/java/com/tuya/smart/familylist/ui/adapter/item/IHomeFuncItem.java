package com.tuya.smart.familylist.ui.adapter.item;

/**
 * An item of the family list pop-up.
 */
public interface IHomeFuncItem {
}
