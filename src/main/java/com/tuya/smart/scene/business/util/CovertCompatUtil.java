/*
 * Converts in both directions between the scene module's model types and the older home SDK scene
 * beans, so code written against either shape can use the same data. All methods are static and
 * stateless, and they copy fields one by one into newly built target objects. The scene converters
 * reuse shared helpers: condition, action, precondition and extra-info lists go through the same
 * private list converters whether they come from normal or recommended scenes. Most converters
 * return null for a null source. The two condition-list converters return an empty list instead,
 * and a few methods dereference nested values or parse strings without checking them first.
 */
package com.tuya.smart.scene.business.util;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionActionBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionRespBean;
import com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.MCGroup;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAppearance;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.SceneTaskGroupDevice;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.scene.model.NormalScene;
import com.tuya.smart.scene.model.RecommendScene;
import com.tuya.smart.scene.model.action.SceneAction;
import com.tuya.smart.scene.model.condition.ConditionExtraInfo;
import com.tuya.smart.scene.model.condition.ConditionItemDetail;
import com.tuya.smart.scene.model.condition.LocationCity;
import com.tuya.smart.scene.model.condition.NewMCGroup;
import com.tuya.smart.scene.model.condition.SceneCondition;
import com.tuya.smart.scene.model.constant.SceneType;
import com.tuya.smart.scene.model.device.ActionDeviceDataPointDetail;
import com.tuya.smart.scene.model.device.ActionDeviceDataPointList;
import com.tuya.smart.scene.model.device.ActionDeviceGroup;
import com.tuya.smart.scene.model.device.StepDpProperty;
import com.tuya.smart.scene.model.edit.PreCondition;
import com.tuya.smart.scene.model.edit.PreConditionExpr;
import com.tuya.smart.scene.model.edit.SceneStyle;
import com.tuya.smart.scene.model.log.ExecuteLogDetail;
import com.tuya.smart.scene.model.log.ExecuteLogItem;
import com.tuya.smart.scene.model.log.ExecuteLogList;
import com.tuya.smart.scene.model.log.LogDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description  旧有 Bean 转换工具
 */
public class CovertCompatUtil {

    /**
     * Builds one FunctionListBean per data-point list entry, in input order, and converts each
     * entry's nested data points with the private detail converter below.
     */
    public static List<FunctionListBean> actionDeviceDataPointListToFunctionList(List<ActionDeviceDataPointList> actionDeviceDataPointList) {
        // A null source list gives null rather than an empty list, so callers must null-check the
        // result; an empty source gives an empty list.
        if (actionDeviceDataPointList == null) {
            return null;
        }

        // The target is pre-sized to the source size because exactly one bean is added per source
        // element.
        List<FunctionListBean> functionListBeanList = new ArrayList<FunctionListBean>(actionDeviceDataPointList.size());
        for (ActionDeviceDataPointList actionDeviceDataPoint : actionDeviceDataPointList) {
            FunctionListBean functionListBean = new FunctionListBean();
            // The id is parsed from its string form, so an id of 12 becomes "12" and then the int
            // 12; a value that does not fit in an int, or whose text is not a plain integer, makes
            // parseInt throw NumberFormatException.
            functionListBean.setId(Integer.parseInt(String.valueOf(actionDeviceDataPoint.getId())));
            functionListBean.setStatus(actionDeviceDataPoint.getStatus());
            functionListBean.setFunctionType(actionDeviceDataPoint.getFunctionType());
            functionListBean.setProductId(actionDeviceDataPoint.getProductId());
            functionListBean.setFunctionName(actionDeviceDataPoint.getFunctionName());
            functionListBean.setFunctionCode(actionDeviceDataPoint.getFunctionCode());
            // Null data points on the source stay null on the target, because the helper returns
            // null for a null list.
            functionListBean.setDataPoints(actionDeviceDataPointDetailListToFunctionDataPointList(actionDeviceDataPoint.getDataPoints()));
            functionListBeanList.add(functionListBean);
        }

        return functionListBeanList;
    }

    /**
     * Maps each data-point detail to a FunctionDataPoint, field by field, keeping list order; used
     * only by the function-list converter above.
     */
    private static List<FunctionDataPoint> actionDeviceDataPointDetailListToFunctionDataPointList(List<ActionDeviceDataPointDetail> actionDeviceDataPointDetailList) {
        if (actionDeviceDataPointDetailList == null) {
            return null;
        }

        List<FunctionDataPoint> functionDataPointList = new ArrayList<FunctionDataPoint>(actionDeviceDataPointDetailList.size());
        for (ActionDeviceDataPointDetail actionDeviceDataPointDetail : actionDeviceDataPointDetailList) {
            FunctionDataPoint functionDataPoint = new FunctionDataPoint();
            functionDataPoint.setDpName(actionDeviceDataPointDetail.getDpName());
            functionDataPoint.setDpCode(actionDeviceDataPointDetail.getDpCode());
            functionDataPoint.setDpId(actionDeviceDataPointDetail.getDpId());
            functionDataPoint.setEditable(actionDeviceDataPointDetail.isEditable());
            functionDataPoint.setDefaultValue(actionDeviceDataPointDetail.getDefaultValue());
            functionDataPoint.setValueType(actionDeviceDataPointDetail.getValueType());
            functionDataPoint.setColorType(actionDeviceDataPointDetail.getColorType());
            functionDataPoint.setDpProperty(actionDeviceDataPointDetail.getDpProperty());
            functionDataPoint.setValueRangeJson(actionDeviceDataPointDetail.getValueRangeJson());
            functionDataPoint.setMode(actionDeviceDataPointDetail.getMode());
            functionDataPoint.setValueRangeDisplay(actionDeviceDataPointDetail.getValueRangeDisplay());
            // The high and low step properties go through the same helper, so either one may
            // independently end up null when the source lacks it.
            functionDataPoint.setStepHighDpProperty(stepDpPropertyToStepDpPropertyBean(actionDeviceDataPointDetail.getStepHighDpProperty()));
            functionDataPoint.setStepLowDpProperty(stepDpPropertyToStepDpPropertyBean(actionDeviceDataPointDetail.getStepLowDpProperty()));
            functionDataPointList.add(functionDataPoint);
        }

        return functionDataPointList;
    }

