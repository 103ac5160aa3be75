/*
 * Callback through which a position change arrives as a PositionChangedModel.
 */
package com.tuya.device.base.info.api.callback;

import com.tuya.device.base.info.api.bean.PositionChangedModel;

public interface IPositionChangedListener {
    void onPositionChanged(PositionChangedModel positionChangedModel);
}
