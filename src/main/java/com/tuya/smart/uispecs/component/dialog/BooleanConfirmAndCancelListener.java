/*
 * The two footer callbacks; each receives the content's data and returns whether the dialog should
 * close.
 */
package com.tuya.smart.uispecs.component.dialog;

/**
 * A dialog footer's answer, with the content's data; returning true closes the dialog.
 */
public interface BooleanConfirmAndCancelListener {

    boolean onConfirm(Object o);

    boolean onCancel(Object o);
}