    /**
     * Only the value is carried over; a null step property gives null.
     */
    private static FunctionDataPoint.StepDpPropertyBean stepDpPropertyToStepDpPropertyBean(StepDpProperty stepDpProperty) {
        if (stepDpProperty == null) {
            return null;
        }

        FunctionDataPoint.StepDpPropertyBean stepDpPropertyBean = new FunctionDataPoint.StepDpPropertyBean();
        stepDpPropertyBean.setValue(stepDpProperty.getValue());
        return stepDpPropertyBean;
    }

    /**
     * Turns one execution-log detail into the SDK detail bean, including its nested per-entity
     * detail list.
     */
    public static SceneLogDetailBean executeLogDetailToSceneLogDetailBean(ExecuteLogDetail executeLogDetail) {
        if (executeLogDetail == null) {
            return null;
        }

        SceneLogDetailBean sceneLogDetailBean = new SceneLogDetailBean();
        sceneLogDetailBean.setActionId(executeLogDetail.getActionId());
        sceneLogDetailBean.setActionEntityId(executeLogDetail.getActionEntityId());
        sceneLogDetailBean.setActionEntityName(executeLogDetail.getActionEntityName());
        sceneLogDetailBean.setActionExecutor(executeLogDetail.getActionExecutor());
        sceneLogDetailBean.setActionEntityUrl(executeLogDetail.getActionEntityUrl());
        // The execute time arrives as a string and is parsed to a long, so a null or non-numeric
        // time throws NumberFormatException instead of producing a bean.
        sceneLogDetailBean.setExecuteTime(Long.parseLong(executeLogDetail.getExecuteTime()));
        sceneLogDetailBean.setErrorCode(executeLogDetail.getErrorCode());
        // The status is stored as its numeric value, which needs a non-null status on the source;
        // a null status throws NullPointerException here.
        sceneLogDetailBean.setExecStatus(executeLogDetail.getExecStatus().getValue());
        sceneLogDetailBean.setErrorMsg(executeLogDetail.getErrorMsg());
        // Nested details are converted in order; a null detail list stays null.
        sceneLogDetailBean.setDetail(logDetailToDetailList(executeLogDetail.getDetail()));
        return sceneLogDetailBean;
    }

    /**
     * Copies id, name, status, code, message and icon of each log detail into a new Detail, one
     * per source entry.
     */
    private static List<SceneLogDetailBean.Detail> logDetailToDetailList(List<LogDetail> logDetailList) {
        if (logDetailList == null) {
            return null;
        }

        List<SceneLogDetailBean.Detail> detailList = new ArrayList<SceneLogDetailBean.Detail>(logDetailList.size());
        for (LogDetail logDetail : logDetailList) {
            SceneLogDetailBean.Detail detail = new SceneLogDetailBean.Detail();
            detail.setDetailId(logDetail.getDetailId());
            detail.setDetailName(logDetail.getDetailName());
            detail.setStatus(logDetail.getStatus());
            detail.setCode(logDetail.getCode());
            detail.setMsg(logDetail.getMsg());
            detail.setIcon(logDetail.getIcon());
            detailList.add(detail);
        }

        return detailList;
    }

    /**
     * Converts an ExecuteLogList into a SceneLogResBean, copying the total count as it stands and
     * mapping the page of log items through the helper below.
     */
    public static SceneLogResBean sceneLogResBeanToExecuteLogList(ExecuteLogList executeLogList) {
        if (executeLogList == null) {
            return null;
        }

        SceneLogResBean sceneLogResBean = new SceneLogResBean();
        sceneLogResBean.setTotalCount(executeLogList.getTotalCount());
        sceneLogResBean.setDatas(executeLogItemListToSceneLogList(executeLogList.getDatas()));
        return sceneLogResBean;
    }

    /**
     * Maps each execution-log item to a SceneLog, keeping order, and gives null for a null list.
     */
    private static List<SceneLogResBean.SceneLog> executeLogItemListToSceneLogList(List<ExecuteLogItem> executeLogItemList) {
        if (executeLogItemList == null) {
            return null;
        }

        List<SceneLogResBean.SceneLog> sceneLogList = new ArrayList<SceneLogResBean.SceneLog>(executeLogItemList.size());
        for (ExecuteLogItem executeLogItem : executeLogItemList) {
            SceneLogResBean.SceneLog sceneLog = new SceneLogResBean.SceneLog();
            sceneLog.setEventId(executeLogItem.getEventId());
            sceneLog.setRuleId(executeLogItem.getRuleId());
            sceneLog.setRuleName(executeLogItem.getRuleName());
            sceneLog.setOwnerId(executeLogItem.getOwnerId());
            sceneLog.setUid(executeLogItem.getUid());
            sceneLog.setExecResult(executeLogItem.getExecResult());
            sceneLog.setExecResultMsg(executeLogItem.getExecResultMsg());
            sceneLog.setFailureCode(executeLogItem.getFailureCode());
            sceneLog.setFailureCause(executeLogItem.getFailureCause());
            sceneLog.setExecTime(executeLogItem.getExecTime());
            // The scene type is reduced to its type code via getType, so an item with a null scene
            // type throws NullPointerException.
            sceneLog.setSceneType(executeLogItem.getSceneType().getType());
            sceneLogList.add(sceneLog);
        }
        return sceneLogList;
    }

