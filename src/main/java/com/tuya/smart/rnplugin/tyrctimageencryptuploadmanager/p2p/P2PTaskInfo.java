/*
 * Drives one file transfer through the shared P2PWorkManager and reports its outcome to React
 * Native as "p2p_UploadProgress" events. startUpload registers a callback and sends the file; on
 * finish, the file is saved through P2PUploadUtil, and for images its bean joins a static success
 * list shared by every task. A batch is modelled by index and size: progress is offset by
 * index*100, and only the task whose index equals size-1 emits the final success or fail event.
 * For images, that final event reports the succeeded and failed beans of the batch and then
 * empties the success list, so listAllBeans must be set before it is sent.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.p2p;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.ImageOldBean;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EventUtil;
import com.tuya.smart.transferpeertopeer.P2PWorkManager;
import com.tuya.smart.transferpeertopeer.callback.P2PCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class P2PTaskInfo {

    private final String TAG = "P2PTaskInfo";

    public File file;

    public long requestId;
    /**
     * Zero-based position of this file in its batch. The constructor leaves it at 0, so the caller
     * sets it.
     */
    public int index = 0;
    public String deviceId;
    public String taskId;
    public int channel;
    public Object taskBean;
    /**
     * Number of files in the batch, so the last task has index size-1.
     */
    public int size;

    /**
     * Every image of the batch, read when building the final event to find which ones never
     * succeeded.
     */
    public List<ImageOldBean> listAllBeans;
    /**
     * Static and shared by all task instances, so successes from earlier files of a batch are
     * still present when the last task builds the final event. It is emptied after each final
     * image event and by clear().
     */
    private volatile static List<ImageOldBean> listSuccessBeans = new ArrayList<>();

    private ReactApplicationContext mContext;

    /**
     * volatile so that a cancel flag set on one thread is seen by other threads calling
     * isCanceled.
     */
    private volatile boolean isCancel = false;

    /**
     * Time of the last progress event sent, used to emit at most one progress event per second per
     * task. Starting at 0 lets the first event through.
     */
    private long lastTime = 0;


    public P2PTaskInfo(ReactApplicationContext context, int channel, String deviceId, String taskId, int size, File file, Object taskBean) {
        mContext = context;
        this.channel = channel;
        this.deviceId = deviceId;
        this.taskId = taskId;
        this.size = size;
        this.file = file;
        this.taskBean = taskBean;
    }

    public void setRequestId(long requestId){
        this.requestId = requestId;
    }

    public long getRequestId() {
        return requestId;
    }

    /**
     * Marks the task cancelled and stops the transfer already running in the shared manager.
     * Unlike cancelPrepareTask, it sends no event itself.
     */
    public void cancelRunningTask() {
        isCancel = true;
        P2PWorkManager.INSTANCE.setUploadStatus(false);
        P2PWorkManager.INSTANCE.cancelUpDownFile();
    }

    /**
     * For a task that has not started sending: only sets the flag and emits UPLOAD_CANCEL, leaving
     * the manager alone.
     */
    public void cancelPrepareTask() {
        isCancel = true;
        sendEvent(UPLOAD_CANCEL, 0);

    }

    /**
     * The callback is registered before sendFile starts the transfer, so progress and completion
     * from this send are routed to this task.
     */
    public void startUpload(long requestId) {
        L.i(TAG, "start upload ----- " + file.getAbsolutePath() + " requestId = " + requestId);
        P2PWorkManager.INSTANCE.setP2PCallBack(new P2PCallback() {
            @Override
            public void onProgress(int progress) {
                // Batch-wide progress: with index 1 and 40% of the current file done, 1*100+40 =
                // 140, measured against size*100 in sendImageEvent.
                sendEvent(UPLOAD_PROGRESS, index * 100 + progress);
            }

            @Override
            public void onFinish() {
                if (channel == P2PChannelConst.IMAGE_CHANNEL) {
                    ImageOldBean imageInfo = (ImageOldBean) P2PTaskInfo.this.taskBean;
                    imageInfo.fileId = P2PUploadUtil.saveImageFileInDb(mContext, imageInfo, P2PTaskInfo.this.file, P2PTaskInfo.this.deviceId);
                    listSuccessBeans.add(imageInfo);
                } else if (channel == P2PChannelConst.VIDEO_CHANNEL) {
                    P2PUploadUtil.saveVideoFileInDb((VideoBean) P2PTaskInfo.this.taskBean,P2PTaskInfo.this.file, P2PTaskInfo.this.deviceId);
                }

                // Only the last file of the batch emits UPLOAD_SUCCESS; earlier files only record
                // themselves.
                if (size - 1 == index) {
                    sendEvent(UPLOAD_SUCCESS, 0);
                }

                sendResultCommandToDevice(UPLOAD_CURRENT_FILE_SUCCESS);
            }

            @Override
            public void cancel() {
                // A cancelled transfer is recorded as error code -1 and produces no event.
                setErrorCode(-1);
            }

            @Override
            public void onError(Exception e, int errorCode) {
                setErrorCode(errorCode);

                // As in onFinish, an error on an earlier file only stores its code. An error on
                // the last file emits UPLOAD_FAIL, whose image payload still lists the files that
                // succeeded.
                if (size - 1 == index) {
                    sendEvent(UPLOAD_FAIL, 0);
                }
            }
        });
        P2PWorkManager.INSTANCE.setUploadStatus(true);
        P2PWorkManager.INSTANCE.sendFile(file, taskId);
    }

    /**
     * Images keep the code as an int; videos keep it as a string inside their error object.
     */
    public void setErrorCode(int errorCode) {
        if(channel == P2PChannelConst.IMAGE_CHANNEL){
            ImageOldBean imageInfo = (ImageOldBean) P2PTaskInfo.this.taskBean;
            imageInfo.errorCode = errorCode;
        }else if(channel == P2PChannelConst.VIDEO_CHANNEL){
            VideoBean videoBean = (VideoBean) P2PTaskInfo.this.taskBean;
            videoBean.getError().errorCode = ""+errorCode;
        }
    }

    /**
     * Values of the "code" field in every emitted event. UPLOAD_CURRENT_FILE_SUCCESS is only
     * passed to sendResultCommandToDevice.
     */
    public static final int UPLOAD_SUCCESS = 0;
    public static final int UPLOAD_PROGRESS = 1;
    public static final int UPLOAD_FAIL = 2;
    public static final int UPLOAD_CANCEL = 3;
    public static final int UPLOAD_CURRENT_FILE_SUCCESS = 4;

    public boolean isCanceled() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    /**
     * Channels other than the two constants emit nothing.
     */
    public void sendEvent(int code, int progress) {
        if (channel == P2PChannelConst.IMAGE_CHANNEL) {
            sendImageEvent(code, progress);
        } else if (channel == P2PChannelConst.VIDEO_CHANNEL) {
            sendVideoEvent(code, progress);

        }
    }

    // Does nothing; no result command is sent to the device.
    private void sendResultCommandToDevice(int code) {
    }

    private void sendImageEvent(int code, int progress) {

        // Total scale for the batch: each file counts as 100, so three files give 300.
        int length = size * 100;
        // Progress events arriving less than 1000 ms after the previous one are dropped; success,
        // fail and cancel events are never throttled.
        if(code == UPLOAD_PROGRESS){
            if(System.currentTimeMillis() - lastTime < 1000){
                return;
            }
            lastTime = System.currentTimeMillis();
        }

        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("batchTaskId", taskId);

        // Success, fail and cancel share one payload: the ids of succeeded images, plus the names
        // and error codes of the rest.
        switch (code) {
            case UPLOAD_SUCCESS:
            case UPLOAD_FAIL:
            case UPLOAD_CANCEL:{
                WritableMap success = Arguments.createMap();

                WritableArray arrary = collectSuccessImages();
                success.putArray("fileIds", arrary);

                WritableArray arraryError = collectFailedImages();
                success.putArray("failedImages",arraryError);

                WritableArray arraryErrorCode = collectFailedCodes();
                success.putArray("failedCodes",arraryErrorCode);

                map.putMap("success",success);

                // Cleared after the arrays are built, so the next batch starts with no successes.
                listSuccessBeans.clear();
                sendResultCommandToDevice(code);
            }break;
            case UPLOAD_PROGRESS:{
                // Scaled by P2PUploadUtil.getProgress against the batch total length.
                int realProgress = P2PUploadUtil.getProgress(progress, length);
                map.putInt("progress",realProgress);
            }break;
        }

        EventUtil.INSTANCE.sendEvent(mContext,"p2p_UploadProgress",map);
    }

    public void sendVideoEvent(int code, int progress) {
        if(code == UPLOAD_PROGRESS){
            if(System.currentTimeMillis() - lastTime < 1000){
                return;
            }
            lastTime = System.currentTimeMillis();
        }

        // The success and fail branches take their payload from this VideoBean.
        VideoBean videoBean = null;
        if(taskBean instanceof VideoBean){
            videoBean = ((VideoBean) taskBean);
        }

        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("batchTaskId", taskId);

        switch (code) {
            case UPLOAD_SUCCESS:
            {
                WritableMap success = Arguments.createMap();
                success.putString("fileId", String.valueOf(videoBean.getFileId()));
                success.putString("videoThumbUrl",videoBean.getVideoThumb().getImageUrl());
                success.putString("videoUrl",videoBean.getVideoUrl());
                map.putMap("success",success);
            }
            break;
            case UPLOAD_FAIL:{
                WritableMap error = Arguments.createMap();
                error.putString("errorCode",videoBean.getError().errorCode);
                error.putString("errorMessage",videoBean.getError().errorMsg);
                map.putMap("error",error);
                sendResultCommandToDevice(code);
            }
            break;

            case UPLOAD_CANCEL:{
                sendResultCommandToDevice(code);
            }break;
            case UPLOAD_PROGRESS:{
                // Video progress is forwarded as received, without the batch scaling used for
                // images.
                map.putInt("progress",progress);
            }break;
        }

        EventUtil.INSTANCE.sendEvent(mContext,"p2p_UploadProgress",map);
    }


    private WritableArray collectSuccessImages() {
        WritableArray array = Arguments.createArray();

        for(ImageOldBean bean:listSuccessBeans){
            array.pushString(bean.fileId);
        }

        return array;
    }


    /**
     * Collects the images in listAllBeans whose uniqueId has no match in the success list. With
     * beans A, B and C and successes A and C, the result holds only B's image.
     */
    private WritableArray collectFailedImages() {
        WritableArray array = Arguments.createArray();

        for(ImageOldBean bean:listAllBeans){
            boolean bFind = false;
            for(ImageOldBean beanSuccess:listSuccessBeans){
                if(beanSuccess.uniqueId == bean.uniqueId){
                    bFind = true;
                    break;
                }
            }

            if(!bFind){
                array.pushString(bean.image);
            }
        }

        return array;
    }

    /**
     * Uses the same matching as collectFailedImages, so the codes line up position by position
     * with failedImages.
     */
    private WritableArray collectFailedCodes() {
        WritableArray array = Arguments.createArray();

        for(ImageOldBean bean:listAllBeans){

            boolean bFind = false;
            for(ImageOldBean beanSuccess:listSuccessBeans){
                if(beanSuccess.uniqueId == bean.uniqueId){
                    bFind = true;
                    break;
                }
            }

            if(!bFind){
                array.pushInt(bean.errorCode);
            }

        }

        return array;
    }

    /**
     * Empties the shared success list outside the final-event path.
     */
    public static void clear() {
        if(listSuccessBeans != null){
            listSuccessBeans.clear();
        }
    }
}
