/*
 * Renders a grid of cell codes into a base64 image for a React Native callback. The point string
 * is cut into fixed-width codes, and each code is looked up in a JSON color map. The colors become
 * an ARGB bitmap, which is rotated or flipped by orientation, scaled, encoded and returned through
 * successCallBack. Rejected input and success, with elapsed milliseconds, are both reported
 * through StatUtils. The helper methods are private and are reached through a lazily created
 * singleton.
 */
package com.tuya.smart.rnplugin.tyrctlasermanager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapDataParseManager {

    private static final String TAG = "MapDataParseManager";


    /**
     * Invalid input reaches errorCallBack and returns before any bitmap is built.
     */
    public static void laserBitmapToImageBase64(
            String devId,
            int pointSAxis,
            int pointWAxis,
            String points,
            int pointSize,
            String colorsMaps,
            int scale,
            String orientation,
            Callback successCallBack,
            Callback errorCallBack
    ) {

        long startTime = System.nanoTime();
        if (!getInstance().checkParams(pointSAxis, pointWAxis, points, pointSize, colorsMaps, scale, orientation)) {
            errorCallBack.invoke("params is error");
            StatUtils.pushSweeperLog(StatUtils.SWEEPER_BITMAP_TO_IMAGE_BASE64_EVENT_KEY, StatUtils.buildParams(devId, StatUtils.SWEEPER_BITMAP_TO_IMAGE_BASE64_TAG, StatUtils.FAIL));
            return;
        }


        // Each cell takes pointSize characters, e.g. width 4, height 3, pointSize 2 needs 24
        // characters. A trailing partial cell is rejected as well.
        if (((points.length() / pointSize) != (pointSAxis * pointWAxis)) || (points.length() % pointSize) != 0) {
            errorCallBack.invoke("params is not match");
            StatUtils.pushSweeperLog(StatUtils.SWEEPER_BITMAP_TO_IMAGE_BASE64_EVENT_KEY, StatUtils.buildParams(devId, StatUtils.SWEEPER_BITMAP_TO_IMAGE_BASE64_TAG, StatUtils.FAIL));
            return;
        }


        // Keys are cell codes, and values are color strings that Color.parseColor accepts.
        HashMap<String, String> colorsMap = JSON.parseObject(colorsMaps, HashMap.class);
        List<Integer> mapInts = getInstance().parseMap(points, pointSize, colorsMap);
        int[] mapColors = new int[mapInts.size()];
        for (int i = 0; i < mapInts.size(); i++) {
            mapColors[i] = mapInts.get(i);
        }


        // The colors fill the bitmap row by row: pointSAxis is the width and pointWAxis is the
        // height.
        Bitmap bitmap = Bitmap.createBitmap(mapColors, pointSAxis, pointWAxis, Bitmap.Config.ARGB_8888);


        Bitmap transitionBitmap = getInstance().mirrorBitmap(bitmap, orientation);

        Bitmap scaleBitmap = getInstance().scaleBitmap(transitionBitmap, (float) scale);


        successCallBack.invoke(BitMapUtils.bitmapToBase64(scaleBitmap));
        // The nanoTime difference divided by 1,000,000 gives milliseconds.
        StatUtils.pushSweeperLog(StatUtils.SWEEPER_BITMAP_TO_IMAGE_BASE64_EVENT_KEY, StatUtils.buildParams(devId, StatUtils.SWEEPER_BITMAP_TO_IMAGE_BASE64_TAG, (System.nanoTime() - startTime) / 1000000, StatUtils.SUCCESS));
        // The unscaled source is recycled only after encoding. When no rotation or scaling
        // happened, it is the same bitmap that was encoded.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

    }

    private MapDataParseManager() {
    }

    public static MapDataParseManager getInstance() {
        return MapDataParseManagerHolder.instance;
    }

    /**
     * The holder class defers creating the instance until getInstance is first called, and class
     * initialization makes that creation thread-safe.
     */
    private static class MapDataParseManagerHolder {
        private static final MapDataParseManager instance = new MapDataParseManager();
    }


    /**
     * "up" and any unknown value return the input unchanged. The mirrored variants rotate first
     * and then flip, so swapping the order would give a different image.
     */
    private Bitmap mirrorBitmap(Bitmap bitmap, String orientation) {

        Bitmap data = bitmap;
        switch (orientation) {
            case "down": {
                data = MirroredUtils.adjustPhotoRotation(data, 180);
            }
            break;
            case "left": {

                data = MirroredUtils.adjustPhotoRotation(data, 270);
            }
            break;
            case "right": {
                data = MirroredUtils.adjustPhotoRotation(data, 90);
            }
            break;
            case "upMirrored": {
                data = MirroredUtils.flipVertical(data);
            }
            break;
            case "downMirrored": {
                data = MirroredUtils.adjustPhotoRotation(data, 180);
                data = MirroredUtils.flipVertical(data);
            }
            break;
            case "leftMirrored": {
                data = MirroredUtils.adjustPhotoRotation(data, 270);
                data = MirroredUtils.flipHorizontal(data);
            }
            break;
            case "rightMirrored": {
                data = MirroredUtils.adjustPhotoRotation(data, 90);
                data = MirroredUtils.flipHorizontal(data);
            }
            break;
            case "up":
            default:

                break;
        }

        return data;
    }


    private List<Integer> parseMap(String mapStr, int pointSize, HashMap<String, String> colorsMap) {

        List<String> points = getListStr(mapStr, pointSize);

        HashMap<String, Integer> colorsIntMap = toRoomIdIntColorMap(colorsMap);
        List<Integer> data = new ArrayList<>();

        for (String point : points) {
            // The check uses the string map but the read uses the parsed int map; both maps have
            // the same keys.
            if (colorsMap.containsKey(point)) {

                data.add(colorsIntMap.get(point));
            } else {


                // 0x00FFFFFF has zero alpha, so cells without a color come out transparent in the
                // ARGB_8888 bitmap.
                data.add(0xFFFFFF);
            }

        }

        return data;
    }

    private HashMap<String, Integer> toRoomIdIntColorMap(HashMap<String, String> colorsMap) {

        HashMap<String, Integer> colorsIntMap = new HashMap<>();

        for (Map.Entry<String, String> entry : colorsMap.entrySet()) {

            int color = Color.parseColor(entry.getValue());
            // A nine-character value is "#RRGGBBAA", but Color.parseColor reads it as AARRGGBB, so
            // the last byte is moved to the top. For example, "#FF000080" parses as 0xFF000080 and
            // becomes 0x80FF0000, which is half-transparent red. Seven-character values already
            // carry alpha FF.
            if (entry.getValue().length() == 9) {
                // #RRGGBBAA 转为 ARGB
                color = (color << 24) | (color >>> 8);
            }

            colorsIntMap.put(entry.getKey(), color);
        }
        return colorsIntMap;
    }

    private List<String> getListStr(String mapStr, int pointSize) {

        List<String> res = new ArrayList<>();
        // The length check earlier keeps these slices in range: no trailing partial cell is left.
        for (int i = 0; i < mapStr.length(); i += pointSize) {
            res.add(mapStr.subSequence(i, i + pointSize).toString());
        }
        return res;
    }

    private boolean checkParams(
            int pointSAxis,
            int pointWAxis,
            String points,
            int pointSize,
            String colorsMaps,
            int scale,
            String orientation
    ) {

        // Logs every argument at debug level, including the full point string.
        L.d(TAG, "width:" + pointSAxis + "  height:" + pointWAxis + "points:" + points + "  pointLength:" + pointSize + "  colorsMaps:"
                + colorsMaps + "  scale:" + scale + "  orientation:" + orientation);

        // Orientation is not validated here; mirrorBitmap treats unknown values as "up".
        if (pointSAxis <= 0 || pointWAxis <= 0) {
            return false;
        }
        if (pointSize <= 0) {
            return false;
        }
        if (scale <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(points)) {
            return false;
        }
        if (TextUtils.isEmpty(colorsMaps)) {
            return false;
        }

        return true;
    }

    private Bitmap scaleBitmap(Bitmap origin, float scale) {
        if (origin == null) {
            return null;
        }


        // A scale of 1 returns the same bitmap, which leaves recycling to the caller.
        if (scale == 1) {
            return origin;
        }

        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // createBitmap may return the source itself, and recycling it then would destroy the
        // result. So origin is recycled only when a new bitmap was made.
        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }

}
