/*
 * Supplies the album list as a loader callback. It builds an AlbumLoadCursor over the external
 * MediaStore files table, hands each finished cursor to the AlbumListAdapter, and clears the
 * adapter on reset. The selection is chosen from the show-image and show-video flags and extended
 * with a MIME-type IN list when types are given. The matching arguments come from QueryUtil using
 * the same flags, types and video length limit, so placeholders and arguments must stay in the
 * same order.
 */
package com.tuya.smart.gallery.fragment.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.tuya.smart.gallery.fragment.adapter.AlbumListAdapter;
import com.tuya.smart.gallery.util.QueryUtil;

import java.util.ArrayList;

public class AlbumLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    private static final String BUCKET_ORDER_BY = "datetaken DESC";
    private Context mContext;
    private AlbumListAdapter mAlbumAdapter;
    private Boolean mIsShowImage;
    private Boolean mIsShowVideo;
    private int mVideoMaxLength;
    /**
     * Used when both flags or neither flag is set. It has four placeholders: the image type, the
     * video type, the video MIME type and the maximum duration, plus a check that size is above
     * zero.
     */
    private static final String SELECTION_ALL = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " +
            MediaStore.Video.Media.MIME_TYPE + "=? AND " + MediaStore.Video.VideoColumns.DURATION + "<?))"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    /** 只显示图片的时候，过滤视频。 */
    private static final String SELECTION_JUST_IMAGE = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    /** 只显示视频的时候，过滤图片。 */
    private static final String SELECTION_JUST_VIDEO = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.Video.Media.MIME_TYPE + "=?"
            + " AND " + MediaStore.Video.VideoColumns.DURATION + "<?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";
    private ArrayList<String> mSelectedTypes;

    public AlbumLoader(Context context, AlbumListAdapter adapter, ArrayList<String> selectedTypes, int maxLength, Boolean isShowImage, Boolean isShowVideo) {
        this.mContext = context;
        this.mAlbumAdapter = adapter;
        mSelectedTypes = selectedTypes;
        mVideoMaxLength = maxLength;
        mIsShowImage = isShowImage;
        mIsShowVideo = isShowVideo;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The length limit is multiplied by 1000, so 15 becomes 15000, and compared with DURATION,
        // which MediaStore keeps in milliseconds.
        return new AlbumLoadCursor(mContext, QUERY_URI, null,
                getSelect(),
                QueryUtil.getSelectionAlbumArgsForeMediaType(mIsShowImage, mIsShowVideo, null, mSelectedTypes, mVideoMaxLength * 1000),
                BUCKET_ORDER_BY);
    }

    private String getSelect() {
        String selection = SELECTION_ALL;
        /** 如果需要区分是图片还是视频去重则，如下selection */
        if(mIsShowImage && !mIsShowVideo){
            selection = SELECTION_JUST_IMAGE;
        } else if(!mIsShowImage && mIsShowVideo){
            selection = SELECTION_JUST_VIDEO;
        }

        // Appends one placeholder per selected MIME type, so two types give an IN list of two,
        // which the arguments must supply after the base placeholders.
        if (mSelectedTypes != null && mSelectedTypes.size() > 0) {
            selection += String.format(" AND %s IN (%s)",
                    MediaStore.MediaColumns.MIME_TYPE,
                    QueryUtil.genQueryHolder(mSelectedTypes.size()));
        }
        return selection;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The adapter receives the merged cursor from AlbumLoadCursor, with the all-media row
        // first.
        mAlbumAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAlbumAdapter.swapCursor(null);
    }

}
