package com.tuya.smart.personal.base.bean;

/**
 * Whether each message tab has unread messages, as the personal centre reads it.
 */
public class MessageHasNew extends com.tuya.smart.message.base.bean.MessageHasNew {
}
