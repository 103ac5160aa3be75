/*
 * Wraps the scene and automation cloud API as one method per remote call. Each method builds an
 * ApiParams request from an API name and version, then hands it to an inherited Business helper,
 * which runs it asynchronously and reports the parsed result to the caller's ResultListener. Most
 * methods follow the same order: name and version, isSessionRequire, setGid where the call is
 * scoped to a home, body fields through putPostData, then dispatch. The helper chosen decides how
 * the response is parsed: asyncArrayList for a list of the given class, asyncRequest for a single
 * object, and asyncRequestBoolean for a yes/no outcome. The methods keep no state of their own and
 * return nothing directly, so results arrive only through the listener, and several share an
 * endpoint while differing only in version or body fields.
 */
package com.tuya.smart.scene.lib.service

import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.TuyaApiParams
import com.tuya.smart.scene.model.NormalScene
import com.tuya.smart.scene.model.RecommendScene
import com.tuya.smart.scene.model.action.SMSServiceInfo
import com.tuya.smart.scene.model.action.ServiceInfo
import com.tuya.smart.scene.model.action.ServiceLeftTime
import com.tuya.smart.scene.model.action.VoiceServiceInfo
import com.tuya.smart.scene.model.condition.ConditionItemDetail
import com.tuya.smart.scene.model.condition.ConditionItemList
import com.tuya.smart.scene.model.condition.LocationCity
import com.tuya.smart.scene.model.device.ActionDeviceDataPointList
import com.tuya.smart.scene.model.device.ActionDeviceGroupId
import com.tuya.smart.scene.model.device.FaceDeviceMember
import com.tuya.smart.scene.model.device.StandardSceneInfo
import com.tuya.smart.scene.model.edit.SceneStyle
import com.tuya.smart.scene.model.ext.BannerList
import com.tuya.smart.scene.model.ext.CountLimit
import com.tuya.smart.scene.model.ext.ProductUrl
import com.tuya.smart.scene.model.log.ExecuteLogDetail
import com.tuya.smart.scene.model.log.ExecuteLogList
import com.tuya.smart.scene.model.recommend.RecommendPlainScene
import com.syteno.stencil.bean.location.LocationComplianceBean

/**
 * Extends Business so the async helpers and their response parsing are inherited; each method here
 * only assembles parameters and picks a helper.
 */
class SceneBusiness: Business() {
    /**
     * Asks for the data points one device can perform as scene actions; getActionGroupDeviceDpAll
     * calls the same endpoint and version 3.0, sending groupId where this one sends devId.
     */
    fun getActionDeviceDpAll(deviceId: String, listener: ResultListener<ArrayList<ActionDeviceDataPointList>>) {
        val apiName = "tuya.m.linkage.function.list"
        val api = ApiParams(apiName, "3.0")
        api.isSessionRequire = true
        api.putPostData("devId", deviceId)
        asyncArrayList(api, ActionDeviceDataPointList::class.java, listener)
    }

    /**
     * Group variant of getActionDeviceDpAll: the same endpoint and version are called with groupId
     * in place of devId, and the result is parsed into the same list type.
     */
    fun getActionGroupDeviceDpAll(groupDeviceId: String, listener: ResultListener<ArrayList<ActionDeviceDataPointList>>) {
        val apiName = "tuya.m.linkage.function.list"
        val api = ApiParams(apiName, "3.0")
        api.isSessionRequire = true
        api.putPostData("groupId", groupDeviceId)
        asyncArrayList(api, ActionDeviceDataPointList::class.java, listener)
    }

    /**
     * Triggers a scene on demand by ruleId; the listener gets the Boolean outcome parsed by
     * asyncRequestBoolean.
     */
    fun executeScene(sceneId: String, listener: ResultListener<Boolean>) {
        val apiName = "tuya.m.linkage.rule.trigger"
        val api = ApiParams(apiName, "1.0")
        //会话相关
        api.isSessionRequire = true
        api.putPostData("ruleId", sceneId)
        asyncRequestBoolean(api, listener)
    }

    /**
     * Same request as deleteScene, with the home id also attached through setGid.
     */
    fun deleteSceneWithHomeId(homeId: Long, sceneId: String, listener: ResultListener<Boolean>) {
        val apiName = "tuya.m.linkage.rule.remove"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        api.setGid(homeId)
        api.putPostData("ruleId", sceneId)
        asyncRequestBoolean(api, listener)
    }

