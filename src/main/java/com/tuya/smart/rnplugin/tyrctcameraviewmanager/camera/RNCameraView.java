/*
 * Shows a live camera preview on a SurfaceView and takes still photos for React Native. Setting
 * the camera type, flash mode or picture size, and creating the surface, each post to a LiveData.
 * Its observer, bound to the current activity's lifecycle, hands cameraPreview to a private
 * HandlerThread, so reopening and configuring the camera runs off the main thread and one step at
 * a time. Destroying the surface stops the preview, turns off the light and closes the driver.
 * takePhoto queues callbacks and takes pictures one after another, saving each rotated JPEG to the
 * external cache and returning its file URI.
 */
package com.tuya.smart.rnplugin.tyrctcameraviewmanager.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.smart.android.common.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RNCameraView extends SurfaceView {
    /**
     * Only calls super: no handler thread or CameraManager is made here, so takePhoto answers with
     * the null-manager error and the setters trigger nothing.
     */
    public RNCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The payload is ignored; each post only schedules one cameraPreview. postValue delivers on
     * the main thread and merges posts made before delivery, and the observer runs only while the
     * activity is at least started.
     */
    private final MutableLiveData<Boolean> liveData = new MutableLiveData<>();

    private CameraManager cameraManager;

    /**
     * Sizes are width by height and are matched against the pictureSize strings in cameraPreview.
     */
    public final static Point p1080 = new Point(1920, 1080);
    public final static Point p720 = new Point(1280, 720);
    public final static Point p480 = new Point(640, 480);
    public final static Point p228 = new Point(352, 288);

    private HandlerThread mHandlerThread;
    private Handler mHandler;

    /**
     * Stays -1 until setType is called, which keeps cameraPreview from reopening the driver;
     * afterwards 0 selects the back camera and 1 the front.
     */
    private int cameraId = -1;
    private String flashMode;
    private String pictureSize;
    /**
     * Callbacks waiting for a photo; index 0 belongs to the picture being taken now.
     */
    private ArrayList<Callback> pictureQueue = new ArrayList<>();

    public static final int WHAT_MSG_CAMERA_PREVIEW = 100011;

    public RNCameraView(Context context) {
        super(context);
        mHandlerThread = new HandlerThread("cameraView-thread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        // Without CAMERA permission, cameraManager stays null and neither the observer nor the
        // surface callback is registered, so the view never opens the camera.
        int camera = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (camera == PackageManager.PERMISSION_GRANTED) {
            cameraManager = new CameraManager(context);
            // getContext() is cast to ThemedReactContext. The observer is attached only when the
            // current activity is a LifecycleOwner; otherwise no preview is ever scheduled.
            if (((ThemedReactContext) getContext()).getCurrentActivity() instanceof LifecycleOwner) {
                LifecycleOwner lifecycleOwner = (LifecycleOwner) ((ThemedReactContext) getContext()).getCurrentActivity();
                liveData.observe(lifecycleOwner, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {

                        if (cameraManager == null) {
                            return;
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                cameraPreview();
                            }
                        });
                    }
                });
            }
            getHolder().addCallback(new SurfaceHolder.Callback() {
                public void surfaceCreated(SurfaceHolder surfaceholder) {
                    // Opening the camera needs a surface, so surface creation is one of the
                    // triggers for cameraPreview.
                    liveData.postValue(true);
                }

                public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j,
                                           int k) {
                }

                // Teardown order: frame callbacks and the preview stop before the light is turned
                // off and the driver is closed.
                public void surfaceDestroyed(SurfaceHolder surfaceholder) {
                    if (cameraManager != null) {
                        cameraManager.stopPreviewCallback();
                        cameraManager.stopPreview();
                        cameraManager.offLight();
                        cameraManager.closeDriver();
                    }
                }

            });
        }
    }

    /**
     * Runs on the handler thread. With a camera chosen, it closes any open driver and reopens on
     * the same holder with the current cameraId, which is how switching between front and back
     * takes effect. Flash and size are then applied only if the manager reports it is initialized.
     */
    private void cameraPreview() {
        if (cameraId != -1) {
            try {
                cameraManager.stopPreviewCallback();
                cameraManager.stopPreview();
                cameraManager.closeDriver();
                cameraManager.openDriver(getHolder(), cameraId);
                if (TextUtils.isEmpty(pictureSize)) {
                    cameraManager.startPreview();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        if (!TextUtils.isEmpty(flashMode) && cameraManager.isInitialized()) {
            // "on" and "auto" apply only to camera 0, the back camera; "off" applies to either
            // camera.
            if ("on".equals(flashMode) && cameraId == 0) {
                cameraManager.openLight();
            } else if ("off".equals(flashMode)) {
                cameraManager.offLight();
            } else if ("auto".equals(flashMode) && cameraId == 0) {
                cameraManager.autoLight();
            }
        }
        // A size is applied only if both the picture list and the preview list contain it exactly.
        // For example, 1280x720 present for pictures but missing for previews sets neither, and
        // the camera keeps its current sizes. Unknown strings also set nothing.
        if (!TextUtils.isEmpty(pictureSize) && cameraManager.isInitialized()) {
            List<Camera.Size> supportedPictureSizes = cameraManager.getCamera().getParameters().getSupportedPictureSizes();
            List<Camera.Size> supportedPreviewSizes = cameraManager.getCamera().getParameters().getSupportedPreviewSizes();

            if ("1920x1080".equals(pictureSize) && checkSize(p1080.x, p1080.y, supportedPictureSizes) && checkSize(p1080.x, p1080.y, supportedPreviewSizes)) {
                cameraManager.setPreviewSize(p1080.x, p1080.y);
                cameraManager.setPictureSize(p1080.x, p1080.y);
            } else if ("1280x720".equals(pictureSize) && checkSize(p720.x, p720.y, supportedPictureSizes) && checkSize(p720.x, p720.y, supportedPreviewSizes)) {
                cameraManager.setPreviewSize(p720.x, p720.y);
                cameraManager.setPictureSize(p720.x, p720.y);
            } else if ("640x480".equals(pictureSize) && checkSize(p480.x, p480.y, supportedPictureSizes) && checkSize(p480.x, p480.y, supportedPreviewSizes)) {
                cameraManager.setPreviewSize(p480.x, p480.y);
                cameraManager.setPictureSize(p480.x, p480.y);
            } else if ("352x288".equals(pictureSize) && checkSize(p228.x, p228.y, supportedPictureSizes) && checkSize(p228.x, p228.y, supportedPreviewSizes)) {
                cameraManager.setPreviewSize(p228.x, p228.y);
                cameraManager.setPictureSize(p228.x, p228.y);
            }

            try {
                // Errors from setting YV12 are only printed, so the preview still starts.
                cameraManager.setPreviewFormat(ImageFormat.YV12);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Preview starts here when a pictureSize is set; otherwise it starts right after the
            // driver is reopened.
            cameraManager.startPreview();
            Camera.Parameters mParameters = cameraManager.camera.getParameters();
            List<Camera.Size> sizeList = mParameters.getSupportedPreviewSizes();
            for (Camera.Size size : sizeList) {
                L.e("preview", size.width + " " + size.height);
            }
            List<Camera.Size> pictureSizes = mParameters.getSupportedPictureSizes();
            for (Camera.Size size : pictureSizes) {
                L.e("picture", size.width + " " + size.height);
            }
        }

    }

    /**
     * Any value other than "back" or "front" still selects camera 0.
     */
    public void setType(String type) {
        cameraId = 0;
        if ("back".equals(type)) {
            cameraId = 0;
        } else if ("front".equals(type)) {
            cameraId = 1;
        }
        liveData.postValue(true);
    }

    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
        // Posting makes the handler thread reopen and reconfigure the camera with the new value.
        liveData.postValue(true);
    }

    public void setPictureSize(String pictureSize) {
        this.pictureSize = pictureSize;
        liveData.postValue(true);
    }
    /**
     * Handles one finished shot: it decodes the JPEG, rotates it 90 degrees for camera 0 and -90
     * otherwise, and saves it. It then restarts the preview, which taking a picture stops, and
     * answers the oldest queued callback with a url map. If callbacks remain, it takes the next
     * picture, so the queue drains one shot at a time.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                bitmap = rotateBitmap(bitmap, cameraId == 0 ? 90 : -90);
                File image = saveBitmap(bitmap);
                camera.startPreview();
                // An error thrown here ends in the catch below, which fails the queued requests
                // and clears isTaking.
                if (image != null) {
                    String path = Uri.fromFile(image).toString();
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("url", path);
                    // The queue is not empty here, because takePhoto adds the callback before
                    // calling takePicture.
                    Callback callback = pictureQueue.get(0);
                    if (callback != null) {
                        pictureQueue.remove(callback);
                        callback.invoke(writableMap);
                    }
                    // take the next queued picture, if any
                    int size = pictureQueue.size();
                    if (size > 0) {
                        cameraManager.getCamera().takePicture(null, null, pictureCallback);
                    } else {
                        isTaking.getAndSet(false);
                    }
                }
            } catch (Exception e) {
                // Any failure answers every waiting callback with E_TAKE_PICTURE_FAILED and the
                // exception message (the text "null" when there is none). It then marks the camera
                // idle so the next takePhoto starts a new shot.
                try {
                    camera.startPreview();
                } catch (Exception ignored) {
                }
                while (!pictureQueue.isEmpty()) {
                    Callback failed = pictureQueue.remove(0);
                    if (failed != null) {
                        failed.invoke("E_TAKE_PICTURE_FAILED", String.valueOf(e.getMessage()));
                    }
                }
                isTaking.set(false);
            }
        }
    };
    private final AtomicBoolean isTaking = new AtomicBoolean();
    /**
     * Only a call made while idle starts takePicture; calls made during a shot just join the queue
     * and are served by pictureCallback. isTaking is set afterwards in both cases.
     */
    public void takePhoto(Callback callback) {
        if (cameraManager == null) {
            callback.invoke("E_TAKE_PICTURE_FAILED", "cameraManager is null");
            return;
        }
        if (isTaking.get()) {
            pictureQueue.add(callback);
        } else {
            pictureQueue.add(callback);
            cameraManager.getCamera().takePicture(null, null, pictureCallback);
        }
        isTaking.getAndSet(true);
    }

    public boolean isCameraOpen() {
        if (cameraManager != null) {
            return cameraManager.isOpen();
        }
        return false;
    }

    private File saveBitmap(Bitmap bitmap) {
        // Files go to temp under the external cache directory, named by the current time in
        // milliseconds.
        File file = new File(getContext().getExternalCacheDir().getAbsolutePath() + File.separator + "temp");
        if (!file.exists()) {
            file.mkdir();
        }
        String path = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        File imageFile = null;
        // A write error is only printed; the File is still returned, so the caller gets its path
        // even if the image was not written.
        try {
            imageFile = new File(path);
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    /**
     * If createBitmap throws, the unrotated input is returned.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap newBitmap;
        try {
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);

        } catch (Exception e) {
            return bitmap;
        }
        return newBitmap;
    }

    /**
     * Returns true only for an exact width and height match; null or empty lists give false. For
     * example, 640 by 480 checked against a list holding only 480 by 640 gives false.
     */
    public boolean checkSize(int x, int y, List<Camera.Size> list) {
        boolean supported = false;
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (Camera.Size r : list) {
            if (r.width == x && r.height == y) {
                supported = true;
                break;
            }
        }
        return supported;
    }

    /**
     * Null when the view was built without CAMERA permission or through the two-argument
     * constructor.
     */
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Still -1 if setType was never called.
     */
    public int getCameraId() {
        return cameraId;
    }
}
