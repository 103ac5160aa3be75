/*
 * Loads the media items of one album, or of all albums, for the gallery grid. The loader callback
 * builds a plain CursorLoader over the external MediaStore files table, newest items first. It
 * passes results to the GalleryAdapter and clears the adapter on reset. getQueryString picks one
 * of six selections from the image and video flags and from whether a bucket id is given, then
 * appends a MIME-type IN list. The arguments from QueryUtil are built from the same inputs and
 * must line up with these placeholders.
 */
package com.tuya.smart.gallery.fragment.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.tuya.smart.gallery.fragment.adapter.GalleryAdapter;
import com.tuya.smart.gallery.util.QueryUtil;

import java.util.ArrayList;

public class GalleryLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    private Context mContext;
    /**
     * Bucket to show. A value of -1, the id AlbumLoadCursor gives its all-media row, or an empty
     * value shows every bucket.
     */
    private String mBuckId;
    private GalleryAdapter mGalleryAdapter;
    private Boolean mIsShowImage;
    private Boolean mIsShowVideo;
    private int mVideoMaxLength;

    private static final String SELECTION_ALL = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " +
            MediaStore.Video.Media.MIME_TYPE + "=? AND " + MediaStore.Video.VideoColumns.DURATION + "<?))"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * Same as SELECTION_ALL with a trailing bucket id placeholder, so the bucket id argument comes
     * after the duration and before any MIME types.
     */
    private static final String SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " +
            MediaStore.Video.Media.MIME_TYPE + "=? AND " + MediaStore.Video.VideoColumns.DURATION + "<?))"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0" + " AND " + MediaStore.Files.FileColumns.BUCKET_ID + "=?";

    /** 只显示图片的时候，过滤视频。 */
    private static final String SELECTION_JUST_IMAGE = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";
    /**
     * Image-only variant limited to one bucket: the bucket id fills the second placeholder.
     */
    private static final String SELECTION_JUST_IMAGE_WITH_BUCKET_ID = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0"
            + " AND " + MediaStore.Files.FileColumns.BUCKET_ID + "=?";

    /** 只显示视频的时候，过滤图片。 */
    private static final String SELECTION_JUST_VIDEO = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.Video.Media.MIME_TYPE + "=? AND "
            + MediaStore.Video.VideoColumns.DURATION + "<? AND " + MediaStore.MediaColumns.SIZE + ">0";
    /**
     * Video-only variant limited to one bucket. Its placeholders take the type, MIME type,
     * duration and then the bucket id.
     */
    private static final String SELECTION_JUST_VIDEO_WITH_BUCKET_ID = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND "
            + MediaStore.Video.Media.MIME_TYPE + "=? AND "
            + MediaStore.Video.VideoColumns.DURATION + "<? AND "
            + MediaStore.MediaColumns.SIZE + ">0" + " AND " + MediaStore.Files.FileColumns.BUCKET_ID + "=?";
    private ArrayList<String> mImageSelectedTypes;

    public GalleryLoader(Context context, String Id, ArrayList<String> selectedTypes, GalleryAdapter adapter, int maxLength, Boolean isShowImage, Boolean isShowVideo) {
        this.mContext = context;
        this.mBuckId = Id;
        mImageSelectedTypes = selectedTypes;
        this.mGalleryAdapter = adapter;
        mVideoMaxLength = maxLength;
        mIsShowImage = isShowImage;
        mIsShowVideo = isShowVideo;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The video length limit is multiplied by 1000 to compare with DURATION in milliseconds,
        // so 10 becomes 10000.
        return new CursorLoader(mContext, QUERY_URI, null,getQueryString(mBuckId, mImageSelectedTypes, mIsShowImage, mIsShowVideo),
                QueryUtil.getSelectionAlbumArgsForeMediaType(mIsShowImage, mIsShowVideo, mBuckId, mImageSelectedTypes, mVideoMaxLength * 1000),
                ORDER_BY);
    }

    /**
     * Sorts newest first by date taken. Because it is static final, it is set before
     * onCreateLoader can run, despite its position in the class.
     */
    private static final String ORDER_BY = "datetaken DESC";
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mGalleryAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mGalleryAdapter.swapCursor(null);
    }
    /**
     * Public and static so a selection can be built without an instance. The flags are unboxed, so
     * they must not be null. For example, isShowImage true, mIsShowVideo false and buckId 42 yield
     * SELECTION_JUST_IMAGE_WITH_BUCKET_ID.
     */
    public static String getQueryString(String buckId, ArrayList<String> filterType, Boolean isShowImage,Boolean mIsShowVideo) {
        String selection = SELECTION_ALL;
        if(isShowImage && !mIsShowVideo){
            if ("-1".equals(buckId) || TextUtils.isEmpty(buckId)) {
                selection = SELECTION_JUST_IMAGE;
            } else {
                selection = SELECTION_JUST_IMAGE_WITH_BUCKET_ID;
            }
        } else if(!isShowImage && mIsShowVideo){
            if ("-1".equals(buckId) || TextUtils.isEmpty(buckId)) {
                selection = SELECTION_JUST_VIDEO;
            } else {
                selection = SELECTION_JUST_VIDEO_WITH_BUCKET_ID;
            }
        } else {
            // Reached when both flags are set or both are cleared, and uses the mixed image and
            // video selection.
            if ("-1".equals(buckId) || TextUtils.isEmpty(buckId)) {
                selection = SELECTION_ALL;
            } else {
                selection = SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE;
            }
        }
        // Each MIME type adds one placeholder after any bucket id, so three types append an IN
        // list of three.
        if (filterType != null && filterType.size() != 0) {
            selection += String.format(" AND %s IN (%s)",
                    MediaStore.MediaColumns.MIME_TYPE,
                    QueryUtil.genQueryHolder(filterType.size()));
        }
        // Yields a String with the same text as selection.
        return TextUtils.concat(selection).toString();
    }
}
