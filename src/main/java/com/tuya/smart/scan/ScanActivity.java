/*
 * The SurfaceView's callbacks drive the camera. surfaceCreated keeps the holder and calls
 * openCamera, and surfaceDestroyed drops it and releases the camera. openCamera asks for the
 * camera permission when it is missing and resumes in onRequestPermissionsResult. Each preview
 * frame is decoded with one shared QRCodeReader. The first read stops further frames and goes to
 * ScanPresenter. releaseCamera is also called by the presenter through IScanView, and by
 * onDestroy.
 */
package com.tuya.smart.scan;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scan.model.IScanView;
import com.tuya.smart.scan.presenter.ScanPresenter;

/**
 * The scan page (route "scan"): the phone camera's preview, each preview frame (NV21) decoded
 * with zxing; the first code read goes to ScanPresenter, which hands it on by the page's
 * "extra_source_from".
 */
public class ScanActivity extends BaseActivity implements IScanView, SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "ScanActivity";
    /**
     * Matched in onRequestPermissionsResult to tell this page's camera request from others.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Reused for every frame and reset after each decode attempt.
     */
    private final QRCodeReader mReader = new QRCodeReader();
    private ScanPresenter mPresenter;
    private SurfaceHolder mHolder;
    /**
     * Null whenever no camera is open. openCamera and releaseCamera both rely on this.
     */
    private Camera mCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        mPresenter = new ScanPresenter(this, this);
        // The camera opens only after the surface exists, since openCamera needs mHolder.
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first, so a permission answer arriving later will not open the camera onto a
        // surface that is gone.
        mHolder = null;
        releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request gives empty results, and a denial leaves the camera closed.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /** Starts the preview on the page's surface once it exists and the camera may be used. */
    private void openCamera() {
        // Nothing happens without a surface or with a camera already open, so repeated calls open
        // at most one camera.
        if (mHolder == null || mCamera != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            // openCamera runs again when the grant arrives.
            return;
        }
        try {
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            L.e(TAG, "camera: " + e);
            releaseCamera();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read per frame from the camera that produced it.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text;
        try {
            // NV21 begins with one luminance byte per pixel. The source therefore covers the whole
            // frame from 0,0, unmirrored, and a 640x480 frame reads its first 307200 bytes.
            text = mReader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
        } catch (ReaderException e) {
            // No code in this frame, so the camera keeps sending frames.
            return;
        } finally {
            mReader.reset();
        }
        // Stops further frames so that one code reaches the presenter only once.
        camera.setPreviewCallback(null);
        mPresenter.dealDecodeMsg(text);
    }

    @Override
    public void releaseCamera() {
        // Does nothing when no camera is open, so it may be called from several places.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The camera is released before the page itself is torn down.
        releaseCamera();
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
