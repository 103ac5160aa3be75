/*
 * Declares the camera calls a React Native module offers to JavaScript. They cover connection,
 * live preview, recording and snapshots, local and cloud playback, talkback, PTZ movement, and
 * navigation to other panels. Methods follow three callback shapes: a single Callback for queries,
 * success and failure Callbacks for operations that can fail, and no callback for fire-and-forget
 * actions. React Native lets each Callback instance be invoked only once, so a fresh pair must be
 * passed for every request.
 */
package com.tuya.smart.rnplugin.tyrctcameramanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTCameraManagerSpec {
  /**
   * Queries hand their answer to the one callback rather than returning it, because these bridge
   * methods are void.
   */
  public void isHDOn(Callback callback);
  public void showTip(String tip);
  public void isMobileDataNetworkType(Callback callback);
  public void gotoCameraPanelMore();
  /**
   * connect and connectIPC share the same success and failure shape; disconnect at the end of the
   * interface takes no callbacks.
   */
  public void connect(Callback success, Callback failure);
  public void connectIPC(Callback success, Callback failure);

  public void wakeUpDoorBell();
  public void alarm();
  public void getStatusBarHeight(Callback callback);
  public void snapShoot(Callback success, Callback failure);
  /**
   * Takes its options as a ReadableMap, unlike snapShoot, which takes only callbacks;
   * startRecordV1 follows the same pattern.
   */
  public void snapShootV1(ReadableMap inputMap, Callback success, Callback failure);
  /**
   * Playback times are passed as strings, not numbers, here and in both playback start calls.
   */
  public void playbackSeek(String startTime, String endTime, String seekTime, Callback success, Callback failure);
  public void playbackStop(Callback success, Callback failure);
  public void playbackResume(Callback success, Callback failure);
  public void playbackStart(String startTime, String endTime, String timeZone, Callback success, Callback failure);
  public void playbackPause(Callback success, Callback failure);
  /**
   * Date parts arrive as separate ints; this day query uses one callback, while the month query
   * has success and failure.
   */
  public void requestPlaybackTimeSliceDataByDay(int year, int month, int day, Callback callback);
  public void getBackDataByMonth(int year, int month, Callback success, Callback failure);
  /**
   * The V2 form reports an outcome through callbacks; configCloudData takes the same string and
   * reports nothing.
   */
  public void configCloudDataV2(String cloudData, Callback success, Callback failure);
  public void configCloudData(String cloudData);
  /**
   * enableMute, enableCloudMute and enableHd take the target state as a boolean plus the usual
   * callback pair.
   */
  public void enableMute(boolean state, Callback success, Callback failure);
  public void enableCloudMute(boolean state, Callback success, Callback failure);
  public void gotoCameraApmodelPanel();
  public void isSupportedCloudStorage(Callback callback);
  public void getCloudRequestInfo(Callback callback);
  public void obtainWifiSignal(Callback callback);
  public void updateName(String name, Callback success, Callback failure);
  public void gotoCameraMessageCenterPanel();
  /**
   * Each WithParams variant adds a ReadableMap to a no-argument navigation call of the same name.
   */
  public void gotoCameraMessageCenterPanelWithParams(ReadableMap inputMap);
  public void gotoCameraNewPlaybackPanel();
  public void gotoCameraNewPlaybackPanelWithParams(ReadableMap inputMap);
  public void photos();
  public void gotoPhotoLibrary();
  public void gotoMultiCameraPanel();
  public void isPad(Callback callback);
  public void gotoCloudStoragePanelWithParams(ReadableMap inputMap);
  public void gotoCloudStoragePanel();
  /**
   * The caller gives the directory and file name as separate strings; startRecordWithFilePath
   * takes the same pair.
   */
  public void snapshootWithFilePath(String filePath, String fileName, Callback success, Callback failure);
  public void gotoHybridContainer(String url);
  public void gotoCameraDevicePhotoLibraryWithParams(ReadableMap inputMap);
  public void gotoCameraAlbumPanelWithParams(ReadableMap inputMap);
  public void gotoMediaPlayer(ReadableMap inputMap);
  public void destoryDevice();
  public void obtainCameraConfigInfo(Callback callback);
  public void supportedAudioMode(Callback callback);
  public void isSupportedTalk(Callback callback);
  public void getVideoBitRateKBPS(Callback callback);
  public void isPreviewOn(Callback callback);
  public void isSupportedSound(Callback callback);
  public void isPlaybackStarting(Callback callback);
  public void openFloatWindow();
  /**
   * PTZ moves take no arguments or callbacks; stopPtz is the only declared call to end a movement.
   */
  public void startPtzUp();
  public void startPtzDown();
  public void startPtzRight();
  public void startPtzLeft();
  public void stopPtz();
  /**
   * Takes a device id and pid, while destoryDevice takes none.
   */
  public void createDevice(String devId, String pid);
  public void ipcRNOperatorLog(String message);
  public void isSupportStitchingPanorama(Callback callback);
  public void getIpcTimeZoneId(Callback callback);
  public void networkStatusDidChanged(ReadableMap inputMap);
  /**
   * Channel, orientation, clarity and definition are plain ints with no range stated here.
   */
  public void switchChannelWithChannel(int channel, Callback success, Callback failure);
  public void setScreenOrientation(int orientation);
  public void startStitchingPTZPanorama(Callback success, Callback failure);
  public void cancelStitchingPTZPanorama(Callback success, Callback failure);
  public void cloudPlaybackStop(Callback success, Callback failure);
  public void cloudPlaybackResume(Callback success, Callback failure);
  public void cloudPlaybackPause(Callback success, Callback failure);
  /**
   * The only playback start that also takes a solar flag and a pid along with the time range and
   * zone.
   */
  public void cloudPlaybackStart(String startTime, String endTime, boolean solar, String timeZone, String pid, Callback success, Callback failure);
  public void isConnected(Callback callback);
  /**
   * The FetchPath variants use success and failure callbacks, like the plain snapshot and record
   * calls.
   */
  public void snapShootAndFetchPath(Callback success, Callback failure);
  public void stopRecordAndFetchPath(Callback success, Callback failure);
  public void setVideoClarity(int clarity, Callback success, Callback failure);
  public void startPreviewWithDefinition(int definition, Callback success, Callback failure);
  public void getVideoClarity(Callback success, Callback failure);
  public void stopRecord(Callback success, Callback failure);
  public void startRecord(Callback success, Callback failure);
  /**
   * The tuya-prefixed snapshot and record calls share signatures with snapShoot, startRecord and
   * stopRecord, and tuyaIsRecording with isRecording.
   */
  public void tuyaSnapShoot(Callback success, Callback failure);
  public void tuyaStopRecord(Callback success, Callback failure);
  public void tuyaStartRecord(Callback success, Callback failure);
  public void tuyaIsRecording(Callback callback);
  public void stopPreview(Callback success, Callback failure);
  public void startPreview(Callback success, Callback failure);
  public void isRecording(Callback callback);
  public void isMuting(Callback callback);
  public void isTalkBacking(Callback callback);
  public void stopTalk(Callback success, Callback failure);
  public void startTalk(Callback success, Callback failure);
  public void startRecordV1(ReadableMap inputMap, Callback success, Callback failure);
  public void enableHd(boolean state, Callback success, Callback failure);

  public void startRecordWithFilePath(String filePath, String fileName, Callback success, Callback failure);
  /**
   * Takes no callbacks, so the caller gets no result from disconnecting.
   */
  public void disconnect();
}
