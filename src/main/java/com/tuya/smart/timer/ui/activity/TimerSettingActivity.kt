/*
 * Shows and edits one alarm timer: the caller's intent extras pick the timer bean, task name,
 * repeat mode and toolbar colour, and these are handed to TimerSettingViewModel along with the
 * repository. The activity then mostly reacts to the view model's LiveData, filling the hour,
 * minute and AM/PM pickers, the repeat label, the remark, the data-point list and the push switch.
 * Saving sends the picker values back through savaTimer, and the view model's finishActivity
 * signal closes the page with RESULT_OK. The repeat choice is made in a routed screen and comes
 * back through onActivityResult.
 */
package com.tuya.smart.timer.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.crashcaught.report.api.TuyaCrashService
import com.tuya.smart.network.error.api.NetworkErrorHandler
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.timer.sdk.AbsTimerService
import com.tuya.smart.timer.ui.R
import com.tuya.smart.timer.ui.adapter.TimerDpListAdapter
import com.tuya.smart.timer.ui.enums.TIME_MODE
import com.tuya.smart.timer.ui.repository.TimerSettingRepository
import com.tuya.smart.timer.ui.util.buildMicroService
import com.tuya.smart.timer.ui.viewmodel.TimerSettingViewModel
import com.tuya.smart.timing.api.usecase.ITimerSettingUseCase
import com.tuya.smart.ui.util.TimerRequestCode
import com.tuya.smart.uispecs.component.recyclerView.decorator.HorizontalDividerItemDecoration
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.CommonUtil
import com.tuya.smart.utils.TimeZoneUtils
import com.tuya.smart.utils.ToastUtil
import com.tuya.smart.widget.loading.TYLoadingToastController
import com.tuya.smart.widget.loading.api.ITYLoadingToastController
import com.syteno.stencil.base.activity.BaseActivity
import com.syteno.stencil.bean.AlarmTimerWrapperBean

import java.util.Locale

import kotlinx.android.synthetic.main.panel_activity_setting_alarm.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * description: 闹钟/定时详情基类UI
 */
open class TimerSettingActivity : BaseActivity(), View.OnClickListener {

  /**
   * The hour picker allows 0..23 in 24-hour mode and 1..12 in 12-hour mode, and the default of 8
   * is valid in both.
   */
  private val MAX_HOUR_24 = 23
  private val MAX_HOUR_12 = 12
  private val MIN_HOUR_12 = 1
  private var MIN_HOUR_24 = 0

  private val NORMAL_HOUR = 8
  private var MIN_MINUTE = 0

  private val MAX_MINUTE = 59
  private var NORMAL_MINUTE = 0

  protected open var mViewModel: TimerSettingViewModel? = null

  /**
   * Set once in initTimeMode from the system setting, then read both when filling the pickers and
   * when saving, so both sides use the same hour convention.
   */
  private var mTimeMode: TIME_MODE = TIME_MODE.MODE_24
  private var mLoadingDialog: ITYLoadingToastController? = null
  private lateinit var mTaskName: String

  private var mRepeatMode: Int = 0

  private var mTitleColor: Int = 0

  protected open fun initViewModel() {
    mViewModel = ViewModelProvider(this).get(TimerSettingViewModel::class.java)
  }

  open fun initData() {

  }

  override fun getPageName(): String {
    return TimerSettingActivity::class.java.simpleName
  }