    /**
     * 个性化场景列表模型转换
     */
    public static List<SceneBean> normalSceneListToSceneBeanList(List<NormalScene> normalSceneList) {
        // Null input gives null; otherwise each scene is converted with cached set to false, so
        // every bean in the result is marked as not cached.
        if (normalSceneList == null) {
            return null;
        }

        List<SceneBean> sceneBeanList = new ArrayList<SceneBean>(normalSceneList.size());
        for (NormalScene scene : normalSceneList) {
            sceneBeanList.add(normalSceneToSceneBean(scene, false));
        }
        return sceneBeanList;
    }

    /**
     * Reverse conversion from an SDK SceneBean into a NormalScene. The isFullData flag is stored
     * on the result as given, letting callers record whether the source carried complete scene
     * data.
     */
    public static NormalScene sceneBeanToNormalScene(SceneBean sceneBean, boolean isFullData) {
        if (sceneBean == null) {
            return null;
        }

        NormalScene normalScene = new NormalScene();
        normalScene.setMatchType(sceneBean.getMatchType());
        normalScene.setId(sceneBean.getId());
        normalScene.setCoverIcon(sceneBean.getCoverIcon());
        normalScene.setName(sceneBean.getName());
        normalScene.setBackground(sceneBean.getBackground());
        // Conditions, actions and preconditions are always set to a non-null list here: a null
        // list on the SceneBean becomes an empty list, unlike the forward converters, which keep
        // null.
        List<SceneCondition> newConditionList = new ArrayList<SceneCondition>();
        if (sceneBean.getConditions() != null) {
            for (com.tuya.smart.home.sdk.bean.scene.SceneCondition sceneCondition : sceneBean.getConditions()) {
                SceneCondition newCondition = new SceneCondition();
                newCondition.setDefaultIconUrl(sceneCondition.getDefaultIconUrl());
                newCondition.setId(sceneCondition.getId());
                newCondition.setEntitySubIds(sceneCondition.getEntitySubIds());
                newCondition.setEntityType(sceneCondition.getEntityType());
                newCondition.setEntityId(sceneCondition.getEntityId());
                newCondition.setExpr(sceneCondition.getExpr());
                newCondition.setIconUrl(sceneCondition.getIconUrl());
                newCondition.setEntityName(sceneCondition.getEntityName());
                newCondition.setCondType(sceneCondition.getCondType());
                newCondition.setExprDisplay(sceneCondition.getExprDisplay());
                newCondition.setProductId(sceneCondition.getProductId());
                newCondition.setProductPic(sceneCondition.getProductPic());
                newCondition.setDevDelMark(sceneCondition.isDevDelMark());
                newCondition.setDeleteDevIcon(sceneCondition.getDeleteDevIcon());
                // Condition extra info goes through the bean-to-model helper, which returns null
                // when the condition has none.
                newCondition.setExtraInfo(sceneBeanExtraInfoToNormalSceneExtraInfo(sceneCondition.getExtraInfo()));
                newConditionList.add(newCondition);
            }
        }
        normalScene.setConditions(newConditionList);
        normalScene.setDisplayColor(sceneBean.getDisplayColor());
        // Each SceneTask becomes a new SceneAction carrying the task's ids, executor, display and
        // property data, icons, online flag and delete mark.
        List<SceneAction> newActionList = new ArrayList<SceneAction>();
        if (sceneBean.getActions() != null) {
            for (SceneTask sceneTask : sceneBean.getActions()) {
                SceneAction newAction = new SceneAction();
                newAction.setId(sceneTask.getId());
                newAction.setActionDisplayNew(sceneTask.getActionDisplayNew());
                newAction.setExtraProperty(sceneTask.getExtraProperty());
                newAction.setActionExecutor(sceneTask.getActionExecutor());
                newAction.setEntityId(sceneTask.getEntityId());
                newAction.setEntityName(sceneTask.getEntityName());
                newAction.setActionDisplayNew(sceneTask.getActionDisplayNew());
                newAction.setExecutorProperty(sceneTask.getExecutorProperty());
                newAction.setExtraProperty(sceneTask.getExtraProperty());
                newAction.setDevIcon(sceneTask.getDevIcon());
                newAction.setDevOnline(sceneTask.isDevOnline());
                newAction.setUiid(sceneTask.getUiid());
                newAction.setProductId(sceneTask.getProductId());
                newAction.setProductPic(sceneTask.getProductPic());
                newAction.setDevDelMark(sceneTask.isDevDelMark());
                newAction.setDeleteDevIcon(sceneTask.getDeleteDevIcon());
                newAction.setDefaultIconUrl(sceneTask.getDefaultIconUrl());
                newActionList.add(newAction);
            }
        }
        normalScene.setActions(newActionList);
        normalScene.setEnabled(sceneBean.isEnabled());
        normalScene.setBoundForPanel(sceneBean.isBoundForPanel());
        normalScene.setStickyOnTop(sceneBean.isStickyOnTop());
        normalScene.setBoundForWiFiPanel(sceneBean.isBoundForWiFiPanel());
        normalScene.setNewLocalScene(sceneBean.isNewLocalScene());
        normalScene.setLocalLinkage(sceneBean.isLocalLinkage());
        normalScene.setArrowIconUrl(sceneBean.getArrowIconUrl());
        // Preconditions are rebuilt with a fresh expression object for each entry instead of
        // reusing the SDK expression.
        List<PreCondition> preConditionList = new ArrayList<PreCondition>();
        if (sceneBean.getPreConditions() != null) {
            for (com.tuya.smart.home.sdk.bean.scene.PreCondition preCondition : sceneBean.getPreConditions()) {
                PreCondition newPreCondition = new PreCondition();
                newPreCondition.setId(preCondition.getId());
                newPreCondition.setCondType(preCondition.getCondType());
                PreConditionExpr newPreConditionExpr = new PreConditionExpr();
                // The precondition's expression must be non-null; a precondition without one
                // throws NullPointerException on the next line.
                com.tuya.smart.home.sdk.bean.scene.PreConditionExpr preConditionExpr = preCondition.getExpr();
                newPreConditionExpr.setLoops(preConditionExpr.getLoops());
                newPreConditionExpr.setStart(preConditionExpr.getStart());
                newPreConditionExpr.setEnd(preConditionExpr.getEnd());
                newPreConditionExpr.setTimeInterval(preConditionExpr.getTimeInterval());
                newPreConditionExpr.setCityId(preConditionExpr.getCityId());
                newPreConditionExpr.setTimeZoneId(preConditionExpr.getTimeZoneId());
                newPreConditionExpr.setCityName(preConditionExpr.getCityName());
                newPreCondition.setExpr(newPreConditionExpr);
                preConditionList.add(newPreCondition);
            }
        }
        normalScene.setPreConditions(preConditionList);
        normalScene.setPanelType(sceneBean.getPanelType());
        normalScene.setDisableTime(sceneBean.getDisableTime());
        // The flag is not derived from the bean; it is only the caller's argument.
        normalScene.setFullData(isFullData);
        return normalScene;
    }

