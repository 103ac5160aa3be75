/*
 * Opens the scene editor's action pickers and implements each one as a list page. Each launcher
 * packs its inputs into extras under the companion's keys. Each page reads those extras in load
 * and, when they are absent, falls back to the construct service's edit scene. The page writes its
 * result into that edit scene and hands it to done. LinkageTypeListActivity chains to
 * LinkageChooseActivity and closes itself, so choosing the kind and choosing the scenes form one
 * flow.
 */
package com.tuya.smart.scene.business

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.alibaba.fastjson.JSON
import com.tuya.smart.scene.business.service.SceneActionService
import com.tuya.smart.scene.business.util.MicroServiceUtil
import com.tuya.smart.scene.business.util.RelationUtil
import com.tuya.smart.scene.model.NormalScene
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.constant.SceneType
import com.tuya.smart.scene.model.constant.automationTypeArray

/**
 * The scene editor's other actions: a delay, a message to the phone, a scene to run or an
 * automation to switch on or off.
 */
class SceneActionServiceImpl : SceneActionService() {
    override fun launchDelayActivity(context: Context, index: Int?, resultLauncher: ActivityResultLauncher<Intent>?, delayAction: SceneAction?) {
        context.open(DelayActivity::class.java, resultLauncher) {
            putExtra(SceneListPage.EXTRA_INDEX, index ?: -1)
            // The existing delay action, if any, travels as JSON so the page can start from its
            // minutes and seconds.
            putExtra(EXTRA_ACTION, JSON.toJSONString(delayAction))
        }
    }

    override fun launchMessagePushActivity(context: Context, resultLauncher: ActivityResultLauncher<Intent>?, checkedList: Array<String>?) {
        context.open(MessagePushActivity::class.java, resultLauncher) { putExtra(EXTRA_CHECKED, checkedList) }
    }

    override fun launchLinkageTypeListActivity(context: Context, resultLauncher: ActivityResultLauncher<Intent>?) {
        context.open(LinkageTypeListActivity::class.java, resultLauncher)
    }

    override fun launchChooseLinkageActivity(context: Context, sceneType: SceneType, resultLauncher: ActivityResultLauncher<Intent>?, checkedString: String?) {
        context.open(LinkageChooseActivity::class.java, resultLauncher) {
            putExtra(EXTRA_SCENE_TYPE, sceneType.name)
            // The page expects an array but reads only its first element, which holds the whole
            // selection as one JSON array string.
            putExtra(EXTRA_CHECKED, checkedString?.let { arrayOf(it) })
        }
    }

    companion object {
        const val EXTRA_ACTION = "action"
        const val EXTRA_CHECKED = "checked"
        const val EXTRA_SCENE_TYPE = "sceneType"
    }
}

/** A delay: its minutes and seconds (a tap asks for one); Save makes the action. */
class DelayActivity : SceneListPage() {
    /**
     * Rows follow this map's insertion order, minutes then seconds, which keeps each key aligned
     * with the label at the same position in names.
     */
    private val delay = mutableMapOf<String, Any>("minutes" to 0, "seconds" to 0)
    private val names = listOf(R.string.scene_time_unit_minute, R.string.scene_time_unit_second)

    override fun load() {
        // The action passed in by the launcher wins; only without it does the edit scene's action
        // at the page's index supply the starting values.
        val old = JSON.parseObject(intent.getStringExtra(SceneActionServiceImpl.EXTRA_ACTION), SceneAction::class.java)
            ?: index?.let { construct.getEditScene(this).actions?.getOrNull(it) }
        old?.executorProperty?.let { delay.putAll(it) }
        showRows()
        showButton(R.string.scene_detail_save) { save() }
    }

    private fun showRows() {
        show(delay.keys.mapIndexed { i, key -> "${delay[key]} ${getString(names[i])}" })
    }

    override fun onRow(position: Int) {
        askNumber(getString(names[position])) { value ->
            delay[delay.keys.elementAt(position)] = value
            showRows()
        }
    }

    private fun save() {
        val action = SceneAction().apply {
            actionExecutor = "delay"
            entityId = "delay"
            // toMap copies the map, so later taps on this page cannot change an action already
            // handed on.
            executorProperty = delay.toMap()
        }
        construct.updateEditSceneAction(this, action, index)
        done(action)
    }
}

/** The messages to the phone: a tap switches it; Save adds or removes the scene's push action. */
class MessagePushActivity : SceneListPage() {
    private var checked = false

    override fun load() {
        // An array from the launcher decides on its own; only when the array is missing does the
        // page fall back to whether the edit scene already has a push action.
        checked = intent.getStringArrayExtra(SceneActionServiceImpl.EXTRA_CHECKED)?.contains(PUSH)
            ?: construct.getEditScene(this).actions.orEmpty().any { it.actionExecutor == PUSH }
        showRows()
        showButton(R.string.scene_detail_save) { save() }
    }

    private fun showRows() {
        show(listOf((if (checked) "\u2713 " else "") + getString(R.string.scene_push_message_phone)))
    }

