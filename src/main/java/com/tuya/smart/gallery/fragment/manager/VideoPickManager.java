/*
 * A singleton holding the one listener for video taps. GalleryPickerAct sets itself as that
 * listener on create and clears it on destroy if it is still the listener.
 */
package com.tuya.smart.gallery.fragment.manager;

import com.tuya.smart.gallery.bean.GalleryBean;

/**
 * Who hears a tap on a video of the open gallery picker.
 */
public class VideoPickManager {
    private static final VideoPickManager INSTANCE = new VideoPickManager();

    /**
     * Only one listener is held; setting a new one replaces the old one.
     */
    private VideoPickListener mVideoPickListener;

    public interface VideoPickListener {
        void onItemClick(GalleryBean galleryBean);
    }

    public static VideoPickManager getInstance() {
        return INSTANCE;
    }

    public VideoPickListener getVideoPickListener() {
        return mVideoPickListener;
    }

    public void setVideoPickListener(VideoPickListener videoPickListener) {
        mVideoPickListener = videoPickListener;
    }
}
