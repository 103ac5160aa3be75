/*
 * React Native module that drives RTSPMediaPlayerView instances found by view tag. Each command
 * wraps its work in an RTSPCmd and gives it to runRTSPCmd, which queues a UI block that resolves
 * the tag and runs the command, or calls onFailed when that throws; outcomes settle the Promise
 * with a map holding an int "code". Snapshots and recordings go into per-device folders under
 * Camera and Video directories made when the class loads, and openAlbum opens a local album page
 * pointed at those same folders.
 */
package com.tuya.smart.rnplugin.tyrctrtspmediamanager;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.rnplugin.tyrctrtspmediaplayermanager.view.IRTSPResultCallback;
import com.tuya.smart.rnplugin.tyrctrtspmediaplayermanager.view.RTSPMediaPlayerView;

import java.io.File;

public class TYRCTRTSPMediaManager extends ReactContextBaseJavaModule implements ITYRCTRTSPMediaManagerSpec {

  public static final String NAME = "TYRCTRTSPMediaManager";
  private static String ROOT_PATH;
  private static String RTSP_CACHE_FILE_VIDEO;
  private static String RTSP_CACHE_FILE;

  static {
    // On Android 11 (R) and later the root is the app's own Download folder; on older versions it
    // is the shared external storage root.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
      ROOT_PATH = MicroContext.getApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
    }else {
      ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    // Both base folders are created once, at class load; a failed mkdirs is not checked here.
    RTSP_CACHE_FILE_VIDEO = ROOT_PATH + "/Video";
    RTSP_CACHE_FILE = ROOT_PATH + "/Camera";
    File videoFilePath = new File(RTSP_CACHE_FILE_VIDEO);
    if (!videoFilePath.exists()) {
      videoFilePath.mkdirs();
    }
    File pictureFilePath = new File(RTSP_CACHE_FILE);
    if (!pictureFilePath.exists()) {
      pictureFilePath.mkdirs();
    }
  }

  @Override
  @ReactMethod
  public void initStream(int viewTag, Promise promise) {
    runRTSPCmd(viewTag, new RTSPCmd() {
      @Override
      public void run(RTSPMediaPlayerView view) {
        // Starting the stream is asynchronous, so the promise is settled from this callback, not
        // when run returns.
        view.initStream(new IRTSPResultCallback() {
          @Override
          public void onError(String code, String error) {
            // The rejection carries the callback's code but a fixed message; the callback's error
            // text is not passed on.
            promise.reject(String.valueOf(code), "initStream error");
          }

          @Override
          public void onSuccess(int code) {
            promise.resolve(createResult(code));

          }
        });
      }

      @Override
      public void onFailed() {
        // Called by runRTSPCmd when a missing view shows up as an exception that is caught and
        // logged.
        promise.reject("view not found");
      }
    });
  }

  @Override
  @ReactMethod
  public void startPlay(int viewTag, Promise promise) {
    runRTSPCmd(viewTag, new RTSPCmd() {
      @Override
      public void run(RTSPMediaPlayerView view) {
        view.startPlay(new IRTSPResultCallback() {
          @Override
          public void onError(String code, String error) {
            promise.reject(String.valueOf(code), error);
          }

          @Override
          public void onSuccess(int code) {
            promise.resolve(createResult(code));
          }
        });
      }

      @Override
      public void onFailed() {
        promise.reject("view not found");
      }
    });
  }

  @Override
  @ReactMethod
  public void stopPlay(int viewTag, Promise promise) {
    runRTSPCmd(viewTag, new RTSPCmd() {
      @Override
      public void run(RTSPMediaPlayerView view) {
        // The stop result comes back directly: zero or more resolves with that code, a negative
        // value such as -1 rejects with code "-1".
        int ret = view.stopPlay();
        if (ret >= 0) {
          promise.resolve(createResult(ret));
        } else {
          promise.reject(String.valueOf(ret), "initStream error");
        }
      }

      @Override
      public void onFailed() {
        promise.reject("view not found");
      }
    });
  }

  @Override
  @ReactMethod
  public void snapshot(int viewTag, Promise promise) {
    runRTSPCmd(viewTag, new RTSPCmd() {
      @Override
      public void run(RTSPMediaPlayerView view) {
        // The device ID comes from the current activity's panel parameters and picks the
        // per-device subfolder.
        String deviceId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
        // Uses a fixed scale of 1; snapshotWithScale makes the same call with the caller's scale.
        int ret = view.snapshot(recordPath(RTSP_CACHE_FILE, deviceId), 1f);
        if (ret >= 0) {
          promise.resolve(createResult(ret));
        } else {
          promise.reject(String.valueOf(ret), "initStream error");
        }
      }

      @Override
      public void onFailed() {
        promise.reject("view not found");
      }
    });
  }

  @Override
  @ReactMethod
  public void startRecord(int viewTag, Promise promise) {
    runRTSPCmd(viewTag, new RTSPCmd() {
      @Override
      public void run(RTSPMediaPlayerView view) {
        String deviceId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
        // Recordings go under the Video base while snapshots go under Camera, matching the two
        // folders openAlbum lists.
        int ret = view.startRecord(recordPath(RTSP_CACHE_FILE_VIDEO, deviceId));
        if (ret >= 0) {
          promise.resolve(createResult(ret));
        } else {
          promise.reject(String.valueOf(ret), "initStream error");
        }

      }

      @Override
      public void onFailed() {
        promise.reject("view not found");
      }
    });
  }

