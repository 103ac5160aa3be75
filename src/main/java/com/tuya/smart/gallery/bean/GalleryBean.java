/*
 * Holds one media item of the grid. The picker treats an item with a video uri as a video and
 * returns it at once. Any other item is a picture that is returned by its image uri. The id is the
 * key under which GalleryPickManager records a pick.
 */
package com.tuya.smart.gallery.bean;

import android.net.Uri;

/**
 * One picture or video of the phone's media store, as the gallery grid shows it.
 */
public class GalleryBean {
    /**
     * The pick map's key: picking the same id again replaces the stored bean instead of adding a
     * second entry.
     */
    private String id;
    private int mediaType;
    private int orientation;
    private int width;
    private int height;
    private int duration;
    private int size;
    /**
     * The uri put into the picker's result data and clip data.
     */
    private Uri imgUri;
    /**
     * Non-null marks this item as a video in GalleryPickerAct.onItemClick.
     */
    private Uri videoUri;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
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