    fun deleteScene(sceneId: String, listener: ResultListener<Boolean>) {
        val apiName = "tuya.m.linkage.rule.remove"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        api.putPostData("ruleId", sceneId)
        asyncRequestBoolean(api, listener)
    }

    /**
     * ruleIds arrives as one string and is posted unchanged, so any joining of several ids happens
     * before this call.
     */
    fun deleteBatchSceneData(homeId: Long, ruleIds: String?, listener: ResultListener<Boolean>?) {
        val apiName = "tuya.m.linkage.rule.removeBatch"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        api.setGid(homeId)
        api.putPostData("ruleIds", ruleIds)
        asyncRequestBoolean(api, listener)
    }

    /**
     * Loads the home's scenes as a NormalScene list through version 4.0 of the simple query; one
     * scene's detail comes from getSceneDetail.
     */
    fun getSimpleSceneAll(relationId: Long, listener: ResultListener<ArrayList<NormalScene>>) {
        val apiName = "tuya.m.linkage.rule.simple.query"
        val api = ApiParams(apiName, "4.0")
        api.isSessionRequire = true
        api.setGid(relationId)
        asyncArrayList(api, NormalScene::class.java, listener)
    }

    /**
     * Fetches one scene by ruleId within the home, parsed into a single NormalScene.
     */
    fun getSceneDetail(relationId: Long, sceneId: String, listener: ResultListener<NormalScene>) {
        val apiName = "tuya.m.linkage.rule.detail.find"
        val api = ApiParams(apiName, "2.0")
        api.isSessionRequire = true
        api.setGid(relationId)
        api.putPostData("ruleId", sceneId)
        asyncRequest(api, NormalScene::class.java, listener)
    }

    /**
     * Posts the whole NormalScene as ruleExpr with the home id attached and no id field;
     * modifyScene uses the same endpoint and version 5.0, sends id, and skips setGid. The saved
     * scene comes back as a NormalScene.
     */
    fun saveScene(relationId: Long, sceneData: NormalScene, listener: ResultListener<NormalScene>) {
        val apiName = "tuya.m.linkage.rule.save"
        val api = ApiParams(apiName, "5.0")
        api.putPostData("ruleExpr", sceneData)
        api.setGid(relationId)
        api.isSessionRequire = true
        asyncRequest(api, NormalScene::class.java, listener)
    }

    /**
     * Posts both id and ruleExpr to the save endpoint without setGid; the answer is parsed back
     * into a NormalScene.
     */
    fun modifyScene(sceneId: String, sceneData: NormalScene, listener: ResultListener<NormalScene>) {
        val apiName = "tuya.m.linkage.rule.save"
        val api = ApiParams(apiName, "5.0")
        api.isSessionRequire = true
        api.putPostData("id", sceneId)
        api.putPostData("ruleExpr", sceneData)
        asyncRequest(api, NormalScene::class.java, listener)
    }

    /**
     * Lists the condition items a device offers, parsed into ConditionItemDetail objects.
     */
    fun getConditionDeviceDpAll(deviceId: String, listener: ResultListener<ArrayList<ConditionItemDetail>>) {
        val apiName = "tuya.m.linkage.condition.source"
        val api = ApiParams(apiName, "4.0")
        api.putPostData("devId", deviceId)
        api.isSessionRequire = true
        asyncArrayList(api, ConditionItemDetail::class.java, listener)
    }

    /**
     * The home id goes in the body as a gid field rather than through setGid. sourceType defaults
     * to "condition", and because listener follows it without a default, a caller can drop
     * sourceType only by passing listener as a named argument. The result is a list of plain
     * strings.
     */
    fun getConditionDeviceAll(relationId: Long, sourceType: String = "condition", listener: ResultListener<ArrayList<String>>) {
        val apiName = "tuya.m.linkage.dev.list"
        val api = ApiParams(apiName, "2.0")
        api.isSessionRequire = true
        api.putPostData("gid", relationId)
        api.putPostData("sourceType", sourceType)
        asyncArrayList(api, String::class.java, listener)
    }

    /**
     * Like getConditionDeviceAll, posts the home id as a gid body field; the answer is one
     * ActionDeviceGroupId object rather than a list.
     */
    fun getActionDeviceAll(relationId: Long, listener: ResultListener<ActionDeviceGroupId>) {
        val apiName = "tuya.m.linkage.dev.group.list"
        val api = ApiParams(apiName, "3.0")
        api.isSessionRequire = true
        api.putPostData("gid", relationId)
        asyncRequest(api, ActionDeviceGroupId::class.java, listener)
    }

