/*
 * Callback for receivers of the empty scene-recommendation update event that EventSender posts.
 */
package com.tuya.smart.homepage.event;

import com.tuya.smart.homepage.event.type.DeviceSceneRecommandUpdateEventModel;

/**
 * 场景推荐数据更新事件
 *
 */
public interface SceneRecommandEvent {
    void onEvent(DeviceSceneRecommandUpdateEventModel model);
}
