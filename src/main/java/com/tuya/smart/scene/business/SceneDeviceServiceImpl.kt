/*
 * Runs the scene editor's device pages. launchDeviceChooseActivity opens the picker with a
 * condition type. The picker loads the home's devices through the matching cloud call. A tap then
 * goes on to the action page, the lock member page or the condition page. Those pages write their
 * result into the scene being edited through the construct service. They then close the picker
 * through finishDeviceChoose, which reaches it by the weak reference it stored in load, and finish
 * with the result as JSON.
 */
package com.tuya.smart.scene.business

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.alibaba.fastjson.JSON
import com.tuya.smart.scene.business.extensions.valueStatusMap
import com.tuya.smart.scene.business.service.SceneDeviceService
import com.tuya.smart.scene.business.util.DeviceUtil
import com.tuya.smart.scene.business.util.MicroServiceUtil
import com.tuya.smart.scene.business.util.RelationUtil
import com.tuya.smart.scene.lib.service.device.ActionDeviceAllListener
import com.tuya.smart.scene.lib.service.device.ActionDeviceDpAllListener
import com.tuya.smart.scene.lib.service.device.ConditionDeviceAllListener
import com.tuya.smart.scene.lib.service.device.ConditionDeviceDpAllListener
import com.tuya.smart.scene.lib.service.device.LockDeviceAllListener
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.condition.ConditionItemDetail
import com.tuya.smart.scene.model.condition.SceneCondition
import com.tuya.smart.scene.model.device.ActionDeviceDataPointList
import com.tuya.smart.sdk.bean.DeviceBean
import java.lang.ref.WeakReference

/**
 * The scene editor's device pages: the home's devices to pick (for an action, a device condition
 * or a lock's condition), a device's action (its DPs' values to send) and a device's condition
 * (one DP's value to watch).
 */
class SceneDeviceServiceImpl : SceneDeviceService() {
    /**
     * The picker reads conditionType to choose both what it loads and where a tap leads: 0 for an
     * action, 11 for a lock, anything else for a device condition. When a launcher is given, the
     * launch goes through it, so the caller's callback gets the page's result.
     */
    override fun launchDeviceChooseActivity(context: Context, conditionType: Int, gwId: String?, resultLauncher: ActivityResultLauncher<Intent>?) {
        context.open(DeviceChooseActivity::class.java, resultLauncher) { putExtra(EXTRA_CONDITION_TYPE, conditionType) }
    }

    /**
     * Finishes the picker only while its weak reference still holds it; with no picker open, or
     * one already collected, nothing happens.
     */
    override fun finishDeviceChoose() {
        DeviceChooseActivity.current?.get()?.finish()
    }

    override fun launchDeviceActionDetailActivity(context: Context, index: Int?, sceneAction: SceneAction?) {
        context.open(DeviceActionActivity::class.java) {
            // A null index is sent as -1, which SceneListPage.index reads back as null, meaning a
            // new action.
            putExtra(SceneListPage.EXTRA_INDEX, index ?: -1)
            // The action travels as a JSON string, which DeviceActionActivity parses back into a
            // SceneAction in load.
            putExtra(EXTRA_ACTION, JSON.toJSONString(sceneAction))
        }
    }

    /** Edits the condition at index of the scene being edited. */
    override fun launchDeviceConditionDetailActivity(context: Context, index: Int?) {
        // Nothing opens when index is null, when the construct service or the edit scene is
        // missing, or when index is past the end of the conditions (getOrNull gives null).
        val condition = index?.let { MicroServiceUtil.constructService?.getEditScene(context)?.conditions?.getOrNull(it) } ?: return
        context.open(DeviceConditionActivity::class.java) {
            putExtra(SceneListPage.EXTRA_INDEX, index)
            // The condition page loads its DPs for this entity id, so it must be the device the
            // condition watches.
            putExtra(SceneListPage.EXTRA_DEVICE_ID, condition.entityId)
        }
    }

