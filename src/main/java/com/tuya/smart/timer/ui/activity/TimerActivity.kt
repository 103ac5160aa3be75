/*
 * Screen that lists a device's timers. onCreate reads the target ids, task name and data points
 * from intent extras, then builds the views, creates the view model, attaches its observers and
 * finally loads data, in that order. The view model comes from overridable factory methods and
 * owns loading, switching and deleting; LiveData observers push its results into the adapter and
 * the loading toast. Adding or editing opens the setting screen through the router, and an OK
 * result reloads the list.
 */
package com.tuya.smart.timer.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.syteno.stencil.base.activity.BaseActivity
import com.syteno.stencil.bean.AlarmDpBean
import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.network.error.api.NetworkErrorHandler
import com.tuya.smart.timer.sdk.AbsTimerService
import com.tuya.smart.timer.ui.R
import com.tuya.smart.timer.ui.TimerRouter.ACTIVITY_TIMER_SETTING
import com.tuya.smart.timer.ui.adapter.TimerListAdapter
import com.tuya.smart.timer.ui.repository.TimerRepository
import com.tuya.smart.timer.ui.util.buildMicroService
import com.tuya.smart.timer.ui.view.BleReconnectDialog
import com.tuya.smart.timer.ui.viewmodel.TimerViewModel
import com.tuya.smart.timer.usecase.TimerUseCase
import com.tuya.smart.timing.api.usecase.ITimerUseCase
import com.tuya.smart.widget.loading.TYLoadingToastController
import com.tuya.smart.widget.loading.api.ITYLoadingToastController

/**
 * The timer list of a device or group (route "alarm"): each timer with its switch, a tap edits
 * it, a long press deletes it, and the add button opens the setting screen. Subclasses give the
 * repository, the use case and the view model for their kind of device.
 */
open class TimerActivity : BaseActivity() {

    @JvmField protected var mDevId: String = ""
    @JvmField protected var mGwId: String = ""
    @JvmField protected var mGroupId: Long = 0
    @JvmField protected var mTaskName: String = ""
    @JvmField protected var mAlarmDpBeanList: List<AlarmDpBean> = ArrayList()
    @JvmField protected var mViewModel: TimerViewModel? = null
    @JvmField protected var mBleReconnectDialog: BleReconnectDialog? = null

    private var mAdapter: TimerListAdapter? = null
    private var mEmpty: TextView? = null
    private var mLoading: ITYLoadingToastController? = null

