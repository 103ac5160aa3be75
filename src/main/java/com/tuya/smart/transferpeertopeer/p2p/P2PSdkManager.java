/*
 * Singleton that wraps the P2P plugin and the photo-frame SDK to connect to a device and upload
 * files. init sets up the P2P layer and the photo-frame SDK, whose log callbacks only write to the
 * log. connect creates a photo frame with a listener and stores the connect code; upload and
 * cancelUpDownloadFile act on that frame, and disConnect tears it down. Transfer results arrive
 * later through the frame's listener and go to whichever P2POperateListener was last set.
 * mConnectCode is shared state: connect sets it, disConnect or a negative session status resets it
 * to -100, and activeCheck reads it.
 */
package com.tuya.smart.transferpeertopeer.p2p;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.camera.sdk.api.ITuyaP2pPlugin;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.p2p.api.ITuyaP2P;
import com.tuya.smart.photoframe.TuyaPhotoFrameManager;
import com.tuya.smart.photoframe.TuyaPhotoFrameSDKManager;
import com.tuya.smart.photoframe.api.TuyaPhotoFrameInterface;
import com.tuya.smart.photoframe.callback.TuyaPhotoFrameListener;
import com.tuya.smart.photoframe.callback.TuyaPhotoFrameSDKListener;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;

public class P2PSdkManager {
    private static final String tag = "P2PSdkManager";
    private static P2PSdkManager MANAGER;

    private ITuyaP2P iTuyaP2P;
    /**
     * May be null; every callback checks for null before forwarding, so results are dropped
     * silently when no listener is set.
     */
    private P2POperateListener mOperateListener;
    /**
     * Starts at -100 and holds the last connect result; volatile, so a write from a listener
     * callback is visible to activeCheck on any thread.
     */
    private volatile int mConnectCode = -100;

    /**
     * Set by connect; upload reports a failure while it is still null.
     */
    private TuyaPhotoFrameInterface mPhotoFrame;

    public static P2PSdkManager getInstance() {
        if (MANAGER == null) {
            synchronized (P2PSdkManager.class) {
                if (MANAGER == null) {
                    MANAGER = new P2PSdkManager();
                }
            }
        }
        return MANAGER;
    }

    private P2PSdkManager() {

    }

    /**
     * Returns the P2P init code, while the photo-frame init code is only logged; returns -100 with
     * no further setup when the plugin yields no P2P instance.
     */
    public int init(String uid) {
        int p2pCode;
        iTuyaP2P = PluginManager.service(ITuyaP2pPlugin.class).getP2P();
        if (iTuyaP2P == null) {
            L.i(tag, "获取不到iTuyaP2P...");
            return -100;
        }
        p2pCode = iTuyaP2P.init(uid);

        iTuyaP2P.initLogModule();
        // The photo-frame SDK is built here, before getPhotoFrameSDK is called on it below.
        TuyaPhotoFrameSDKManager.Builder().build();
        File logFile = new File(TuyaSdk.getApplication().getExternalCacheDir(), "photo_frame_p2p.log");
        int photoFrameCode = TuyaPhotoFrameSDKManager.getPhotoFrameSDK()
                .initPhotoFrameSDK(logFile.getAbsolutePath(), new TuyaPhotoFrameSDKListener() {
                    @Override
                    public void sendApmLog(String eventId, String value) {
                        L.i("P2P_LOG", "eventId: " + eventId + ", value: " + value);
                    }

                    @Override
                    public void sendNativeLog(String content) {
                        L.i("P2P_LOG", "nativeLog: " + content);
                    }

                    @Override
                    public void sendFullLinkLog(String eventName, String trackType, String traceId, String jsonPublic, String jsonPrivate, long timeout) {
                        L.i("P2P_LOG", "full link log, eventName: " + eventName + ", trackType: " + trackType + ", traceId: " + traceId +
                                ", jsonPublic: " + jsonPublic + ", jsonPrivate: " + jsonPrivate + ", timeout: " + timeout);
                    }
                });
        L.i(tag, "init p2p code =" + p2pCode + "; photo-frame code=" + photoFrameCode);
        return p2pCode;
    }


    /**
     * P2P is deinitialised only if init obtained an instance (the log then shows -100); the
     * photo-frame SDK is deinitialised either way.
     */
    public void deInit() {
        int p2pCode = -100;
        if (iTuyaP2P != null) {
            p2pCode = iTuyaP2P.deInit();
            L.i(tag, "deInit p2p code =" + p2pCode);
        }
        int photoFrameCode = TuyaPhotoFrameSDKManager.getPhotoFrameSDK().deInitPhotoFrameSDK();
        L.i(tag, "deInit p2p code =" + p2pCode + "; photo-frame code=" + photoFrameCode);
    }