    companion object {
        const val EXTRA_CONDITION_TYPE = "conditionType"
        const val EXTRA_ACTION = "action"
    }
}

/** The home's devices (and groups, for an action) that a scene can use: a tap goes on to its page. */
class DeviceChooseActivity : SceneListPage() {
    /**
     * group marks a device group, whose id is its numeric group id as text; its action is sent
     * with the group executor.
     */
    private class Item(val id: String, val name: String, val group: Boolean)

    /**
     * Kept in the order the rows are shown, so a row's position indexes it directly in onRow.
     */
    private var items = listOf<Item>()
    /**
     * Reads 0, an action pick, when the extra is missing.
     */
    private val conditionType get() = intent.getIntExtra(SceneDeviceServiceImpl.EXTRA_CONDITION_TYPE, 0)

    override fun load() {
        /**
         * Stored on each load so that finishDeviceChoose can close this picker from a later page;
         * the weak reference does not keep a finished picker alive.
         */
        current = WeakReference(this)
        val home = RelationUtil.getCurrentRelationId()
        /**
         * One callback serves both the lock list and the condition list: null lists and null
         * entries are dropped, and every row is a plain device.
         */
        val devices = result<List<DeviceBean?>?> { list -> showItems(list.orEmpty().filterNotNull().map { Item(it.devId, it.name, false) }) }
        when (conditionType) {
            // An action may use devices and groups, so devices are listed first and groups after
            // them, each in the cloud's order.
            0 -> business.getActionDeviceAll(home, ActionDeviceAllListener(result { found ->
                showItems(found?.devices.orEmpty().filterNotNull().map { Item(it.devId, it.name, false) } +
                    found?.groups.orEmpty().filterNotNull().map { Item(it.id.toString(), it.name, true) })
            }).given())
            11 -> business.getLockOrFaceDeviceAll(home, 11, LockDeviceAllListener(devices).given())
            else -> business.getConditionDeviceAll(home, listener = ConditionDeviceAllListener(devices).given())
        }
    }

    /**
     * Items and rows are replaced together so their positions stay the same.
     */
    private fun showItems(found: List<Item>) {
        items = found
        show(found.map { it.name })
    }

    override fun onRow(position: Int) {
        val item = items[position]
        when (conditionType) {
            // Starts a new action (null index) filled with the entity. A group gets the group
            // executor, which makes DeviceActionActivity load the group's DPs.
            0 -> MicroServiceUtil.deviceService?.launchDeviceActionDetailActivity(this, null, SceneAction().apply {
                entityId = item.id
                entityName = item.name
                actionExecutor = if (item.group) "deviceGroupDpIssue" else "dpIssue"
            })
            // For a lock, a tap goes on to the lock's members page instead of a DP list.
            11 -> MicroServiceUtil.conditionService?.launchLockMemberActivity(this, item.id)
            else -> open(DeviceConditionActivity::class.java) { putExtra(EXTRA_DEVICE_ID, item.id) }
        }
    }

    companion object {
        /** The picker open now, which a page that finishes the choice closes. */
        var current: WeakReference<DeviceChooseActivity>? = null
    }
}

/** A device's (or group's) action: each DP it can be sent, a tap picks its value; Save keeps the action. */
class DeviceActionActivity : SceneListPage() {
    /**
     * Parsed from the launch extra in load; showRows, onRow and save all read it, so none of them
     * may run before load.
     */
    private lateinit var action: SceneAction
    /**
     * Only functions with at least one DP are kept, since rows and taps read dataPoints[0].
     */
    private var functions = listOf<ActionDeviceDataPointList>()

