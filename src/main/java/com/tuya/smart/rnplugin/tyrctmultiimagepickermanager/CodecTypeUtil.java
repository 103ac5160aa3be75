/*
 * Reads a media file's track MIME types with MediaExtractor and maps them to short codec names
 * through a table filled once, when the lazily created singleton is built. getCodecType returns a
 * video, audio or combined name chosen by an integer, and getMediaInfo returns both codec names
 * plus a frame's pixel size in a React Native map. An unreadable file or failing call yields
 * "unknown" or a partly filled map instead of an exception.
 */
package com.tuya.smart.rnplugin.tyrctmultiimagepickermanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Map;

public class CodecTypeUtil {

    private static final String UNKNOWN = "unknown";

    private static final String TAG = "CodecTypeUtil";
    private static CodecTypeUtil util;

    /**
     * Keys are lowercase MIME strings, and parseCodecType lowercases its input before the lookup;
     * the map is public and mutable, so entries a caller adds affect every later lookup.
     */
    public Map<String, String> mediaSupportFormat = new HashMap<>();

    private CodecTypeUtil() {
        initCodecType();
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static CodecTypeUtil getInstance() {
        if (util == null) {
            synchronized (CodecTypeUtil.class) {
                if (util == null) {
                    util = new CodecTypeUtil();
                }
            }
        }
        return util;
    }


    /**
     * type 1 selects video, 2 audio and 3 both as "video;audio"; any other type, or a failure such
     * as an unreadable path, returns "unknown". E.g. a file with video/avc and audio/mp4a-latm
     * tracks and type 3 gives "h264;aac".
     */
    public String getCodecType(String path, int type) {
        String codecType = UNKNOWN;
        try {
            MediaExtractor mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(path);
            int trackCount = mediaExtractor.getTrackCount();
            String audioType = null;
            String videoType = null;
            // When several tracks are of one kind the last one wins, and tracks that are neither
            // audio nor video are ignored.
            for (int i = 0; i < trackCount; i++) {
                MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio")) {
                    audioType = mime;
                } else if (mime.startsWith("video")) {
                    videoType = mime;
                }
            }
            if (type == 1) {
                return parseCodecType(videoType);
            } else if (type == 2) {
                return parseCodecType(audioType);
            } else if (type == 3) {
                return parseCodecType(videoType) + ";" + parseCodecType(audioType);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return codecType;
    }

    /**
     * path is used as a file path for MediaExtractor and, parsed as a Uri, for
     * MediaMetadataRetriever. All steps share one try, so a failure in the frame step keeps the
     * codec entries already written while width and height stay absent.
     */
    public WritableMap getMediaInfo(Context context, String path) {
        WritableMap writableMap = new WritableNativeMap();
        try {
            // 添加音视频编码信息
            MediaExtractor mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(path);
            int trackCount = mediaExtractor.getTrackCount();
            String audioType = null;
            String videoType = null;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio")) {
                    audioType = mime;
                } else if (mime.startsWith("video")) {
                    videoType = mime;
                }
            }
            writableMap.putString("video", parseCodecType(videoType));
            writableMap.putString("audio", parseCodecType(audioType));

            // 添加视频信息
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(context, Uri.parse(path));
            // getFrameAtTime() with no time returns a frame the retriever picks as representative;
            // its bitmap's pixel size is stored as strings, and a null frame ends in the catch
            // block with width and height left out.
            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
            String width = String.valueOf(bitmap.getWidth());
            String height = String.valueOf(bitmap.getHeight());
            writableMap.putString("width", width);
            writableMap.putString("height", height);
            L.d(TAG, "media_info=" + writableMap.toHashMap().toString());
            // The bitmap is recycled at once, since only its dimensions were needed.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return writableMap;
    }

    /**
     * A null or empty mime gives "unknown", as does any type missing from the table; matching
     * ignores case, e.g. "VIDEO/HEVC" becomes "video/hevc" and maps to "h265".
     */
    public String parseCodecType(String mime) {
        if (TextUtils.isEmpty(mime)) return UNKNOWN;
        String targetMime = mime.toLowerCase();
        String codecType = mediaSupportFormat.get(targetMime);
        return codecType != null ? codecType : UNKNOWN;
    }

    /**
     * Several MIME types share a name, e.g. both G.711 variants map to "g711", and "raw" and
     * "scrambled" appear for video and audio alike, so a name alone does not tell the track kind.
     */
    private void initCodecType() {
        // video
        mediaSupportFormat.put("video/3gpp", "h263");
        mediaSupportFormat.put("video/avc", "h264");
        mediaSupportFormat.put("video/av01", "av01");
        mediaSupportFormat.put("video/hevc", "h265");// h265
        mediaSupportFormat.put("video/raw", "raw");
        mediaSupportFormat.put("video/mpeg2", "mpeg2");
        mediaSupportFormat.put("video/mp4v-es", "mpeg4");
        mediaSupportFormat.put("video/mjpeg", "mjpeg");
        mediaSupportFormat.put("video/x-vnd.on2.vp8", "vp8");
        mediaSupportFormat.put("video/x-vnd.on2.vp9", "vp9");
        mediaSupportFormat.put("video/flv", "flv");
        mediaSupportFormat.put("video/dolby-vision", "dolby");
        mediaSupportFormat.put("video/scrambled", "scrambled");
        // Audio
        mediaSupportFormat.put("audio/3gpp", "amrnb");
        mediaSupportFormat.put("audio/amr-wb", "amrwb");
        mediaSupportFormat.put("audio/qcelp", "qcelp");
        mediaSupportFormat.put("audio/mpeg", "mpeg");
        mediaSupportFormat.put("audio/mp4a-latm", "aac");// aac
        mediaSupportFormat.put("audio/vorbis", "vorbis");
        mediaSupportFormat.put("audio/opus", "opus");
        mediaSupportFormat.put("audio/g711-alaw", "g711");
        mediaSupportFormat.put("audio/g711-mlaw", "g711");
        mediaSupportFormat.put("audio/raw", "raw");
        mediaSupportFormat.put("audio/flac", "flac");
        mediaSupportFormat.put("audio/gsm", "gsm");
        mediaSupportFormat.put("audio/ac3", "ac3");
        mediaSupportFormat.put("audio/eac3", "eac3");
        mediaSupportFormat.put("audio/eac3-joc", "eac3-joc");
        mediaSupportFormat.put("audio/ac4", "ac4");
        mediaSupportFormat.put("audio/scrambled", "scrambled");
    }

}
