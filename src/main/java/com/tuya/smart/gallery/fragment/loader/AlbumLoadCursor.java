/*
 * Turns a MediaStore file query into a list of albums: one row per bucket, plus a leading row that
 * stands for all media. The inherited CursorLoader query runs first. A first pass over its rows
 * counts items per bucket, skipping videos whose path does not end in .mp4. A second pass emits
 * one row per bucket, taken from the first row seen for that bucket, carrying the count and either
 * an image id or a video path for the cover. The two matrix cursors are merged so the all-media
 * row, with bucket id -1, comes first whenever the query returned a cursor.
 */
package com.tuya.smart.gallery.fragment.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.tuya.smart.gallery.R;

import java.util.HashMap;
import java.util.HashSet;

public class AlbumLoadCursor extends CursorLoader {
    /**
     * Column layout shared by both matrix cursors. Each added row must supply seven strings in
     * this order, with the last two holding an image id or a video path and the other left empty.
     */
    private static final String[] COLUMNS = {
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            "_count", MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Images.ImageColumns.ORIENTATION,
            "fileColumnsImageId",
            "fileColumnsVideoUri"};

    public AlbumLoadCursor(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    protected Cursor onLoadInBackground() {
        // Runs the query configured through the constructor. A null result leaves both matrix
        // cursors empty, so an empty MergeCursor is returned.
        Cursor cursor = super.loadInBackground();
        MatrixCursor matrixCursor = new MatrixCursor(COLUMNS);
        MatrixCursor noBucketIdMatrixCursor = new MatrixCursor(COLUMNS);

        HashMap<String, Long> bucketCountMap = new HashMap<>();
        HashSet<String> bucketSet = new HashSet<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
                int mediaType = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
                // Media type 3 is MediaStore's video type. Only videos whose DATA path ends in
                // .mp4 are counted, so a bucket with three images and two .mov files gets a count
                // of 3.
                if (mediaType == 3) {
                    // 只统计mp4格式的视频
                    Uri uri = Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
                    String path = uri.getPath();
                    if (!path.endsWith(".mp4")) {
                        continue;
                    }
                }
                Long aLong = bucketCountMap.get(bucketId);
                if (aLong != null) {
                    bucketCountMap.put(bucketId, aLong + 1);
                } else {
                    bucketCountMap.put(bucketId, 1L);
                }
            }

            // The all-media row uses the raw row count of the query, which includes any rows the
            // first pass skipped, and zeros for media type and orientation.
            noBucketIdMatrixCursor.addRow(new String[]{
                    "-1",
                    getContext().getResources().getString(R.string.ty_gallery_all_img),
                    String.valueOf(cursor.getCount()),
                    String.valueOf(0),
                    String.valueOf(0),
                    "",
                    ""});

            // Rewinds the cursor for the second pass. When the caller sorts by date taken
            // descending, as AlbumLoader does, the first row met for a bucket is its newest item
            // and supplies the name and cover.
            if (cursor.moveToFirst()) {
                do {
                    String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));

                    // The continue inside do-while still evaluates moveToNext, so later rows of a
                    // bucket that was already emitted are simply passed over.
                    if (bucketSet.contains(bucketId)) {
                        continue;
                    }
                    String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    Long aLong = bucketCountMap.get(bucketId);
                    String count = "";
                    // A bucket absent from the map, which happens when every row in it was a
                    // skipped non-mp4 video, is reported with a count of 1.
                    if (aLong != null) {
                        count = String.valueOf(aLong);
                    } else {
                        count = String.valueOf(1);
                    }

                    int mediaType = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
                    int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
                    // Images carry their _ID as the cover reference and everything else carries
                    // its DATA path, so any non-image type, including non-mp4 videos, takes the
                    // video branch.
                    if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        matrixCursor.addRow(new String[]{
                                String.valueOf(bucketId),
                                displayName,
                                count,
                                String.valueOf(mediaType),
                                String.valueOf(orientation),
                                id,
                                ""});
                    } else {
                        String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                        matrixCursor.addRow(new String[]{
                                String.valueOf(bucketId),
                                displayName,
                                count,
                                String.valueOf(mediaType),
                                String.valueOf(orientation),
                                "",
                                videoPath});
                    }
                    bucketSet.add(bucketId);
                } while (cursor.moveToNext());
            }
            // The source cursor is closed here because only the copied rows leave this method.
            cursor.close();
        }
        return new MergeCursor(new Cursor[]{noBucketIdMatrixCursor, matrixCursor});
    }
}
