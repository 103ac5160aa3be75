/*
 * Drives the doorbell camera's SD-card playback screen. A CalendarManager lets the user pick a
 * day, and that choice goes to the model's backDataInquiryByDay. The model answers through handler
 * messages, which handleMessage turns into view updates: the time-piece list, empty or failed
 * states, the mute button and the days that have data. Month data is cached in the model and
 * fetched only when the cache lacks it. In landscape, the toolbar hides 3000 ms after the
 * orientation change or a video tap. onPause mutes before pausing, and onDestroy clears every
 * pending handler message.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.uiview.calendar.Calendar;
import com.tuya.smart.camera.uiview.calendar.CalendarManager;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellCameraPlaybackModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellCameraPlaybackModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraPlaybackView;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;
import java.util.Map;

public class DoorBellCameraPlaybackPresenter extends BasePresenter {

    private static final String TAG = "DoorBellCameraPlaybackPresenter";
    private IDoorBellCameraPlaybackView mView;
    protected IDoorBellCameraPlaybackModel mModel;
    private Context mContext;
    private CalendarManager calendarManager;
    private static final int MESSAGE_DELAY_LONG = 3000;
    /**
     * This is a local message id that shares the handler with the model's messages, so its value
     * must not clash with theirs.
     */
    private static final int MSG_HIDE_SCREEN_OPERATE = 9012;


    /**
     * Overdue days are ignored. Otherwise the day is marked selected, the label is updated, and
     * that day's pieces are queried.
     */
    private Calendar.OnChooseListener mOnChooseListener = new Calendar.OnChooseListener() {
        @Override
        public void onSingleChoose(int iYear, int iMonth, int iDay, boolean isOverdue, int isToday, int iWeek) {
            L.d(TAG, "onSingleChoosee year:" + iYear + " month" + iMonth + " day " + iDay + " overdue " + isOverdue);
            if (!isOverdue) {
                calendarManager.setCurrentSelectedDay(iYear, iMonth, iDay);
                mView.updateDayText(calendarManager.getChooseDayString2());
                chooseCalenderData(iYear, iMonth, iDay);
            }
        }
    };

    private CalendarManager.OnCalenderOperateListener mOnCalenderOperateListener = new CalendarManager.OnCalenderOperateListener() {
        @Override
        public void onPreMonthClick(int pYear, int pMonth) {
            // setQuery(true) marks a lookup in progress. queryCalendData resets it to false on a
            // cache hit, and the 2035 case resets it after a fetch.
            calendarManager.setQuery(true);
            queryCalendData(pYear, pMonth);
        }

        @Override
        public void onNextMonthClick(int pYear, int pMonth) {
            calendarManager.setQuery(true);
            queryCalendData(pYear, pMonth);
        }

        @Override
        public void cancel() {

        }

        @Override
        public void onTodayClick() {
            // The manager's current day is used here, the same day that checkDeviceStorage and the
            // 2033 case query.
            calendarManager.setCurrentSelectedDay(calendarManager.getCurYear(), calendarManager.getCurMonth(), calendarManager.getCurDay());
            mView.updateDayText(calendarManager.getChooseDayString2());
            chooseCalenderData(calendarManager.getCurYear(), calendarManager.getCurMonth(), calendarManager.getCurDay());
        }
    };


    public DoorBellCameraPlaybackPresenter(Context context, String devId, IDoorBellCameraPlaybackView doorBellCameraPlaybackView) {
        super(context);
        this.mView = doorBellCameraPlaybackView;
        mModel = new DoorBellCameraPlaybackModel(context, mHandler, devId);
        this.mContext = context;
        // The listener fields read calendarManager only when they fire, so registering them right
        // after it is assigned is enough.
        calendarManager = new CalendarManager(context);
        calendarManager.setOnChooseListener(mOnChooseListener);
        calendarManager.setOnCalenderShiftListener(mOnCalenderOperateListener);

    }

    public void generateMonitor(Object view) {
        mModel.generateCameraView(view);
    }


    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void chooseCalenderData(int year, int month, int day) {
        mModel.backDataInquiryByDay(year, month, day);
    }


    /**
     * False means portrait. The field is written only inside the runnable posted by
     * onConfigurationChanged, so it changes on the handler's thread.
     */
    private boolean mIsAllScreen = false;

    public boolean isPortrait() {
        return !mIsAllScreen;
    }

    public void mute() {
        mModel.mute();
    }


    public void onResume() {
        mModel.onResume();
        mModel.resumePlayback();
    }

    public void onPause() {
        // Mute is called only when the stream is not already muting, so pausing never calls mute()
        // on muted audio.
        if (!mModel.isMuting()) {
            mute();
        }
        mModel.onPause();
        mModel.pausePlayback();
    }


    public void videoViewClick() {
        // This only acts in full screen. It toggles the toolbar and restarts the 3000 ms hide
        // timer, removing any pending hide first so only one is queued.
        if (mIsAllScreen) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
            mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_LONG);
        }

    }

    public void onConfigurationChanged(final Configuration newConfig) {

        // Posting runs the orientation update on the handler's thread after the message currently
        // being handled.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // 获取是否横竖屏状态
                mIsAllScreen = (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT);

                if (mIsAllScreen) {

                    mView.fullScreen();
                    // Landscape starts the hide timer, while portrait cancels it so the toolbar is
                    // not hidden later.
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_LONG);

                } else {
                    mView.portraitScreen();
                    mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
                }
            }
        });
    }

    private void queryCalendData(int year, int month) {
        Map<String, List<String>> dayMapSaved = mModel.getDataDaysMapCache();
        // The key is the year digits followed by two month digits. For example, month 3 appends
        // "03" and month 11 appends "11".
        String monthKey = String.valueOf(year);
        if (month < 10) {
            monthKey += "0" + String.valueOf(month);
        } else {
            monthKey += String.valueOf(month);
        }
        // The model is asked to fetch when the cache is empty or holds no non-empty list for this
        // month. On a hit, the whole cached map, all months included, goes to the calendar.
        if (dayMapSaved != null && dayMapSaved.size() != 0) {
            List dayListSaved = dayMapSaved.get(monthKey);
            if (dayListSaved != null && dayListSaved.size() != 0) {
                calendarManager.setQuery(false);
                calendarManager.addUsableDays(dayMapSaved);
            } else {
                mModel.getDataDaysMap(year, month);
            }
        } else {
            mModel.getDataDaysMap(year, month);
        }
    }

    public void calendManagerShow() {
        // Unlike queryCalendData, any non-empty cache counts as a hit here, whether or not it
        // covers the current month.
        Map<String, List<String>> dayMapSaved = mModel.getDataDaysMapCache();
        if (dayMapSaved != null && dayMapSaved.size() != 0) {
            calendarManager.setQuery(false);
            calendarManager.addUsableDays(dayMapSaved);
        } else {
            mModel.getDataDaysMap(calendarManager.getCurYear(), calendarManager.getCurMonth());
        }
    }

    public String getCurrentDayString() {
        return calendarManager.getTodayString2();
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    public void checkDeviceStorage() {
        // stateSDCard is called again for each comparison. Value 1 starts loading and either
        // queries today's pieces or connects; when connected, the 2033 case repeats that query.
        // Values other than 1, 2, 4 and 5 leave the view unchanged.
        if (1 == mModel.stateSDCard()) {
            mView.startVideoLoading(0, R.string.ipc_status_stream);
            if (mModel.isConnect()) {
                mModel.backDataInquiryByDay(calendarManager.getCurYear(), calendarManager.getCurMonth(),
                        calendarManager.getCurDay());
            } else {
                mModel.connect();
            }
        } else if (2 == mModel
                .stateSDCard()) {
            mView.showNoplaybackUI(mContext.getResources().getString(R.string.ipc_errmsg_record_play_failed), false);
            mView.showFormatSDCardDialog();
        } else if (4 == mModel
                .stateSDCard()) {
            mView.showNoplaybackUI(
                    mContext.getResources().getString(R.string.ipc_status_sdcard_format), false);
        } else if (5 == mModel
                .stateSDCard()) {
            mView.showNoplaybackUI(
                    mContext.getResources().getString(R.string.ipc_status_nosdcard),
                    false);
        }
    }

    public void formatSDcard() {
        mModel.formatSDCard();
    }

    public void startPlayback(TimePieceBean timePieceBean) {
        mView.startVideoLoading(0, R.string.ipc_status_stream);
        // The play time is reset to the piece's start so playback begins at its start. This
        // changes the caller's bean.
        timePieceBean.setPlayTime(timePieceBean.getStartTime());
        mModel.startPlayback(timePieceBean);
    }

    private void backDataByDayCallbackSucc(Message msg) {
        // The list is read from the model's day cache using its current day key, not from msg.
        List piecePlaybackList = mModel.getPlaybackDataDayCache(mModel.getDayKey());
        mView.updatePlaybackTimeList(piecePlaybackList);
        mView.showPlaybackUI();
    }

    private void backDataByDayCallbackFailed() {
        mView.showNoplaybackUI(mContext.getResources().getString(R.string.ipc_errormsg_data_load_failed), false);
    }

    private void backDataByDayCallbackEmpty() {
        mView.showNoplaybackUI(mContext.getResources().getString(R.string.ipc_playback_no_records_today), false);
    }

    private void muteCallback(Message msg) {
        // Mute state starts at 1 and becomes 2 only when arg1 is 0 and obj is 1. So arg1 0 with
        // obj 1 gives 2, arg1 0 with obj 0 gives 1, and a non-zero arg1 gives 1. When arg1 is 0, a
        // null obj throws on unboxing.
        int mute = 1;
        if (msg.arg1 == 0) {
            int intCallbackMute = (int) msg.obj;
            if (intCallbackMute == 1) {
                mute = 2;
            }
        }
        mView.setBtMuteStatus(mute);
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        // After the model is destroyed, every pending message, the hide timer included, is dropped
        // so nothing reaches the view after teardown.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2033: {
                // Today's pieces are queried only when connected; otherwise the load-failed state
                // is shown.
                if (mModel.isConnect()) {
                    mModel.backDataInquiryByDay(calendarManager.getCurYear(), calendarManager.getCurMonth(),
                            calendarManager.getCurDay());
                } else {
                    mView.showNoplaybackUI(mContext.getResources().getString(R.string.ipc_errormsg_data_load_failed), false);
                }
                break;
            }
            case 2025: {
                handleVideoPlayBack();
                break;
            }
            case 2040: {
                mView.showPlaybackOver();
                break;
            }
            case 2045: {
                backDataByDayCallbackSucc(msg);
                break;
            }
            case 2046: {
                backDataByDayCallbackFailed();
                break;
            }
            case 2105: {
                backDataByDayCallbackEmpty();
                break;
            }


            case 2024: {
                muteCallback(msg);
                break;
            }
            // The whole cached map goes to the calendar, and its query state ends.
            case 2035:
                calendarManager.setQuery(false);
                calendarManager.addUsableDays(mModel.getDataDaysMapCache());
                break;
            case MSG_HIDE_SCREEN_OPERATE: {
                mView.screenToolBarShow(false);
                break;
            }
            case 2052:
            // Messages 2052 and 2080 show loading state 1 with the no-data text.
            case 2080:
                mView.startVideoLoading(1, R.string.no_data);
                break;
            default:
                break;
        }
        // Unlike ControlBoardPresenter, the result comes from BasePresenter's handleMessage after
        // the switch.
        return super.handleMessage(msg);
    }


    /**
     * The model is asked for the mute value. The 2024 case in handleMessage is what updates the
     * mute button.
     */
    private void handleVideoPlayBack() {
        mView.showPlaybackStart();
        mModel.getMuteValue();
    }

}