    /**
     * normalScene to oldScene
     *
     * @param normalScene 源个性化场景
     */
    public static SceneBean normalSceneToSceneBean(NormalScene normalScene, boolean cached) {
        // Null gives null; the cached argument is passed straight into the bean below.
        if (normalScene == null) {
            return null;
        }

        SceneBean sceneBean = new SceneBean();
        sceneBean.setId(normalScene.getId());
        sceneBean.setName(normalScene.getName());
        sceneBean.setEnabled(normalScene.isEnabled());
        sceneBean.setStickyOnTop(normalScene.isStickyOnTop());

        // Fields are copied in the order shown. Condition, action and precondition lists are
        // converted by the private helpers, and a null list on the model stays null on the bean.
        sceneBean.setBackground(normalScene.getBackground());
        // convert sceneCondition
        sceneBean.setConditions(normalSceneConditionToSceneBeanCondition(normalScene.getConditions()));
        // convert sceneAction
        sceneBean.setActions(normalSceneActionToSceneBeanAction(normalScene.getActions()));
        // Match type and panel binding are copied without change.
        sceneBean.setMatchType(normalScene.getMatchType());
        sceneBean.setBoundForPanel(normalScene.isBoundForPanel());
        // convert preCondition
        sceneBean.setPreConditions(normalScenePreConditionToSceneBeanPreCondition(normalScene.getPreConditions()));

        sceneBean.setLocalLinkage(normalScene.isLocalLinkage());
        sceneBean.setNewLocalScene(normalScene.isNewLocalScene());
        // The rule genre encodes the scene type as 1 for a manual scene and 2 for any other type,
        // such as an automation.
        sceneBean.setRuleGenre(normalScene.sceneType() == SceneType.SCENE_TYPE_MANUAL ? 1 : 2);
        sceneBean.setCoverIcon(normalScene.getCoverIcon());
        sceneBean.setDisplayColor(normalScene.getDisplayColor());
        sceneBean.setDisableTime(normalScene.getDisableTime());
        sceneBean.setBoundForWiFiPanel(normalScene.isBoundForWiFiPanel());
        sceneBean.setPanelType(normalScene.getPanelType());
        // Records whether this bean came from cached data, as told by the caller.
        sceneBean.setCached(cached);
        sceneBean.setArrowIconUrl(normalScene.getArrowIconUrl());
        // Out-of-work state is copied from the model so the legacy bean reflects it.
        sceneBean.setOutOfWork(normalScene.getOutOfWork());
        return sceneBean;
    }