  /**
   * The view model is created and observed before initExtraData calls initData, so nothing it
   * posts is missed. LiveData only delivers once the activity is started, so the picker ranges set
   * in initView are already in place when the first time arrives.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.panel_activity_setting_alarm)
    initToolbar()
    hideTitleBarLine()
    initListener()
    initViewModel()
    initViewModelListener()
    initExtraData()
    initData()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Only an OK result from the repeat screen is handled, and its day-mode string is handed
    // unchanged to savaLoop.
    if (resultCode == Activity.RESULT_OK && requestCode == TimerRequestCode.RC_TIMER_LOOPER) {
      data?.getStringExtra("extra_choose_day_mode")?.let {
        mViewModel?.savaLoop(it)
      }
    }
    super.onActivityResult(requestCode, resultCode, data)
  }

  protected lateinit var alarmBean: AlarmTimerWrapperBean

  /**
   * 初始化数据和Title
   */
  protected open fun initExtraData() {
    //初始化传参
    mTaskName = intent.getStringExtra("extra_task_name") ?: ""
    mRepeatMode = intent.getIntExtra("extra_repeat_mode", 0)
    mTitleColor = intent.getIntExtra("extra_title_background_color", 0)

    // With no parcel under GWTIMER, a blank wrapper with mode 0 and an empty AlarmTimerBean is
    // used instead.
    alarmBean = intent.getParcelableExtra(GWTIMER) ?: AlarmTimerWrapperBean().also {
      it.mode = 0
      it.alarmTimerBean = AlarmTimerBean()
    }
    mViewModel?.initData(alarmBean, mTaskName, getRepository())

    //Title
    initTitle()
    // 初始化View
    initView()
  }

  /**
   * Open so subclasses can supply another repository, and it is read once from initExtraData.
   */
  open fun getRepository(): ITimerSettingUseCase.IRepository {
    return TimerSettingRepository(buildMicroService(AbsTimerService::class.java))
  }

