/*
 * The two onEvent overloads take the two control models: one for a single control and one for a
 * batch.
 */
package com.tuya.smart.homepage.event;

import com.tuya.smart.homepage.event.type.DpControlEventModel;
import com.tuya.smart.homepage.event.type.DpsControlEventModel;

/**
 * The home page's DP control events on the SDK's event bus ({@link EventSender}): a switch or one
 * useful function of an item, or several useful functions at once.
 */
public interface DpControlEvent {
    void onEvent(DpControlEventModel model);

    void onEvent(DpsControlEventModel models);
}