    /**
     * Converts model preconditions to SDK preconditions, one per entry, copying id, condition type
     * and every expression field (loops, start, end, interval, city and time zone).
     */
    private static List<com.tuya.smart.home.sdk.bean.scene.PreCondition>
    normalScenePreConditionToSceneBeanPreCondition(List<PreCondition> preConditionList) {

        if (preConditionList == null) {
            return null;
        }

        List<com.tuya.smart.home.sdk.bean.scene.PreCondition> sceneBeanPreConditionList =
                new ArrayList<com.tuya.smart.home.sdk.bean.scene.PreCondition>(preConditionList.size());
        for (PreCondition preCondition : preConditionList) {
            com.tuya.smart.home.sdk.bean.scene.PreCondition sceneBeanPreCondition =
                    new com.tuya.smart.home.sdk.bean.scene.PreCondition();
            sceneBeanPreCondition.setId(preCondition.getId());
            sceneBeanPreCondition.setCondType(preCondition.getCondType());
            com.tuya.smart.home.sdk.bean.scene.PreConditionExpr preConditionExpr =
                    new com.tuya.smart.home.sdk.bean.scene.PreConditionExpr();
            // Each precondition must carry an expression; a null one throws NullPointerException
            // when its loops are read.
            PreConditionExpr normalScenePreConditionExpr = preCondition.getExpr();
            preConditionExpr.setLoops(normalScenePreConditionExpr.getLoops());
            preConditionExpr.setStart(normalScenePreConditionExpr.getStart());
            preConditionExpr.setEnd(normalScenePreConditionExpr.getEnd());
            preConditionExpr.setTimeInterval(normalScenePreConditionExpr.getTimeInterval());
            preConditionExpr.setCityId(normalScenePreConditionExpr.getCityId());
            preConditionExpr.setTimeZoneId(normalScenePreConditionExpr.getTimeZoneId());
            preConditionExpr.setCityName(normalScenePreConditionExpr.getCityName());
            sceneBeanPreCondition.setExpr(preConditionExpr);
            sceneBeanPreConditionList.add(sceneBeanPreCondition);
        }
        return sceneBeanPreConditionList;
    }

    /**
     * 转换Action集合
     *
     * @param sceneActionList 源Action
     * @return 目标Action
     */
    private static List<SceneTask> normalSceneActionToSceneBeanAction(List<SceneAction> sceneActionList) {
        // Null gives null; otherwise one SceneTask per action in order, and is shared by the
        // normal and recommended scene converters.
        if (sceneActionList == null) {
            return null;
        }

        List<SceneTask> sceneTaskList = new ArrayList<SceneTask>(sceneActionList.size());
        for (SceneAction sceneAction : sceneActionList) {
            SceneTask sceneTask = new SceneTask();
            sceneTask.setId(sceneAction.getId());
            sceneTask.setActionExecutor(sceneAction.getActionExecutor());
            sceneTask.setEntityId(sceneAction.getEntityId());
            sceneTask.setEntityName(sceneAction.getEntityName());
            sceneTask.setActionDisplayNew(sceneAction.getActionDisplayNew());
            sceneTask.setExecutorProperty(sceneAction.getExecutorProperty());
            sceneTask.setExtraProperty(sceneAction.getExtraProperty());
            sceneTask.setDevIcon(sceneAction.getDevIcon());
            sceneTask.setDevOnline(sceneAction.isDevOnline());
            sceneTask.setUiid(sceneAction.getUiid());
            sceneTask.setProductId(sceneAction.getProductId());
            sceneTask.setProductPic(sceneAction.getProductPic());
            sceneTask.setDevDelMark(sceneAction.isDevDelMark());
            sceneTask.setDeleteDevIcon(sceneAction.getDeleteDevIcon());
            sceneTask.setDefaultIconUrl(sceneAction.getDefaultIconUrl());
            sceneTaskList.add(sceneTask);
        }
        return sceneTaskList;
    }

    /**
     * 转换条件集合
     *
     * @param sceneConditionList 源条件集合
     * @return 目标条件
     */
    private static List<com.tuya.smart.home.sdk.bean.scene.SceneCondition> normalSceneConditionToSceneBeanCondition(List<SceneCondition> sceneConditionList) {
        // Null gives null; otherwise one SDK condition per model condition, in order, and is
        // shared by the normal and recommended scene converters.
        if (sceneConditionList == null) {
            return null;
        }

        List<com.tuya.smart.home.sdk.bean.scene.SceneCondition> sceneBeanConditionList = new ArrayList<com.tuya.smart.home.sdk.bean.scene.SceneCondition>(sceneConditionList.size());
        for (SceneCondition sceneCondition : sceneConditionList) {
            com.tuya.smart.home.sdk.bean.scene.SceneCondition sceneBeanCondition = new com.tuya.smart.home.sdk.bean.scene.SceneCondition();
            sceneBeanCondition.setId(sceneCondition.getId());
            sceneBeanCondition.setEntitySubIds(sceneCondition.getEntitySubIds());
            sceneBeanCondition.setEntityId(sceneCondition.getEntityId());
            sceneBeanCondition.setEntityType(sceneCondition.getEntityType());
            sceneBeanCondition.setEntityName(sceneCondition.getEntityName());
            sceneBeanCondition.setCondType(sceneCondition.getCondType());
            sceneBeanCondition.setExprDisplay(sceneCondition.getExprDisplay());
            sceneBeanCondition.setExpr(sceneCondition.getExpr());
            sceneBeanCondition.setIconUrl(sceneCondition.getIconUrl());
            // Extra info is converted through the model-to-bean helper, so a condition without
            // extra info gets null here.
            sceneBeanCondition.setExtraInfo(normalSceneExtraInfoToSceneBeanExtraInfo(sceneCondition.getExtraInfo()));
            sceneBeanCondition.setProductId(sceneCondition.getProductId());
            sceneBeanCondition.setProductPic(sceneCondition.getProductPic());
            sceneBeanCondition.setDevDelMark(sceneCondition.isDevDelMark());
            sceneBeanCondition.setDeleteDevIcon(sceneCondition.getDeleteDevIcon());
            sceneBeanCondition.setDefaultIconUrl(sceneCondition.getDefaultIconUrl());
            sceneBeanConditionList.add(sceneBeanCondition);
        }
        return sceneBeanConditionList;
    }

