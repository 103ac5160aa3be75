/*
 * Converts scene SDK results into the forms sent to React Native: a list of scenes becomes a map
 * of two arrays, and each kind of execution-log list becomes a JSON string. Each method converts
 * items one at a time through a ScenePanelUtils.Companion converter and then serializes the result
 * with fastjson. No state is kept between calls, so the methods can be called in any order.
 */
package com.tuya.smart.rnplugin.tyrctscenepanelmanager.model;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.rnplugin.tyrctscenepanelmanager.SceneAndAutoBean;
import com.tuya.smart.rnplugin.tyrctscenepanelmanager.bean.SceneLog;
import com.tuya.smart.rnplugin.tyrctscenepanelmanager.bean.SceneLogDetailBean;
import com.tuya.smart.rnplugin.tyrctscenepanelmanager.utils.ScenePanelUtils;
import com.tuya.smart.scene.model.NormalScene;
import com.tuya.smart.scene.model.condition.SceneCondition;
import com.tuya.smart.scene.model.log.ExecuteLogDetail;
import com.tuya.smart.scene.model.log.ExecuteLogItem;

import java.util.ArrayList;
import java.util.List;

public class SceneAndAutoModel {
    /**
     * Map keys under which the split lists are returned; JS reads the arrays by these names.
     */
    private static final String SCENE = "scenes";
    private static final String AUTO = "autos";

    /**
     * A scene with at least one condition goes to "autos", and a scene with null or empty
     * conditions goes to "scenes". For example, three scenes where only one has a condition give
     * autos of length 1 and scenes of length 2. Null or empty input returns an empty map with
     * neither key, not two empty arrays.
     */
    public WritableMap convertToSceneAndAuto(List<NormalScene> sceneBeanList) {
        WritableMap convertMap = Arguments.createMap();
        if (sceneBeanList != null && sceneBeanList.size() > 0) {
            List<SceneAndAutoBean> autoList = new ArrayList<>();
            List<SceneAndAutoBean> sceneList = new ArrayList<>();
            for (NormalScene sceneBean : sceneBeanList) {
                SceneAndAutoBean sceneAndAutoBean =
                        ScenePanelUtils.Companion.convertToSceneAndAuto(sceneBean);
                List<SceneCondition> conditions = sceneBean.getConditions();
                if (conditions != null && conditions.size() > 0) {
                    autoList.add(sceneAndAutoBean);
                } else {
                    sceneList.add(sceneAndAutoBean);
                }
            }
            // The round trip through a JSON string and JSON.parseArray turns the bean list into a
            // fastjson JSONArray, which is the form handed to parseToWritableArray.
            String autoStr = JSON.toJSONString(autoList);
            convertMap.putArray(AUTO,
                    TYRCTCommonUtil.parseToWritableArray(JSON.parseArray(autoStr)));
            String sceneStr = JSON.toJSONString(sceneList);
            convertMap.putArray(SCENE,
                    TYRCTCommonUtil.parseToWritableArray(JSON.parseArray(sceneStr)));
        }
        return convertMap;
    }


    /**
     * Returns "" for null or empty input; otherwise returns a JSON array string with one converted
     * SceneLog per input item, in input order.
     */
    public String convertToSceneLogs(List<ExecuteLogItem> sceneLogList) {
        String sceneLogs = "";
        if (sceneLogList != null && sceneLogList.size() > 0) {
            List<SceneLog> logList = new ArrayList<>();
            for (ExecuteLogItem executeLogItem : sceneLogList) {
                SceneLog sceneLog = ScenePanelUtils.Companion.convertToSceneLog(executeLogItem);
                logList.add(sceneLog);
            }
            if (logList.size() > 0) {
                sceneLogs = JSON.toJSONString(logList);
            }
        }
        return sceneLogs;
    }


    /**
     * Same pattern as convertToSceneLogs: "" for null or empty input, otherwise one converted
     * detail bean per item, serialized as a JSON array string.
     */
    public String convertToSceneDetail(List<ExecuteLogDetail> sceneLogDetailList) {
        String sceneDetail = "";
        if (sceneLogDetailList != null && sceneLogDetailList.size() > 0) {
            List<SceneLogDetailBean> detailBeanList = new ArrayList<>();
            for (ExecuteLogDetail executeLogDetail : sceneLogDetailList) {
                SceneLogDetailBean detailBean
                        = ScenePanelUtils.Companion.convertToSceneLogDetailBean(executeLogDetail);
                detailBeanList.add(detailBean);
            }
            if (detailBeanList.size() > 0) {
                sceneDetail = JSON.toJSONString(detailBeanList);
            }
        }
        return sceneDetail;
    }
}