    /**
     * Replaces mPhotoFrame with a new frame bound to localKey, then connects; the result is both
     * stored for activeCheck and returned.
     */
    public int connect(String localKey, String username, String password, String token, String relationId,
            boolean forceLANmode, String traceId) {
        mPhotoFrame = TuyaPhotoFrameManager.getPhotoFrame();
        mPhotoFrame.createPhotoFrame(localKey, new TuyaPhotoFrameListener() {

            @Override
            public void onSessionStatusChanged(int sessionId, int sessionStatus) {
                L.i(tag, "onSessionStatusChanged sessionId=" + sessionId + " sessionStatus=" + sessionStatus);
                // Any negative session status marks the channel unusable for activeCheck.
                if (sessionStatus < 0) {
                    mConnectCode = -100;
                }
            }

            @Override
            public void onFileFinished(int event, String filename, int index, int errCode) {
                L.i(tag, "onFileFinished event=" + event + " filename=" + filename + " index=" + index + " errCode" + errCode);
                if (mOperateListener == null) {
                    return;
                }
                // One finished-file callback ends the operation: a negative errCode goes to
                // onFail, anything else goes to onSuccess.
                if (errCode < 0) {
                    mOperateListener.onFail(new Exception("p2p upload file process fail"));
                } else {
                    mOperateListener.onSuccess();
                }

            }

            @Override
            public void onFileProgress(int event, int progress, String filename) {
                // Only multiples of 5 are forwarded: 35 passes, 37 is dropped, and 0 and 100 both
                // pass.
                if (progress % 5 != 0) {//不用每1%返回1次
                    return;
                }
                L.i(tag, "onFileProgress event=" + event + " progress=" + progress + " filename=" + filename);

                if (mOperateListener == null) {
                    return;
                }
                mOperateListener.onProgress(progress);
            }

            @Override
            public void onP2pResponse(int event, int errCode, String data) {
                L.i(tag, "onP2pResponse event=" + event + " errCode=" + errCode);
                if (mOperateListener == null) {
                    return;
                }
                // Only event 2 with a negative errCode is reported as a failure; other responses
                // are just logged.
                if (event == 2 && errCode < 0) {
                    mOperateListener.onFail(new Exception("p2p exchange signal fail"));
                }
            }
        });
        mConnectCode = mPhotoFrame.connect(username, password, token, relationId, forceLANmode, traceId);
        L.i(tag, "connect code = " + mConnectCode);
        return mConnectCode;
    }


    /**
     * The code is reset before disconnecting, so activeCheck returns false from this point on; the
     * frame is then destroyed, and the disconnect code is returned.
     */
    public int disConnect() {
        int code;
        mConnectCode = -100;
        code = mPhotoFrame.disconnect();
        mPhotoFrame.destroyPhotoFrame();
        L.i(tag, "disConnect code = " + code);
        return code;
    }


    /**
     * srcName is split into its parent directory and file name for startUploadFiles, and filePath
     * is passed first and logged as the album name. Completion arrives later through
     * onFileFinished; only a negative start code fails at once.
     */
    public void upload(String filePath, File srcName, String tmpToken) {
        if (mPhotoFrame == null) {
            if (mOperateListener != null) {
                mOperateListener.onFail(new Exception("mPhotoFrame is null"));

            }
            return;
        }
        int code;
        File srcFile = srcName.getParentFile();
        code = mPhotoFrame.startUploadFiles(filePath, srcFile.getAbsolutePath(), srcName.getName(), tmpToken);
        if (code < 0) {
            if (mOperateListener != null) {
                mOperateListener.onFail(new Exception("p2p start upload files fail"));
            }
        }
        L.i(tag, "upload file code = " + code + " path = " + srcName.getAbsolutePath()
                + " albumName=" + filePath);
    }


    /**
     * The listener's cancel runs whatever the SDK's cancel code is; that code is only logged.
     */
    public void cancelUpDownloadFile() {
        if (mPhotoFrame == null) {
            return;
        }
        int code = mPhotoFrame.cancelUpDownloadFile();
        if (mOperateListener != null) {
            mOperateListener.cancel();
        }
        L.i(tag, "cancel file code = " + code);
    }

    // 通道是否可用
    public boolean activeCheck() {
        // Depends only on the stored code: zero or positive means usable.
        if (mConnectCode < 0) {
            return false;
        }
        return true;
    }


    /**
     * A new listener takes all later callbacks; null silences them.
     */
    public void setP2POperateListener(P2POperateListener listener) {
        mOperateListener = listener;
    }
}
