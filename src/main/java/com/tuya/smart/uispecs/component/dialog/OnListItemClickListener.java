/*
 * The listener kind for list pages; each tap reports that row's item bean.
 */
package com.tuya.smart.uispecs.component.dialog;

import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeListItem;

/**
 * A tap on a row of a list page.
 */
public interface OnListItemClickListener extends IDialogListener {
    void onItemClick(ContentTypeListItem.ListItemBean bean);
}
