package com.tuya.smart.message.base.event;

/**
 * Posted while messages are being edited: how many are selected.
 */
public class MessageInEdit {
    public final int selectedNum;

    public MessageInEdit(int selectedNum) {
        this.selectedNum = selectedNum;
    }
}
