/*
 * Bridges React Native to an audio spectrum service that lists songs stored on the device, plays
 * one file at a time, and forwards FFT captures to JavaScript as "onSpectruData" events. Listing
 * songs needs read-storage permission, and playback needs record-audio permission; when one is
 * missing, the current activity must be a PermissionAwareActivity that requests it. The player is
 * kept in mAudioSpectrumInstance: audioPlay releases the old player before creating a new one,
 * stop, pause and resume act on it, and onHostDestroy releases it and clears the field.
 */
package com.tuya.smart.rnplugin.tyrctaudiospectrumanager;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.audiospectrum.api.AbsAudioSpectrumService;
import com.tuya.smart.audiospectrum.api.IAudioSpectrumInstance;
import com.tuya.smart.audiospectrum.api.LocalMusicHelper;
import com.tuya.smart.audiospectrum.api.OnAudioPlayCompletion;
import com.tuya.smart.audiospectrum.api.OnAudioPlayFailing;
import com.tuya.smart.audiospectrum.api.OnAudioSpectrumData;
import com.tuya.smart.audiospectrum.api.bean.Song;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DialogUtil;

import java.util.Collections;
import java.util.List;

public class TYRCTAudioSpectruManager extends ReactContextBaseJavaModule implements ITYRCTAudioSpectruManagerSpec, PermissionListener, LifecycleEventListener, OnAudioSpectrumData {
    /**
     * Serves as both the log tag and the module name that JavaScript uses to find this module.
     */
    private static final String TAG = "TYRCTAudioSpectruManager";

    public TYRCTAudioSpectruManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Looked up once when the module is created; it may be null, so audioPlay looks it up again
     * before use.
     */
    private AbsAudioSpectrumService mService = MicroContext.findServiceByInterface(AbsAudioSpectrumService.class.getName());
    /**
     * Null until audioPlay first creates a player, and null again after onHostDestroy; stop, pause
     * and resume do nothing while it is null.
     */
    private IAudioSpectrumInstance mAudioSpectrumInstance;

    /**
     * Request code for the record-audio request; the answer arrives in this class's own
     * onRequestPermissionsResult.
     */
    private final static int REQUEST_RECORD_AUDIO = 10010;

    /**
     * Request code for the storage request; only the anonymous listener in getLocalMediaLibrary
     * checks for it.
     */
    private final static int REQUEST_READ_EXTERNAL_STORAGE = 10020;

