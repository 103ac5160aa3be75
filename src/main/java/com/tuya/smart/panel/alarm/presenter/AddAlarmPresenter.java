/*
 * Backs the screen that creates or edits an alarm timer held in an AlarmTimerWrapperBean. The
 * constructor first marks each data point's saved option from the timer's JSON value and the
 * device or group schema, then hands the list to the view and picks a model. The view edits the
 * time, repeat days, remark, push switch and options through this presenter, and saveData turns
 * the choices back into JSON for the model to add (mode 0) or edit (mode 1). The model answers
 * through Handler messages in handleMessage, which close the loading dialog and then either
 * publish the timer and finish the activity, or show the error.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.alarm.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.crashcaught.report.api.TuyaCrashService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.alarm.activity.AlarmOptionActivity;
import com.tuya.smart.panel.alarm.model.AlarmSettingModel;
import com.tuya.smart.panel.alarm.model.DpAlarmSettingModel;
import com.tuya.smart.panel.alarm.model.IAlarmSettingModel;
import com.tuya.smart.panel.alarm.utils.StatServiceUtil;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.ActivityUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddAlarmPresenter extends BasePresenter {

    /**
     * Request codes passed to startActivityForResult; onActivityResult checks them to tell a
     * repeat-day result from an on/off option result.
     */
    public static final int CHOOSE_DAY_OK = 1001;
    public static final int CHOOSE_ON_OFF = 1002;
    /**
     * Type tags passed to StatServiceUtil.recordLog, telling a remark entry from a push-setting
     * entry.
     */
    public static final int LOG_REMARK = 1;
    public static final int LOG_PUSH = 2;
    private static final String TAG = "AddAlarmPresenter";
    /**
     * An empty name makes initModel pick AlarmSettingModel; any other value picks
     * DpAlarmSettingModel.
     */
    protected String mTaskName = "";
    protected Activity mActivity;
    protected IAlarmSettingModel mModel;
    /**
     * Created by the first showLoadingDialog call and reused after that; handleMessage dismisses
     * it when the model replies.
     */
    protected Dialog mLoadingDialog;
    private IAddAlarmView mAddAlarmView;
    private AlarmTimerWrapperBean mAlarmTimerWrapperBean;
    /**
     * Subscription from getIsSupportNotification, kept so its callbacks can dispose of it after
     * the first value or an error.
     */
    private Disposable mDisposable;

    public AddAlarmPresenter(Activity activity, IAddAlarmView IAddAlarmView, AlarmTimerWrapperBean alarmTimerWrapperBean, String taskName) {
        mActivity = activity;
        mAddAlarmView = IAddAlarmView;
        mAlarmTimerWrapperBean = alarmTimerWrapperBean;
        // Runs before view.update so the view gets the already selected indices; mTaskName is set
        // before initModel because the model choice depends on it.
        buildSelectItem();
        mAddAlarmView.update(mAlarmTimerWrapperBean.getAlarmDpBeanList());
        mTaskName = taskName;
        initModel();
        initTimeMode();
    }

    /**
     * Both models get mHandler, so their results come back to handleMessage.
     */
    protected void initModel() {

        if (TextUtils.isEmpty(mTaskName)) {
            mModel = new AlarmSettingModel(mActivity, mHandler);
        } else {
            mModel = new DpAlarmSettingModel(mActivity, mHandler, mTaskName);
        }
    }

    /**
     * 返回开关状态标志 true：开  false：关闭
     *
     * @return
     */
    public boolean getSwitchStatus() {
        // Reads the wrapped bean directly, so a change made with setSwitchStatus is what saveData
        // later sends.
        return mAlarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush();
    }

    /**
     * 修改开关状态
     *
     * @param switchStatus
     */
    public void setSwitchStatus(boolean switchStatus) {
        mAlarmTimerWrapperBean.getAlarmTimerBean().setIsAppPush(switchStatus);
    }

    /**
     * 获取备注字段
     *
     * @return
     */
    public String getRemark() {
        // A null or empty alias becomes "", so callers can show the result without checking it.
        String remark = mAlarmTimerWrapperBean.getAlarmTimerBean().getAliasName();
        if (TextUtils.isEmpty(remark)) {
            remark = "";
        }
        return remark;
    }

    /**
     * 查询设备是否支持通知，结果回调给视图
     */
    public void getIsSupportNotification(String devId) {
        // Does nothing when there is no model. The view is told only when a value arrives; an
        // error just ends the subscription with no callback.
        if (mModel != null) {
            mModel.getIsSupportNotifition(devId).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable = d;
                }

                @Override
                public void onNext(Boolean response) {
                    // The subscription is dropped after the first value, so the view gets at most
                    // one result per call.
                    if (null != mDisposable && !mDisposable.isDisposed()) {
                        mDisposable.dispose();
                        mDisposable = null;
                    }
                    mAddAlarmView.onGetIsSupportNotifition(response);
                }

                @Override
                public void onError(Throwable e) {
                    if (null != mDisposable && !mDisposable.isDisposed()) {
                        mDisposable.dispose();
                        mDisposable = null;
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Opens an input dialog filled with the current alias. Confirming writes the text to both the
     * item subtitle and the bean; an empty entry clears both, and only a non-empty entry is logged
     * with LOG_REMARK.
     */
    public void showSetRemarkDialog(final AdaptiveItemView textView) {

        FamilyDialogUtils.SaveListener saveListener = new FamilyDialogUtils.SaveListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public boolean onConfirm(String edt) {
                if (TextUtils.isEmpty(edt)) {
                    textView.setSubtitle("");
                    mAlarmTimerWrapperBean.getAlarmTimerBean().setAliasName("");
                } else {
                    textView.setSubtitle(edt);
                    mAlarmTimerWrapperBean.getAlarmTimerBean().setAliasName(edt);
                    StatServiceUtil.recordLog(edt, LOG_REMARK);
                }
                return true;
            }
        };
        // Null alias is turned into "" so the dialog gets a real string.
        String samllText = mAlarmTimerWrapperBean.getAlarmTimerBean().getAliasName();
        if (TextUtils.isEmpty(mAlarmTimerWrapperBean.getAlarmTimerBean().getAliasName())) {
            samllText = "";
        }
        FamilyDialogUtils.showInputDialog(mActivity,
                mActivity.getResources().getString(R.string.ty_share_edit_alias),
                "",
                "",
                samllText,
                saveListener);
    }

    private void initTimeMode() {

        // The picker follows the system 12/24-hour setting.
        if (CommonUtil.isTimeMode12Hour(mActivity)) {
            mAddAlarmView.updateTimeMode(IAddAlarmView.TIME_MODE.MODE_12);
        } else {
            mAddAlarmView.updateTimeMode(IAddAlarmView.TIME_MODE.MODE_24);
        }
    }

    /**
     * Marks the option that matches the stored value in each AlarmDpBean's realSelected. For
     * example, value {"1":true} with rangeKeys [true,false] on a bool point gives realSelected 0.
     * When more than one key matches, the last match wins.
     */
    private void buildSelectItem() {

        // Mode 0 is a new timer with no stored value to match, so nothing is marked.
        if (mAlarmTimerWrapperBean.getMode() == 0) {
            return;
        }
        // Device schema keyed by dp id; a group timer replaces it with its product's schema below.
        Map<String, SchemaBean> schemaBeanMap = TuyaHomeSdk.getDataInstance().getSchema(mAlarmTimerWrapperBean.getDevId());
        // A group id of 0 means the timer belongs to a single device.
        if (mAlarmTimerWrapperBean.getGroupId() != 0) {
            String pid = null;
            if (TuyaHomeSdk.getDataInstance().getGroupBean(mAlarmTimerWrapperBean.getGroupId()) != null) {
                pid = TuyaHomeSdk.getDataInstance().getGroupBean(mAlarmTimerWrapperBean.getGroupId()).getProductId();
            }
            // When the group has no product id, the product of its first device is used; a missing
            // group or an empty group leaves nothing marked.
            if (TextUtils.isEmpty(pid)) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mAlarmTimerWrapperBean.getGroupId());
                if (groupBean == null || groupBean.getDeviceBeans().size() == 0) {
                    return;
                }
                pid = groupBean.getDeviceBeans().get(0).getProductBean().getId();
            }
            ProductBean.SchemaInfo schemaInfo = TuyaHomeSdk.getDataInstance().getProductBean(pid).getSchemaInfo();
            if (schemaInfo == null) {
                return;
            }
            schemaBeanMap = schemaInfo.getSchemaMap();
        }
        if (schemaBeanMap == null) {
            return;
        }
        // The stored value is a JSON object keyed by dp id, such as {"1":true,"2":"auto"}.
        Map<String, Object> valueMap = JSONObject.parseObject(mAlarmTimerWrapperBean.getAlarmTimerBean().getValue(), new TypeReference<Map<String, Object>>() {
        });
        Iterator iterator = valueMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
            String key = entry.getKey();
            SchemaBean schemaBean = schemaBeanMap.get(key);
            Object value = entry.getValue();
            List<AlarmDpBean> alarmDpBeanList = mAlarmTimerWrapperBean.getAlarmDpBeanList();
            // Each stored key is applied to every bean whose dpId equals it.
            for (AlarmDpBean alarmDpBean : alarmDpBeanList) {
                if (!alarmDpBean.getDpId().equals(key)) {
                    continue;
                }
                List<Object> realValueFunBeanList = alarmDpBean.getRangeKeys();
                List<String> optionStrList = alarmDpBean.getRangeValues();
                // Bool points: the stored value is cast to Boolean and compared with each non-null
                // key. A failed cast is logged and reported through stat, and the bean is left as
                // it was.
                if ("bool".equals(schemaBean.getSchemaType())) {
                    try {
                        boolean flag = ((Boolean) value).booleanValue();
                        for (int j = 0; j < realValueFunBeanList.size(); ++j) {
                            Boolean b = (Boolean) realValueFunBeanList.get(j);
                            if (b != null) {
                                if (b.booleanValue() == flag) {
                                    alarmDpBean.setRealSelected(j);
                                }
                            }
                        }
                    } catch (Exception e) {
                        String log = e.getMessage() + "\ndevId:" + mAlarmTimerWrapperBean.getDevId() + " groupID:"
                                + mAlarmTimerWrapperBean.getGroupId() + "valueMap:" + mAlarmTimerWrapperBean.getAlarmTimerBean().getValue();
                        L.e(TAG, "parse schema error:" + log);
                        stat(log);
                    }
                } else if ("enum".equals(schemaBean.getSchemaType())
                        || "string".equals(schemaBean.getSchemaType())) {
                    // Enum and string points: a String value is compared with the key as an
                    // object, and two Booleans are compared by value. Any other value is compared
                    // with the key cast to String. An exception is logged and reported, and the
                    // rest of this bean's keys are skipped.
                    for (int j = 0; j < realValueFunBeanList.size(); ++j) {
                        try {
                            Object b = realValueFunBeanList.get(j);
                            if (value instanceof String) {
                               if(value.equals(b)){
                                    alarmDpBean.setRealSelected(j);
                                }
                            } else if (value instanceof Boolean && b instanceof Boolean) {
                               if(((Boolean) value).equals((Boolean) b)){
                                   alarmDpBean.setRealSelected(j);
                               }
                                } else {
                                if(value.equals((String)b)){
                                    alarmDpBean.setRealSelected(j);
                                }
                            }

                        } catch (Exception e) {
                            String log = e.getMessage() + "\ndevId:" + mAlarmTimerWrapperBean.getDevId() + " groupID:"
                                    + mAlarmTimerWrapperBean.getGroupId() + "valueMap:" + mAlarmTimerWrapperBean.getAlarmTimerBean().getValue();
                            L.e(TAG, "parse schema error:" + log);
                            stat(log);
                            break;
                        }

                    }
                } else if ("value".equals(schemaBean.getSchemaType())) {
                    // Numeric points compare as ints. For example, stored 30 with keys
                    // ["10","20","30"] marks index 2; null keys are skipped.
                    int rangeValue = Integer.parseInt(value.toString());
                    for (int j = 0; j < realValueFunBeanList.size(); ++j) {
                        Object b = realValueFunBeanList.get(j);
                        if (b == null) {
                            continue;
                        }
                        int b1 = Integer.parseInt(b.toString());
                        if (b1 == rangeValue) {
                            alarmDpBean.setRealSelected(j);
                        }
                    }
                }

            }
        }
    }

    /**
     * Opens AlarmOptionActivity in day-choosing mode with the current repeat string. The choice
     * returns under CHOOSE_DAY_OK.
     */
    public void gotoRepeateActivity(String repeatMode) {
        Intent intent = new Intent(mActivity, AlarmOptionActivity.class);
        intent.putExtra("extra_choose_day_mode", repeatMode);
        intent.putExtra("mode", "mode_choose_day");
        intent.putExtra("extra_title_background_color", mAddAlarmView.getTitleSegmentColor());
        ActivityUtils.startActivityForResult(mActivity, intent, CHOOSE_DAY_OK, 0, false);

    }

    /**
     * Opens the same activity in on/off mode with the option labels and the current value. The
     * result returns under CHOOSE_ON_OFF.
     */
    public void gotoRepeatActivity(ArrayList<String> rangeValues, String checkedValue) {

        Intent intent = new Intent(mActivity, AlarmOptionActivity.class);
        intent.putExtra("extra_choose_day_mode", checkedValue);
        intent.putExtra("mode", "mode_on_off");
        intent.putStringArrayListExtra("extra_range_value", rangeValues);
        intent.putExtra("extra_title_background_color", mAddAlarmView.getTitleSegmentColor());

        ActivityUtils.startActivityForResult(mActivity, intent, CHOOSE_ON_OFF, 0, false);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Stays true for the codes handled here; other codes take the result of the base handler.
        boolean result = true;
        switch (msg.what) {
            // timer saved: close the page and log the push setting
            case 12:
            case 14:
                // Codes 12 and 14 carry the saved AlarmTimerBean in msg.obj.
                mLoadingDialog.dismiss();
                notifyAlarmList((AlarmTimerBean) msg.obj);
                StatServiceUtil.recordLog(msg.obj, LOG_PUSH);
                break;
            // saving failed: show the error
            case 13:
            case 15:
                mLoadingDialog.dismiss();
                // The failure codes carry a Result whose error code and message go to the shared
                // error tip.
                NetworkErrorHandler.showErrorTip(mActivity, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            // These codes also close the page with the returned timer, but log nothing.
            case 16:
            case 17:
                mLoadingDialog.dismiss();
                notifyAlarmList((AlarmTimerBean) msg.obj);
                break;
            default:
                result = super.handleMessage(msg);
                break;
        }
        return result;
    }

    /**
     * Shows the loading dialog first; the model answers later through handleMessage, which
     * dismisses it.
     */
    protected void addTimer(AlarmTimerWrapperBean alarmTimerWrapperBean) {
        showLoadingDialog();
        mModel.addTimer(alarmTimerWrapperBean);
    }

    protected void editTimer(AlarmTimerWrapperBean alarmTimerWrapperBean) {
        showLoadingDialog();
        mModel.editTimer(alarmTimerWrapperBean);
    }

    /**
     * Publishes the saved timer through EventSender and then finishes the activity, so this is the
     * last step of a successful save.
     */
    protected void notifyAlarmList(AlarmTimerBean alarmTimerBean) {
        L.d(TAG, "notifyAlarmList");
        EventSender.addTimer(alarmTimerBean);
        mActivity.finish();
    }

    public void saveData() {

        // The time is the hour and minute from the view, each formatted by CommonUtil.formatTimer
        // and joined by a colon.
        mAlarmTimerWrapperBean.getAlarmTimerBean().setTime(CommonUtil.formatTimer(mAddAlarmView.getHour()) + ":" + CommonUtil.formatTimer(mAddAlarmView.getMinute()));
        HashMap<String, Object> paramMap = new HashMap<>();
        List<AlarmDpBean> alarmDpBeanList = mAlarmTimerWrapperBean.getAlarmDpBeanList();
        // Builds the value as dpId to the selected range key. For example, dp "1" with keys
        // [true,false] and realSelected 1 gives {"1":false}. realSelected must be a valid index
        // into rangeKeys.
        for (AlarmDpBean alarmDpBean : alarmDpBeanList) {
            paramMap.put(alarmDpBean.getDpId(), alarmDpBean.getRangeKeys().get(alarmDpBean.getRealSelected()));
        }
        mAlarmTimerWrapperBean.getAlarmTimerBean().setValue(JSONObject.toJSONString(paramMap));
        // A mode other than 0 or 1 writes the value into the bean but sends nothing.
        if (mAlarmTimerWrapperBean.getMode() == 0) {
            addTimer(mAlarmTimerWrapperBean);
        } else if (mAlarmTimerWrapperBean.getMode() == 1) {
            editTimer(mAlarmTimerWrapperBean);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed pick leaves the bean unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSE_DAY_OK) {
                String choosedValue = data.getStringExtra("extra_choose_day");
                // The chosen repeat string goes into the timer's loops and the label at once.
                mAlarmTimerWrapperBean.getAlarmTimerBean().setLoops(choosedValue);
                mAddAlarmView.setRepeatShowTime(choosedValue);
            } else if (requestCode == CHOOSE_ON_OFF) {
                // Both extras default to 0 when missing, which selects the first option of the
                // first data point.
                int checkedItem = data.getIntExtra(AlarmOnOffPresenter.EXTRA_ON_OFF, 0);
                int location = data.getIntExtra(AlarmOnOffPresenter.EXTRA_ON_LOCATION, 0);
                AlarmDpBean alarmDpBean = mAlarmTimerWrapperBean.getAlarmDpBeanList().get(location);
                alarmDpBean.setRealSelected(checkedItem);
                AdaptiveItemView dpName = (AdaptiveItemView) mActivity.findViewById(R.id.tv_dpName);
                // The label comes from rangeValues at the same index used for rangeKeys in
                // saveData, so the two lists must stay in the same order.
                dpName.setSubtitle(alarmDpBean.getRangeValues().get(checkedItem));
            }
        }

    }

    /**
     * Reports the log as a "crash" entry through the crash service if one is registered; otherwise
     * the log goes only to L.e.
     */
    private void stat(String log) {
        TuyaCrashService microService = MicroContext.getServiceManager().findServiceByInterface(TuyaCrashService.class.getName());
        if (microService != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("crash", log);
            microService.reportJavaCrash(TuyaSdk.getApplication().getApplicationContext(), map);
        }
    }

    /**
     * 显示loading对话框
     */
    private void showLoadingDialog() {
        // Creating the dialog once and calling show() later keeps a single dialog for repeated
        // saves.
        if (mLoadingDialog == null) {
            mLoadingDialog = ProgressUtils.showLoadingDialog(mActivity);
        } else {
            mLoadingDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mModel != null) {
            ((BaseModel) mModel).onDestroy();
        }
    }
}