    /**
     * type defaults to 11 and is posted as is; as with the other defaults in this class, leaving
     * it out requires passing listener by name.
     */
    fun getLockOrFaceDeviceAll(relationId: Long, type: Int = 11, listener: ResultListener<ArrayList<String>>) {
        val apiName = "tuya.m.linkage.cond.dev.list"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        api.setGid(relationId)
        api.putPostData("type", type)
        asyncArrayList(api, String::class.java, listener)
    }

    fun getLocalByCoordinate(lon: String, lat: String, listener: ResultListener<LocationCity>) {
        val apiName = "tuya.p.weather.city.info.position"
        val api = ApiParams(apiName, "1.0")
        api.putPostData("lon", LocationComplianceBean.preciseDecimalPoints(lon.toDouble()).toString())
        api.putPostData("lat", LocationComplianceBean.preciseDecimalPoints(lat.toDouble()).toString())
        asyncRequest(api, LocationCity::class.java, listener)
    }

    /**
     * Lists the cities for a country code as LocationCity objects.
     */
    fun getLocalCityAll(countryCode: String, listener: ResultListener<ArrayList<LocationCity>>) {
        val apiName = "tuya.p.weather.city.info.list"
        val api = ApiParams(apiName, "1.0")
        api.putPostData("countryCode", countryCode)
        api.isSessionRequire = true
        asyncArrayList(api, LocationCity::class.java, listener)
    }

    /**
     * Resolves one city by its numeric id into a single LocationCity.
     */
    fun getLocalByCityId(cityId: Long, listener: ResultListener<LocationCity>?) {
        val apiName = "tuya.p.weather.city.info.id"
        val api = ApiParams(apiName, "1.0")
        api.putPostData("cityId", cityId)
        asyncRequest(api, LocationCity::class.java, listener)
    }

    /**
     * Loads the condition types for a home, sending showFahrenheit and windSpeedUnit along with a
     * fixed condAbility value.
     */
    fun getConditionAll(relationId: Long, showFahrenheit: Boolean, windSpeedUnit: String?, listener: ResultListener<ConditionItemList>) {
        val apiName = "tuya.m.linkage.condition.all"
        val api = ApiParams(apiName, "3.0")
        api.isSessionRequire = true
        api.setGid(relationId)
        api.putPostData("condAbility", 6L)
        api.putPostData("showFahrenheit", showFahrenheit)

        // A null windSpeedUnit is sent as an empty string, so the field is present in the body
        // either way.
        api.putPostData("windSpeedUnit", windSpeedUnit ?: "")

        asyncRequest(api, ConditionItemList::class.java, listener)
    }

    /**
     * Posts the scene ids under sortedRuleIds in list order. The Boolean result goes through the
     * generic asyncRequest with Boolean::class.java instead of asyncRequestBoolean.
     */
    fun sortSceneList(relationId: Long, sceneIds: List<String>, listener: ResultListener<Boolean>) {
        val apiName = "tuya.m.linkage.rule.sort"
        val api = ApiParams(apiName, "1.0")
        api.setGid(relationId)
        api.putPostData("sortedRuleIds", sceneIds)
        asyncRequest(api, Boolean::class.java, listener)
    }

    /**
     * Turns an automation on via version 1.0; enableAutomationWithTime calls version 2.0 of the
     * same endpoint and adds a time field.
     */
    fun enableAutomation(sceneId: String, listener: ResultListener<Boolean>) {
        val apiName = "tuya.m.linkage.rule.enable"
        val api = ApiParams(apiName, "1.0")
        api.putPostData("ruleId", sceneId)
        asyncRequest(api, Boolean::class.java, listener)
    }

    /**
     * Counterpart of enableAutomation on the disable endpoint, with the same body and result
     * parsing.
     */
    fun disableAutomation(sceneId: String, listener: ResultListener<Boolean>) {
        val apiName = "tuya.m.linkage.rule.disable"
        val api = ApiParams(apiName, "1.0")
        api.putPostData("ruleId", sceneId)
        asyncRequest(api, Boolean::class.java, listener)
    }

    /**
     * Same endpoint as enableAutomation at version 2.0, with an extra time field posted as given;
     * no unit or range check happens on this side.
     */
    fun enableAutomationWithTime(sceneId: String, time: Int, listener: ResultListener<Boolean>) {
        val apiName = "tuya.m.linkage.rule.enable"
        val api = ApiParams(apiName, "2.0")
        api.putPostData("ruleId", sceneId)
        api.putPostData("time", time)
        asyncRequest(api, Boolean::class.java, listener)
    }

