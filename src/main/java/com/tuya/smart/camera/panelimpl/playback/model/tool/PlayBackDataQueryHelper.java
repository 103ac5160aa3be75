/*
 * Fetches one day's recordings from a camera over P2P, page by page, first the continuous
 * recording slices and then the event slices, and hands both accumulated lists to a listener in
 * one result. A main-looper Handler drives the steps: each message queues the next page request on
 * a single-thread executor, and each SDK callback either posts the next message or ends the chain
 * with a report. Paging goes on while the reported total exceeds what has been gathered. If no
 * fragments are found, the event query is skipped. Any failed page reports failure along with
 * whatever was gathered before it.
 */
package com.tuya.smart.camera.panelimpl.playback.model.tool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.panelimpl.playback.bean.QueryDataByDayAndPageResult;
import com.tuya.smart.camera.panelimpl.playback.bean.RecordInfoBean;
import com.tuya.smart.camera.panelimpl.util.CalendarUtils;
import com.tuya.smart.camera.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 根据日期查询录像片段的助手类
 */
public class PlayBackDataQueryHelper {

    /**
     * Log tag shared by every message from this helper.
     */
    private String TAG = PlayBackDataQueryHelper.class.getSimpleName();

    /**
     * Camera connection used for both the fragment query and the event query.
     */
    private ITuyaSmartCameraP2P<Object> mSyteNoCamera;

    /**
     * May be null; every report checks it first, so a null listener silently drops results.
     */
    private QueryResultListener listener;

    /**
     * Day string that CalendarUtils splits into year, month and day before every page request.
     */
    private String mDay;

    /**
     * Handler message that requests the current fragment page.
     */
    private final int EVENT_QUERY_FRAGMENTS = 100;

    /**
     * Handler message that requests the current event page; it is sent only after fragment paging
     * ends with at least one fragment.
     */
    private final int EVENT_QUERY_EVENTS = 101;

    /**
     * A single worker thread, so page requests are dispatched one at a time in the order the
     * handler posts them.
     */
    private ExecutorService executors = Executors.newSingleThreadExecutor();

    /**
     * Zero-based page index passed to the camera; it is incremented only when the total still
     * exceeds the number of items collected.
     */
    private int fragmentPage = 0;

    private int eventPage = 0;

    /**
     * 分页查询的数据
     * 片段
     */
    private List<TimePieceBean> fragmentTimeList = new ArrayList<>();
    /**
     * 事件
     */
    private List<TimePieceBean> eventTimeList = new ArrayList<>();

    /**
     * Only stores its arguments; nothing is queried until startQuery is called.
     */
    public PlayBackDataQueryHelper(ITuyaSmartCameraP2P<Object> camera, String day, QueryResultListener queryResultListener) {
        this.mSyteNoCamera = camera;
        this.listener = queryResultListener;
        this.mDay = day;
    }

    /**
     * Resets both page counters and both lists so that a repeated call starts from page 0 instead
     * of appending to the previous day's data.
     */
    public void startQuery() {
        fragmentPage = 0;
        eventPage = 0;
        fragmentTimeList.clear();
        eventTimeList.clear();
        handler.sendEmptyMessage(EVENT_QUERY_FRAGMENTS);
    }