    /**
     * ConditionExtraInfoBean to ConditionExtraInfo
     *
     * @param extraInfo 源信息
     * @return 目标信息
     */
    private static ConditionExtraInfo sceneBeanExtraInfoToNormalSceneExtraInfo(ConditionExtraInfoBean extraInfo) {
        // Copies every extra-info field (units, city, delay, percentages, members, time window,
        // calculation type, geofence center, radius and title, dp scale) into a new model object;
        // null gives null.
        if (extraInfo == null) {
            return null;
        }

        ConditionExtraInfo normalSceneExtraInfo = new ConditionExtraInfo();
        normalSceneExtraInfo.setTempUnit(extraInfo.getTempUnit());
        normalSceneExtraInfo.setCityName(extraInfo.getCityName());
        normalSceneExtraInfo.setDelayTime(extraInfo.getDelayTime());
        normalSceneExtraInfo.setPercent(extraInfo.getPercent());
        normalSceneExtraInfo.setPercent1(extraInfo.getPercent1());
        normalSceneExtraInfo.setMembers(extraInfo.getMembers());
        normalSceneExtraInfo.setTimeWindow(extraInfo.getTimeWindow());
        normalSceneExtraInfo.setCalType(extraInfo.getCalType());
        normalSceneExtraInfo.setMaxSeconds(extraInfo.getMaxSeconds());
        normalSceneExtraInfo.setCenter(extraInfo.getCenter());
        normalSceneExtraInfo.setRadius(extraInfo.getRadius());
        normalSceneExtraInfo.setGeotitle(extraInfo.getGeotitle());
        normalSceneExtraInfo.setWindSpeedUnit(extraInfo.getWindSpeedUnit());
        normalSceneExtraInfo.setOriginTempUnit(extraInfo.getOriginTempUnit());
        normalSceneExtraInfo.setDpScale(extraInfo.getDpScale());
        return normalSceneExtraInfo;
    }

    /**
     * ConditionExtraInfo to ConditionExtraInfoBean
     *
     * @param extraInfo 源信息
     * @return 目标信息
     */
    private static ConditionExtraInfoBean normalSceneExtraInfoToSceneBeanExtraInfo(ConditionExtraInfo extraInfo) {
        // Mirror of the helper above, building the SDK bean from the model; the condition list,
        // task list and response bean converters all use it.
        if (extraInfo == null) {
            return null;
        }
        ConditionExtraInfoBean sceneBeanExtraInfo = new ConditionExtraInfoBean();
        sceneBeanExtraInfo.setTempUnit(extraInfo.getTempUnit());
        sceneBeanExtraInfo.setCityName(extraInfo.getCityName());
        sceneBeanExtraInfo.setDelayTime(extraInfo.getDelayTime());
        sceneBeanExtraInfo.setPercent(extraInfo.getPercent());
        sceneBeanExtraInfo.setPercent1(extraInfo.getPercent1());
        sceneBeanExtraInfo.setMembers(extraInfo.getMembers());
        sceneBeanExtraInfo.setTimeWindow(extraInfo.getTimeWindow());
        sceneBeanExtraInfo.setCalType(extraInfo.getCalType());
        sceneBeanExtraInfo.setMaxSeconds(extraInfo.getMaxSeconds());
        sceneBeanExtraInfo.setCenter(extraInfo.getCenter());
        sceneBeanExtraInfo.setRadius(extraInfo.getRadius());
        sceneBeanExtraInfo.setGeotitle(extraInfo.getGeotitle());
        sceneBeanExtraInfo.setWindSpeedUnit(extraInfo.getWindSpeedUnit());
        sceneBeanExtraInfo.setOriginTempUnit(extraInfo.getOriginTempUnit());
        sceneBeanExtraInfo.setDpScale(extraInfo.getDpScale());
        return sceneBeanExtraInfo;
    }

    /**
     * ActionDeviceGroup to SceneTaskGroupDevice
     *
     * @param actionDeviceGroup 源Action设备分组
     * @return 目标Task设备分组
     */
    public static SceneTaskGroupDevice actionDeviceGroupToSceneTaskGroupDevice(ActionDeviceGroup actionDeviceGroup) {
        // Builds the SDK group-device bean from the model, passing groups and devices through and
        // rebuilding the extension map.
        if (actionDeviceGroup == null) {
            return null;
        }

        SceneTaskGroupDevice sceneTaskGroupDevice = new SceneTaskGroupDevice();
        sceneTaskGroupDevice.setGoups(actionDeviceGroup.getGroups());
        sceneTaskGroupDevice.setDevices(actionDeviceGroup.getDevices());
        Map<String, Map> extMap = new HashMap<String, Map>();
        // The source exts map must be non-null, and so must every inner map, or this loop throws
        // NullPointerException. Each inner String-to-String map is copied entry by entry into a
        // new HashMap typed Object-to-Object to match the raw Map the SDK bean takes.
        for (Map.Entry<String, Map<String, String>> entry : actionDeviceGroup.getExts().entrySet()) {
            Map<Object, Object> newValue = new HashMap<Object, Object>();
            for (Map.Entry<String, String> valueEntry : entry.getValue().entrySet()) {
                newValue.put(valueEntry.getKey(), valueEntry.getValue());
            }
            extMap.put(entry.getKey(), newValue);
        }
        sceneTaskGroupDevice.setExts(extMap);
        return sceneTaskGroupDevice;
    }