    /**
     * The mesh ids are posted under the key gwIds, and the answer is parsed into a
     * StandardSceneInfo list.
     */
    fun getStandardInfo(meshIds: List<String>, listener: ResultListener<ArrayList<StandardSceneInfo>>) {
        val apiName = "tuya.m.device.scene.group.alloc"
        val api = ApiParams(apiName, "1.0")
        api.putPostData("gwIds", meshIds)
        asyncArrayList(api, StandardSceneInfo::class.java, listener)
    }

    /**
     * Fetches the cover styles through version 2.0; it sends no home id and no body field.
     */
    fun getSceneStyle(listener: ResultListener<SceneStyle>) {
        val apiName = "tuya.m.linkage.res.cover.list"
        val api = ApiParams(apiName, "2.0")
        api.isSessionRequire = true
        asyncRequest(api, SceneStyle::class.java, listener)
    }

    /**
     * Version 3.0 answers for the whole home; getRecommendsByDevice calls version 4.0 of the same
     * endpoint and adds devId and size.
     */
    fun getRecommendAll(relationId: Long, listener: ResultListener<ArrayList<RecommendScene>>) {
        val apiName = "tuya.m.linkage.recom.rule.list"
        val api = ApiParams(apiName, "3.0")
        api.isSessionRequire = true
        api.setGid(relationId)
        asyncArrayList(api, RecommendScene::class.java, listener)
    }

    /**
     * size is forwarded unchanged; no bounds are applied before sending.
     */
    fun getRecommendsByDevice(relationId: Long, deviceId: String, size: Int, listener: ResultListener<ArrayList<RecommendScene>>) {
        val apiName = "tuya.m.linkage.recom.rule.list"
        val api = ApiParams(apiName, "4.0")
        api.isSessionRequire = true
        api.setGid(relationId)
        api.putPostData("devId", deviceId)
        api.putPostData("size", size)
        asyncArrayList(api, RecommendScene::class.java, listener)
    }

    /**
     * devIds is a single string and source an int, both posted unchanged. Results are parsed as
     * RecommendPlainScene, a different type from the RecommendScene used by the other
     * recommendation calls.
     */
    fun requestRecommendSceneWithDeviceIds(relationId: Long, devIds:String, source:Int, listener: ResultListener<ArrayList<RecommendPlainScene>>) {
        val apiName = "tuya.m.linkage.recommend.dev.list"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        api.setGid(relationId)
        api.putPostData("devIds", devIds)
        api.putPostData("source", source)
        asyncArrayList(api, RecommendPlainScene::class.java, listener)
    }

    /**
     * Fetches one recommendation by id within the home, parsed into a single RecommendScene.
     */
    fun requestRecommendDetail(relationId: Long, sceneId: String, listener: ResultListener<RecommendScene>?) {
        val apiName = "tuya.m.linkage.recommend.detail"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        api.setGid(relationId)
        api.putPostData("id", sceneId)
        asyncRequest(api, RecommendScene::class.java, listener)
    }


    /**
     * action defaults to "save" and is posted with recomRuleId. Because sceneData and listener
     * follow it, callers relying on the default must pass the later arguments by name.
     */
    fun handleRecommend(relationId: Long, sceneId: String, action: String = "save", sceneData: NormalScene?, listener: ResultListener<Boolean>) {
        val apiName = "tuya.m.linkage.recom.rule.handle"
        val api = ApiParams(apiName, "2.0")
        api.setGid(relationId)
        api.isSessionRequire = true
        api.putPostData("recomRuleId", sceneId)
        api.putPostData("action", action)
        // ruleExpr is added only when sceneData is non-null; with a null sceneData, the body
        // carries just recomRuleId and action.
        sceneData?.let {
            api.putPostData("ruleExpr", sceneData)
        }
        asyncRequestBoolean(api, listener)
    }

    /**
     * Loads the top recommendations for the home, parsed into RecommendScene objects like
     * getRecommendAll.
     */
    fun getHomeRecommend(relationId: Long, listener: ResultListener<ArrayList<RecommendScene>>) {
        val apiName = "tuya.m.linkage.top.recommend.rule.list"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        api.setGid(relationId)
        asyncArrayList(api, RecommendScene::class.java, listener)
    }

