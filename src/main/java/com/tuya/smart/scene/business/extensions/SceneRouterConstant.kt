/*
 * Defines string constants only: route names for creating and editing scenes and automations,
 * creation type names, a global event name, device and group key names, and two smart type values.
 */
package com.tuya.smart.scene.business.extensions

const val ROUTER_ADD_SCENE_GUIDE = "ty_add_scene"

const val ROUTER_CREATE_BIZ_SCENE = "createBizScene"

const val ROUTER_CREATE_MANUAL = "createSmartScene"

const val ROUTER_EDIT_MANUAL = "editScene"

const val ROUTER_EDIT_AUTOMATION = "editSmartScene"

const val ROUTER_CREATE_AUTOMATION = "createAuto"

const val ROUTER_CREATE_AUTOMATION_WITH_CONDITION = "createAutoWithCondition"

/**
 * Several constant names differ in wording from their values, so matching must use the value
 * string, not the name.
 */
const val ROUTER_CREATE_LOCAL_SCENE = "createScene_allDevices"

const val ROUTER_DEVICE_SCENES = "devManualAndSmart"

const val ROUTER_LOG_EXECUTE_FAILURE = "executeFail"

const val ROUTER_LOG_LIST = "scene_log_list"

const val ROUTER_CREATE_ZIGBEE_SCENE = "createScene"

const val ROUTER_RN_EDIT = "createRNSceneTask"

/**
 * The four CREATE_TYPE values are distinct lowercase strings.
 */
const val CREATE_TYPE_DEVICE = "device"

const val CREATE_TYPE_REMIND = "remind"

const val CREATE_TYPE_DELAY = "delay"

const val CREATE_TYPE_SMART = "smart"

const val EVENT_GLOBAL_USER = "global_user_event"

/**
 * DEVICE_ID and GROUP_ID hold the fixed strings devId and groupId, not actual ids.
 */
const val DEVICE_ID = "devId"

const val GROUP_ID = "groupId"

/**
 * SMART_TYPE_SCENE and SMART_TYPE_AUTO are two distinct values of one kind.
 */
const val SMART_TYPE_SCENE = "scene"

const val SMART_TYPE_AUTO = "auto"