    override fun onRow(position: Int) {
        checked = !checked
        showRows()
    }

    private fun save() {
        val scene = construct.getEditScene(this)
        // Every push action is removed first, so unchecking drops it, and checking leaves exactly
        // one however many there were before.
        scene.actions = scene.actions.orEmpty().filter { it.actionExecutor != PUSH }
        if (checked) {
            construct.updateEditSceneAction(this, SceneAction().apply { actionExecutor = PUSH }, null)
        }
        done(checked)
    }

    companion object {
        const val PUSH = "appPushTrigger"
    }
}

/** What a scene's action does to another: run a tap-to-run scene, or switch an automation. */
class LinkageTypeListActivity : SceneListPage() {
    private val types = listOf(SceneType.SCENE_TYPE_MANUAL to R.string.scene_execute_manual, SceneType.SCENE_TYPE_AUTOMATION to R.string.scene_switch_automation)

    override fun load() {
        show(types.map { getString(it.second) })
    }

    override fun onRow(position: Int) {
        MicroServiceUtil.actionService?.launchChooseLinkageActivity(this, types[position].first)
        // Closing right after the launch means Back from the chooser skips this type list.
        finish()
    }
}

/**
 * The home's other scenes of one type, those of the current selection (the given actions, else the
 * edit scene's actions of that kind) checked: a tap checks a scene to run, or an automation to
 * switch on or off, or unchecks it; Save puts the checked ones in place of the scene's actions of
 * that kind.
 */
class LinkageChooseActivity : SceneListPage() {
    private var scenes = listOf<NormalScene>()
    /**
     * The executors this page owns: only actions with one of these are read into the selection and
     * replaced on save.
     */
    private var executors = listOf<String>()

    /** The selection in its rows' order; an unchecked one leaves its place to the next checked. */
    private val checked = mutableListOf<SceneAction?>()

    override fun load() {
        val type = SceneType.valueOf(intent.getStringExtra(SceneActionServiceImpl.EXTRA_SCENE_TYPE) ?: SceneType.SCENE_TYPE_MANUAL.name)
        // Tap-to-run scenes are run through ruleTrigger; automations take the executors listed in
        // automationTypeArray.
        executors = if (type == SceneType.SCENE_TYPE_MANUAL) listOf("ruleTrigger") else automationTypeArray.toList()
        val given = intent.getStringArrayExtra(SceneActionServiceImpl.EXTRA_CHECKED)?.firstOrNull()
        // A given selection arrives as one JSON array of actions; without it, the edit scene's own
        // actions of these executors become the selection, in their order.
        checked += given?.let { JSON.parseArray(it, SceneAction::class.java) }
            ?: construct.getEditScene(this).actions.orEmpty().filter { it.actionExecutor in executors }
        val editing = construct.getEditScene(this).id
        business.getSimpleSceneAll(RelationUtil.getCurrentRelationId(), answer { list ->
            scenes = list.orEmpty().filter { it.sceneType() == type && it.id != editing }
            showRows()
        })
        showButton(R.string.scene_detail_save) { save() }
    }

    private fun showRows() {
        show(scenes.map { scene -> (if (checked.any { it?.entityId == scene.id }) "\u2713 " else "") + (scene.name ?: "") })
    }

    override fun onRow(position: Int) {
        val scene = scenes[position]
        val at = checked.indexOfFirst { it?.entityId == scene.id }
        // Unchecking leaves a null hole, so the next check takes that slot. Example: [X, Y],
        // uncheck X gives [null, Y], then checking Z gives [Z, Y].
        if (at >= 0) {
            checked[at] = null
            showRows()
        } else if (scene.sceneType() == SceneType.SCENE_TYPE_MANUAL) {
            check(scene, "ruleTrigger")
        } else {
            // An automation needs one more choice: the first option makes a ruleEnable action, the
            // second a ruleDisable one.
            choose(scene.name ?: "", listOf(getString(R.string.scene_enable_automation), getString(R.string.scene_disable_automation))) {
                check(scene, if (it == 0) "ruleEnable" else "ruleDisable")
            }
        }
    }

    private fun check(scene: NormalScene, executor: String) {
        val action = SceneAction().apply {
            actionExecutor = executor
            entityId = scene.id
            entityName = scene.name
        }
        // Filling the first hole before appending keeps the selection's order in step with the
        // places of the scene's actions.
        val free = checked.indexOf(null)
        if (free >= 0) checked[free] = action else checked += action
        showRows()
    }

    private fun save() {
        val picked = checked.filterNotNull()
        val left = picked.toMutableList()
        val scene = construct.getEditScene(this)
        // Picked actions take, in order, the places of this page's kinds; unfilled places are
        // dropped by mapNotNull and surplus picks go at the end. Example: actions [A, X1, B, X2],
        // where X1 and X2 are of this kind. Picks [Y] give [A, Y, B], and picks [Y, X2, Z] give
        // [A, Y, B, X2, Z].
        scene.actions = scene.actions.orEmpty().mapNotNull { if (it.actionExecutor in executors) left.removeFirstOrNull() else it } + left
        done(picked)
    }
}