    /**
     * Removes one top recommendation by its numeric recommendId within the home; the outcome is
     * parsed as a Boolean.
     */
    fun unlikeRecommend(relationId: Long, recommendId: Long, listener: ResultListener<Boolean>) {
        val apiName = "tuya.m.linkage.top.recommend.rule.remove"
        val api = ApiParams(apiName, "1.0")
        api.setGid(relationId)
        api.isSessionRequire = true
        api.putPostData("recommendId", recommendId)
        asyncRequestBoolean(api, listener)
    }

    /**
     * Loads scenes from the auth child rule endpoint for the home, parsed as NormalScene.
     */
    fun getSceneALlMemberCache(relationId: Long, listener: ResultListener<ArrayList<NormalScene>>?) {
        val apiName = "tuya.m.linkage.auth.child.rule"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        api.setGid(relationId)
        asyncArrayList(api, NormalScene::class.java, listener)
    }

    /**
     * Version 1.0 sends only the home id; requireRecommendMatchTwo moves to version 2.0 and adds
     * useCache.
     */
    fun requireRecommendMatch(relationId: Long, listener: ResultListener<Boolean>) {
        val apiName = "tuya.m.linkage.recom.library.match"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        api.setGid(relationId)
        asyncRequestBoolean(api, listener)
    }

    fun requireRecommendMatchTwo(relationId: Long, listener: ResultListener<Boolean>) {
        val apiName = "tuya.m.linkage.recom.library.match"
        val api = ApiParams(apiName, "2.0")
        api.isSessionRequire = true
        api.setGid(relationId)
        // useCache is fixed to false, so callers of this variant cannot choose it.
        api.putPostData("useCache", false)
        asyncRequestBoolean(api, listener)
    }

    /**
     * Reads the home's execution log between startTime and endTime, with size posted as given. For
     * example, lastId = null with lastRecordTime = null posts lastId as "" and leaves
     * lastRecordTime out, while lastId = "x" with lastRecordTime = 5 posts both.
     */
    fun getExecuteLogAll(relationId: Long, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?, listener: ResultListener<ExecuteLogList>) {
        val apiName = "tuya.m.linkage.log.info.query"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        api.setGid(relationId)
        api.putPostData("startTime", startTime)
        api.putPostData("endTime", endTime)
        api.putPostData("size", size)
        // A null lastId still sends the field, as an empty string.
        api.putPostData("lastId", lastId ?: "")
        // Unlike lastId, lastRecordTime is left out of the body when null rather than sent empty.
        lastRecordTime?.let {
            api.putPostData("lastRecordTime", it)
        }
        asyncRequest(api, ExecuteLogList::class.java, listener)
    }

    /**
     * Same request shape as getExecuteLogAll, on the device log endpoint with devId added; lastId
     * and lastRecordTime get the same null handling.
     */
    fun getDeviceLogAll(relationId: Long, deviceId: String, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?, listener: ResultListener<ExecuteLogList>) {
        val apiName = "tuya.m.linkage.log.info.dev.query"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        api.setGid(relationId)
        api.putPostData("devId", deviceId)
        api.putPostData("startTime", startTime)
        api.putPostData("endTime", endTime)
        api.putPostData("size", size)
        api.putPostData("lastId", lastId ?: "")
        lastRecordTime?.let {
            api.putPostData("lastRecordTime", it)
        }
        asyncRequest(api, ExecuteLogList::class.java, listener)
    }

    /**
     * eventId is nullable and passed to putPostData as is, and returnType is forwarded unchanged;
     * the answer is a list of ExecuteLogDetail.
     */
    fun getExecuteLogDetail(relationId: Long, eventId: String?, startTime: Long, endTime: Long, returnType: Long, listener: ResultListener<ArrayList<ExecuteLogDetail>>) {
        val apiName = "tuya.m.linkage.log.detail.query"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        api.setGid(relationId)
        api.putPostData("eventId", eventId)
        api.putPostData("startTime", startTime)
        api.putPostData("endTime", endTime)
        api.putPostData("returnType", returnType)
        asyncArrayList(api, ExecuteLogDetail::class.java, listener)
    }

    /**
     * Reads the remaining count for the voice service; no scene or home id is sent.
     */
    fun getMobileLeftTimes(listener: ResultListener<ServiceLeftTime>) {
        val apiName = "tuya.m.mobile.voice.times.count"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        asyncRequest(api, ServiceLeftTime::class.java, listener)
    }

