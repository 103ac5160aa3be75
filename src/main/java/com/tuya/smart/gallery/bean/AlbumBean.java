/*
 * A holder that AlbumListAdapter.swapCursor fills from one cursor row. The album holder reads it
 * for display, and the picker reads the bucket id and display name when the album is tapped.
 */
package com.tuya.smart.gallery.bean;

import android.net.Uri;

/**
 * One album (media store bucket) of the picker's album list: its name, how many items it holds
 * and its cover, a picture or a video.
 */
public class AlbumBean {
    /**
     * Passed to GalleryLoader when the album is tapped, so it must match the bucket ids the grid
     * query uses.
     */
    private String bucketId;
    private String bucketDisplayName;
    /**
     * Kept as the text the cursor's "_count" column gives; it is not parsed into a number.
     */
    private String count;
    private int mediaType;
    private int orientation;
    /**
     * Set only when the row carries an image id, so it is null for a video-only cover.
     */
    private Uri imgUri;
    /**
     * Set only when the row carries a video uri, so a cover can have an image uri, a video uri,
     * both or neither.
     */
    private Uri videoUri;

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    public void setImgUri(Uri imgUri) {
        this.imgUri = imgUri;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }
}