    override fun load() {
        action = JSON.parseObject(intent.getStringExtra(SceneDeviceServiceImpl.EXTRA_ACTION), SceneAction::class.java)
        title = action.entityName
        showButton(R.string.scene_detail_save) { save() }
        val listener = ActionDeviceDpAllListener(result { list ->
            functions = list.orEmpty().filterNotNull().filter { !it.dataPoints.isNullOrEmpty() }
            showRows()
        }).given<ArrayList<ActionDeviceDataPointList>>()
        // The executor chooses between the group DP call and the device DP call; both answer
        // through the same listener.
        if (action.actionExecutor == "deviceGroupDpIssue") {
            business.getActionGroupDeviceDpAll(action.entityId, listener)
        } else {
            business.getActionDeviceDpAll(action.entityId, listener)
        }
    }

    private fun showRows() {
        // A row shows the function's name, plus valueText of the value that executorProperty holds
        // for its first DP id. For example, DP 4 holding 20 reads as the name, a colon and 20.
        show(functions.map { function ->
            val value = action.executorProperty?.get(function.dataPoints[0].dpId.toString())
            if (value == null) function.functionName else "${function.functionName}: ${valueText(value)}"
        })
    }

    override fun onRow(position: Int) {
        val function = functions[position]
        // Only a function's first DP is edited, keyed by its id as text, the form executorProperty
        // uses.
        val dpId = function.dataPoints[0].dpId.toString()
        pickValue(function.functionName, function.dataPoints[0].valueRangeJson, false) { _, value ->
            action.executorProperty = action.executorProperty.orEmpty() + (dpId to value)
            action.actionDisplayNew = action.actionDisplayNew.orEmpty() + (dpId to listOf(function.functionName, valueText(value)))
            showRows()
        }
    }

    private fun save() {
        // An action with no DP values picked is not saved: Save does nothing and the page stays
        // open.
        if (action.executorProperty.isNullOrEmpty()) {
            return
        }
        // Stored at index (null for a new action) in the scene being edited, before the picker is
        // closed and this page ends.
        construct.updateEditSceneAction(this, action, index)
        MicroServiceUtil.deviceService?.finishDeviceChoose()
        done(action)
    }
}

/** A device's condition: the DPs an automation can watch; a tap picks the value, which makes the condition. */
class DeviceConditionActivity : SceneListPage() {
    private var kinds = listOf<ConditionItemDetail>()

    override fun load() {
        // A missing device id is sent to the cloud as an empty id.
        business.getConditionDeviceDpAll(intent.getStringExtra(EXTRA_DEVICE_ID) ?: "", ConditionDeviceDpAllListener(result { list ->
            kinds = list.orEmpty().filterNotNull()
            show(kinds.map { it.name })
        }).given())
    }

    override fun onRow(position: Int) {
        val kind = kinds[position]
        // A comparison is offered only when the DP's operators include "<"; otherwise the operator
        // is always "==".
        pickValue(kind.name, kind.valueRangeJson, kind.operators?.contains("<") == true) { operator, value ->
            val condition = SceneCondition().apply {
                // Entity type 1 is a device condition, the same key defaultConditionMap uses for
                // it.
                entityType = 1
                entityId = kind.entityId
                entityName = kind.entityName
                entitySubIds = kind.entitySubId
                // Compares $dp followed by the DP id with the operator and value. For example, DP
                // 3 greater than 30 gives [["$dp3", ">", 30]].
                expr = listOf(listOf("\$dp${kind.entitySubId}", operator, value))
                // pickValue yields only valueStatusMap's keys or "==", so getValue finds every
                // operator it gets here.
                exprDisplay = kind.name + getString(R.string.ty_scene_dot) + getString(valueStatusMap.getValue(operator)) + valueText(value)
                // The icon comes from the local device cache and is null when the device isn't
                // found there.
                iconUrl = DeviceUtil.getDevice(kind.entityId ?: "")?.iconUrl
            }
            construct.updateEditSceneCondition(this, condition, index)
            MicroServiceUtil.deviceService?.finishDeviceChoose()
            done(condition)
        }
    }
}
