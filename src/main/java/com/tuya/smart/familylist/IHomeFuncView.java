/*
 * Callbacks the family list presenter drives: fill the list, show the pop-up, or report a failed
 * load with a code and message.
 */
package com.tuya.smart.familylist;

import java.util.List;
import com.tuya.smart.familylist.ui.adapter.item.IHomeFuncItem;
/**
 * The family list pop-up of the home page.
 */
public interface IHomeFuncView {
    void getListFailed(String errorCode, String errorMsg);

    void showDialog();

    void updateList(List<IHomeFuncItem> list);
}
