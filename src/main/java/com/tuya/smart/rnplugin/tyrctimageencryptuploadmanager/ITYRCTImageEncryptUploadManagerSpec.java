/*
 * Declares the native methods a React Native module must provide: device connection, image
 * encryption, single and batch video uploads with progress and cancel, and p2p file listing,
 * reading and deletion. Every method returns void, so results travel back through the Callback or
 * Promise argument where one is given. initP2PSDK and the progress and cancel methods take
 * neither.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTImageEncryptUploadManagerSpec {
  void initP2PSDK();
  void p2p_startVideoUploadWithTitle(String devId, ReadableMap params, Callback callback);
  void p2p_getUploadHistoryList(String tmpDevId, Promise promise);
  void p2p_UploadProgress(ReadableMap params);
  void connectDevice(String devId, Callback callback);
  void cancelVideoUpload(String taskId);
  void p2p_cancelUpload(String taskId);
  /**
   * The encryption key and the image list are passed straight from JavaScript, and the outcome is
   * reported through callback.
   */
  void encryptImagesWithEncryptKey(String encryptKey, ReadableArray images, Callback callback);
  void videoUploadProgress(ReadableMap params);
  void connectDeviceWithDeviceId(String deviceId, Callback callback);
  void startVideoUploadWithTitle(String devId, ReadableMap params, Callback callback);
  void batchUploadToDeviceWithTitle(String deviceId, ReadableArray files, Callback callback);
  void p2p_deleteFile(String tmpDevId, String name, Promise promise);
  void p2p_batchUploadToDeviceWithTitle(String deviceId, ReadableArray files, Callback callback);
  void cancelBatchUpload(String taskId);
  void batchUploadProgress(ReadableMap params);
  void batchUploadToDevice(String deviceId, ReadableArray files, Callback callback);
  void p2p_getFile(String tmpDevId, String name, Promise promise);
  void p2p_getFilesInfo(String tmpDevId, Promise promise);
}
