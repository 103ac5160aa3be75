/*
 * A process-wide singleton shared by the open picker and its grid items. The picker calls reset on
 * open and close and calls getPicked to build its result. The other methods let callers check, add
 * and remove picks. A LinkedHashMap keeps the picks in the order they were made.
 */
package com.tuya.smart.gallery.fragment.manager;

import com.tuya.smart.gallery.bean.GalleryBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The pictures picked in the open gallery picker, in the order they were picked, up to its
 * maximum; and who hears a tap on a picture.
 */
public class GalleryPickManager {
    private static final GalleryPickManager INSTANCE = new GalleryPickManager();

    /**
     * Putting an id that is already present replaces its bean but keeps its original position.
     */
    private final LinkedHashMap<String, GalleryBean> mPicked = new LinkedHashMap<>();
    private int mMaxCount = 1;
    private ImagePickListener mImagePickListener;

    public interface ImagePickListener {
        void onItemClick(GalleryBean galleryBean);
    }

    public static GalleryPickManager getInstance() {
        return INSTANCE;
    }

    /** A new pick starts empty, with its own maximum. */
    public void reset(int maxCount, ImagePickListener listener) {
        mPicked.clear();
        mMaxCount = maxCount;
        mImagePickListener = listener;
    }

    public ImagePickListener getImagePickListener() {
        return mImagePickListener;
    }

    public int getPickerSize() {
        return mPicked.size();
    }

    public int getMaxCunt() {
        return mMaxCount;
    }

    public boolean isPick(String id) {
        return mPicked.containsKey(id);
    }

    public boolean enablePickMore() {
        // With a maximum of 3 and 3 picks this is false. pickItem does not check the maximum, so
        // callers have to call this first.
        return mPicked.size() < mMaxCount;
    }

    public void pickItem(String id, GalleryBean galleryBean) {
        mPicked.put(id, galleryBean);
    }

    public void unPickItem(String id) {
        mPicked.remove(id);
    }

    public List<GalleryBean> getPicked() {
        // Returns a copy, so changing the returned list leaves the picks unchanged.
        return new ArrayList<>(mPicked.values());
    }
}
