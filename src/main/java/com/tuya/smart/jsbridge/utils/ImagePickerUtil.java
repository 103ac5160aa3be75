/*
 * Opens the system image (or image-and-video) picker for a web page and reports back through a
 * CompletionHandler. Each entry point moves to the UI thread. It builds an ImagePicker that holds
 * the request options and the handler, and wraps it in an ImageUploadCallBack registered for
 * activity results and host lifecycle. It then either asks for READ_EXTERNAL_STORAGE first or
 * starts selection at once. If permission must be requested, selection resumes from
 * ImageUploadCallBack.onRequestPermissionsResult, and the picked result comes back through its
 * onActivityResult.
 */
package com.tuya.smart.jsbridge.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class ImagePickerUtil {

    /**
     * 图片、视频选择
     *
     * @param hasVideo 是否启用拍摄视频功能
     * @param from     来源
     * @param isCrop   是否裁剪
     */
    public static final void pickImageAndVideo(final boolean hasVideo, final String from, final boolean isCrop,
                                               final boolean isStringify, final HybridContext context, final int userCancelCode, final CompletionHandler<Object> handler) {
        // A null context means there is no page to drive the picker, so the else branch answers
        // the handler at once with RESPONSE_WEB_CONTAINER_INVALID and opens nothing.
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This flow passes the caller's hasVideo and from, and isFromH5 false, where
                    // pickImageOrigin fixes them to false, empty and true.
                    final ImagePicker mImagePicker;
                    // 请求码：裁剪为 3，不裁剪为 4
                    mImagePicker = new ImagePicker(context, hasVideo, isCrop ? ImagePicker.REQUEST_IMAGE_CROP_CODE : ImagePicker.REQUEST_IMAGE_CODE, from, isCrop, isStringify, userCancelCode, false, handler);

                    // The callback receives both the permission answer and the picker's activity
                    // result, so it must be registered before any request or selection starts;
                    // each call registers a new one.
                    final ImageUploadCallBack callback = new ImageUploadCallBack(mImagePicker, context);

                    context.addActivityEventListeners(callback);
                    context.addLifecycleEventListener(callback);

                    // Runtime permissions exist only from API 23 on. Below that, or when no
                    // permission interceptor can route the answer back, selection starts directly
                    // without any check.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (context.getPermissionAwareInterceptor() != null)) {
                        if (context.getCurrentActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                            // REQUEST_PERMISSION_CODE is the one ImageUploadCallBack checks; changing it
                            // here alone leaves the permission result unanswered.
                            context.getPermissionAwareInterceptor().requestPermissions(new String[]{Manifest.permission
                                    .READ_EXTERNAL_STORAGE}, ImagePicker.REQUEST_PERMISSION_CODE, callback);
                        } else {
                            mImagePicker.selectSingleImage();
                        }
                    } else {
                        mImagePicker.selectSingleImage();
                    }
                }
            });
        } else {
            ErrorResponseData data = new ErrorResponseData();
            data.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            if (isStringify) {
                // With isStringify the handler receives the JSON wrapped as the text
                // JSON.stringify(...) instead of the bare JSON string.
                handler.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(data)));
            } else {
                handler.complete(JSON.toJSONString(data));
            }
        }
    }

    /**
     * 图片选择
     *
     * @param isCrop 是否裁剪
     */
    public static final void pickImageOrigin(final HybridContext context, final boolean isCrop,
                                             final boolean isStringify, final int userCancelCode, final CompletionHandler<Object> handler) {
        // This is the same flow as pickImageAndVideo, but images only, with an empty source and
        // isFromH5 true. isCrop still reaches the picker, but the request code is always the
        // origin code.
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // REQUEST_IMAGE_ORIGIN_CODE routes the activity result to sendImage rather than
                    // uploadImage in ImageUploadCallBack.
                    final boolean hasVideo = false;
                    final int requestCode = ImagePicker.REQUEST_IMAGE_ORIGIN_CODE;
                    final String from = "";
                    final boolean isFromH5 = true;
                    final ImagePicker mImagePicker = new ImagePicker(context, hasVideo, requestCode, from, isCrop, isStringify, userCancelCode, isFromH5, handler);

                    final ImageUploadCallBack callback = new ImageUploadCallBack(mImagePicker, context);

                    context.addActivityEventListeners(callback);
                    context.addLifecycleEventListener(callback);

                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (context.getPermissionAwareInterceptor() != null)) {
                        if (context.getCurrentActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                            // It uses the same permission code as pickImageAndVideo, so one
                            // callback type serves both flows.
                            context.getPermissionAwareInterceptor().requestPermissions(new String[]{Manifest.permission
                                    .READ_EXTERNAL_STORAGE}, ImagePicker.REQUEST_PERMISSION_CODE, callback);
                        } else {
                            mImagePicker.selectSingleImage();
                        }
                    } else {
                        mImagePicker.selectSingleImage();
                    }
                }
            });
        } else {
            // This is the same error reply as the null-context branch of pickImageAndVideo.
            ErrorResponseData data = new ErrorResponseData();
            data.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            if (isStringify) {
                handler.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(data)));
            } else {
                handler.complete(JSON.toJSONString(data));
            }
        }
    }
}
