/*
 * Drives an alarm list screen by picking a model for either plain timers or a named data-point
 * task, passing refresh, delete and switch-toggle requests to it, and turning Handler messages
 * back into view updates and event-bus notices. The model is built with this presenter's mHandler,
 * and handleMessage maps codes 95 to 99 to switch updates, error tips, deletions and list
 * refreshes. Setup order matters: mTaskName is set before baseConstructor so initModel picks the
 * right model, and the model exists before refreshData runs. The presenter registers on the SDK
 * event bus during setup and unregisters in onDestroy.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tuya.smart.alarm.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.smart.panel.alarm.adapter.AlarmListAdapter;
import com.tuya.smart.panel.alarm.model.AlarmModel;
import com.tuya.smart.panel.alarm.model.DpAlarmModel;
import com.tuya.smart.panel.alarm.model.IAlarmModel;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.widget.loading.TYLoadingToastController;
import com.tuya.smart.widget.loading.api.ITYLoadingToastController;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.event.AlarmTimerEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.AlarmTimerEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AlarmPresenter extends BasePresenter
        implements AlarmTimerEvent, AlarmListAdapter.OnModifyTimerListener, IAlarmPresenter {
    private static final String TAG = "AlarmPresenter";
    
    protected Activity mActivity;
    protected IAlarmListView mView;
    protected String mGwId;
    protected IAlarmModel mModel;
    /**
     * Data-point choices passed on to the setting screen; initData copies each bean's selected
     * flag into its real-selected flag once during setup.
     */
    private List<AlarmDpBean> mAlarmDpBeanList;
    
    //任务名称，为空时属于定时，非空为dp的闹钟
    private String mTaskName = "";
    /**
     * Holds only the most recently shown loading toast, so dismissLoadingDialog closes the latest
     * one.
     */
    private ITYLoadingToastController mLoadingDialog;
    //重复模式
    private int mRepeatMode = 0;
    private String mDevId;
    
    /**
     * For subclasses that run their own setup; the activity, view and model stay unset until a
     * subclass calls baseConstructor.
     */
    protected AlarmPresenter() {
    
    }
    
    public AlarmPresenter(Activity activity, IAlarmListView view, String gwId, String devId, String taskName,
            List<AlarmDpBean> list) {
        // Set before baseConstructor because initModel, which runs inside it, reads mTaskName to
        // choose between the plain timer model and the data-point model.
        mTaskName = taskName;
        
        baseConstructor(activity, view, gwId, devId, list);

        // Runs last, after initModel has assigned mModel, which refreshData dereferences.
        refreshData();
    }
    
    protected void baseConstructor(Activity activity, IAlarmListView view, String gwId, String devId,
            List<AlarmDpBean> list) {
        mActivity = activity;
        mView = view;
        mAlarmDpBeanList = list;
        mGwId = gwId;
        mDevId = devId;
        
        // Paired with the unregister in onDestroy; events that arrive in between go to onEvent and
        // reload the list.
        TuyaSdk.getEventBus().register(this);
        // initData reads the activity's intent and iterates mAlarmDpBeanList, so both fields must
        // already be assigned above; a null list would throw in its loop.
        initData();
        
        initModel();
    }
    
    protected void initModel() {
        if (TextUtils.isEmpty(mTaskName)) {//定时模式
            // A null or empty task name selects plain timer mode, keyed only by device id.
            mModel = new AlarmModel(mActivity, mHandler, mDevId);
        } else {
            mModel = new DpAlarmModel(mActivity, mHandler, mTaskName, mDevId);
        }
    }
    
    private void initData() {
        //读取重复模式
        mRepeatMode = mActivity.getIntent().getIntExtra("extra_repeat_mode", 0);
        // Seeds each bean's real-selected flag from its current selected flag.
        for (AlarmDpBean bean : mAlarmDpBeanList) {
            bean.setRealSelected(bean.getSelected());
        }
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 95:
                // 更新列表
                dismissLoadingDialog();
                
                // On a successful switch change, the bean is broadcast through EventSender and the
                // view's switch is set from it.
                AlarmTimerBean bean = (AlarmTimerBean) msg.obj;
                EventSender.modifyTimer(bean);
                mView.updateListSwitchButton(bean);
                break;
            case 96:
                // 更新该列表begin
                dismissLoadingDialog();
                
                // On a failed switch change, the error tip is shown and the switch is reset from
                // the bean carried in the failed Result.
                Result result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mActivity, ((Result) msg.obj).getErrorCode(),
                        ((Result) msg.obj).getError());
                AlarmTimerBean alarmTimerBean = (AlarmTimerBean) result.obj;
                mView.updateListSwitchButton(alarmTimerBean);
                // 更新该列表end
                
                break;
            case 97:
                // 删除成功，通知并更新列表
                dismissLoadingDialog();
                
                // After a successful delete, the bean is broadcast and removed from the view.
                AlarmTimerBean alarmBean = (AlarmTimerBean) msg.obj;
                
                EventSender.deleteTimer(alarmBean);
                mView.delete(alarmBean);
                break;
            case 98:
                // A plain failure shows only the tip and leaves the list as it is.
                dismissLoadingDialog();
                
                NetworkErrorHandler.showErrorTip(mActivity, ((Result) msg.obj).getErrorCode(),
                        ((Result) msg.obj).getError());
                break;
            
            case 99://获取闹钟列表接口请求成功时接收的消息
                // 同步闹钟数据
                L.d(TAG, "getAlarmTimerList onSuccess");
                Bundle bundle = msg.getData();
                ArrayList<AlarmTimerBean> refreshDataList = new ArrayList<>();
                // A missing list under key_refresh_data produces an empty list, so the view is
                // still updated, with no items.
                ArrayList<Parcelable> list = bundle.getParcelableArrayList("key_refresh_data");
                if (list != null) {
                    for (Parcelable parcelable : list) {
                        refreshDataList.add((AlarmTimerBean) parcelable);
                    }
                }
                mView.update(refreshDataList);
                break;
            default:
                break;
        }
        
        // Every branch, including the default, reaches the parent's handler, and its return value
        // is passed back.
        return super.handleMessage(msg);
        
    }
    
    /**
     * Has no effect in this class; the list is loaded through refreshData instead.
     */
    @Override
    public void syncData() {
    
    }
    
    @Override
    public void refreshData() {
        mModel.refreshData(mGwId);
    }
    
    /**
     * 删除该闹钟
     *
     * @param alarmTimerBean
     */
    @Override
    public void deleteTimer(final AlarmTimerBean alarmTimerBean) {
        // This toast is closed by dismissLoadingDialog, which handleMessage calls for codes 95 to
        // 98.
        showLoadingDialog();
        mModel.deleteTimer(alarmTimerBean);
    }
    
    @Override
    public void gotoAddAlarmActivity(AlarmTimerBean alarmTimerBean) {
        Intent intent = new Intent(mActivity, AlarmSettingActivity.class);
        AlarmTimerWrapperBean alarmTimerWrapperBean = getAlarmTimerWrapperBean(alarmTimerBean);
        // The wrapper carries the mode, the ids and the data-point list to the setting screen; the
        // repeat mode and title color are sent as separate extras.
        intent.putExtra("GWTIMER", alarmTimerWrapperBean);
        intent.putExtra("extra_repeat_mode", mRepeatMode);
        
        intent.putExtra("extra_title_background_color", mView.getTitleColorSegment());
        if (!TextUtils.isEmpty(mTaskName)) {
            // The key is matched by exact spelling, so the receiving screen must read the same
            // string.
            intent.putExtra("extro_task_name", mTaskName);
        }
        
        ActivityUtils.startActivity(mActivity, intent, 3, false);
    }
    
    /**
     * 获取AlarmTimerWrapperBean
     *
     * @param alarmTimerBean
     * @return 封装好的AlarmTimerWrapperBean
     */
    @Override
    public AlarmTimerWrapperBean getAlarmTimerWrapperBean(AlarmTimerBean alarmTimerBean) {
        AlarmTimerWrapperBean bean = new AlarmTimerWrapperBean();
        
        // Mode 0 marks a new alarm preset to the current time, such as 09:05, in the default time
        // zone; mode 1 wraps the given bean.
        if (alarmTimerBean == null) {//新增闹钟
            bean.setMode(0);
            alarmTimerBean = new AlarmTimerBean();
            alarmTimerBean.setTime(getNowTime());
            alarmTimerBean.setTimezoneId(TimeZone.getDefault().getID());
            
            bean.setAlarmTimerBean(alarmTimerBean);
        } else {//编辑已有闹钟
            bean.setMode(1);
            bean.setAlarmTimerBean(alarmTimerBean);
        }
        // Repeat modes 1 and 2 overwrite the loop string with 0000000 or 1111111. When an alarm is
        // edited, this changes the caller's bean itself; any other mode keeps its loops.
        switch (mRepeatMode) {
            case 1:
                bean.getAlarmTimerBean().setLoops("0000000");
                break;
            case 2:
                bean.getAlarmTimerBean().setLoops("1111111");
                break;
            default:
        }
        bean.setGwId(mGwId);
        bean.setDevId(mDevId);
        
        bean.setAlarmDpBeanList(mAlarmDpBeanList);
        
        return bean;
    }
    
    /**
     * 获取当前时间
     *
     * @return 当前时间HH:mm格式
     */
    private String getNowTime() {
        // HH gives 24-hour time, so 9:07 pm formats as 21:07, and Locale.US keeps the digits
        // ASCII.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.US);
        return df.format(new Date());
    }
    
    @Override
    public void gotoAddAlarmActivity() {
        // A null bean selects the new-alarm branch of getAlarmTimerWrapperBean.
        gotoAddAlarmActivity(null);
    }
    
    @Override
    public void onAlarmLongClick(final AlarmTimerBean alarmTimerBean) {
        // Deletion starts only after the user confirms; cancelling leaves the alarm untouched.
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.operation_delete),
                null, new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        deleteTimer(alarmTimerBean);
                    }
                });
    }
    
    
    @Override
    public void onEvent(AlarmTimerEventModel event) {
        L.d(TAG, "onEvent");
        // Any timer event reloads the whole list from the model.
        refreshData();
    }
    
    @Override
    public void modifyTimer(AlarmTimerBean bean, int status) {
        showLoadingDialog();
        mModel.modifyTimer(bean, status);
    }
    
    protected void showLoadingDialog() {
        // Creates a new controller on each call, so an earlier toast that is still showing is no
        // longer referenced and cannot be dismissed here.
        mLoadingDialog = TYLoadingToastController.newBuilder();
        mLoadingDialog.show(mActivity);
    }
    
    
    protected void showLoadingDialog(int resId) {
        mLoadingDialog = TYLoadingToastController.newBuilder().setTips(mActivity.getString(resId));
        mLoadingDialog.show(mActivity);
    }
    
    protected void dismissLoadingDialog() {
        // The null check covers messages that arrive before any loading toast was shown.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery, so onEvent no longer triggers refreshes after destruction.
        TuyaSdk.getEventBus().unregister(this);
        
        // The model is cast to BaseModel for cleanup, so every IAlarmModel assigned in initModel
        // must also extend BaseModel, or this throws ClassCastException.
        if (mModel != null) {
            ((BaseModel) mModel).onDestroy();
        }
    }
}
