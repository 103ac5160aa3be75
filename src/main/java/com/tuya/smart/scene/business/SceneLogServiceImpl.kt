/*
 * Opens the scene log pages: a list of the current home's runs over the last seven days, and one
 * run's action details. Both pages ask for the same time window from start and end, each computed
 * at the moment of the call. The list passes a run's event id to the detail page through
 * launchLogDetail.
 */
package com.tuya.smart.scene.business

import android.content.Context
import com.tuya.smart.scene.business.service.SceneLogService
import com.tuya.smart.scene.business.util.MicroServiceUtil
import com.tuya.smart.scene.business.util.RelationUtil
import com.tuya.smart.scene.business.util.TimeUtil
import com.tuya.smart.scene.lib.service.log.ExecuteLogAllListener
import com.tuya.smart.scene.lib.service.log.ExecuteLogDetailListener
import com.tuya.smart.scene.model.constant.LogExecStatus
import com.tuya.smart.scene.model.log.ExecuteLogDetail
import com.tuya.smart.scene.model.log.ExecuteLogItem

/** The scene log: the current home's runs of its scenes, and a run's actions with their results. */
class SceneLogServiceImpl : SceneLogService() {
    override fun goSceneLogActivity(context: Context) {
        context.open(SceneLogActivity::class.java)
    }

    override fun launchLogDetail(context: Context, eventId: String) {
        context.open(SceneLogDetailActivity::class.java) { putExtra(EXTRA_EVENT_ID, eventId) }
    }

    companion object {
        const val EXTRA_EVENT_ID = "eventId"

        /** The log covers the last week. */
        const val LOG_DAYS = 7L
        /**
         * At most this many runs are requested.
         */
        const val LOG_SIZE = 100
        /**
         * Seven days back: 7 × 24 × 3600 × 1000 = 604800000 ms before now.
         */
        fun start() = System.currentTimeMillis() - LOG_DAYS * 24 * 3600 * 1000
        /**
         * One minute past now, so runs stamped just now still fall inside the window.
         */
        fun end() = System.currentTimeMillis() + 60 * 1000
    }
}

/** The home's runs, newest first: a tap opens the run's detail. */
class SceneLogActivity : SceneListPage() {
    private var runs = listOf<ExecuteLogItem>()

    override fun load() {
        business.getExecuteLogAll(RelationUtil.getCurrentRelationId(), SceneLogServiceImpl.start(), SceneLogServiceImpl.end(),
            SceneLogServiceImpl.LOG_SIZE, null, null, ExecuteLogAllListener(result { log ->
                runs = log?.datas.orEmpty()
                // A row is the scene name, its time and its result. A run counts as a success only
                // when execResult equals the name of the SUCCESS status.
                show(runs.map { "${it.ruleName} ${TimeUtil.format(it.execTime, "yyyy-MM-dd HH:mm")} ${resultText(it.execResult == LogExecStatus.SUCCESS.name)}" })
            }))
    }

    override fun onRow(position: Int) {
        MicroServiceUtil.logService?.launchLogDetail(this, runs[position].eventId)
    }
}

/** A run's actions, each with its result. */
class SceneLogDetailActivity : SceneListPage() {
    override fun load() {
        // Uses the same window as the list page, computed anew for this call.
        business.getExecuteLogDetail(RelationUtil.getCurrentRelationId(), intent.getStringExtra(SceneLogServiceImpl.EXTRA_EVENT_ID),
            SceneLogServiceImpl.start(), SceneLogServiceImpl.end(), 0, ExecuteLogDetailListener(result<List<ExecuteLogDetail>> { details ->
                show(details.orEmpty().map {
                    "${it.actionEntityName ?: it.actionExecutor}: ${resultText(it.execStatus == LogExecStatus.SUCCESS)} ${it.errorMsg ?: ""}".trim()
                })
            }))
    }

    /**
     * Detail rows do nothing when tapped.
     */
    override fun onRow(position: Int) {
    }
}

/**
 * Shared by both log pages for the success or failure words.
 */
private fun SceneListPage.resultText(success: Boolean) = getString(if (success) R.string.scene_log_success else R.string.scene_log_failure)
