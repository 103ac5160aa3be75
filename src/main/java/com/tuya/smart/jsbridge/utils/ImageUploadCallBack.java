/*
 * Routes host events back to a single ImagePicker. Activity results are dispatched by request
 * code. The storage-permission answer either starts selection or reports a failure. Host
 * destruction releases the picker. ImagePickerUtil creates one per pick and registers it before
 * starting, so the request codes it uses must match the ones checked here.
 */
package com.tuya.smart.jsbridge.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.ActivityEventListener;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.PermissionListener;

public class ImageUploadCallBack implements PermissionListener, ActivityEventListener, LifecycleEventListener {

    /**
     * Never reassigned after construction; the null checks below only guard against a null passed
     * to the constructor.
     */
    private ImagePicker mImagePicker;
    /**
     * Used only to look up the localized permission-denied message.
     */
    private Context mContext;

    public ImageUploadCallBack(ImagePicker imagePicker, Context context) {
        mImagePicker = imagePicker;
        mContext = context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3/4：裁剪/不裁剪图片，5：原图，6：视频
        if (ImagePicker.REQUEST_IMAGE_CROP_CODE == requestCode || ImagePicker.REQUEST_IMAGE_CODE == requestCode) {
            // Image codes pass resultCode through, so the picker itself deals with cancellation.
            // The video branch drops anything but RESULT_OK, and unknown codes are ignored.
            mImagePicker.uploadImage(data, resultCode);
        } else if (ImagePicker.REQUEST_IMAGE_ORIGIN_CODE == requestCode) {
            mImagePicker.sendImage(data, resultCode);
        } else if (ImagePicker.REQUEST_VIDEO_ORIGIN_CODE == requestCode && resultCode == Activity.RESULT_OK) {
            mImagePicker.uploadVideo(data);
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // REQUEST_PERMISSION_CODE matches the code used by ImagePickerUtil when asking for READ_EXTERNAL_STORAGE.
        if (requestCode == ImagePicker.REQUEST_PERMISSION_CODE) {
            // permissions and grantResults are read in parallel by index, and only the first
            // READ_EXTERNAL_STORAGE entry decides. Granted calls selectSingleImage; denied reports
            // PERMISSION_DENY with the storage tip text.
            final int length = permissions.length;
            for (int i = 0; i < length; i++) {
                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (mImagePicker != null) {
                            mImagePicker.selectSingleImage();
                        }
                    } else {
                        if (mImagePicker != null) {
                            mImagePicker.uploadFailCallBack(ImagePicker.PERMISSION_DENY, mContext.getString(R.string.ty_permission_tip_write_storage));
                        }
                    }
                    return true;
                }
            }
        }
        // Returns true whether or not the code and permission matched.
        return true;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {
        // Host destruction is the only point where the picker is told to release itself.
        if (mImagePicker != null) {
            mImagePicker.onDestroy();
        }
    }
}