    /**
     * Selects the SMS data on the notification subscribe endpoint with notificationType
     * "sms_notification", the same type string getSMSInfo sends.
     */
    fun getSMSLeftTimes(listener: ResultListener<ServiceLeftTime>) {
        val apiName = "tuya.m.notification.subscribe.info"
        val api = ApiParams(apiName, "1.0")
        api.putPostData("notificationType", "sms_notification")
        api.isSessionRequire = true
        asyncRequest(api, ServiceLeftTime::class.java, listener)
    }

    /**
     * Lists the ServiceInfo entries from version 4.0 of the third party info endpoint.
     */
    fun getAddServiceAll(listener: ResultListener<ArrayList<ServiceInfo>>) {
        val apiName = "tuya.m.app.third.party.info"
        val api = ApiParams(apiName, "4.0")
        api.isSessionRequire = true
        asyncArrayList(api, ServiceInfo::class.java, listener)
    }

    /**
     * Reads the voice settings tied to one scene by ruleId.
     */
    fun getMobileInfo(sceneId: String, listener: ResultListener<VoiceServiceInfo>) {
        val apiName = "tuya.m.linkage.voice.config.user.query"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        api.putPostData("ruleId", sceneId)
        asyncRequest(api, VoiceServiceInfo::class.java, listener)
    }

    /**
     * Reads SMS usage for one scene, combining the "sms_notification" type with ruleId.
     */
    fun getSMSInfo(sceneId: String, listener: ResultListener<SMSServiceInfo>) {
        val apiName = "tuya.m.notification.subscribe.linkage.usage"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        api.putPostData("notificationType", "sms_notification")
        api.putPostData("ruleId", sceneId)
        asyncRequest(api, SMSServiceInfo::class.java, listener)
    }

    /**
     * As in the device list calls, the home id travels as a gid body field, not through setGid.
     */
    fun getFaceMemberAll(relationId: Long, listResultListener: ResultListener<ArrayList<FaceDeviceMember>>) {
        val apiName = "tuya.m.ai.face.person.group.get"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        api.putPostData("gid", relationId)
        asyncArrayList(api, FaceDeviceMember::class.java, listResultListener)
    }

    /**
     * Loads the collected recommendations for the home, parsed as RecommendScene.
     */
    fun getCollectAll(relationId: Long, listResultListener: ResultListener<ArrayList<RecommendScene>>) {
        val apiName = "tuya.m.linkage.recom.query.collection"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        api.setGid(relationId)
        asyncArrayList(api, RecommendScene::class.java, listResultListener)
    }

    fun getProductUrl(relationId: Long, productId: String, countryCode: String, listener: ResultListener<ProductUrl>) {
        val apiName = "tuya.mall.public.app.site.access"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        api.setGid(relationId)
        // The map starts with site and type 2 and then gains the product ids. For example,
        // productId "p1,p2" splits into ["p1", "p2"], which is stored under pidList.
        val map = mutableMapOf<String, Any>("site" to countryCode, "type" to 2)
        // productId may hold several comma-separated ids
        val productIdArray = productId.split(",")
            if (productIdArray.isEmpty()) {
                map.put("pid", productId)
            } else {
                map.put("pidList", productIdArray)
            }
        // The whole map, ids included, is posted as the single input field.
        api.putPostData("input", map)
        asyncRequest(api, ProductUrl::class.java, listener)
    }

    fun getOemProductUrl(relationId: Long, productId: String, countryCode: String, listener: ResultListener<ProductUrl>) {
        val apiName = "tuya.seller.commodity.url.get"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        api.setGid(relationId)
        // Unlike getProductUrl, the product id is posted unsplit under pid, in a read-only map
        // with site and no type field.
        val map = mapOf("pid" to productId, "site" to countryCode)
        api.putPostData("input", map)
        asyncRequest(api, ProductUrl::class.java, listener)
    }

    /**
     * Fetches the scene count limits for the home as one CountLimit.
     */
    fun getCountLimit(relationId: Long, listener: ResultListener<CountLimit>) {
        val apiName = "tuya.m.linkage.rule.query.count"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        api.setGid(relationId)
        asyncRequest(api, CountLimit::class.java, listener)
    }

    fun getGuideBannerAll(listener: ResultListener<BannerList>) {
        val apiName = "tuya.m.common.lead.tip"
        val api = ApiParams(apiName, "1.0")
        api.isSessionRequire = true
        // type 2 is posted as given to select the guide banners, which are parsed into one
        // BannerList.
        api.putPostData("type", 2)
        asyncRequest(api, BannerList::class.java, listener)
    }
}