    /**
     * conditionItemDetailToTaskListBean
     *
     * @param conditionItemDetail 条件详情
     * @return 任务详情
     */
    public static TaskListBean conditionItemDetailToTaskListBean(ConditionItemDetail conditionItemDetail) {
        // A null detail gives null. The single operators value is wrapped in a one-element list,
        // so a detail with operators "==" yields a task whose operators list is ["=="]; a null
        // value still yields a one-element list holding null.
        if (conditionItemDetail == null) {
            return null;
        }
        TaskListBean taskListBean = new TaskListBean();
        List<String> operatorList = new ArrayList<>();
        operatorList.add(conditionItemDetail.getOperators());
        taskListBean.setOperators(operatorList);
        taskListBean.setId(conditionItemDetail.getId());
        taskListBean.setName(conditionItemDetail.getName());
        taskListBean.setEntityType(conditionItemDetail.getEntityType());
        // Calculation extra info is converted with the shared model-to-bean helper.
        taskListBean.setCondCalExtraInfo(normalSceneExtraInfoToSceneBeanExtraInfo(conditionItemDetail.getCondCalExtraInfo()));
        return taskListBean;
    }

    /**
     * locationCityToPlaceFacadeBean
     *
     * @param locationCity 源位置信息
     * @return 目标位置信息
     */
    public static PlaceFacadeBean locationCityToPlaceFacadeBean(LocationCity locationCity) {
        // Copies area, province, city and pinyin unchanged; only the city id changes type.
        if (locationCity == null) {
            return null;
        }

        PlaceFacadeBean placeFacadeBean = new PlaceFacadeBean();
        placeFacadeBean.setArea(locationCity.getArea());
        placeFacadeBean.setProvince(locationCity.getProvince());
        placeFacadeBean.setCity(locationCity.getCity());
        // The city id is a string on the model and a long on the bean, so "1234" becomes 1234L; a
        // null or non-numeric id throws NumberFormatException.
        placeFacadeBean.setCityId(Long.parseLong(locationCity.getCityId()));
        placeFacadeBean.setPinyin(locationCity.getPinyin());
        return placeFacadeBean;
    }

    /**
     * SceneStyle转SceneAppearance
     */
    public static SceneAppearance sceneStyleToSceneAppearance(SceneStyle sceneStyle) {
        // Copies the three appearance lists (cover colors, icons and pictures) into a new
        // SceneAppearance; null gives null.
        if (sceneStyle == null) {
            return null;
        }

        SceneAppearance sceneAppearance = new SceneAppearance();
        sceneAppearance.setCoverColors(sceneStyle.getCoverColors());
        sceneAppearance.setCoverIconList(sceneStyle.getCoverIconList());
        sceneAppearance.setCoverPics(sceneStyle.getCoverPics());
        return sceneAppearance;
    }

    /**
     * Converts recommended scenes into SceneBeans using the same condition and action helpers as
     * normal scenes, plus the recommendation-only fields at the end.
     */
    public static List<SceneBean> recommendSceneToSceneBean(List<RecommendScene> recommendSceneList) {
        if (recommendSceneList == null) {
            return null;
        }

        // Null input gives null; an empty list gives an empty list, with one bean per scene in
        // order.
        List<SceneBean> sceneBeanList = new ArrayList<SceneBean>();
        for (RecommendScene recommendScene : recommendSceneList) {
            SceneBean sceneBean = new SceneBean();
            // The id is turned into its string form, so an id of 42 becomes "42".
            sceneBean.setId(String.valueOf(recommendScene.getId()));
            sceneBean.setName(recommendScene.getName());
            // The enabled flag is true only when the recommended scene's enabled value is exactly
            // 0; any other value, such as 1, gives false.
            sceneBean.setEnabled(recommendScene.getEnabled() == 0);
            sceneBean.setBackground(recommendScene.getBackground());
            sceneBean.setStickyOnTop(recommendScene.isStickyOnTop());
            // Null condition or action lists on the recommended scene stay null on the bean.
            sceneBean.setConditions(normalSceneConditionToSceneBeanCondition(recommendScene.getConditions()));
            sceneBean.setActions(normalSceneActionToSceneBeanAction(recommendScene.getActions()));
            sceneBean.setMatchType(recommendScene.getMatchType());
            // Same rule genre encoding as for normal scenes: 1 for manual, 2 for anything else.
            sceneBean.setRuleGenre(recommendScene.sceneType() == SceneType.SCENE_TYPE_MANUAL ? 1 : 2);
            sceneBean.setCoverIcon(recommendScene.getCoverIcon());
            sceneBean.setDisplayColor(recommendScene.getDisplayColor());
            sceneBean.setRecomDescription(recommendScene.getRecomDescription());
            sceneBean.setRecomCoefficient(recommendScene.getRecomCoefficient());
            sceneBean.setHotCount(recommendScene.getHotCount());
            sceneBeanList.add(sceneBean);
        }
        return sceneBeanList;
    }