  @Override
  @ReactMethod
  public void stopRecord(int viewTag, Promise promise) {
    runRTSPCmd(viewTag, new RTSPCmd() {
      @Override
      public void run(RTSPMediaPlayerView view) {

        int ret = view.stopRecord();
        if (ret >= 0) {
          promise.resolve(createResult(ret));
        } else {
          promise.reject(String.valueOf(ret), "initStream error");
        }
      }

      @Override
      public void onFailed() {
        promise.reject("view not found");
      }
    });
  }

  @Override
  @ReactMethod
  public void openAlbum(Promise promise) {
    final String devId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
    // An empty device ID ends the call here, before any folder is created or page is routed.
    if (TextUtils.isEmpty(devId)) {
      return;
    }
    // Photo folder first, then video folder, both passed to the "camera_local_video_photo" route
    // under "extra_absolute_paths".
    final String[] absolutePaths = new String[]{
            recordPath(RTSP_CACHE_FILE, devId),
            recordPath(RTSP_CACHE_FILE_VIDEO, devId)
    };
    Bundle bundle = new Bundle();
    bundle.putStringArray("extra_absolute_paths", absolutePaths);
    bundle.putBoolean("extra_support_download", true);
    UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication().getApplicationContext(), "camera_local_video_photo").putExtras(bundle);
    UrlRouter.execute(urlBuilder);
    // Resolves with code 0 as soon as the route has been executed, not when the album page reports
    // anything.
    promise.resolve(createResult(0));
  }

  /**
   * Joins parent, eid and a trailing separator with nothing between parent and eid, so "/x/Camera"
   * and "d1" give "/x/Camerad1/". The folder is created if missing, and a failed create is only
   * logged, so the path is returned either way.
   */
  private static String recordPath(String parent, String eid) {
    String videoPath = parent + eid + File.separator;
    File videoFilePath = new File(videoPath);
    boolean isSuccess = true;
    if (!videoFilePath.exists()) {
      isSuccess = videoFilePath.mkdirs();
    }
    if (!isSuccess) {
      L.e("recordSnapshotPath", "recordSnapshotPath create the directory fail, videoPath is " + videoPath);
    }
    return videoPath;
  }

  @Override
  @ReactMethod
  public void forceMirror(int viewTag, final boolean mirror, Promise promise) {
    runRTSPCmd(viewTag, new RTSPCmd() {
      @Override
      public void run(RTSPMediaPlayerView view) {
        // Applies the mirror flag and resolves with code 0, since the view returns no result for
        // it.
        view.setMirror(mirror);
        promise.resolve(createResult(0));
      }

      @Override
      public void onFailed() {
        // Unlike the other commands, a missing view rejects with "forceMirror error" here.
        promise.reject("forceMirror error");
      }
    });
  }

  @Override
  @ReactMethod
  public void snapshotWithScale(int viewTag, final float scale, Promise promise) {
    runRTSPCmd(viewTag, new RTSPCmd() {
      @Override
      public void run(RTSPMediaPlayerView view) {
        String deviceId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
        int ret = view.snapshot(recordPath(RTSP_CACHE_FILE, deviceId), scale);
        if (ret >= 0) {
          promise.resolve(createResult(ret));
        } else {
          promise.reject(String.valueOf(ret), "initStream error");
        }
      }

      @Override
      public void onFailed() {
        promise.reject("view not found");
      }
    });
  }

  @Override
  @ReactMethod
  public void transformPlayerWithScale(int viewTag, final float scale, Promise promise) {
    runRTSPCmd(viewTag, new RTSPCmd() {
      @Override
      public void run(RTSPMediaPlayerView view) {
        // The scale is passed to the view as given, and the promise resolves with 0 without any
        // result from the view.
        view.setMScale(scale);
        promise.resolve(createResult(0));
      }

      @Override
      public void onFailed() {
        promise.reject("view not found");
      }
    });
  }

  @Override
  public String getName() {
    return NAME;
  }
  public TYRCTRTSPMediaManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * Commands run in a UI block because resolveView must be called on the UI thread after pending
   * view operations. Any exception, such as a bad tag or a view of the wrong type, is logged and
   * cmd.onFailed is called.
   */
  private void runRTSPCmd(final int viewTag, final RTSPCmd cmd) {
    // A null command queues nothing, so no callback of it ever runs.
    if (cmd == null) return;
    ReactApplicationContext context = getReactApplicationContext();
    UIManagerModule uiManager = context.getNativeModule(UIManagerModule.class);
    uiManager.addUIBlock(new UIBlock() {
      @Override
      public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
        try{
          RTSPMediaPlayerView view = (RTSPMediaPlayerView) nativeViewHierarchyManager.resolveView(viewTag);
          // An exception thrown inside cmd.run is caught too, so onFailed can follow a command
          // that has already run in part.
          cmd.run(view);
        } catch (Exception e){
          e.printStackTrace();
          cmd.onFailed();
        }
      }
    });
  }


  /**
   * Wraps a result code in a bridge map, for example code 0 becomes {code: 0} on the JavaScript
   * side.
   */
  private WritableMap createResult(int code){
    WritableMap map = Arguments.createMap();
    map.putInt("code", code);
    return map;
  }

  /**
   * run receives the resolved player view inside the UI block; onFailed is called by runRTSPCmd
   * when resolving the view or running the command throws.
   */
  interface RTSPCmd {
    void run(RTSPMediaPlayerView view);
    void onFailed();
  }
}
