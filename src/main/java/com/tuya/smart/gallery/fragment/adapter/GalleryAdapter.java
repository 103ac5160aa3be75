/*
 * Backs a RecyclerView grid of gallery media. swapCursor copies MediaStore rows into GalleryBean
 * items, and each item is then shown by an image or video holder chosen from its media type. Video
 * rows are kept only when their file path ends in .mp4, while images get a content URI built from
 * their id. The span count is passed to every holder so it can size its cell to the screen width.
 */
package com.tuya.smart.gallery.fragment.adapter;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.bean.GalleryBean;
import com.tuya.smart.gallery.fragment.holder.ImageViewHolder;
import com.tuya.smart.gallery.fragment.holder.VideoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes; each maps to exactly one holder class in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM_TYPE_IMAGE = 0x0001;
    private static final int ITEM_TYPE_VIDEO = 0x0002;
    /**
     * Filled only by swapCursor; rows skipped there never appear, so adapter positions index this
     * list and not the cursor.
     */
    private List<GalleryBean> mList = new ArrayList<>();
    private int mSpanCount;

    public GalleryAdapter(int spanCount) {
        mSpanCount = spanCount;
    }

    @Override
    public int getItemViewType(int position) {
        switch (mList.get(position).getMediaType()) {
            case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE: {
                return ITEM_TYPE_IMAGE;
            }
            case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO: {
                return ITEM_TYPE_VIDEO;
            }
        }
        // Media types other than image or video fall back to the base view type, which matches
        // neither code, so such items take the base createViewHolder path and are bound with
        // nothing.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        if (itemType == ITEM_TYPE_IMAGE) {
            // Inflated without a parent, so the holder sets its own cell size from the span count
            // instead of relying on layout params from the parent.
            return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item, null), mSpanCount);
        } else if (itemType == ITEM_TYPE_VIDEO) {
            return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item, null), mSpanCount);
        }
        return super.createViewHolder(viewGroup, itemType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_IMAGE) {
            ImageViewHolder holder = (ImageViewHolder) viewHolder;
            holder.bindData(mList.get(position));
        } else if (getItemViewType(position) == ITEM_TYPE_VIDEO) {
            VideoViewHolder holder = (VideoViewHolder) viewHolder;
            holder.bindData(mList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Parses the MediaStore _ID string; an id that is not numeric would throw
        // NumberFormatException here.
        return Long.parseLong(mList.get(position).getId());
    }

    /**
     * Reads every row from the cursor's current position onward, then closes the cursor and
     * notifies a full refresh; rows before the current position are never read.
     */
    public void swapCursor(Cursor cursor) {
        if (isDataValid(cursor)) {
            mList.clear();
            while (cursor.moveToNext()) {
                GalleryBean galleryBean = new GalleryBean();
                galleryBean.setId(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
                galleryBean.setMediaType(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)));
                galleryBean.setOrientation(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION)));
                galleryBean.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)));
                galleryBean.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)));
                galleryBean.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION)));
                galleryBean.setSize(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)));
                if (galleryBean.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    // DATA holds the file path, and parsing it gives a URI whose getPath is that
                    // path. The suffix check is case-sensitive, so "/clip.mp4" is kept while
                    // "/clip.MP4" or "/clip.mov" is skipped.
                    Uri videoUri = Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
                    galleryBean.setVideoUri(videoUri);
                    String path = videoUri.getPath();
                    // only mp4 videos are listed
                    if (path == null || !path.endsWith(".mp4")) {
                        continue;
                    }
                } else {
                    // For example, id "42" becomes the external images content URI with "/42"
                    // appended.
                    Uri uriImage = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, galleryBean.getId());
                    galleryBean.setImgUri(uriImage);
                }
                mList.add(galleryBean);
            }
            // The adapter closes the cursor it was given, so the caller must not read from it
            // afterwards.
            cursor.close();
            notifyDataSetChanged();
        } else {
            // A null or closed cursor empties mList; a removal of the previous range
            // is notified.
            int count = getItemCount();
            mList.clear();
            notifyItemRangeRemoved(0, count);
        }
    }

    private boolean isDataValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }
}
