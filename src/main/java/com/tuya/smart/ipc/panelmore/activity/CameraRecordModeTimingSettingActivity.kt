/*
 * Portrait screen for editing a camera's recording-plan calendar. Two mutually exclusive tabs
 * choose continuous or event mode, and the user marks slots on a RecordPlanCalendarView. The
 * presenter loads the plan once the calendar has run its posted callback, and saves it when the
 * user taps the toolbar finish item or confirms the back prompt. updateBottomOption runs again
 * after every tab switch, calendar selection and data load, and enables or grays the "select all"
 * and "clear" buttons. All confirmations go through one shared dialog helper.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.camera.uiview.extend.enableWithGray
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.contract.CameraRecordModeTimingSettingContract
import com.tuya.smart.ipc.panelmore.presenter.CameraRecordModeTimingSettingPresenter
import com.tuya.smart.ipc.panelmore.view.RecordPlanCalendarView
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.dialog.FamilyDialog
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.tuya.smart.uispecs.component.dialog.TitleManager

class CameraRecordModeTimingSettingActivity : BaseCameraActivity(), CameraRecordModeTimingSettingContract.View {

    companion object {
        private const val TAG = "CameraRecordModeTimingSettingActivity"
        @JvmStatic
        fun getRecordModeTimingSettingActivityIntent(devId: String, context: Context): Intent {
            return Intent(context, CameraRecordModeTimingSettingActivity::class.java).apply {
                putExtra("extra_camera_uuid", devId)
            }
        }
    }

    /**
     * Stays null until initPresenter runs as the last step of onCreate, so every lifecycle forward
     * uses a safe call.
     */
    private var mPresenter: CameraRecordModeTimingSettingPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT)
        setContentView(R.layout.camera_activity_record_timing_setting)
        initToolbar()
        initView()
        // The presenter is created after initView, but the calendar's posted data request runs
        // only after onCreate returns, so mPresenter is set by then.
        initPresenter()
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    override fun onBackPressed() {
        // With unsaved calendar changes, confirming saves first and leaves only from the save
        // callback. Cancelling leaves without saving.
        if(findViewById<RecordPlanCalendarView>(R.id.view_calendar).didChanged()) {
            val confirmText = getString(R.string.ipc_record_timing_set_save_remind)
            showConfirmAndCancelDialog(confirmText,{
                mPresenter?.save(findViewById<RecordPlanCalendarView>(R.id.view_calendar).getData()) {
                    super.onBackPressed()
                }
            }, {
                super.onBackPressed()
            })
        } else {
            super.onBackPressed()
        }
    }

    override fun getPageName(): String {
        return TAG
    }

    override fun initToolbar() {
        super.initToolbar()
        // Drops the default navigation icon and puts a cancel action in its place. That action
        // routes through onBackPressed, so the unsaved-changes prompt applies there too.
        mToolBar?.setNavigationIcon(null)
        mToolBar?.setNavigationOnClickListener(null)
        setDisplayHomeAsCancel( View.OnClickListener {
            onBackPressed()
        })

        // The handler returns true to report the item as handled. The activity finishes only when
        // the presenter's save invokes its callback.
        setMenu(R.menu.camera_localvideo_menu_toolbar) {
            mPresenter?.save(findViewById<RecordPlanCalendarView>(R.id.view_calendar).getData()) {
                finishActivity()
            }
            true
        }
        val itemSelect = mToolBar?.menu?.findItem(R.id.action_choice)
        // Reuses the local-video toolbar menu and relabels its choice item as "finish".
        itemSelect?.title = getString(R.string.finish)
    }

    private fun initView() {
        // Continuous is selected by default, so currentMode starts as '1' and the calendar starts
        // in that mode.
        findViewById<TextView>(R.id.tv_record_cont).isSelected = true
        findViewById<TextView>(R.id.tv_record_cont).setOnClickListener {
            // The tab states are swapped before the calendar mode is set, so currentMode reads the
            // newly selected tab.
            findViewById<TextView>(R.id.tv_record_cont).isSelected = true
            findViewById<TextView>(R.id.tv_record_event).isSelected = false
            findViewById<RecordPlanCalendarView>(R.id.view_calendar).currentMode = currentMode()
            updateBottomOption()
        }

        findViewById<TextView>(R.id.tv_record_event).setOnClickListener {
            findViewById<TextView>(R.id.tv_record_event).isSelected = true
            findViewById<TextView>(R.id.tv_record_cont).isSelected = false
            findViewById<RecordPlanCalendarView>(R.id.view_calendar).currentMode = currentMode()
            updateBottomOption()
        }

        findViewById<RecordPlanCalendarView>(R.id.view_calendar).currentMode = currentMode()
        findViewById<RecordPlanCalendarView>(R.id.view_calendar).onSelectedCallback = {
            updateBottomOption()
        }

        // Data is requested inside post so the presenter already exists when getData is called.
        // The loaded data is pushed into the calendar, then the buttons are refreshed.
        findViewById<RecordPlanCalendarView>(R.id.view_calendar).post {
            mPresenter?.getData {
                findViewById<RecordPlanCalendarView>(R.id.view_calendar).setData(it)
                updateBottomOption()
            }
        }

        findViewById<TextView>(R.id.tv_select_all).setOnClickListener {
            // The prompt names the current mode: '1' gives continuous, and anything else gives
            // event.
            val modelName = getString(if(currentMode() == '1') R.string.ipc_sdcard_record_mode_ctns else R.string.ipc_sdcard_record_mode_event)
            val allSelect = getString(R.string.ipc_record_timing_set_select_all_remind)
            val confirmText = String.format(allSelect, modelName)
            showConfirmAndCancelDialog(confirmText, {
                findViewById<RecordPlanCalendarView>(R.id.view_calendar).selectAll()
            })
        }

        findViewById<TextView>(R.id.tv_select_clear).setOnClickListener {
            val confirmText = getString(R.string.ipc_record_timing_set_clear_remind)
            showConfirmAndCancelDialog(confirmText, {
                findViewById<RecordPlanCalendarView>(R.id.view_calendar).clearSelect()
            })
        }

        // Sets the button states before any data has arrived.
        updateBottomOption()
    }

    private fun initPresenter() {
        mPresenter = CameraRecordModeTimingSettingPresenter(this, mDevId, this)
    }

    /**
     * When the calendar reports everything selected, "select all" stays enabled only if the other
     * mode also has selections. For example, on the continuous tab with all slots selected and no
     * event slots, it is grayed out. Otherwise it is enabled. "Clear" is enabled whenever anything
     * is selected.
     */
    internal fun updateBottomOption() {
        findViewById<TextView>(R.id.tv_select_all).enableWithGray(
            if (findViewById<RecordPlanCalendarView>(R.id.view_calendar).didSelectedAll()) {
                (findViewById<TextView>(R.id.tv_record_cont).isSelected && findViewById<RecordPlanCalendarView>(
                    R.id.view_calendar
                ).didSelectedEvent())
                        || (findViewById<TextView>(R.id.tv_record_event).isSelected && findViewById<RecordPlanCalendarView>(
                    R.id.view_calendar
                ).didSelectedCont())
            } else {
                true
            }
        )
        findViewById<TextView>(R.id.tv_select_clear).enableWithGray(findViewById<RecordPlanCalendarView>(
            R.id.view_calendar
        ).didSelected())
    }

    // '1' continuous recording, '2' event recording, '0' none selected
    internal fun currentMode(): Char {
        // The tab clicks always select exactly one tab, so in this activity '0' only appears if
        // neither tab is selected.
        val mode = if(findViewById<TextView>(R.id.tv_record_cont).isSelected) {
            '1'
        } else if(findViewById<TextView>(R.id.tv_record_event).isSelected) {
            '2'
        } else {
            '0'
        }
        return mode
    }

    /**
     * onCancel is optional, so dialogs that need no cancel action pass only onConfirm. Both
     * listener methods return true after running their callback.
     */
    private fun showConfirmAndCancelDialog(hint: String, onConfirm: ()->Unit, onCancel: (()->Unit)? = null) {
        val footerManger = FooterConfirmAndCancelManager(
            this,
            getString(R.string.ty_cancel) ,
            getString(R.string.ty_confirm),
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(o: Any): Boolean {
                    onConfirm.invoke()
                    return true
                }

                override fun onCancel(o: Any): Boolean {
                    onCancel?.invoke()
                    return true
                }

            })

        // Gives the confirm button the orange_58 color and the cancel button the secondary title
        // color.
        footerManger.setConfirmAndCancelColor(
            ContextCompat.getColor(this, R.color.orange_58),
            ContextCompat.getColor(this, R.color.uispecs_text_color_title_second)
        )

        FamilyDialog.Builder.create()
            .TitleBuild(TitleManager(this, hint, true))
            .FooterBuild(footerManger)
            .CancelBuild(true).build().show(this)
    }
}