    /**
     * Index 0 is checked before playback and index 2 before the song list is read.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @Override
    public @NonNull
    String getName() {
        return TAG;
    }

    @Override
    public void initialize() {
        L.d(TAG, "initialize");
        // Registers for host lifecycle events so that onHostDestroy can release the player.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @ReactMethod
    public void getLocalMediaLibrary(Callback successCb, Callback errorCb) {
        L.d(TAG, "getLocalMedia: ");
        // When a permission request is made, the song list is read and returned only after it is
        // granted.
        if (!PermissionUtils.isHoldSinglePermission(getReactApplicationContext(), PERMISSIONS[2])) {
            // The listener runs this method again once the permission is granted, so the song list
            // is read and sent only after a grant.
            if (getCurrentActivity() instanceof PermissionAwareActivity) {
                L.d(TAG, "getLocalMedia: need Permissions");
                ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(new String[]{PERMISSIONS[2]},
                        REQUEST_READ_EXTERNAL_STORAGE, new PermissionListener() {
                            @Override
                            public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                                // Results for other request codes are ignored, but the listener
                                // still returns true.
                                if (requestCode == REQUEST_READ_EXTERNAL_STORAGE
                                        && permissions != null && grantResults != null) {
                                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                        getLocalMediaLibrary(successCb, errorCb);
                                    } else {
                                        // Code 99 signals a denied storage permission.
                                        errorCb.invoke(99);
                                    }
                                }
                                return true;
                            }
                        });
                return;
            } else if (getCurrentActivity() != null) {
                throw new UnsupportedOperationException(getCurrentActivity().getClass().getSimpleName() + " must implement " +
                        PermissionAwareActivity.class.getSimpleName());
            }

        }

        List<Song> songList = LocalMusicHelper.INSTANCE.getList(getReactApplicationContext());
        // The array is passed as varargs, so JavaScript receives each song as a separate callback
        // argument; for example, three songs give three map arguments, and an empty list calls
        // successCb with no arguments.
        WritableMap[] writableMap = new WritableMap[songList.size()];
        L.d(TAG, "getLocalMedia: " + songList.size());
        for (int i = 0; i < songList.size(); i++) {
            Song song = songList.get(i);
            WritableMap map = Arguments.createMap();
            map.putString("title", song.getName());
            map.putString("songPath", song.getPath());
            map.putString("singer", song.getSinger());
            map.putString("time", song.getTime());
            // The image key is always present with a null value.
            map.putString("image", null);
            writableMap[i] = map;
        }
        successCb.invoke((Object[]) writableMap);
    }

    @ReactMethod
    public void audioPlay(String filePath, Callback errorCb, Callback completionCb) {
        L.d(TAG, "audioPlay filePath: " + filePath);

        // A null or empty path returns at once, and neither callback is invoked.
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        boolean isPermissionGranted = PermissionUtils.isHoldSinglePermission(getReactApplicationContext(), PERMISSIONS[0]);
        if (!isPermissionGranted) {
            if (getCurrentActivity() instanceof PermissionAwareActivity) {
                ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(new String[]{PERMISSIONS[0]},
                        REQUEST_RECORD_AUDIO, TYRCTAudioSpectruManager.this);
            } else if (getCurrentActivity() != null) {
                throw new UnsupportedOperationException(getCurrentActivity().getClass().getSimpleName() + " must implement " +
                        PermissionAwareActivity.class.getSimpleName());
            }

            return;
        }

        // Releasing the previous player first keeps at most one player in use.
        if (mAudioSpectrumInstance != null) {
            mAudioSpectrumInstance.release();
        }
        if (mService == null) {
            mService = MicroContext.findServiceByInterface(AbsAudioSpectrumService.class.getName());
        }
        // When the service still cannot be found, or create returns null, the call ends silently
        // and no callback fires.
        if (mService != null) {
            mAudioSpectrumInstance = mService.create(getReactApplicationContext(), filePath);
            if (mAudioSpectrumInstance != null) {
                // Passing this as the data listener routes FFT captures through onFftDataCapture
                // to JavaScript.
                mAudioSpectrumInstance.setListener(this, new OnAudioPlayFailing() {
                    @Override
                    public boolean onError(int what, int extra) {
                        L.d(TAG, "onError, what: " + what);
                        if (errorCb != null) {
                            WritableMap map = Arguments.createMap();
                            // The field is read when the error fires, so the path reported is that
                            // of whichever player is current at that moment.
                            map.putString("audioFilePath", mAudioSpectrumInstance.getPath());
                            map.putString("ret", String.valueOf(what));
                            errorCb.invoke(map);
                        }
                        return false;
                    }
                }, new OnAudioPlayCompletion() {
                    @Override
                    public void onCompletion() {
                        L.d(TAG, "onCompletion");
                        if (completionCb != null) {
                            WritableMap map = Arguments.createMap();
                            map.putString("audioFilePath", mAudioSpectrumInstance.getPath());
                            completionCb.invoke(map);
                        }
                    }
                });
                // An IllegalAccessException from play is only logged; errorCb is not invoked for
                // it.
                try {
                    mAudioSpectrumInstance.play();
                } catch (IllegalAccessException e) {
                    L.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    @ReactMethod
    public void audioStop() {
        L.d(TAG, "audioStop");
        if (mAudioSpectrumInstance != null) {
            try {
                mAudioSpectrumInstance.stop();
            } catch (IllegalAccessException e) {
                L.e(TAG, e.getMessage(), e);
            }
        }
    }

    @ReactMethod
    public void audioPause() {
        L.d(TAG, "audioPause");
        if (mAudioSpectrumInstance != null) {
            try {
                mAudioSpectrumInstance.pause();
            } catch (IllegalAccessException e) {
                L.e(TAG, e.getMessage(), e);
            }
        }
    }

    @ReactMethod
    public void audioResume() {
        L.d(TAG, "audioResume");
        if (mAudioSpectrumInstance != null) {
            try {
                mAudioSpectrumInstance.resume();
            } catch (IllegalAccessException | IllegalStateException e) {
                L.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public void onSpectruData(@Nullable ReadableMap data) {
        // Sends the map to JavaScript listeners of "onSpectruData"; a RuntimeException, such as
        // one thrown when the JavaScript side is not ready, is caught and logged, so that data is
        // dropped.
        if (getReactApplicationContext() != null) {
            try {
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("onSpectruData", data);
            } catch (RuntimeException e) {
                L.e(TAG, "java.lang.RuntimeException: Trying to invoke Javascript before CatalystInstance has been set!");
            }
        }
    }

    @Override
    public void onHostResume() {
        L.d(TAG, "onHostResume");
    }

    @Override
    public void onHostPause() {
        L.d(TAG, "onHostPause");
    }

    @Override
    public void onHostDestroy() {
        L.d(TAG, "onHostDestroy");
        // Clearing the field after release makes later stop, pause and resume calls do nothing
        // until audioPlay runs again.
        if (mAudioSpectrumInstance != null) {
            mAudioSpectrumInstance.release();
            mAudioSpectrumInstance = null;
        }
    }

    @Override
    public void onFftDataCapture(byte[] data) {
        WritableMap map = Arguments.createMap();
        // The whole capture goes into "left" as a one-element list; "right" is always an empty
        // array.
        WritableArray left = Arguments.makeNativeArray(Collections.singletonList(data));
        L.d(TAG, "onFftDataCapture, left: " + left);
        map.putArray("left", left);
        map.putArray("right", Arguments.createArray());
        onSpectruData(map);
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the record-audio request is handled here; a grant does nothing more, and only a
        // denial leads to the dialog.
        if (requestCode == REQUEST_RECORD_AUDIO
                && permissions != null && grantResults != null) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                L.e(TAG, "PERMISSION_DENIED");
                showPermissionDialog();
            }
        }
        return true;
    }

    private void showPermissionDialog() {
        // The dialog is skipped when no activity is in the foreground to host it.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The message comes from a string resource, formatted with the application name.
        String message = CommonUtil.formatString(MicroContext.getApplication().getResources().getString(R.string.ty_use_visualizer_permission), MicroContext.getLauncherApplicationAgent().getAppName());
        DialogUtil.simpleSmartDialog(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a click value of 1 opens the system app-details settings screen for this
                // app's package; any other value does nothing here.
                if (which == 1) {
                    Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", getReactApplicationContext().getPackageName(), null);
                    i.setData(uri);
                    activity.startActivity(i);
                }
            }
        });
    }
}