    /**
     * Requests one fragment page and decides the next step from the reply. Example: with totalCnt
     * 25 and 10 items per page, the list grows to 10, then 20, then 25; at 25 the total is no
     * longer greater, so the chain moves on to events.
     */
    private void getFragmentTimePieceByDayAndPage(String mDay) {
        int year = CalendarUtils.getYear(mDay);
        int month = CalendarUtils.getMonth(mDay);
        int day = CalendarUtils.getDay(mDay);
        L.i(TAG,"getFragmentTimePieceByDayAndPage: " + year + " " + month + " " + day + " fragmentPage=" + fragmentPage);
        // The callback may arrive on an SDK thread; the next step is posted through the handler,
        // but the listener is called directly on that thread.
        mSyteNoCamera.queryRecordTimeSliceByDay(year, month, day, fragmentPage, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // An empty reply ends fragment paging; the result is success either way, and
                // events are fetched only if some fragments were already collected.
                if (TextUtils.isEmpty(data)) {
                    L.e(TAG,"getFragmentTimePieceByDayAndPage onSuccess: data is null");
                    if (fragmentTimeList.isEmpty()) {
                        if (listener != null) {
                            listener.onResult(new QueryDataByDayAndPageResult(true, fragmentTimeList, eventTimeList));
                        }
                    } else {
                        if (handler != null) {
                            handler.sendEmptyMessage(EVENT_QUERY_EVENTS);
                        }
                    }
                } else {
                    // fastjson maps the reply onto RecordInfoBean; a count of 0 falls into the
                    // finishing branch below.
                    RecordInfoBean recordInfoBean = JSONObject.parseObject(data, RecordInfoBean.class);
                    L.i(TAG,"getFragmentTimePieceByDayAndPage onSuccess: " + recordInfoBean);
                    if (recordInfoBean != null && recordInfoBean.getCount() != 0) {
                        List<TimePieceBean> timePieceBeanList = recordInfoBean.getItems();
                        if (timePieceBeanList != null && timePieceBeanList.size() != 0) {
                            fragmentTimeList.addAll(timePieceBeanList);
                        }
                        // Paging is driven by totalCnt compared with the accumulated size, not by
                        // the size of this one page.
                        if (recordInfoBean.getTotalCnt() > fragmentTimeList.size()) {
                            fragmentPage++;
                            if (handler != null) {
                                handler.sendEmptyMessage(EVENT_QUERY_FRAGMENTS);
                            }
                        } else {
                            L.i(TAG,"getFragmentTimePieceByDayAndPage finish");
                            // With no fragments at all, the event query is skipped and success is
                            // reported with both lists empty.
                            if (fragmentTimeList.isEmpty()) {
                                if (listener != null) {
                                    listener.onResult(new QueryDataByDayAndPageResult(true, fragmentTimeList, eventTimeList));
                                }
                            } else {
                                if (handler != null) {
                                    handler.sendEmptyMessage(EVENT_QUERY_EVENTS);
                                }
                            }
                        }
                    } else {
                        L.i(TAG,"getFragmentTimePieceByDayAndPage finish" + data);
                        if (fragmentTimeList.isEmpty()) {
                            if (listener != null) {
                                listener.onResult(new QueryDataByDayAndPageResult(true, fragmentTimeList, eventTimeList));
                            }
                        } else {
                            if (handler != null) {
                                handler.sendEmptyMessage(EVENT_QUERY_EVENTS);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                // On failure, the result is false, but the lists still carry the pages fetched
                // before the error.
                L.e(TAG,"getFragmentTimePieceByDayAndPage onFailure: " + errCode);
                if (listener != null) {
                    listener.onResult(new QueryDataByDayAndPageResult(false, fragmentTimeList, eventTimeList));
                }
            }
        });
    }

    /**
     * Requests one event page with the same paging rule as fragments, and is reached only after
     * fragments are done.
     */
    private void getEventTimePieceByDayAndPage(String mDay) {
        int year = CalendarUtils.getYear(mDay);
        int month = CalendarUtils.getMonth(mDay);
        int day = CalendarUtils.getDay(mDay);
        L.i(TAG,"getEventTimePieceByDayAndPage: " + year + " " + month + " " + day + " eventPage=" + eventPage);
        // A null camera returns here without any report, so the listener is never called for that
        // query.
        if (mSyteNoCamera == null) {
            return;
        }
        mSyteNoCamera.queryEventRecordTimeSliceByDay(year, month, day, eventPage, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // An empty reply ends the whole query as success, keeping the fragments and any
                // event pages already gathered.
                if (TextUtils.isEmpty(data)) {
                    L.e(TAG, "getEventTimePieceByDayAndPage onSuccess: data is null");
                    if (listener != null) {
                        listener.onResult(new QueryDataByDayAndPageResult(true, fragmentTimeList, eventTimeList));
                    }
                } else {
                    RecordInfoBean recordInfoBean = JSONObject.parseObject(data, RecordInfoBean.class);
                    L.i(TAG,"getEventTimePieceByDayAndPage onSuccess: " + recordInfoBean);
                    // Unlike the fragment branch, the test here is count > 0, so a negative count
                    // also ends the query.
                    if (recordInfoBean != null && recordInfoBean.getCount() > 0) {
                        List<TimePieceBean> timePieceBeanList = recordInfoBean.getItems();
                        if (timePieceBeanList != null && timePieceBeanList.size() != 0) {
                            for (TimePieceBean timePieceBean : timePieceBeanList) {
                                // Each item is marked as an event before it is added, which tells
                                // it apart from the fragment slices in the shared result.
                                timePieceBean.setEvent(true);
                                eventTimeList.add(timePieceBean);
                            }
                        }
                        // Example: with totalCnt 12 and 5 items per page, the event list grows to
                        // 5, 10, then 12, so the query stops after eventPage 2.
                        if (recordInfoBean.getTotalCnt() > eventTimeList.size()) {
                            eventPage++;
                            if (handler != null) {
                                handler.sendEmptyMessage(EVENT_QUERY_EVENTS);
                            }
                        } else {
                            L.e(TAG,"getEventTimePieceByDayAndPage finish");
                            if (listener != null) {
                                listener.onResult(new QueryDataByDayAndPageResult(true, fragmentTimeList, eventTimeList));
                            }
                        }
                    } else {
                        L.i(TAG,"getEventTimePieceByDayAndPage finish" + data);
                        if (listener != null) {
                            listener.onResult(new QueryDataByDayAndPageResult(true, fragmentTimeList, eventTimeList));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                L.e(TAG,"getEventTimePieceByDayAndPage onFailure: " + errCode);
                if (listener != null) {
                    listener.onResult(new QueryDataByDayAndPageResult(false, fragmentTimeList, eventTimeList));
                }
            }
        });
    }

    /**
     * The main looper keeps message handling on the UI thread, while the blocking SDK request runs
     * on the executor.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Unknown message codes are ignored.
            switch (msg.what) {
                case EVENT_QUERY_FRAGMENTS:
                    executors.execute(new Runnable() {
                        @Override
                        public void run() {
                            getFragmentTimePieceByDayAndPage(mDay);
                        }
                    });
                    break;
                case EVENT_QUERY_EVENTS:
                    executors.execute(new Runnable() {
                        @Override
                        public void run() {
                            getEventTimePieceByDayAndPage(mDay);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Receives the final result; each query chain ends in one call, except when the event step
     * finds no camera.
     */
    public interface QueryResultListener {
        void onResult(QueryDataByDayAndPageResult result);
    }
}
