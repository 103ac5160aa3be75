/*
 * Model of the scene picker. It loads a member's scene rights, saves them, and is released through
 * onDestroy.
 */
package com.tuya.smart.familymember.model;

import com.tuya.smart.family.base.api.bean.SceneAuthBean;
import java.util.List;

/**
 * Model of the ScenePick screen.
 */
public interface IScenePickModel {
    void reqSceneData(long homeId, long memberId);
    void saveSceneAuthData(long homeId, long memberId, List<SceneAuthBean> sceneAuthBeans);
    void onDestroy();
}