    /**
     * 条件转换
     *
     * @param actBeen 条件列表
     * @return 动作任务
     */
    public static ArrayList<TaskListBean> convertConditionToTask(List<ConditionRespBean> actBeen) {
        // Never returns null: a null input yields an empty list. Each response bean is wrapped in
        // a ConditionActionBean, which in turn builds the TaskListBean.
        ArrayList<TaskListBean> tasks = new ArrayList<>();
        if (actBeen != null) {
            for (ConditionRespBean bean : actBeen) {
                ConditionActionBean conditionActionBean = new ConditionActionBean(bean);
                TaskListBean taskListBean = new TaskListBean(conditionActionBean);
                // The entity type is set on the task again after construction, taken from the
                // intermediate action bean.
                taskListBean.setEntityType(conditionActionBean.getEntityType());
                tasks.add(taskListBean);
            }
        }
        return tasks;
    }

    /**
     * 条件列表转换
     *
     * @param actBeen 原有Bean
     * @return 转换后的Bean
     */
    public static ArrayList<ConditionListBean> convertCondition(List<ConditionItemDetail> actBeen) {
        // Never returns null: a null input yields an empty list. Each detail goes through three
        // steps: it becomes a ConditionRespBean, then a ConditionActionBean, then a
        // ConditionListBean.
        ArrayList<ConditionListBean> conditions = new ArrayList<>();
        if (actBeen != null) {
            for (ConditionItemDetail bean : actBeen) {
                // The conversion helper has no null check and reads the detail's property, so a
                // null detail or a null property throws NullPointerException here.
                ConditionActionBean conditionActionBean = new ConditionActionBean(CovertCompatUtil.convertConditionItemDetailToConditionRespBean(bean));
                ConditionListBean condition = new ConditionListBean(conditionActionBean);
                // Operators, id, icon, entity name and entity type are set explicitly from the
                // intermediate bean after the ConditionListBean is built.
                condition.setOperators(conditionActionBean.getOperators());
                condition.setId(conditionActionBean.getId());
                condition.setNewIcon(conditionActionBean.getNewIcon());
                condition.setEntityName(conditionActionBean.getEntityName());
                condition.setEntityType(conditionActionBean.getEntityType());
                conditions.add(condition);
            }
        }
        return conditions;
    }

    /**
     * NewMCGroup转换
     *
     * @param newMCGroup 原有Bean
     * @return 新的MCGroup
     */
    private static List<MCGroup> convertNewMCGroupToMCGroup(List<NewMCGroup> newMCGroup) {
        // Unlike most converters here, an empty list also gives null, not an empty list; only a
        // non-empty list produces groups, each carrying just its id and group name.
        if (newMCGroup == null || newMCGroup.isEmpty()) {
            return null;
        }
        List<MCGroup> listMCGroup = new ArrayList<>();
        for (NewMCGroup group : newMCGroup) {
            MCGroup mcGroup = new MCGroup();
            mcGroup.setId(group.getId());
            mcGroup.setGroupName(group.getGroupName());
            listMCGroup.add(mcGroup);
        }
        return listMCGroup;
    }

    /**
     * ConditionItemDetail 转换成 ConditionRespBean
     *
     * @param sourceBean 源Bean
     * @return 新的Bean
     */
    public static ConditionRespBean convertConditionItemDetailToConditionRespBean(ConditionItemDetail sourceBean) {
        // The source must be non-null, and so must its property, since several fields are read
        // from it without a check.
        ConditionRespBean conditionRespBean = new ConditionRespBean();
        conditionRespBean.setEntityName(sourceBean.getEntityName());
        conditionRespBean.setId(sourceBean.getId());
        conditionRespBean.setEntityType(sourceBean.getEntityType());
        conditionRespBean.setEntitySubId(sourceBean.getEntitySubId());
        conditionRespBean.setEntityId(sourceBean.getEntityId());
        conditionRespBean.setEntityName(sourceBean.getEntityName());
        // Extra info and member groups reuse the shared helpers, so missing extra info gives null
        // and a null or empty group list gives null.
        conditionRespBean.setCondCalExtraInfo(normalSceneExtraInfoToSceneBeanExtraInfo(sourceBean.getCondCalExtraInfo()));
        conditionRespBean.setMcGroups(convertNewMCGroupToMCGroup(sourceBean.getMcGroups()));
        SchemaBean schemaBean = new SchemaBean();
        // The detail's property is flattened into a SchemaBean by copying its id, code, name,
        // mode, type, passive flag, schema type, icon name and extension content.
        schemaBean.id = sourceBean.getProperty().getId();
        schemaBean.code = sourceBean.getProperty().getCode();
        schemaBean.name = sourceBean.getProperty().getName();
        schemaBean.mode = sourceBean.getProperty().getMode();
        schemaBean.type = sourceBean.getProperty().getType();
        schemaBean.passive = sourceBean.getProperty().getPassive();
        // The nested property object is serialized to a JSON string with fastjson, because the
        // SchemaBean keeps it as a string field.
        schemaBean.property = JSONObject.toJSONString(sourceBean.getProperty().getProperty());
        schemaBean.schemaType = sourceBean.getProperty().getSchemaType();
        schemaBean.iconname = sourceBean.getProperty().getIconname();
        schemaBean.extContent = sourceBean.getProperty().getExtContent();
        conditionRespBean.setProperty(schemaBean);
        conditionRespBean.setValueRangeDisplay(sourceBean.getValueRangeDisplay());
        conditionRespBean.setValueRangeJson(sourceBean.getValueRangeJson());
        // Operators, value-range display and JSON, and the new icon are copied as they stand into
        // the response bean.
        conditionRespBean.setOperators(sourceBean.getOperators());
        conditionRespBean.setNewIcon(sourceBean.getNewIcon());
        return conditionRespBean;
    }
}
