package com.tuya.smart.uispecs.component.dialog;

/**
 * What a dialog's content page reports to; each page checks which of the listener kinds
 * (FamilyDialogUtils.ConfirmReturnListener, ItemClickListener, OnListItemClickListener) it is.
 */
public interface IDialogListener {
}
