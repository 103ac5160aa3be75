package com.tuya.smart.message.base.event;

/**
 * Posted when the user taps "done" to leave the message editing.
 */
public class MessageEditComplete {
}
