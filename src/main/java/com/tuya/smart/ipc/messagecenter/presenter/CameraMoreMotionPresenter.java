/*
 * Presents one camera's motion messages for a single selected day and bridges a list view to a
 * message model. The model is built with this presenter's handler, so each query it runs replies
 * later through handleMessage, which then pushes the model's current lists, counts or
 * classifications to the view. The selected day is kept as epoch milliseconds in selectedDate and
 * turned into a start/end range in the device's time zone before each query; changing the
 * classification re-runs the query for that day. A select mode stored in the model decides whether
 * taps open media or mark messages for deletion.
 */
package com.tuya.smart.ipc.messagecenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.utils.MediaType;
import com.tuya.smart.camera.uiview.timerrulerview.CalendarUtils;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.activity.BaseCameraMediaActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraVideoActivity;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.tuya.smart.ipc.messagecenter.model.IMoreMotionPanelModel;
import com.tuya.smart.ipc.messagecenter.model.MoreMotionPanelModel;
import com.tuya.smart.ipc.messagecenter.utils.IPCDeviceDpUtil;
import com.tuya.smart.ipc.messagecenter.utils.TypeParseUtil;
import com.tuya.smart.ipc.messagecenter.view.IMoreMotionView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CameraMoreMotionPresenter extends BasePresenter {
    private static final String TAG = "CameraMoreMotionPresenter";

    private IMoreMotionPanelModel mModel;
    private IMoreMotionView mView;
    private Context mContext;
    private String devId;
    private TimeZone timeZone;
    private CameraMessageClassifyBean selectClassify;

    /**
     * Epoch milliseconds of the day being shown; zero until one of the getCameraMotionList
     * overloads sets it.
     */
    private long selectedDate;

    private final int[] deviceCustomResolution;

    public void setSelectClassify(CameraMessageClassifyBean selectClassify) {
        this.selectClassify = selectClassify;
        // Re-queries the currently selected day so the list matches the new classification; a null
        // classification sends a null message code.
        getCameraMotionList(selectedDate);
    }

    public CameraMoreMotionPresenter(Context context, String devId, IMoreMotionView mView) {
        super(context);
        mContext = context;
        // The model gets mHandler, so its replies come back as messages to handleMessage instead
        // of direct callbacks.
        mModel = new MoreMotionPanelModel(context, devId, mHandler);
        this.mView = mView;
        this.devId = devId;
        mModel.setSelectMode(IMoreMotionPanelModel.SelectModeEnum.UN_EDIT);
        // Asynchronous; the classification list reaches the view only when the model later posts
        // code 8100.
        initMessageClassify(devId);
        timeZone = TimeZoneUtils.getTimeZone(context, devId);
        deviceCustomResolution = IPCDeviceDpUtil.INSTANCE.getDeviceCustomResolution(devId);
    }

    public void initMessageClassify(String devId){
        mModel.queryCameraMessageClassify(devId);
    }

    // 查询日期数据
    public void queryCalendarData(int year, int month) {
        // The month key is the four-digit year followed by a two-digit month, so month 3 becomes
        // "03" and month 11 stays "11".
        Map<String, List<String>> dayMap = mModel.getDateMap();
        String monthKey = String.valueOf(year);
        if (month < 10) {
            monthKey += "0" + month;
        } else {
            monthKey += month + "";
        }
        // The model is asked for the month's days when there is no cached map or the map has no
        // days for this key; otherwise the cached map is shown without a request.
        if (dayMap == null || dayMap.size() == 0) {
            mModel.queryDatesByMonth(year, month);
        } else {
            List<String> days = dayMap.get(monthKey);
            if (days == null || days.size() == 0) {
                mModel.queryDatesByMonth(year, month);
            } else {
                mView.updateCalendarData(dayMap);
            }
        }
    }

    public void showCalendar(){
        Map<String, List<String>> dayMap = mModel.getDateMap();
        // With nothing cached the view is asked to start a calendar query; code 8000 calls this
        // again once the model has data.
        if (dayMap == null || dayMap.size() == 0) {
            mView.queryCalendarData();
        } else {
            mView.updateCalendarData(dayMap);
        }
    }

    public void getCameraMotionList(String selectDay) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            // Parsing in the device's time zone makes the stored midnight that day's start on the
            // camera, not on the phone.
            simpleDateFormat.setTimeZone(TimeZoneUtils.getTimeZone(mContext,devId));
            Date date = simpleDateFormat.parse(selectDay);
            assert date != null;
            selectedDate = date.getTime();
            getCameraMotionList(selectedDate);
        } catch (ParseException e) {
            // On a parse failure selectedDate keeps its old value and no query is sent.
            e.printStackTrace();
        }
    }

    public void getCameraMotionList() {
        // The current moment in the device's time zone; the day range is derived from it in the
        // private overload.
        selectedDate = CalendarUtils.getCurrentTimeMillSeconds(timeZone);
        getCameraMotionList(selectedDate);
    }

    public void getMoreCameraMotionList() {
        // Any mode whose state is above zero counts as selecting, and paging is skipped while
        // selecting.
        if (getSelectMode().getState() > 0) {
            return;
        }
        if (selectedDate > 0) {
            long todayStartTime = CalendarUtils.getTodayStart(selectedDate, timeZone);
            // The end is one millisecond before getTodayEnd's result; both bounds are then cut to
            // whole seconds by integer division, so 1500 ms becomes 1.
            long todayEndTime = CalendarUtils.getTodayEnd(selectedDate, timeZone) - 1;
            mModel.queryCameraMessageList((int)(todayStartTime/1000), (int)(todayEndTime/1000), selectClassify != null ? selectClassify.getMsgCode() : null);
        }
    }

    /**
     * Differs from getMoreCameraMotionList by calling queryOtherDayMessageList and by running with
     * no select-mode or zero-date check.
     */
    private void getCameraMotionList(long mCurrentTime) {
        long todayStartTime = CalendarUtils.getTodayStart(mCurrentTime, timeZone);
        long todayEndTime = CalendarUtils.getTodayEnd(mCurrentTime, timeZone) - 1;
        mModel.queryOtherDayMessageList((int)(todayStartTime/1000), (int)(todayEndTime/1000), selectClassify != null ? selectClassify.getMsgCode() : null);
    }

    public void cameraMessageClick(CameraMessageBean messageBean) {
        // Outside select mode the tap is ignored here; opening media goes through onMediaClick and
        // onCheckVideoClick.
        if (getSelectMode().getState() > 0) {
            mModel.addDeleteCameraMessage(messageBean);
        }
    }


    public void onCheckVideoClick(CameraMessageBean messageBean){
        if (getSelectMode().getState() > 0) {
            return;
        }
        if (messageBean == null) {
            return;
        }
        mModel.onCheckVideoClick(messageBean);
    }

    public void onMediaClick(CameraMessageBean messageBean) {
        if (getSelectMode().getState() > 0) {
            return;
        }
        int mediaType = TypeParseUtil.INSTANCE.makeMediaType(messageBean);
        // media type 103 opens nothing
        if (mediaType == 103) {
            return;
        }
        String url = "";
        // The url is the first attached video for types 100 and 104, the first audio for 101 and
        // the picture string for 102; any other type keeps the empty string.
        switch (mediaType){
            case 100:
            case 104:
                if (messageBean.getAttachVideos() != null && messageBean.getAttachVideos().length > 0) {
                    url = messageBean.getAttachVideos()[0];
                }
                break;
            case 101:
                if (messageBean.getAttachAudios() != null && messageBean.getAttachAudios().length > 0) {
                    url = messageBean.getAttachAudios()[0];
                }
                break;
            case 102:
                url = messageBean.getAttachPics();
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(url)) {
            L.e(TAG, "url is empty");
        }
        onPicClick(url, mediaType, messageBean.getTime(), messageBean.getMsgTitle(), messageBean.getId());
    }

    private void onCloudVideoClick(String devId, String playUrl, String encryptKey, int duration, CameraMessageBean cameraMessageBean) {
        Intent intent = new Intent(mContext, CameraVideoActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        intent.putExtra("playUrl", playUrl);
        intent.putExtra("encryptKey", encryptKey);
        intent.putExtra("playDuration", duration);
        intent.putExtra("date", cameraMessageBean.getTime());
        intent.putExtra("title", cameraMessageBean.getMsgTitle());
        mView.gotoActivity(intent);
    }


    private MediaType makeMediaType(CameraMessageBean bean) {
        MediaType mediaType = MediaType.NA;
        if (bean.getAttachVideos() != null && bean.getAttachVideos().length > 0) {
            mediaType = MediaType.VIDEO;
        } else if (bean.getAttachAudios() != null && bean.getAttachAudios().length > 0) {
            mediaType = MediaType.VIDEO;
        } else if (bean.getAttachPics() != null && bean.getAttachPics().length() > 0) {
            mediaType = MediaType.PIC;
        }
        return mediaType;
    }


    private void onPicClick(String url, int type, long picDate, String msgTitle, String messageId) {
        // The scheme "https" and the device's custom resolution read in the constructor are passed
        // along with the message details.
        mView.gotoActivity(BaseCameraMediaActivity.getMediaActivity(url, type, "https", mContext, devId, false, msgTitle, picDate, messageId, deviceCustomResolution));
    }

    public void setSelectMode(IMoreMotionPanelModel.SelectModeEnum mode) {
        mModel.setSelectMode(mode);
        switch (mode) {
            // Both select-all and select-none show the selectable list and push the new
            // pending-delete count to the view.
            case SELECT_ALL:
                mModel.addAllDeleteMessageList();
                mView.changeMotionRecycleView(true);
                handleWaitingDelete();
                break;
            case SELECT_NONE:
                mModel.clearDeleteMessageList();
                mView.changeMotionRecycleView(true);
                handleWaitingDelete();
                break;
            case EDIT:
                // EDIT only records the mode; the pending list and list layout are left as they
                // are.
                break;
            case UN_EDIT:
            default:
                // Leaving edit mode drops every pending deletion before the list returns to its
                // normal layout.
                mModel.clearDeleteMessageList();
                mView.changeMotionRecycleView(false);
                break;
        }
    }

    public IMoreMotionPanelModel.SelectModeEnum getSelectMode() {
        return mModel.getSelectMode();
    }

    public void deleteMessage() {
        // Nothing happens with no pending messages; otherwise the loading indicator stays up until
        // the model's reply with code 2085.
        if (mModel.getWaitingDeleteMessageCount() > 0) {
            mView.showLoading();
            mModel.deleteCameraMessage();
        }
    }

    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    public boolean disableClickSeeMore() {
        return mModel.disableClickSeeMore();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2081:
                handleGetMotion(msg);
                break;
            case 2083:
            case 2084:
                handleUpdateWaitingMotion();
                break;
            case 2085:
                handleDeleteModtion(msg);
                break;
            case 8000:
                showCalendar();
                break;
            case 8001:
                ToastUtil.showToast(mContext, R.string.fail);
                break;
            case 8100:
                handleClassify();
                break;
        }
        // Every message, handled or not, is still passed to the base presenter.
        return super.handleMessage(msg);
    }

    private void handleClassify(){
        mView.updateClassifyData(mModel.getCameraMessageClassify());
    }

    private void handleUpdateWaitingMotion() {
        mView.updateMotionView(mModel.getCameraMessageList());
        handleWaitingDelete();
    }

    private void handleDeleteModtion(Message msg) {
        mView.hideLoading();
        // The view is updated only when arg1 is zero; on any other value the loading indicator is
        // just hidden.
        if (msg.arg1 == 0) {
            List<CameraMessageBean> list = mModel.getCameraMessageList();
            if (list != null && list.size() > 0) {
                // 返回成功刷新界面
                mView.updateMotionView(list);
            } else {
                // With no messages left after the delete, the view switches to its empty state
                // instead of an empty list.
                mView.deleteAllView();
            }
            handleWaitingDelete();
        }
    }

    private void handleWaitingDelete() {
        int waittingCount = mModel.getWaitingDeleteMessageCount();
        // Keeps the view's count of messages marked for deletion in step with the model after each
        // change.
        mView.updateDeleteMessageCount(waittingCount);
    }

    private void handleGetMotion(Message msg) {
        if (msg.arg1 == 0) {
            mView.updateMotionView(mModel.getCameraMessageList());
        } else {
            ToastUtil.showToast(mContext, R.string.fail);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released after the base presenter's own teardown.
        if (mModel != null) {
            mModel.onDestroy();
        }
    }

    public boolean getNotSupportOSDByDevice() {
        // False when there is no model; otherwise the model's answer.
        return mModel != null && mModel.getNotSupportOSDByDevice();
    }
}
