/*
 * Declares the calls a camera message module exposes to React Native JavaScript. These cover
 * listing, dating and deleting messages, downloading video attachments, playing, pausing and
 * muting audio and video, and sharing media. Operations that answer the caller take a success and
 * a failure Callback. Methods that take only a ReadableMap have no callback, so nothing can come
 * back to the caller through their arguments.
 */
package com.tuya.smart.rnplugin.tyrctcameramessagemanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTCameraMessageManagerSpec {
    void obtainMessageSchemes(Callback success, Callback failure);

    void startDownloadVideoMessageAttachmentWithUrl(String url, String fileName, int width, Callback success, Callback failure);

    /**
     * Same download as the method above, but with all arguments packed into one map instead of
     * separate url, fileName and width.
     */
    void startDownloadVideoMessageAttachmentWithUrlV1(ReadableMap params, Callback success, Callback failure);

    void cancelDownloadVideoMessageAttachment(Callback success, Callback failure);

    void playMediaAudioWithPath(String id, String url, int position, Callback success, Callback failure);

    void stopAudioPlay(Callback success, Callback failure);

    void pauseAudioPlay(Callback success, Callback failure);

    void resumeAudioPlay(Callback success, Callback failure);

    void playMediaVideoWithPath(String id, String url, int position, Callback success, Callback failure);

    void playMediaVideoInfo(ReadableMap params);

    void playMediaAudioInfo(ReadableMap params);

    void playMediaVideoFinished(ReadableMap params);

    void playMediaAudioFinished(ReadableMap params);

    void stopVideoPlay(Callback success, Callback failure);

    void pauseVideoPlay(Callback success, Callback failure);

    void resumeVideoPlay(Callback success, Callback failure);

    void enableMute(boolean enable, Callback success, Callback failure);

    void shareMedia(ReadableMap params);

    /**
     * Takes the type filter as a JavaScript array and the paging and language values as plain
     * ints; results and errors come back only through the two callbacks.
     */
    void obtainMessageList(ReadableArray messageTypeList, int offset, int language, int pagerIndex, int skip, Callback success, Callback failure);

    void obtainMessageDaysFor(int year, int month, Callback success, Callback failure);

    void deleteMessage(ReadableArray messageIds, Callback success, Callback failure);

    void createMediaDevice(Callback success, Callback failure);

    void downloadMediaVideoFinished(ReadableMap params);

    void downloadMediaVideoProgress(ReadableMap params);
}