    override fun getPageName(): String = TimerActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.panel_activity_alarm_list)
        initToolbar()
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.ty_alarm_title)
        mDevId = intent.getStringExtra("extra_devid") ?: ""
        // When "extra_gwid" is absent the gateway id is the device id, e.g. devid "abc" with no
        // gwid gives mGwId "abc"; an extra present but empty stays empty.
        mGwId = intent.getStringExtra("extra_gwid") ?: mDevId
        mGroupId = intent.getLongExtra("extra_group_id", 0)
        mTaskName = intent.getStringExtra("extra_task_name") ?: ""
        val dps = intent.getStringExtra("extra_dp")
        // Parsed only when the extra is a JSON array; null, blank or object text keeps the empty
        // list. The trim is used only for the check, and parseArray gets the raw string.
        if (!TextUtils.isEmpty(dps) && dps!!.trim().startsWith("[")) {
            mAlarmDpBeanList = JSON.parseArray(dps, AlarmDpBean::class.java)
        }
        val titleColor = intent.getIntExtra("extra_title_background_color", 0)
        // 0 stands for "not given", so the toolbar keeps its default colour and the int 0 itself
        // is never applied.
        if (titleColor != 0) setToolBarColor(titleColor)
        // Order matters: initView creates mAdapter before initViewModelObserve sets its listener
        // through a null-safe call that would otherwise skip it, and createViewModel must precede
        // observing, which returns early without a view model.
        initView()
        createViewModel()
        initViewModelObserve()
        initData()
    }

    /**
     * The default reads mTaskName, which onCreate sets before createViewModel reaches this through
     * createUseCase.
     */
    open fun getRepository(): ITimerUseCase.IRepository<AlarmTimerBean> =
        TimerRepository(buildMicroService(AbsTimerService::class.java), mTaskName)

    /**
     * Receives mViewModel as it is at call time; createViewModel calls this after assigning it, so
     * the use case gets the live instance rather than null.
     */
    open fun createUseCase(): ITimerUseCase = TimerUseCase(getRepository(), mViewModel)

    open fun createViewModel() {
        // Scoped to this activity, so a recreated activity gets the same instance back and
        // initData runs on it again.
        mViewModel = ViewModelProvider(this).get(TimerViewModel::class.java)
        mViewModel?.initData(mDevId, mGwId, intent.getIntExtra("extra_repeat_mode", 0), mTaskName, mAlarmDpBeanList, createUseCase())
    }

    open fun initView() {
        mEmpty = findViewById(R.id.tv_alarm_empty)
        val list: RecyclerView = findViewById(R.id.rv_alarm_list)
        list.layoutManager = LinearLayoutManager(this)
        // A tap opens the setting screen for that timer; a long press deletes at once through the
        // view model.
        mAdapter = TimerListAdapter(this, object : TimerListAdapter.OnItemListener {
            override fun onEdit(bean: AlarmTimerBean) = startSettingTimer(bean)
            override fun onDelete(bean: AlarmTimerBean) {
                mViewModel?.deleteTimer(bean)
            }
        })
        list.adapter = mAdapter
        // A null timer makes startSettingTimer add rather than edit.
        findViewById<View>(R.id.btn_alarm_add).setOnClickListener { startSettingTimer(null) }
    }

    open fun initViewModelObserve() {
        // Nothing is observed when no view model was created, e.g. by a subclass override of
        // createViewModel that leaves it unset.
        val viewModel = mViewModel ?: return
        // Assigning the view model here means row switch toggles reach it directly, not through
        // LiveData.
        mAdapter?.mModifyListener = viewModel
        viewModel.listData.observe(this, Observer { showList(it) })
        // Removes locally instead of reloading: every row whose groupId equals the emitted id is
        // dropped, e.g. rows 5, 7, 5 with id 5 leave only 7. mAdapter!! relies on initView having
        // run.
        viewModel.deleteTimer.observe(this, Observer { id -> showList(mAdapter!!.mData.filter { it.groupId != id }) })
        // Only redraws the rows from the adapter's current beans; the list itself is not replaced.
        viewModel.updateListSwitch.observe(this, Observer { mAdapter?.notifyDataSetChanged() })
        viewModel.showLoading.observe(this, Observer {
            if (it) {
                // A new controller is built on every true, and false dismisses the one from the
                // latest true.
                mLoading = TYLoadingToastController.newBuilder()
                mLoading?.show(this)
            } else {
                mLoading?.dismiss()
            }
        })
        viewModel.showErrorTip.observe(this, Observer { NetworkErrorHandler.showErrorTip(this, it.errorCode, it.error) })
    }

    open fun initData() {
        // Called from onCreate and again on each OK activity result, so it may reload a list
        // already on screen.
        mViewModel?.getInfo()
    }

    private fun showList(list: List<AlarmTimerBean>) {
        // The adapter copies the list, so later changes to the caller's list don't reach it.
        mAdapter?.setData(list)
        mEmpty?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    /** A null timer adds one; request code 2 adds, 1 edits, and a saved timer reloads the list. */
    open fun startSettingTimer(timerInfo: AlarmTimerBean?) {
        val bundle = Bundle()
        // The view model turns the timer, or null for a new one, into the parcelable wrapper
        // stored under GWTIMER.
        bundle.putParcelable(TimerSettingActivity.GWTIMER, mViewModel?.getAlarmTimerWrapperBean(timerInfo))
        // Copied after the wrapper, so the setting screen also gets this screen's ids, data points
        // and title colour; an extra with the GWTIMER key would replace the wrapper.
        bundle.putAll(intent.extras)
        UrlRouter.execute(UrlRouter.makeBuilder(this, ACTIVITY_TIMER_SETTING, bundle, if (timerInfo == null) 2 else 1))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result reloads, whatever the request code, so both add and edit refresh the list;
        // other result codes leave it as it is.
        if (resultCode == Activity.RESULT_OK) initData()
    }
}
