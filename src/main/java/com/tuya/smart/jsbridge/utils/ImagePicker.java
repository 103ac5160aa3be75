/*
 * Lets an H5 page pick an image or video and answers through a CompletionHandler with a JSON
 * string. selectSingleImage shows a chooser and launches the crop screen, the system picker or the
 * gallery video picker through the context's launch interceptor. The host then passes the activity
 * result to sendImage, uploadImage or uploadVideo. Images come back either as raw bytes or, after
 * downsampling and JPEG encoding on an IO thread, are uploaded and answered with a cloudKey;
 * videos up to 40 MB are uploaded the same way. mPickName and mRequestCode carry state from the
 * chooser to the result handlers.
 */
package com.tuya.smart.jsbridge.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.common.internal.ByteStreams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.gallery.GalleryPickerAct;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.multimedia.crop.ImageLoader;
import com.tuya.smart.rpc.model.UploadFileModel;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * h5 内选择图片或视频，并返回原图数据或上传后的 cloudKey
 */
public class ImagePicker {

    public static final int PERMISSION_DENY = 2002;
    public static final int REQUEST_PERMISSION_CODE = 2;
    public static final int REQUEST_IMAGE_CROP_CODE = 3;
    public static final int REQUEST_IMAGE_CODE = 4;
    public static final int REQUEST_IMAGE_ORIGIN_CODE = 5;
    public static final int REQUEST_VIDEO_ORIGIN_CODE = 6;
    /**
     * uploadImage keeps doubling inSampleSize until the decoded width would be at most this many
     * pixels.
     */
    public static final int MIN_WIDTH = 512;

    private HybridContext mContext;
    private String mBizCode;
    private boolean mNeedCrop;
    /**
     * When set, uploadImage returns the decoded bitmap's JPEG bytes instead of uploading it.
     */
    private boolean mIsOrigin;
    /**
     * Error code sent to the page when the user cancels the chooser or the picker returns a non-OK
     * result.
     */
    private int mUserCancelCode;
    /**
     * Starts as the caller's code but is switched to REQUEST_VIDEO_ORIGIN_CODE once the video
     * option is picked, and stays so for later picks on this instance.
     */
    private int mRequestCode;
    /**
     * Set when the crop screen is launched and read again in uploadImage to reopen the crop
     * output. uploadImage with cropping therefore relies on selectSingleImage having run first.
     */
    private String mPickName;
    private CompletionHandler<Object> mHandle;
    private UploadFileModel mUploadFileModel;
    /**
     * When set, every reply is wrapped as the JavaScript expression JSON.stringify(...) around the
     * JSON text instead of being the bare JSON.
     */
    private boolean mNeedStringify;
    private boolean mHasVideo;

    public ImagePicker(HybridContext context, boolean hasVideo, int requestCode, String bizCode, boolean needCrop, boolean needStringify, int userCancelCode, boolean isOrigin, CompletionHandler<Object> handle) {
        mContext = context;
        mUploadFileModel = new UploadFileModel(mContext);
        mBizCode = bizCode;
        mNeedCrop = needCrop;
        mIsOrigin = isOrigin;
        mUserCancelCode = userCancelCode;
        mHandle = handle;
        mRequestCode = requestCode;
        mNeedStringify = needStringify;
        mHasVideo = hasVideo;
    }

    public void selectSingleImage() {
        String[] items;
        // With video the choices are index 0 for an image and index 1 for a video. Without video
        // there is one choice, index 0, so the else branch below is only reachable when mHasVideo
        // is set.
        if (mHasVideo) {
            items = new String[]{mContext.getResources().getString(R.string.select_image_from_album), mContext.getResources().getString(R.string.select_video_from_album)};
        } else {
            items = new String[]{mContext.getResources().getString(R.string.my_profile_choose_pic_from_local)};
        }
        FamilyDialogUtils.showBottomChooseDialog(mContext.getCurrentActivity(), items, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int index) {
                Intent imageIntent = null;
                if (index == 0) {
                    imageIntent = new Intent();
                    if (mNeedCrop) {
                        // The name is uid + current millis + a random 0..99 + ".jpg", and it needs
                        // a logged-in user because getUser() is dereferenced.
                        mPickName = TuyaHomeSdk.getUserInstance().getUser().getUid() + System.currentTimeMillis() + (int) (Math.random() * 100) + ".jpg";
                        // The crop result goes to a content URI on the app's own
                        // "<package>.hybrid.imageCrop" authority with a pic_name query.
                        // uploadImage rebuilds the same URI to read it.
                        imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(String.format("content://%s.hybrid.imageCrop?", mContext.getPackageName()) + "pic_name=" + mPickName));
                        imageIntent.setClass(mContext.getCurrentActivity(), CropActivity.class);
                    } else {
                        imageIntent.setAction(Intent.ACTION_PICK);
                        imageIntent.setType("image/*");
                    }
                } else {
                    mRequestCode = REQUEST_VIDEO_ORIGIN_CODE;
                    imageIntent = new Intent(mContext, GalleryPickerAct.class);
                    imageIntent.putExtra("isShowVideo", true);
                    imageIntent.putExtra("isShowImage", false);
                    imageIntent.putExtra("isSkipCutter", true);
                }
                // Without a launch interceptor nothing is started and no reply is sent for this
                // pick.
                if (mContext.getActivityLaunchInterceptor() != null) {
                    mContext.getActivityLaunchInterceptor().startActivityForResult(imageIntent, mRequestCode);
                }
            }

