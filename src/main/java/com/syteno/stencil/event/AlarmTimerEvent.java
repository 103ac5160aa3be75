/*
 * Subscriber side of the timer events EventSender posts on add, change or delete.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.AlarmTimerEventModel;

/**
 * Told when a timer has been added, changed or deleted.
 */
public interface AlarmTimerEvent {

    void onEvent(AlarmTimerEventModel model);
}