  /**
   * 初始化Title
   */
  private fun initTitle() {
    // The listener returns false whether or not the save item was tapped, so the click is never
    // reported as consumed.
    setMenu(R.menu.panel_toolbar_top_add_alarm, Toolbar.OnMenuItemClickListener { menuItem ->
      // 保存
      if (menuItem.itemId == R.id.action_menu_save) {

        // Hands over the raw picker values plus the mode. In 12-hour mode the hour is 1..12 and
        // meridiem is 0 for AM and 1 for PM, so converting back to a 24-hour value is left to the
        // view model.
        mViewModel?.savaTimer(mTimeMode, np_hour.value, np_minute.value, np_meridiem.value)
      }
      return@OnMenuItemClickListener false
    })

    val menuTimeSaveItem = mToolBar.menu.findItem(R.id.action_menu_save)
    val s = menuTimeSaveItem.title
    val spannableString = SpannableString(s)
    // Colours the whole title of the save item, from index 0 to its length.
    spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.primary_button_bg_color)), 0, spannableString.length, 0)
    menuTimeSaveItem.title = spannableString

    setDisplayHomeAsUpEnabled()
    if (mTitleColor != 0) mToolBar.setBackgroundColor(mTitleColor)
  }

  /**
   * 初始化View
   */
  private fun initView() {
    //开关
    timer_switch.setOnCheckedChangeListener { _, isChecked ->
      mViewModel?.setSwitchStatus(isChecked)
    }

    //添加的不可重复性界面重复选项不可见
    if (mRepeatMode != 0) {
      // Any mode other than 0 hides the repeat row, so the user cannot open the repeat screen.
      rl_add_alarm_repeat_layout.visibility = View.GONE
    }
    //时间控件初始化
    initTimeMode()
  }

  /**
   * 初始化时间控件
   */
  private fun initTimeMode() {
    // The meridiem picker has two slots, 0 and 1, which are shown using the AM and PM strings set
    // just below.
    np_meridiem.maxValue = 1
    np_meridiem.minValue = 0
    np_meridiem.value = 0
    // 设置时间控件不可编辑
    np_meridiem.disableInput()
    // 设置时间上显示的值
    np_meridiem.displayedValues = arrayOf(getString(R.string.timer_am), getString(R.string.timer_pm))

    if (CommonUtil.isTimeMode12Hour(this)) {
      mTimeMode = TIME_MODE.MODE_12
      np_hour.maxValue = MAX_HOUR_12
      np_hour.minValue = MIN_HOUR_12
    } else {
      mTimeMode = TIME_MODE.MODE_24
      np_hour.maxValue = MAX_HOUR_24
      np_hour.minValue = MIN_HOUR_24
    }
    np_hour.value = NORMAL_HOUR
    // 设置显示两位小时
    np_hour.setFormatter { value -> String.format(Locale.US, "%02d", value) }
    //设置时间控件的分钟最小值
    np_minute.minValue = MIN_MINUTE
    //设置时间控件的分钟最大值
    np_minute.maxValue = MAX_MINUTE
    //设置时间控件的初始分钟
    np_minute.value = NORMAL_MINUTE

    //设置显示两位分钟
    np_minute.setFormatter { value -> String.format(Locale.US, "%02d", value) }
  }

  protected open fun initViewModelListener() {
    // A mode of 0 shows the add-timer title and any other value shows the edit title.
    mViewModel?.timerMode?.observe(this, Observer {
      if (it == 0) {
        title = getString(R.string.add_alarm_timer)
      } else {
        title = getString(R.string.edit_timer)
      }
    })

    mViewModel?.defaltPickerTimer?.observe(this, Observer {
      setNumberPicker(it)
    })

    mViewModel?.nullDevice?.observe(this, Observer {
      if (it) {
        ToastUtil.shortToast(this, R.string.device_has_unbinded)
        // Runs in the view model's scope, so the 15 second wait before finish is tied to the view
        // model's lifetime and not to a view.
        mViewModel?.viewModelScope?.launch {
          delay(15000L)
          finish()
        }
      }
    })
    mViewModel?.deviceBean?.observe(this, Observer { dev ->
      val timerZoneId = dev.timezoneId
      // A device time zone update is only asked for when the device has no zone ID and is not
      // shared.
      if (timerZoneId.isEmpty() && !dev.isShare) {
        mViewModel?.updateDevTimeZone(dev.devId)
      }
      if (dev.isVirtual) {
        // The switch row is changed by the deviceBean, isSupporPush and isGroup observers alike,
        // so whichever emits last decides what shows. For example, a later true from isSupporPush
        // shows the row again after a virtual device hid it.
        rl_timer_switch.visibility = View.GONE
      }
    })

    mViewModel?.gcmTip?.observe(this, Observer {
      initGCMTip(it)
    })

    mViewModel?.showLoding?.observe(this, Observer {
      if (it) {
        // Each true value builds a new loading toast, and a false value dismisses only the one
        // built most recently.
        mLoadingDialog = TYLoadingToastController.newBuilder()
        mLoadingDialog?.show(this)
      } else {
        mLoadingDialog?.dismiss()
      }
    })

    mViewModel?.showErrorTip?.observe(this, Observer {
      NetworkErrorHandler.showErrorTip(this, it.errorCode, it.error)
    })

    mViewModel?.isSupporPush?.observe(this, Observer {
      if (it) rl_timer_switch.visibility = View.VISIBLE
      else rl_timer_switch.visibility = View.GONE
    })
    mViewModel?.remark?.observe(this, Observer {
      tv_remark.setSubtitle(it)
    })
    mViewModel?.loops?.observe(this, Observer {
      setRepeatShowTime(it)
    })

    mViewModel?.alarmDpList?.observe(this, Observer { list ->
      rv_add_alarm_list.addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
          .color(resources.getColor(R.color.ty_theme_color_b6_n7))
          .sizeResId(R.dimen.single_pix)
          .build())
      mTimerDpListAdapter = TimerDpListAdapter(this, R.layout.panel_list_item_setting, list)
      rv_add_alarm_list.adapter = mTimerDpListAdapter
    })

    mViewModel?.isGroup?.observe(this, Observer {
      if (it) rl_timer_switch.visibility = View.GONE
    })
    mViewModel?.isAppPush?.observe(this, Observer {
      timer_switch.isChecked = it
    })

    mViewModel?.crashError?.observe(this, Observer {
      val service = MicroContext.getServiceManager().findServiceByInterface<TuyaCrashService>(
          TuyaCrashService::class.java.name)
      // The crash value goes into a map under the single key "crash" before it is reported.
      val crash: HashMap<String, Any> = hashMapOf("crash" to it)
      service.reportJavaCrash(TuyaSdk.getApplication().applicationContext, crash)
    })

    mViewModel?.finishActivity?.observe(this, Observer {
      // The result is set before the back press, so the caller receives RESULT_OK.
      setResult(Activity.RESULT_OK)
      this.onBackPressed()
    })
  }

  protected lateinit var mTimerDpListAdapter: TimerDpListAdapter


  /**
   * Takes a seven-character string of 0s and 1s. Four fixed patterns, including all 1s for every
   * day and all 0s for once, map to named strings, and any other pattern is turned into text by
   * CommonUtil.getRepeatString.
   */
  private fun setRepeatShowTime(repeatShow: String) {
    when (repeatShow) {
      "0111110" -> tv_add_alarm_repeat_setting.setText(R.string.weekday)
      "1000001" -> tv_add_alarm_repeat_setting.setText(R.string.weekend)
      "1111111" -> tv_add_alarm_repeat_setting.setText(R.string.everyday)
      "0000000" -> tv_add_alarm_repeat_setting.setText(R.string.clock_timer_once)
      else -> tv_add_alarm_repeat_setting.text = CommonUtil.getRepeatString(this@TimerSettingActivity, repeatShow)
    }
  }

  private fun initGCMTip(timezoneId: String) {
    BaseActivity.setViewVisible(tv_gcm_tip)
    // Fills the tip's format string with the GMT text that TimeZoneUtils gives for the timezone
    // ID.
    tv_gcm_tip.text = String.format(getString(R.string.ty_tp_timer_zone_remian), TimeZoneUtils.getTimezoneGCMById(timezoneId))
  }

  /**
   * 更新闹钟的分钟和时间
   */
  private fun setNumberPicker(time: String) {
    //先判断此时的系统是十二机制还是二十四机制
    val a = time.split(":").toTypedArray()
    np_minute.value = a[1].toInt()
    var hour = a[0].toInt()
    // In 12-hour mode the 24-hour value is folded: "13:05" becomes hour 1 with meridiem 1, "12:00"
    // stays 12 with meridiem 1, and "00:30" becomes 12 with meridiem 0. In 24-hour mode the hour
    // is used as is and the meridiem picker is hidden.
    if (mTimeMode == TIME_MODE.MODE_12) {
      np_meridiem.visibility = View.VISIBLE
      if (hour >= 12) {
        hour = if (hour != 12) hour - 12 else 12
        np_meridiem.value = 1
      } else {
        hour = if (hour != 0) hour else 12
        np_meridiem.value = 0
      }
    } else {
      np_meridiem.visibility = View.GONE
    }
    np_hour.value = hour
  }

  /**
   * 初始化监听
   */
  private
  fun initListener() {
    rl_remark.setOnClickListener(this)
    rl_add_alarm_repeat_layout.setOnClickListener(this)
  }

  /**
   * 各类点击事件
   */
  override fun onClick(v: View?) {
    when (v?.id) {
      //备注输入框
      R.id.rl_remark -> {
        // Opens the alias input dialog filled with the current remark, and the view model's save
        // listener receives what the user enters.
        FamilyDialogUtils.showInputDialog(this,
            resources.getString(R.string.ty_share_edit_alias),
            "",
            "",
            mViewModel?.remark?.value,
            mViewModel?.getSaveListener())
      }
      //选择重复
      R.id.rl_add_alarm_repeat_layout -> UrlRouter.execute(UrlRouter.makeBuilder(this, "alarmOptionActivity", Bundle().also {
        // Passes the current loop string and toolbar colour, and the chosen loop returns through
        // onActivityResult under the same request code.
        it.putString("extra_choose_day_mode", mViewModel?.loops?.value)
        it.putInt("extra_title_background_color", mTitleColor)
      }, TimerRequestCode.RC_TIMER_LOOPER))
      else -> {

      }
    }
  }

  companion object {
    /**
     * Intent extra key under which callers pass the AlarmTimerWrapperBean read in initExtraData.
     */
    const val GWTIMER: String = "GWTIMER"
  }
}