            @Override
            public void onCancelClick() {
                userCancel();
            }
        });
    }

    /**
     * Returns the picked image's bytes without uploading. Bytes pass through unchanged unless the
     * metadata rotation is a quarter turn; in that case the image is decoded, rotated and
     * re-encoded as JPEG at quality 100.
     */
    public void sendImage(Intent data, int resultCode) {
        if (mHandle != null && data != null && data.getData() != null && resultCode == Activity.RESULT_OK) {
            try {
                InputStream is = mContext.getContentResolver().openInputStream(data.getData());
                byte[] finalData;
                int rotation = ImageLoader.getMetadataRotation(mContext, data.getData());
                // Rotations of 90, 270 or -90 give 90 here and are corrected. Rotations of 0 and
                // 180 give 0, so those bytes are sent as they are.
                if ((rotation < 0 ? -rotation : rotation) % 180 == 90) {
                    Bitmap b = BitmapFactory.decodeStream(is);
                    if (b == null) {
                        throw new IOException("decode failed");
                    }
                    b = rotatingImageView(rotation, b);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    finalData = baos.toByteArray();
                } else {
                    finalData = ByteStreams.toByteArray(is);
                }
                sendOrigin(finalData);
            } catch (IOException e1) {
                // Any read or decode error, including the explicit decode failure above, is
                // reported as REQUEST_SERVER_FAIL with the load-failure text.
                uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
            }
        } else {
            // Covers a non-OK result, missing data or URI, or no handler. In the last case only
            // the toast shows, since uploadFailCallBack does nothing without a handler.
            ToastUtil.showToast(mContext, R.string.image_load_failure);
            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
        }
    }

    /**
     * createBitmap applies the matrix with filtering, so a 90-degree turn swaps width and height.
     * For example, 4000x3000 becomes 3000x4000.
     */
    public static Bitmap rotatingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * Replies with success true and the bytes as data. fastjson writes a byte array as a Base64
     * string.
     */
    private void sendOrigin(byte[] data) {
        ErrorResponseData responseData = new ErrorResponseData();
        responseData.setSuccess(true);
        responseData.setData(data);
        if (mNeedStringify) {
            mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(responseData)));
        } else {
            mHandle.complete(JSON.toJSONString(responseData));
        }
    }

    /**
     * A non-OK result is treated as a user cancel, not a failure.
     */
    public void uploadImage(final Intent data, int resultCode) {
        if (Activity.RESULT_OK != resultCode) {
            if (mHandle != null) {
                userCancel();
            }
            return;
        }

        Bitmap bitmap = null;
        try {
            // The cropped image is decoded at full size from the URI built with mPickName.
            if (mNeedCrop) {
                bitmap = BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(Uri.parse(String.format("content://%s.hybrid.imageCrop?", mContext.getPackageName()) + "pic_name=" + mPickName)), null, new BitmapFactory.Options());
            } else {
                Uri uri = data.getData();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                // The first pass only reads dimensions and consumes its stream, so a second stream
                // is opened for the real decode.
                BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(uri), null, opts);
                // For example, outWidth 3000 gives 1500 (sample 2), 750 (4), then 375 (8), so
                // inSampleSize is 8. Widths of 512 or less, or -1 when bounds could not be read,
                // keep sample 1.
                int sample = 1;
                int w = opts.outWidth;
                while (w > MIN_WIDTH) {
                    sample *= 2;
                    w /= 2;
                }
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = sample;
                bitmap = BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(uri), null, opts);
                int rotation = ImageLoader.getMetadataRotation(mContext, data.getData());
                // Same quarter-turn test as in sendImage; only the rotated bitmap is kept for the
                // steps below.
                if ((rotation < 0 ? -rotation : rotation) % 180 == 90) {
                    bitmap = rotatingImageView(rotation, bitmap);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                }
            }
        } catch (Exception e) {
            // Any exception from either decode path, such as a missing file, becomes a
            // load-failure reply.
            e.printStackTrace();
            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
            return;
        }

        if (bitmap != null) {
            // The origin mode re-encodes the decoded bitmap, which may be downsampled and rotated,
            // rather than sending the source file's bytes.
            if (mIsOrigin) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] b = baos.toByteArray();
                sendOrigin(b);
            } else {
                processAndUploadImage(bitmap);
            }
        } else {
            ToastUtil.showToast(mContext, R.string.image_load_failure);
            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
        }
    }

    /**
     * Only the error code is set here, and mHandle must be non-null; uploadImage checks that
     * before calling.
     */
    private void userCancel() {
        ErrorResponseData responseData = new ErrorResponseData();
        responseData.setErrorCode(mUserCancelCode);
        if (mNeedStringify) {
            mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(responseData)));
        } else {
            mHandle.complete(JSON.toJSONString(responseData));
        }
    }

    /**
     * JPEG encoding and the file write run on an IO thread. The loading dialog and upload start on
     * the UI thread, and upload callbacks post back to the UI thread before completing the
     * handler.
     */
    private void processAndUploadImage(final Bitmap bitmap) {
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] b = baos.toByteArray();
                final String picFileName = TuyaHomeSdk.getUserInstance().getUser().getUid() + System.currentTimeMillis() + (int) (Math.random() * 100) + ".jpg";
                // The temporary file lives under the deletable cache directory in an "h5" folder,
                // named like the crop file.
                final String picFilePath = StorageUtil.getTuyaDeletableCacheDirectory(mContext) + "h5" + File.separator + picFileName;
                // If the file cannot be written, a toast and a failure reply are posted to the UI
                // thread and no upload starts.
                boolean result = FileUtil.byteToFile(b, picFilePath);
                if (result) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressUtil.showLoading(mContext, "");
                            mUploadFileModel.upload(picFileName, new File(picFilePath), "image", mBizCode, new Business.ResultListener<UploadFileModel.FileUploadData>() {
                                @Override
                                public void onFailure(final BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String errorMsg) {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ProgressUtil.hideLoading();
                                            // The server's own error message is passed to the
                                            // page.
                                            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, businessResponse.getErrorMsg());
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(BusinessResponse businessResponse, final UploadFileModel.FileUploadData fileUploadData, String errorMsg) {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ProgressUtil.hideLoading();
                                            ResponseData responseData = new ResponseData();
                                            responseData.setSuccess(true);
                                            Map<String, String> map = new HashMap<>();
                                            // The data sent to the page is a one-key map holding
                                            // the uploaded file's cloudKey.
                                            map.put("cloudKey", fileUploadData.cloudKey);
                                            responseData.setData(map);
                                            if (mNeedStringify) {
                                                mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(responseData)));
                                            } else {
                                                mHandle.complete(JSON.toJSONString(responseData));
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, R.string.image_load_failure);
                            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
                        }
                    });
                }
            }
        });
    }

    /**
     * Does nothing when there is no handler. Otherwise it replies with success false, the given
     * code and the given message.
     */
    public void uploadFailCallBack(int errorcode, String errormsg) {
        if (mHandle != null) {
            //上传失败回调
            ErrorResponseData responseData = new ErrorResponseData();
            responseData.setSuccess(false);
            responseData.setErrorCode(errorcode);
            responseData.setErrorMsg(errormsg);
            if (mNeedStringify) {
                mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(responseData)));
            } else {
                mHandle.complete(JSON.toJSONString(responseData));
            }
        }
    }

    /**
     * Releases the upload model; call it when the host page is destroyed.
     */
    public void onDestroy() {
        if (mUploadFileModel != null) {
            mUploadFileModel.onDestroy();
        }
    }

    /**
     * Uses only the first entry of the "videoListJson" extra and uploads its "videoUri" path. A
     * null intent, or a missing or unparsable list that yields null, returns without any reply.
     */
    public void uploadVideo(Intent data) {
        if (data != null) {
            String json = data.getStringExtra("videoListJson");
            JSONArray jsonArray = JSONArray.parseArray(json);
            if (jsonArray == null) {
                return;
            }
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if (jsonObject == null) {
                return;
            }
            String videoPath = jsonObject.getString("videoUri");
            File file = new File(videoPath);
            // The limit is 40*1024*1024 = 41,943,040 bytes. fileSize in MB is used only for the
            // log line.
            double maxSize = 40L * 1024 * 1024;
            double fileSize = file.length() / (1024.0 * 1024.0);
            if (file.length() > maxSize) {
                // An oversized file shows a toast and reports a failure with the same text.
                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.video_size_limit_40MB));
                uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getResources().getString(R.string.video_size_limit_40MB));
                return;
            }
            ProgressUtil.showLoading(mContext, "");
            L.d("upload video file size", String.valueOf(fileSize));
            // Unlike images, the video upload starts on the calling thread and keeps the file's
            // own name. Its callbacks mirror the image upload's.
            mUploadFileModel.upload(file.getName(), file, "video", mBizCode, new Business.ResultListener<UploadFileModel.FileUploadData>() {
                @Override
                public void onFailure(final BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String errorMsg) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressUtil.hideLoading();
                            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, businessResponse.getErrorMsg());
                        }
                    });
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, final UploadFileModel.FileUploadData fileUploadData, String errorMsg) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressUtil.hideLoading();
                            ResponseData responseData = new ResponseData();
                            responseData.setSuccess(true);
                            Map<String, String> map = new HashMap<>();
                            map.put("cloudKey", fileUploadData.cloudKey);
                            responseData.setData(map);
                            if (mNeedStringify) {
                                mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(responseData)));
                            } else {
                                mHandle.complete(JSON.toJSONString(responseData));
                            }
                        }
                    });
                }
            });
        }
    }
}
