/*
 * Declares the RTSP player commands offered to JavaScript; every one except openAlbum names its
 * player view by React view tag, and each one reports its outcome through a Promise.
 */
package com.tuya.smart.rnplugin.tyrctrtspmediamanager;

import com.facebook.react.bridge.Promise;

public interface ITYRCTRTSPMediaManagerSpec {
  void initStream(int viewTag, Promise promise );
  void startPlay(int viewTag, Promise promise);
  void stopPlay(int viewTag, Promise promise);
  void snapshot(int viewTag, Promise promise);
  void startRecord(int viewTag, Promise promise);
  void stopRecord(int viewTag, Promise promise );
  void openAlbum(Promise promise);
  void forceMirror(int viewTag, boolean forceMirror, Promise promise);
  void snapshotWithScale(int viewTag, float scale, Promise promise);
  void transformPlayerWithScale(int viewTag, float scale, Promise promise);
}
