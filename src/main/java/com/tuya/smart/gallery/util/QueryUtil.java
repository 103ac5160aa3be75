/*
 * Builds the parts of a MediaStore files query: a mime-type IN filter template, the ordered
 * selection arguments for a media-type, album and mime-type query, and the comma-separated "?"
 * placeholders that fill such an IN clause. The order of the returned arguments must match the
 * order of the "?" marks in whatever selection string they are paired with.
 */
package com.tuya.smart.gallery.util;

import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;

public class QueryUtil {
    /**
     * A format template whose %s is meant for placeholders such as genQueryHolder(2), giving " AND
     * mime_type IN (?,?)".
     */
    public static final String MIME_TYPE_FILTER = " AND " + MediaStore.Files.FileColumns.MIME_TYPE + " IN (%s)";

    /**
     * 用于查询指定相册
     *
     * @param isShowImage 是否查询图片
     * @param isShowVideo 是否查询视频
     * @param album       选中相册
     */
    public static String[] getSelectionAlbumArgsForeMediaType(Boolean isShowImage,
                                                              Boolean isShowVideo,
                                                              String album,
                                                              ArrayList<String> mimeTypes, int videoMaxLength) {
        ArrayList<String> selectionArgs = new ArrayList<>();
        // Argument order is media type(s), then for video the literal "video/mp4" and the max
        // length, then the album, then the mime types; both flags false falls to the else branch
        // and queries images and videos.
        if (isShowImage && !isShowVideo) {
            selectionArgs.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        } else if (!isShowImage && isShowVideo) {
            selectionArgs.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
            selectionArgs.add("video/mp4");
            selectionArgs.add(String.valueOf(videoMaxLength));
        } else {
            selectionArgs.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
            selectionArgs.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
            selectionArgs.add("video/mp4");
            selectionArgs.add(String.valueOf(videoMaxLength));
        }
        // An album of "-1", empty or null adds no album argument.
        if (!"-1".equals(album)&&!TextUtils.isEmpty(album)){
            selectionArgs.add(album);
        }
        if (mimeTypes != null && !mimeTypes.isEmpty()) {
            selectionArgs.addAll(mimeTypes);
        }
        String[] selectionQuerry = new String[selectionArgs.size()];
        System.arraycopy(selectionArgs.toArray(), 0, selectionQuerry, 0, selectionQuerry.length);

        return selectionQuerry;
    }

    /**
     * Repeats "?" joined by commas, so size 3 gives "?,?,?"; a size of 0 or less still returns one
     * "?".
     */
    public static String genQueryHolder(int size) {
        StringBuilder stringBuilder = new StringBuilder("?");

        for (int i = 0; i < size - 1; i++) {
            stringBuilder.append(",");
            stringBuilder.append("?");
        }

        return stringBuilder.toString();
    }
}
